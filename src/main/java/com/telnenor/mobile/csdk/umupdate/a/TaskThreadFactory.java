/*
 * Creates pool threads numbered from 1, and because getAndIncrement is atomic, threads created at
 * the same time never share a number.
 */
package com.telnenor.mobile.csdk.umupdate.a;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the executor threads "BackgroundTask #1", "BackgroundTask #2", ...
 */
class TaskThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "BackgroundTask #" + count.getAndIncrement());
    }
}
