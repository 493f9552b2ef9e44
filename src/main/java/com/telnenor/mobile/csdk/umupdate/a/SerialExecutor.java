/*
 * Serialises commands onto BackgroundTask.THREAD_POOL_EXECUTOR: execute wraps each command in a
 * SerialCommand and queues it, and each wrapper calls scheduleNext when it ends, so at most one
 * queued command runs at a time.
 */
package com.telnenor.mobile.csdk.umupdate.a;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Queues commands and passes them to THREAD_POOL_EXECUTOR one at a time; a new command starts at
 * once only when active is null.
 */
class SerialExecutor implements Executor {


    /**
     * Read and written here only inside the synchronized methods, which makes the non-thread-safe
     * deque usable from several threads.
     */
    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();


    Runnable active;


    // 取出下一个任务交给线程池执行
    protected synchronized void scheduleNext() {
        // active becomes null when the queue is empty, which lets the next execute() start work
        // immediately.
        if ((active = tasks.poll()) != null) {
            BackgroundTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }


    @Override
    public synchronized void execute(Runnable command) {
        tasks.offer(new SerialCommand(this, command));
        if (active == null) {
            scheduleNext();
        }
    }

}
