/*
 * When clicked, dismisses its dialog and starts an ApkDownloader task for the given name and URL.
 */
package app.store.ui;

import android.app.Dialog;
import android.view.View;

import com.i4apps.applinked.ActivityStore;

import app.store.ui.core.ApkDownloader;

public class ApkDownloadClickListener implements View.OnClickListener {

	public final ActivityStore store;
	public final Dialog dialog;
	public final String name;
	public final String url;

	public ApkDownloadClickListener(ActivityStore store, Dialog dialog, String name, String url) {
		this.store = store;
		this.dialog = dialog;
		this.name = name;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		final ApkDownloader dl = new ApkDownloader(this.store, this.name);
		// The URL reaches the task through the static ApkDownloader.downloadUrl, so it must be set
		// before the task runs; a null URL starts nothing.
		ApkDownloader.downloadUrl = this.url;
		if (ApkDownloader.downloadUrl != null) {
			dl.new DownloadTask(null).execute(new String[0]);
		}
	}
}
