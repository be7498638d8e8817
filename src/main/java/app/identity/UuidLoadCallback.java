/*
 * Receives the UUID string when its load task succeeds and stores it on the shared
 * IdentityManager.
 */
package app.identity;

import app.identity.async.ResultListener;

/**
 * Callback to capture the result of UUID loading
 */
public class UuidLoadCallback implements ResultListener {
    public final IdentityManager manager;
    public final long startTime;

    public UuidLoadCallback(IdentityManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public void onResult(Object o) {
        String uid = (String) o;
        // AsyncHandler calls this on the main thread, and only with a non-null result.
        manager.uuid = uid;

        String.format("Loaded UUID %s, took: %d ms", uid, (System.currentTimeMillis() - startTime));
    }
}
