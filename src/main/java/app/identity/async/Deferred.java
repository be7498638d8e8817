package app.identity.async;

/**
 * Simple class to store the deferred value after async handling is complete
 */
public class Deferred<T> {

    public AsyncHandler<T> handler;
    /**
     * null means either not finished or failed.
     */
    public T value;

    public Deferred(AsyncHandler<T> handler) {
        this.handler = handler;
    }

    public void fail() {
        if (handler == null) {
            return;
        }

        handler.fail();
    }

    public void complete(T value) {
        this.value = value;
        // Dropping the handler turns later fail() calls into no-ops.
        handler = null;
    }

    /**
     * NoOperation Deferred to substitute null's
     * on initial initializations
     */
    public static class NoopDeferred<T> extends Deferred<T> {

        /**
         * No handler, and both overrides do nothing, so value always stays null.
         */
        public NoopDeferred() {
            super(null);
        }

        @Override
        public void complete(T v) {

        }

        @Override
        public void fail() {

        }
    }
}
