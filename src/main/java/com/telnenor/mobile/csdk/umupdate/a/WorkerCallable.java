package com.telnenor.mobile.csdk.umupdate.a;

import java.util.concurrent.Callable;

/**
 * Callable whose parameters are set in params by BackgroundTask.executeOnExecutor(Executor, ...)
 * before it is submitted.
 */
abstract class WorkerCallable<Params, Result> implements Callable<Result> {
    /**
     * execute调用时，传入的参数列表，可以一个或者多个
     */
    Params[] params;
}
