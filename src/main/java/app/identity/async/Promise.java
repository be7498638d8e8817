package app.identity.async;

/**
 * Handle passed to a Task to report its result
 */
public interface Promise<T> {
}
