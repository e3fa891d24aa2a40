package is.galtatia.galtatia.operations;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cancellation shared by the search steps. cancel() comes from the UI thread while the step runs
 * on the worker thread.
 */
public abstract class BasicSearchOperation {

    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public void cancel() {
        cancelled.set(true);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }
}
