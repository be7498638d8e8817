package app.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import app.identity.async.AsyncHandler;
import app.identity.async.Deferred;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.concurrent.TimeUnit;

/**
 * This class provides identity signal management,
 * and captures information from different sources and stores it
 * <p>
 * Its resource scheme is:
 * * Instantiate Deferred handler
 * * Times out in 3 seconds
 * * After `execute` is called
 * * Result is stored within class properties
 */
public class IdentityManager {
    /**
     * On shared external storage, outside the app's private data directory.
     */
    public static final File storageDir =
            new File(Environment.getExternalStorageDirectory(), "/aniview/");
    public static final File uuidFile =
            new File(storageDir, "aniview_shared.uuid");

    /**
     * Both fields stay null until a result arrives, and remain so after failure.
     */
    public String uuid = null;
    public String gaid = null;

    /**
     * Deferred handler instances to work
     */
    public Deferred<String> uuidDeferred = new Deferred.NoopDeferred<>();
    /**
     * No-op placeholders, so the fail() calls in the constructor need no null checks.
     */
    public Deferred<String> gaidDeferred = new Deferred.NoopDeferred<>();
    public Context context;

    public IdentityManager(Context context) {
        this.context = context;
        long t = System.currentTimeMillis();
        // init with 3 seconds timeout
        long timeout = TimeUnit.SECONDS.toMillis(3);
        // Fails any previous run before replacing it. This does nothing on the initial
        // NoopDeferred.
        gaidDeferred.fail();
        gaidDeferred = new AsyncHandler<>(new GaidLoadCallback(this, t))
                .execute(timeout, new GaidLoader(this));
        // A separate start time, so the UUID timing leaves out the time spent creating and
        // starting the GAID handler.
        long uuidStart = System.currentTimeMillis();
        uuidDeferred.fail();
        uuidDeferred = new AsyncHandler<>(new UuidLoadCallback(this, uuidStart))
                .execute(timeout, new UuidLoader(this));

    }

    /**
     * Writes the uuid file into the Storage Directory,
     * or deletes it when the uuid is empty
     *
     * @param uuid - unique app identifier
     */
    public static void writeUuidFile(String uuid) {
        // Null or empty deletes the file. All errors are swallowed, so the write may silently not
        // happen.
        boolean empty = TextUtils.isEmpty(uuid);
        File storageFile = uuidFile;

        try {
            if (empty) {
                storageFile.delete();

            } else {
                File fileDir = storageFile.getParentFile();
                // The directory is created only when the file is missing. FileOutputStream
                // truncates before writing.
                if (!storageFile.exists() && fileDir != null) {
                    fileDir.mkdirs();
                    storageFile.createNewFile();
                }
                try (OutputStreamWriter os = new OutputStreamWriter(
                        new FileOutputStream(storageFile))) {
                    os.write(uuid);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores the uuid in SharedPreferences
     */
    public static void saveToPrefs(IdentityManager manager, String uuid) {

        SharedPreferences prefs = manager.context
                .getSharedPreferences("aniview_shared", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("uuid", uuid);
        // apply() persists asynchronously, so a read right after sees the new value in memory
        // before it reaches disk.
        edit.apply();
    }
}
