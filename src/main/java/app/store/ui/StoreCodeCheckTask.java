package app.store.ui;

import android.app.Activity;

import com.i4apps.applinked.ActivityStore;

import app.store.ui.core.AppGlobals;
import app.store.ui.core.AppUtils;
import netlib.api.Connector;
import weblib.core.dom.HtmlDocument;
import weblib.core.http.HttpRequest;

public class StoreCodeCheckTask extends AppUtils.BackgroundTask {

	public final ActivityStore store;
	public final String code;

	public StoreCodeCheckTask(ActivityStore store, Activity activity, String code) {
		super(activity);
		this.store = store;
		this.code = code;
	}

	@Override
	public void runInBackground() {
		try {
			final HttpRequest request = (HttpRequest) Connector.connect(AppGlobals.panelUrl + "json.php?user_id=" + this.code);
			request.setIgnoreContentType(true);
			final HtmlDocument document = request.fetch();
			final String json = document.getBody().getText();
			// An empty JSON array means the code is unknown or its store has no apps
			if (json.contains("[]")) {
				this.store.loadFailed = true;
			} else {
				AppGlobals.storeJson = "{\"items\": " + json + "}";
				this.store.loadFailed = false;
			}
		} catch (Exception e) {
			this.store.loadFailed = true;
		}
	}

	@Override
	public void onFinished() {
		if (this.store.loadFailed) {
			AppGlobals.showToast(this.store, "Code does not exist OR the store contains no applications yet!");
		} else {
			this.store.showStore();
		}
	}
}
