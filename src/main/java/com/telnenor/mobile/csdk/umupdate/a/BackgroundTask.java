/*
 * Runs doInBackground on one of its own executors and returns the result through a static handler.
 * executeOnExecutor runs onPreExecute on the caller, stores the params in the worker and queues
 * the FutureTask. postResult sends a result to HANDLER as message 1, and finish then calls either
 * onPostExecute or onCancelled. status and the two AtomicBoolean flags are shared by the caller,
 * the executor thread and the handler.
 */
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
 * Runs doInBackground(Params...) on an executor and posts the result as a message to HANDLER; each
 * instance can be started only once.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    /**
     * The states of a task, in the order it passes them.
     */
    enum Status {
        /**
         * executeOnExecutor sets RUNNING and finish sets FINISHED; no code shown here ever returns
         * a task to PENDING.
         */
        PENDING, RUNNING, FINISHED
    }

    /**
     * One factory serves the pool and both single-thread executors used below API 11.
     */
    private static final ThreadFactory THREAD_FACTORY = new TaskThreadFactory();
    /**
     * Holds at most 10 waiting tasks; when full, threads grow from 5 up to 128, and beyond that
     * the oldest queued task is dropped.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(10);
    // 线程池执行器
    public static final Executor THREAD_POOL_EXECUTOR =
            new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());
    // 串行执行器，低版本系统上使用单线程执行器
    public static final Executor SERIAL_EXECUTOR = isHoneycombOrLater() ? new SerialExecutor() : Executors.newSingleThreadExecutor(THREAD_FACTORY);
    /**
     * A serial queue of its own, apart from SERIAL_EXECUTOR: on API 11 and above both hand tasks
     * to THREAD_POOL_EXECUTOR one at a time; below that a single thread gives the same
     * one-at-a-time order.
     */
    public static final Executor SECOND_SERIAL_EXECUTOR = isHoneycombOrLater() ? new SerialExecutor() : Executors.newSingleThreadExecutor(THREAD_FACTORY);

    /**
     * Always the same instance as SERIAL_EXECUTOR, so tasks sent to it queue behind those sent to
     * SERIAL_EXECUTOR.
     */
    public static final Executor DEFAULT_EXECUTOR = SERIAL_EXECUTOR;

    /**
     * One handler for all tasks; each message carries its own task in a TaskResult.
     */
    private static final ResultHandler HANDLER = new ResultHandler();
    /**
     * volatile, so a new value is seen at once by every thread.
     */
    private static volatile Executor defaultExecutor = SERIAL_EXECUTOR;
    /**
     * volatile, because it is written on the caller and handler threads and read on any thread.
     */
    private volatile Status status = Status.PENDING;
    // 是否已取消
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Once true, postResultIfNotInvoked sends nothing.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    /**
     * Each instance has its own worker that holds a reference back to it; executeOnExecutor fills
     * in its params.
     */
    private final WorkerCallable<Params, Result> worker = new TaskWorker(this);
    /**
     * Wraps the worker; this single future is what every executor receives, so one instance runs
     * at most once.
     */
    private final FutureTask<Result> future = new TaskFuture(this, worker);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPreExecute() {
    }

    /**
     * Runs on the executor's thread with the params passed to executeOnExecutor.
     */
    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }


    protected void onCancelled() {

    }


    /**
     * The default forwards to onCancelled(), so a subclass can override either form.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }


    /**
     * finish reads this to choose between onCancelled and onPostExecute.
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }


    /**
     * Returns this task, so calls can be chained.
     */
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec,
                                               Params... params) {
        // State only moves PENDING -> RUNNING -> FINISHED, so a second call throws rather than
        // running the task again.
        if (status != Status.PENDING) {
            switch (status) {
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
        status = Status.RUNNING;
        // onPreExecute() runs on the calling thread before the task is queued.
        onPreExecute();
        // Stored before exec.execute, so the params are already in place when the future runs on
        // another thread.
        worker.params = params;
        // The executor decides the order: the serial ones run tasks one at a time, while
        // THREAD_POOL_EXECUTOR runs them side by side.
        exec.execute(future);
        return this;
    }


    /**
     * Calls onCancelled(result) instead of onPostExecute(result) when cancelled is set; the state
     * becomes FINISHED either way.
     */
    final void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set after the callback, so a later executeOnExecutor throws the already-executed
        // exception.
        status = Status.FINISHED;
    }


    public static boolean isHoneycombOrLater() {
        // HONEYCOMB is API level 11.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }


    /**
     * Sends message 1 carrying the result to HANDLER and returns the result unchanged.
     */
    final Result postResult(Result result) {
        // what is 1 and obj pairs this task with its result, which is how the shared handler tells
        // which task a message belongs to.
        @SuppressWarnings("unchecked")
        Message message = HANDLER.obtainMessage(1, new TaskResult(this, result));
        message.sendToTarget();
        // The result comes back unchanged, so the caller can pass it on.
        return result;
    }


    /**
     * Posts only while taskInvoked is false.
     */
    final void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            // Sends through the same path as postResult, at most once per check.
            postResult(result);
        }
    }

}
