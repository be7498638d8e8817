/*
 * Fetches the app list for a store code from the panel. On success it keeps the list in
 * AppGlobals.storeJson and tells the store to show it; otherwise a toast reports the failure.
 */
package app.store.ui;

import android.app.Activity;

import com.i4apps.applinked.ActivityStore;

import app.store.ui.core.AppGlobals;
import app.store.ui.core.AppUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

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
			final Connection request = Jsoup.connect(AppGlobals.panelUrl + "json.php?user_id=" + this.code);
			request.ignoreContentType(true);
			final String json = request.get().body().text();
			// An empty JSON array means the code is unknown or its store has no apps
			if (json.contains("[]")) {
				this.store.loadFailed = true;
			} else {
				// Wraps the raw array as {"items": [...]}, the shape StoreListTask reads with
				// getJSONArray("items").
				AppGlobals.storeJson = "{\"items\": " + json + "}";
				this.store.loadFailed = false;
			}
		} catch (Exception e) {
			// Network or other errors set the same loadFailed flag as an empty result.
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
