/*
 * Background task that resolves the UUID from SharedPreferences, then from the external-storage
 * file, then from a fresh random UUID, stopping at the first source that yields one. A value from
 * preferences is copied to the file, one from the file goes to preferences, and a new one goes to
 * both.
 */
package app.identity;

import android.content.Context;
import android.content.SharedPreferences;

import app.identity.async.AsyncHandler;
import app.identity.async.Promise;
import app.identity.async.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * Class presenting a task to load uuid in background
 */
public class UuidLoader implements Task<String> {
    public final IdentityManager manager;

    public UuidLoader(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void run(Promise<String> promise) {
        AsyncHandler<String> handler = (AsyncHandler<String>) promise;

        String uuid = null;

        // isPending turns false once the timeout passes, so later stages are skipped.
        if (handler.isPending()) {

            SharedPreferences sp = manager.context.getSharedPreferences("aniview_shared", Context.MODE_PRIVATE);
            uuid = sp.getString("uuid", null);

            if (uuid != null) {
                handler.complete(uuid);
                IdentityManager.writeUuidFile(uuid);
            }
        }

        // complete only posts a message, so isPending may still be true here, and the uuid null
        // check keeps a found value from being replaced.
        if (handler.isPending() && uuid == null) {
            File uuidFile = IdentityManager.uuidFile;

            if (uuidFile.exists() && uuidFile.isFile()) {
                try (InputStreamReader is = new InputStreamReader(
                        new FileInputStream(uuidFile))) {

                    int count;
                    char[] buf = new char[256];
                    StringBuilder sb = new StringBuilder();

                    // Reads until read returns no characters. An exception leaves uuid null,
                    // because uuid is assigned only after the loop.
                    while ((count = is.read(buf, 0, buf.length)) > 0) {
                        sb.append(buf, 0, count);
                    }

                    uuid = sb.toString();

                } catch (Exception e) {
                    /* NO OP */
                }
            }
            if (uuid != null) {
                handler.complete(uuid);
            }
            IdentityManager.saveToPrefs(manager, uuid);
        }


        if (handler.isPending() && uuid == null) {
            uuid = UUID.randomUUID().toString();
            handler.complete(uuid);
            IdentityManager.saveToPrefs(manager, uuid);
            IdentityManager.writeUuidFile(uuid);
        }
    }
}
