package com.telnenor.mobile.csdk.umupdate.a;

/**
 * Runs one command of i, then lets i start the next.
 */
class j implements Runnable {

    final i a;
    final Runnable b;

    j(i executor, Runnable command) {
        a = executor;
        b = command;
    }

    @Override
    public void run() {
        try {
            b.run();
        } finally {
            a.a();
        }
    }
}
