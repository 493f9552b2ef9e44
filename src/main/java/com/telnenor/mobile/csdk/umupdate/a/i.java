package com.telnenor.mobile.csdk.umupdate.a;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Queues commands and passes them to a_3 one at a time; a new command starts at once only when b_2
 * is null.
 */
class i implements Executor {


    final ArrayDeque<Runnable> a = new ArrayDeque<Runnable>();


    Runnable b_2;


    // 取出下一个任务交给线程池执行
    protected synchronized void a() {
        // b_2 becomes null when the queue is empty, which lets the next execute() start work
        // immediately.
        if ((b_2 = a.poll()) != null) {
            b.a_3.execute(b_2);
        }
    }


    @Override
    public synchronized void execute(Runnable command) {
        a.offer(new j(this, command));
        if (b_2 == null) {
            a();
        }
    }

}
