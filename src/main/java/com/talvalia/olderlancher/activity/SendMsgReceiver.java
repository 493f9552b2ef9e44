package com.talvalia.olderlancher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvalia.olderlancher.view.MessageToast;

/**
 * BroadcastReceiver for msg receiving.
 */
class SendMsgReceiver extends BroadcastReceiver {
	final SendMsgActivity activity;
	
	SendMsgReceiver(SendMsgActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Shows the toast for every broadcast it gets, without reading the intent or the result
		// code.
		new MessageToast(activity, "收信人已经成功接收").show();
	}

}
