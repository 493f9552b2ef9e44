/*
 * Receives the delivery report of a sent SMS for SendMsgActivity and, on success, shows a
 * delivered toast in that activity rather than in the broadcast's context.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvalia.olderlancher.view.MessageToast;

/**
 * BroadcastReceiver for the delivery report of a sent msg.
 */
class SendMsgDeliveredReceiver extends BroadcastReceiver {
	final SendMsgActivity activity;
	
	SendMsgDeliveredReceiver(SendMsgActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only RESULT_OK means the message was delivered; any other result code shows nothing.
		if (this.getResultCode() == Activity.RESULT_OK) {
			// The stored activity, not the context argument, is used for the toast.
			new MessageToast(activity, "收信人已经成功接收").show();
		}
	}

}
