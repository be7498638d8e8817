package app.identity.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Custom implementation of Future-Promise pattern with timeouts
 */
public class AsyncHandler<T> implements Promise<T>, Handler.Callback {

    public long lastStart = 0;
    public long timeout = 0;

    public HandlerThread thread;
    public Handler workerHandler;
    public Handler mainHandler;

    public AtomicBoolean finished;
    public ResultListener<T> listener;
    public Deferred<T> deferred;

    public final Object lock = new Object();

    public AsyncHandler(ResultListener<T> listener) {
        // Each instance owns one HandlerThread, which is quit once a result or failure is handled.
        thread = new HandlerThread("adsdk_thread");
        finished = new AtomicBoolean(false);
        deferred = new Deferred<>(this);
        // Uses the main looper, so listeners and Deferred updates always run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper(), this);
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        this.listener = listener;
    }

    /**
     * Call to fail the current execution
     */

    public void fail() {
        if (isFinished()) {
            return;
        }

        // Any what other than 0 takes the failure branch of handleMessage.
        mainHandler.sendEmptyMessage(1);
    }

    /**
     * The task is considered pending if not finished and not yet timed out
     */
    public boolean isPending() {
        return !isExpired();
    }

    /**
     * The task is considered expired if timed-out, or finished
     */
    public boolean isExpired() {
        // Before execute() both fields are 0, so the handler counts as expired and complete() is
        // ignored.
        return (lastStart + timeout < System.currentTimeMillis()) || isFinished();
    }

    /**
     * The task is considered finished once a result or failure was handled
     */
    public boolean isFinished() {
        return finished.get();
    }

    /**
     * Runs the task on the worker thread with the given timeout and returns its Deferred,
     * or null if a previous run has already expired
     */
    public Deferred<T> execute(long timeout, Task<T> task) {
        // A fresh handler always runs. Executing again after expiry returns null.
        if (lastStart > 0 && this.timeout > 0 && isExpired()) {
            return null;
        }

        lastStart = System.currentTimeMillis();
        this.timeout = timeout;

        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run(AsyncHandler.this);
                } catch (Exception e) {
                    Log.e("AsyncHandler", "Error in AsyncHandler", e);
                } finally {
                    // A failure is always sent after the task. If complete() was posted first,
                    // that message is handled first and this one is dropped as finished.
                    AsyncHandler.this.fail();
                }
            }
        });

        return deferred;
    }

    /**
     * Delivers the result (what == 0) or the failure to the listener on the main thread
     */
    @Override
    public boolean handleMessage(Message message) {

        /* already finished */
        if (isFinished()) {
            return true;
        }
        T result = (T) message.obj;
        // A success message carrying null is also treated as failure.
        if (message.what != 0 || result == null) {
            /* in failure or timeout case we will use Fallback interface */
            // Plain listeners get nothing here, and the Deferred keeps its handler and a null
            // value.
            if (listener instanceof FallbackListener) {
                ((FallbackListener<T>) listener).onFailure();
                deferred.complete(null);
            }
        } else {
            /* success case */
            listener.onResult(result);
            deferred.complete(result);
        }

        /* release listener */
        listener = null;

        // Set on the main thread after delivery. Any message handled later returns early above.
        finished.set(true);

        /* wake up waiters and quit the worker thread */
        synchronized (lock) {
            lock.notifyAll();
        }
        thread.quit();
        return true;
    }

    /**
     * Use to finish execution from inside Task
     */
    public void complete(T object) {
        // Ignored after the timeout or once finished. The worker's later fail() then delivers
        // failure.
        if (isExpired()) {
            return;
        }

        mainHandler.sendMessage(mainHandler.obtainMessage(0, object));
    }
}
