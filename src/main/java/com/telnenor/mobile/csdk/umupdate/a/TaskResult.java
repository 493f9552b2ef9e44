/*
 * Pairs a task with its result, so that both travel in one Message.obj to ResultHandler.
 */
package com.telnenor.mobile.csdk.umupdate.a;

/**
 * A finished task and its result, carried to ResultHandler.
 */
class TaskResult<Result> {

    final BackgroundTask<?, ?, Result> task;
    final Result result;

    TaskResult(BackgroundTask<?, ?, Result> task, Result result) {
        this.task = task;
        this.result = result;
    }
}
