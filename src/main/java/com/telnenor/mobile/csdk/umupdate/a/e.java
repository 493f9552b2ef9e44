package com.telnenor.mobile.csdk.umupdate.a;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs d; when it ends without having posted (cancelled before it started), posts the result.
 */
class e<Result> extends FutureTask<Result> {

    final b<?, ?, Result> a;

    e(b<?, ?, Result> task, k<?, Result> callable) {
        super(callable);
        a = task;
    }

    @Override
    protected void done() {
        try {
            a.c(get());
        } catch (InterruptedException ex) {
            android.util.Log.w("b", ex);
        } catch (ExecutionException ex) {
            throw new RuntimeException("An error occured while executing a()", ex.getCause());
        } catch (CancellationException ex) {
            a.c(null);
        }
    }
}
