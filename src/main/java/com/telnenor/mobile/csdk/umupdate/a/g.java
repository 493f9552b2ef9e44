package com.telnenor.mobile.csdk.umupdate.a;

/**
 * A finished task and its result, carried to h.
 */
class g<Result> {

    final b<?, ?, Result> a;
    final Result b;

    g(b<?, ?, Result> task, Result result) {
        a = task;
        b = result;
    }
}
