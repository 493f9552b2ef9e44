/*
 * Delivers finished background results on the main thread: a message with what 1 carries a
 * TaskResult whose task receives its result through finish, and other messages are ignored.
 */
package com.telnenor.mobile.csdk.umupdate.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands each posted result to its task on the main thread.
 */
class ResultHandler extends Handler {

    ResultHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            TaskResult result = (TaskResult) msg.obj;
            result.task.finish(result.result);
        }
    }
}
