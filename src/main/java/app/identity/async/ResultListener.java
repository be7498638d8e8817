package app.identity.async;

/**
 * Interface listener presenting a successful callback
 */
public interface ResultListener<T> {
    /**
     * When driven by AsyncHandler, called on the main thread and only with non-null results.
     */
    void onResult(T object);
}
