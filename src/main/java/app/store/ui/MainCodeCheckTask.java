package app.store.ui;

import android.app.Activity;
import android.content.Intent;

import com.i4apps.applinked.ActivityStore;
import com.i4apps.applinked.MainActivity;

import app.store.ui.core.AppGlobals;
import app.store.ui.core.AppUtils;
import netlib.api.Connector;
import weblib.core.http.HttpRequest;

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
			final HttpRequest request = (HttpRequest) Connector.connect(AppGlobals.panelUrl + "json.php?user_id=" + this.code);
			request.setIgnoreContentType(true);
			final String json = request.fetch().getBody().getText();
			// An empty JSON array means the code is unknown or its store has no apps
			if (json.contains("[]")) {
				this.activity.codeInvalid = true;
			} else {
				this.activity.codeInvalid = false;
			}
		} catch (Exception e) {
			this.activity.codeInvalid = true;
		}
	}

	@Override
	public void onFinished() {
		if (this.activity.codeInvalid) {
			AppGlobals.showToast(this.activity, "Code does not exist or the store contains no applications yet!");
			this.activity.codeInput.setText(null);
		} else {
			this.activity.preferences.edit().putString("DEFAULTCODES", this.activity.codeInput.getText().toString()).apply();
			final Intent intent = new Intent(this.activity, ActivityStore.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}
}
