/*
 * Binds store items to reused list rows. Each item is a map with the keys title, description, date
 * and thumbnail. ActivityStore owns the list and serves as the context for inflating rows and for
 * running the image download. Each getView starts one background fetch of that row's thumbnail
 * URL, and the fetch only touches the row if the row still belongs to that URL.
 */
package app.store.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.i4apps.applinked.ActivityStore;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import app.store.ui.core.AppUtils;
import fyahrebrands.applinked.galaxystore.R;

/**
 * A row per store item: title, description, upload date and thumbnail. The thumbnail is fetched
 * off the main thread; the row shows the placeholder until it arrives.
 */
public class StoreAdapter extends BaseAdapter {

	public final ActivityStore store;
	public final ArrayList<HashMap<String, String>> items;

	public StoreAdapter(ActivityStore store, ArrayList<HashMap<String, String>> items) {
		this.store = store;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so every field below must be set on each call to
		// overwrite the previous item's data.
		final View row = convertView != null ? convertView : LayoutInflater.from(store).inflate(R.layout.row_store, parent, false);
		final HashMap<String, String> item = getItem(position);
		((TextView) row.findViewById(R.id.title)).setText(item.get("title"));
		((TextView) row.findViewById(R.id.description)).setText(item.get("description"));
		((TextView) row.findViewById(R.id.date)).setText(item.get("date"));
		final ImageView thumbnail = row.findViewById(R.id.thumbnail);
		final String url = item.get("thumbnail");
		// The placeholder is set first, so a recycled row never keeps the prior item's image while
		// the new one loads.
		thumbnail.setImageResource(R.drawable.thumbnail_placeholder);
		// A recycled row may be showing another item by the time the image arrives.
		thumbnail.setTag(url);
		new AppUtils.BackgroundTask(store) {
			Bitmap bitmap;

			@Override
			public void runInBackground() {
				// Any failure, including a null or malformed URL or an unreadable image, leaves
				// bitmap null, and onFinished then keeps the placeholder.
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					bitmap = null;
				}
			}

			@Override
			public void onFinished() {
				// The tag is read at delivery time: if the row was rebound to another URL
				// meanwhile, this stale image is dropped. A null bitmap short-circuits the check
				// first.
				if (bitmap != null && url.equals(thumbnail.getTag())) {
					thumbnail.setImageBitmap(bitmap);
				}
			}
		}.execute();
		return row;
	}
}
