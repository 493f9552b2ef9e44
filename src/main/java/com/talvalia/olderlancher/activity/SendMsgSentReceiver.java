/*
 * Receives the sent-status broadcast of an SMS for SendMsgActivity and reports success with a
 * toast shown in that activity rather than in the broadcast's context.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvalia.olderlancher.view.MessageToast;

/**
 * BroadcastReceiver for the sent status of a msg.
 */
class SendMsgSentReceiver extends BroadcastReceiver {
	final SendMsgActivity activity;
	
	SendMsgSentReceiver(SendMsgActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        // Only RESULT_OK gives feedback. Every other result code is ignored without any message.
        switch (this.getResultCode()) {  
        case Activity.RESULT_OK:
        	// getResultCode is the result code this broadcast carries when it reaches the
        	// receiver.
        	new MessageToast(activity, "短信发送成功").show();
            break;
        default:
            break;
        }

	}

}
