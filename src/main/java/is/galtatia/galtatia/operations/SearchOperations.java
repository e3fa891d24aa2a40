/*
 * Runs a list of search steps one after another on a background thread. The first step gets the
 * caller's input, and each later step gets the SearchOperationData the previous one produced. The
 * chain stops early when a step yields null or data carrying an error, and the last data reached
 * is posted to the completion listener on the main thread. The operations list is shared with
 * cancel, and finished steps are removed from it under its lock, which keeps the running step at
 * index 0 for cancel to reach. execute must be called before cancel, because cancel interrupts the
 * thread that execute creates.
 */
package is.galtatia.galtatia.operations;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class SearchOperations {

    private Completion completionListener;

    private List<SearchOperation> operations;

    private Thread executionThread;

    public SearchOperations(List<SearchOperation> operations)
    {
        this.operations = operations;
    }

    public void execute(final Object inData)
    {
        executionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final AtomicReference<SearchOperationData> data = new AtomicReference<>();

                // The loop works on a copy taken under the lock, so cancel clearing the shared
                // list cannot disturb the iteration.
                List<SearchOperation> copiedOperations = new ArrayList<>();

                synchronized (operations) {
                    copiedOperations.addAll(operations);
                }

                // Example: for steps A, B, C where B sets an error, C never runs and the listener
                // receives B's data.
                for (int i = 0; i < copiedOperations.size(); i++) {
                    final SearchOperation operation = copiedOperations.get(i);

                    Object executionInput;

                    if (i == 0)
                        executionInput = inData;
                    else
                        executionInput = data.get();

                    final AtomicBoolean completed = new AtomicBoolean();
                    completed.set(false);

                    // Each completion gets its own flag, so a late callback from an earlier step
                    // cannot release a later wait.
                    operation.execute(executionInput, new SearchOperationCompletion() {
                        @Override
                        public void completed(SearchOperationData outData) {
                            data.set(outData);
                            completed.set(true);
                        }
                    });

                    // Busy-waits until the step calls back; a step that completes inside execute
                    // sets the flag before this loop, while an asynchronous one keeps the thread
                    // spinning until its callback runs.
                    while (!completed.get()) {}

                    // Thread.interrupted also clears the flag; an interrupt from cancel ends the
                    // run without notifying the listener, since cancel reports onCancel itself.
                    if (Thread.interrupted()) {
                        return;
                    }

                    if ((data.get() == null) || (data.get().getError() != null))
                        break;

                    synchronized (operations) {
                        // Dropping the finished step keeps the step that runs next at index 0 of
                        // the shared list.
                        operations.remove(operation);
                    }
                }

                synchronized (operations){
                    // With an empty list the loop never runs and the listener receives null.
                    operations.clear();
                }

                // The listener is called on the main looper, whatever thread ran the steps.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completionListener != null)
                            completionListener.onComplete(data.get());
                    }
                });

            }
        });

        executionThread.start();
    }

    public void cancel()
    {
        // executionThread is only set by execute, so cancel needs execute to have run first.
        executionThread.interrupt();

        synchronized (operations)
        {
            if (operations.size() > 0)
            {
                // Index 0 is the step currently running, because completed steps are removed as
                // the loop advances.
                SearchOperation inProgress = operations.get(0);
                inProgress.cancel();
            }

            operations.clear();
        }

        // onCancel runs on the thread that called cancel, not on the main looper.
        if (completionListener != null)
            completionListener.onCancel();
    }

    public void setCompletionListener(Completion completionListener)
    {
        this.completionListener = completionListener;
    }

    public interface Completion {
        void onCancel();
        void onComplete(SearchOperationData data);
    }

}
