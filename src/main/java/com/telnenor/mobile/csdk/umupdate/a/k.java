package com.telnenor.mobile.csdk.umupdate.a;

import java.util.concurrent.Callable;

/**
 * Callable whose parameters are set in b_2 by b.a(Executor, ...) before it is submitted.
 */
abstract class k<Params, Result> implements Callable<Result> {
    /**
     * execute调用时，传入的参数列表，可以一个或者多个
     */
    Params[] b_2;
}
