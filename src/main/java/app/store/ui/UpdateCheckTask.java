/*
 * Compares the version text served at version/version.txt on the panel with the installed app
 * version. When they differ, it shows a non-cancelable update dialog: its download button fetches
 * a new APK, and its cancel button closes the dialog.
 */
package app.store.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.i4apps.applinked.ActivityStore;

import app.store.ui.core.AppGlobals;
import app.store.ui.core.AppUtils;
import fyahrebrands.applinked.galaxystore.R;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class UpdateCheckTask extends AppUtils.BackgroundTask {

	public final ActivityStore store;

	public UpdateCheckTask(ActivityStore store, Activity activity) {
		super(activity);
		this.store = store;
	}

	@Override
	public void runInBackground() {
		try {
			final Connection request = Jsoup.connect(AppGlobals.panelUrl + "version/version.txt");
			request.ignoreContentType(true);
			this.store.latestVersion = request.get().body().text();
			final String version = AppUtils.getAppVersion(this.store);
			// Any mismatch counts as an update, including an older served version, because the
			// check is an exact string match.
			if (this.store.latestVersion.equals(version)) {
				this.store.updateAvailable = false;
			} else {
				this.store.updateAvailable = true;
			}
		} catch (Exception e) {
			// If the fetch fails, no dialog appears.
			this.store.updateAvailable = false;
		}
	}

	@Override
	public void onFinished() {
		if (this.store.updateAvailable) {
			final String newVersion = this.store.latestVersion;
			final Dialog updatedialog = new Dialog(this.store, R.style.ThemeDialog);
			updatedialog.setContentView(R.layout.dialog_update);
			updatedialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			final LinearLayout download = updatedialog.findViewById(R.id.download);
			final LinearLayout cancel = updatedialog.findViewById(R.id.cancel);
			// The cancel button and the two-button row are made visible here, whatever the layout
			// sets for them.
			cancel.setVisibility(View.VISIBLE);
			final LinearLayout buttons = updatedialog.findViewById(R.id.Linear2Buttons);
			buttons.setVisibility(View.VISIBLE);
			final TextView message = updatedialog.findViewById(R.id.message);
			final String msg = "AppLinked Version " + newVersion + " is available ";
			message.setText(msg);
			final TextView apptitle = updatedialog.findViewById(R.id.dialogtitle);
			apptitle.setText("Update Available...");
			final ProgressBar progressBar = updatedialog.findViewById(R.id.progressBar);
			// ApkDownloadClickListener dismisses this dialog before starting the download from the
			// panel's version folder.
			download.setOnClickListener(new ApkDownloadClickListener(this.store, updatedialog, "AppLinked", AppGlobals.panelUrl + "version/GalaxyStore-V1.0.4.apk"));
			cancel.setOnClickListener(new DialogDismissListener(this.store, updatedialog));
			// Because the dialog is non-cancelable, back or an outside tap cannot close it; only
			// its two buttons can.
			updatedialog.setCancelable(false);
			updatedialog.show();
		}
	}
}
