package app.identity.async;

/**
 * Task run in background, reporting its result through a Promise
 */
public interface Task<T> {
    /**
     * Called on the handler's worker thread. Results go through the handler, not a return value.
     */
    void run(Promise<T> handler);
}
