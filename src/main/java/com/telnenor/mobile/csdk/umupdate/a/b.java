package com.telnenor.mobile.csdk.umupdate.a;

import android.os.Build;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a(Params...) on an executor and posts the result as a message to g; each instance can be
 * started only once.
 */
public abstract class b<Params, Progress, Result> {

    private static final ThreadFactory e = new c();
    /**
     * Holds at most 10 waiting tasks; when full, threads grow from 5 up to 128, and beyond that
     * the oldest queued task is dropped.
     */
    private static final BlockingQueue<Runnable> f_2 = new LinkedBlockingQueue<Runnable>(10);
    // 线程池执行器
    public static final Executor a_3 =
            new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, f_2, e, new ThreadPoolExecutor.DiscardOldestPolicy());
    // 串行执行器，低版本系统上使用单线程执行器
    public static final Executor b_2 = d() ? new i() : Executors.newSingleThreadExecutor(e);
    /**
     * On API 11 and above these hand tasks to a_3 one at a time; below that a single thread gives
     * the same one-at-a-time order.
     */
    public static final Executor c = d() ? new i() : Executors.newSingleThreadExecutor(e);

    public static final Executor d_2 = b_2;

    private static final h g = new h();
    private static volatile Executor h = b_2;
    private volatile b$d k = b$d.PENDING;
    // 是否已取消
    private final AtomicBoolean l = new AtomicBoolean();
    final AtomicBoolean m = new AtomicBoolean();
    private final k<Params, Result> i = new d(this);
    private final FutureTask<Result> j = new e(this, i);

    protected void b(Progress... values) {
    }

    protected void a() {
    }

    protected abstract Result a(Params... params);

    protected void a(Result result) {
    }


    protected void b() {

    }


    protected void b(Result result) {
        b();
    }


    public final boolean c() {
        return l.get();
    }


    public final b<Params, Progress, Result> a(Executor exec,
                                               Params... params) {
        // State only moves PENDING -> RUNNING -> FINISHED, so a second call throws rather than
        // running the task again.
        if (k != b$d.PENDING) {
            switch (k) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        k = b$d.RUNNING;
        // a() runs on the calling thread before the task is queued.
        a();
        i.b_2 = params;
        exec.execute(j);
        return this;
    }


    /**
     * Calls b(result) instead of a(result) when l is set; the state becomes FINISHED either way.
     */
    final void e(Result result) {
        if (c()) {
            b(result);
        } else {
            a(result);
        }
        k = b$d.FINISHED;
    }


    public static boolean d() {
        return android.os.Build.VERSION.SDK_INT >= 11;
    }


    /**
     * Sends message 1 carrying the result to g and returns the result unchanged.
     */
    final Result d(Result result) {
        @SuppressWarnings("unchecked")
        Message message = g.obtainMessage(1, new g(this, result));
        message.sendToTarget();
        return result;
    }


    /**
     * Posts only while m is false.
     */
    final void c(Result result) {
        if (!m.get()) {
            d(result);
        }
    }

}
