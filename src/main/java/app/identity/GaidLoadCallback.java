/*
 * Receives the GAID string when its load task succeeds and stores it on the shared
 * IdentityManager.
 */
package app.identity;

import app.identity.async.ResultListener;

/**
 * Callback to capture the result of GAID loading
 */
public class GaidLoadCallback implements ResultListener {
    public final IdentityManager manager;
    public final long startTime;

    public GaidLoadCallback(IdentityManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public void onResult(Object o) {
        String id = (String) o;
        // AsyncHandler calls this on the main thread, and only with a non-null result.
        manager.gaid = id;

        String.format("Loaded GAID %s, took: %d ms", id, (System.currentTimeMillis() - startTime));

    }
}
