/*
 * Runs on a pool thread: it sets taskInvoked before doInBackground starts, so the flag is already
 * set if the work throws, and it returns whatever postResult returns as the future's value.
 */
package com.telnenor.mobile.csdk.umupdate.a;

/**
 * The work of a BackgroundTask: marks it started, runs doInBackground(Params...) and posts the
 * result.
 */
class TaskWorker<Params, Result> extends WorkerCallable<Params, Result> {

    final BackgroundTask<Params, ?, Result> task;

    TaskWorker(BackgroundTask<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public Result call() throws Exception {
        task.taskInvoked.set(true);
        return task.postResult(task.doInBackground(params));
    }
}
