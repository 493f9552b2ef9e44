/*
 * Wraps a queued command so that SerialExecutor.scheduleNext runs in a finally block and starts
 * the next command even when this one throws.
 */
package com.telnenor.mobile.csdk.umupdate.a;

/**
 * Runs one command of SerialExecutor, then lets it start the next.
 */
class SerialCommand implements Runnable {

    final SerialExecutor executor;
    final Runnable command;

    SerialCommand(SerialExecutor executor, Runnable command) {
        this.executor = executor;
        this.command = command;
    }

    @Override
    public void run() {
        try {
            command.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
