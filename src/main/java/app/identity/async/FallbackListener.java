package app.identity.async;

/**
 * Interface listener presenting a failure callback
 */
public interface FallbackListener<T> extends ResultListener<T> {
    /**
     * Called on the main thread instead of onResult when no non-null result was delivered.
     */
    void onFailure();
}
