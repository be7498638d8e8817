/*
 * Downloads an APK on a background thread and hands the saved file to the package installer. The
 * address comes from the static downloadUrl, which DownloadTask reads when it runs, so the caller
 * must set it first. The file name comes from the outer instance's name. A failure anywhere ends
 * in a toast instead of an install prompt.
 */
package app.store.ui.core;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ProgressBar;

import com.i4apps.applinked.ActivityStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ApkDownloader {

	/**
	 * The address of the next APK to download, set by the caller before a DownloadTask starts.
	 */
	public static String downloadUrl;

	public final ActivityStore store;
	public final String name;

	public ApkDownloader(ActivityStore store, String name) {
		this.store = store;
		this.name = name;
	}

	/**
	 * Saves downloadUrl as <name>.apk in the Download folder, then asks the package installer to
	 * open it.
	 */
	public class DownloadTask extends AsyncTask<String, Void, File> {

		/** Its callers pass no progress bar. */
		public DownloadTask(ProgressBar progressBar) {
		}

		@Override
		protected File doInBackground(String... params) {
			final File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			// The same name always maps to the same file, and FileOutputStream truncates it, so a
			// repeat download overwrites the earlier one.
			final File file = new File(folder, name + ".apk");
			try {
				// The result of mkdirs is ignored; a folder that can't be created shows up as the
				// output stream failing below.
				folder.mkdirs();
				try (InputStream in = new URL(downloadUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
					final byte[] buffer = new byte[8192];
					int count;
					// Copies in 8 KB chunks until read returns -1 at the end of the stream; only
					// count bytes of each chunk are written.
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				}
				return file;
			} catch (Exception e) {
				// Deletes the partial file so that a failed download leaves nothing behind to
				// install; the null result makes onPostExecute show the toast.
				file.delete();
				return null;
			}
		}

		@Override
		protected void onPostExecute(File file) {
			if (file == null) {
				AppGlobals.showToast(store, "Download failed!");
				return;
			}
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			store.startActivity(intent);
		}
	}
}
