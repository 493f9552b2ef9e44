package com.telnenor.mobile.csdk.umupdate.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands each posted result to its task on the main thread.
 */
class h extends Handler {

    h() {
        super(Looper.getMainLooper());
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            g result = (g) msg.obj;
            result.a.e(result.b);
        }
    }
}
