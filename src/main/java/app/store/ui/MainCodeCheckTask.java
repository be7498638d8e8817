/*
 * Checks a store code against the panel's json.php endpoint. If the endpoint returns apps, it
 * saves the code as the default and moves from MainActivity to ActivityStore; otherwise it warns
 * the user and clears the input.
 */
package app.store.ui;

import android.app.Activity;
import android.content.Intent;

import com.i4apps.applinked.ActivityStore;
import com.i4apps.applinked.MainActivity;

import app.store.ui.core.AppGlobals;
import app.store.ui.core.AppUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class MainCodeCheckTask extends AppUtils.BackgroundTask {

	public final MainActivity activity;
	public final String code;

	public MainCodeCheckTask(MainActivity activity, Activity context, String code) {
		super(context);
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void runInBackground() {
		try {
			final Connection request = Jsoup.connect(AppGlobals.panelUrl + "json.php?user_id=" + this.code);
			request.ignoreContentType(true);
			final String json = request.get().body().text();
			// An empty JSON array means the code is unknown or its store has no apps
			if (json.contains("[]")) {
				this.activity.codeInvalid = true;
			} else {
				this.activity.codeInvalid = false;
			}
		} catch (Exception e) {
			// Any network or parsing failure is treated the same as an unknown code.
			this.activity.codeInvalid = true;
		}
	}

	@Override
	public void onFinished() {
		// Reads the codeInvalid flag that runInBackground wrote; on failure the input is cleared
		// so the user can retype.
		if (this.activity.codeInvalid) {
			AppGlobals.showToast(this.activity, "Code does not exist or the store contains no applications yet!");
			this.activity.codeInput.setText(null);
		} else {
			// The current input text replaces the whole DEFAULTCODES value, and finishing
			// MainActivity keeps it from remaining beneath the store screen.
			this.activity.preferences.edit().putString("DEFAULTCODES", this.activity.codeInput.getText().toString()).apply();
			final Intent intent = new Intent(this.activity, ActivityStore.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}
}
