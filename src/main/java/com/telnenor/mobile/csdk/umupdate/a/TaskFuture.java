/*
 * FutureTask calls done once the TaskWorker returns, throws or is cancelled, and done hands the
 * outcome back to the task: a normal result goes to postResultIfNotInvoked, and a cancellation
 * sends null the same way.
 */
package com.telnenor.mobile.csdk.umupdate.a;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs TaskWorker; when it ends without having posted (cancelled before it started), posts the
 * result.
 */
class TaskFuture<Result> extends FutureTask<Result> {

    final BackgroundTask<?, ?, Result> task;

    TaskFuture(BackgroundTask<?, ?, Result> task, WorkerCallable<?, Result> callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException ex) {
            android.util.Log.w("BackgroundTask", ex);
        } catch (ExecutionException ex) {
            // An exception thrown inside doInBackground arrives here wrapped, and it is rethrown
            // unchecked with the original cause.
            throw new RuntimeException("An error occured while executing doInBackground()", ex.getCause());
        } catch (CancellationException ex) {
            task.postResultIfNotInvoked(null);
        }
    }
}
