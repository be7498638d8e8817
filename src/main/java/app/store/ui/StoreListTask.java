/*
 * Parses AppGlobals.storeJson into one string map per app on the store, then sorts the list and
 * binds it to the store's list view through a StoreAdapter. Each map holds title, description,
 * href, thumbnail, and a date made of "Uploaded : " plus the text before the date's first space.
 */
package app.store.ui;

import android.app.Activity;

import com.i4apps.applinked.ActivityStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.store.ui.adapter.StoreAdapter;
import app.store.ui.core.AppGlobals;
import app.store.ui.core.AppUtils;

public class StoreListTask extends AppUtils.BackgroundTask {

	public final ActivityStore store;

	public StoreListTask(ActivityStore store, Activity activity) {
		super(activity);
		this.store = store;
	}

	@Override
	public void runInBackground() {
		// The list is replaced before parsing, so it never keeps items from an earlier load.
		this.store.storeItems = new ArrayList<>();
		try {
			final JSONObject root = new JSONObject(AppGlobals.storeJson);
			final JSONArray array = root.getJSONArray("items");
			int i = 0;
			while (i < array.length()) {
				final HashMap<String, String> product = new HashMap<>();
				final JSONObject productObj = array.getJSONObject(i);
				final String title = productObj.getString("title");
				final String description = productObj.getString("description");
				final String link = productObj.getString("link").replace("\\/", "/");
				final String thumbnail = productObj.getString("thumbnail");
				final String date = productObj.getString("date");
				final String clean = date.split(" ")[0];
				product.put("title", title);
				product.put("description", description);
				product.put("href", link);
				product.put("thumbnail", thumbnail);
				product.put("date", "Uploaded : " + clean);
				this.store.storeItems.add(product);
				++i;
			}
		} catch (Exception e) {
			// A missing key or malformed entry stops the loop, leaving the items parsed so far in
			// the list and setting loadFailed.
			this.store.loadFailed = true;
		}
	}

	@Override
	public void onFinished() {
		// Newest uploads first
		Collections.sort(this.store.storeItems, new Comparator<HashMap<String, String>>() {
			@Override
			public int compare(final HashMap<String, String> a, final HashMap<String, String> b) {
				// Every map gets a date in the loop, so requireNonNull never throws here. All
				// dates share the same prefix, so the plain string comparison is decided by the
				// date text alone.
				return Objects.requireNonNull(b.get("date")).compareTo(Objects.requireNonNull(a.get("date")));
			}
		});
		this.store.storeAdapter = new StoreAdapter(this.store, this.store.storeItems);
		this.store.storeListView.setAdapter(this.store.storeAdapter);
	}
}
