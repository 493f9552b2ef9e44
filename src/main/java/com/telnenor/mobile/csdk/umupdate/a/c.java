package com.telnenor.mobile.csdk.umupdate.a;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the executor threads "b #1", "b #2", ...
 */
class c implements ThreadFactory {

    private final AtomicInteger a = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "b #" + a.getAndIncrement());
    }
}
