/*
 * Two helpers. BackgroundTask lets callers supply a background step and a main-thread step without
 * subclassing AsyncTask themselves. getAppVersion reads the installed version name.
 */
package app.store.ui.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

public class AppUtils {

	/**
	 * Work that runs off the main thread, then reports back on it.
	 */
	public abstract static class BackgroundTask {

		public BackgroundTask(Activity activity) {
		}

		/** Runs on a background thread. */
		public abstract void runInBackground();

		/** Runs on the main thread once runInBackground() has returned. */
		public abstract void onFinished();

		public void execute() {
			// Every call to execute builds a fresh AsyncTask, so one BackgroundTask can run more
			// than once. Its results travel from runInBackground to onFinished through the
			// subclass's own fields, as with StoreAdapter's bitmap.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					runInBackground();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					onFinished();
				}
			}.execute();
		}
	}

	/**
	 * The manifest's versionName, or null when the package can't be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
