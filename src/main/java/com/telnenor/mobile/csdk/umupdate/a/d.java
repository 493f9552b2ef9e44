package com.telnenor.mobile.csdk.umupdate.a;

/**
 * The work of a b task: marks it started, runs a(Params...) and posts the result.
 */
class d<Params, Result> extends k<Params, Result> {

    final b<Params, ?, Result> a;

    d(b<Params, ?, Result> task) {
        a = task;
    }

    @Override
    public Result call() throws Exception {
        a.m.set(true);
        return a.d(a.a(b_2));
    }
}
