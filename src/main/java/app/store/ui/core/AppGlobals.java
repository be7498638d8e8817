/*
 * Process-wide static state shared by the store screens: the panel address, the saved codes and
 * the last fetched store JSON, plus a toast helper.
 */
package app.store.ui.core;

import android.content.Context;
import android.widget.Toast;

public class AppGlobals {

	/**
	 * The panel's address, with a trailing slash. The system property "panel.url" points the app
	 * at another panel.
	 */
	public static String panelUrl = System.getProperty("panel.url", "https://panel.example/Panels/AppStores/GalaxyStore-V1.0.4/");

	/**
	 * The library's codes, comma separated, as saved under DEFAULTCODES.
	 */
	public static String savedCodes = "";

	/**
	 * The last store fetched, as {"items": [...]}.
	 */
	public static String storeJson;

	/**
	 * Shows a short toast; ApkDownloader uses it to report a failed download.
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
