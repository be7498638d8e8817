/*
 * On click, dismisses the confirmation dialog and downloads the APK at apkUrl through an
 * ApkDownloader built with this code.
 */
package app.store.ui;

import android.app.Dialog;
import android.view.View;

import com.i4apps.applinked.ActivityStore;

import app.store.ui.core.ApkDownloader;

public class DownloadConfirmListener implements View.OnClickListener {

	public final ActivityStore store;
	public final Dialog dialog;
	public final String code;
	public final String apkUrl;

	public DownloadConfirmListener(ActivityStore store, Dialog dialog, String code, String apkUrl) {
		this.store = store;
		this.dialog = dialog;
		this.code = code;
		this.apkUrl = apkUrl;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		final ApkDownloader dl = new ApkDownloader(this.store, this.code);
		// The static ApkDownloader.downloadUrl carries the URL to the task, so it is assigned
		// first; when apkUrl is null no download starts.
		ApkDownloader.downloadUrl = this.apkUrl;
		if (ApkDownloader.downloadUrl != null) {
			dl.new DownloadTask(null).execute(new String[0]);
		}
	}
}
