/*
 * Updates the activity's clock text on every minute tick. At exactly 9:00 and 20:00 device time,
 * it also asks the Umeng update agent to check for an update.
 */
package com.talvalia.olderlancher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvalia.util.NetworkUtils;
import com.umeng.update.UmengUpdateAgent;

import java.util.Calendar;

class TimeTickReceiver extends BroadcastReceiver{
	public TimeTickReceiver(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The current time in milliseconds is passed to formatTime as a decimal string.
		activity.timeView.setText(NetworkUtils.formatTime(System.currentTimeMillis() + ""));
		// 每天早上9:00  晚上8：00检查更新
		if (((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 9) && (Calendar.getInstance().get(Calendar.MINUTE) == 00)) ||
			((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 20) && (Calendar.getInstance().get(Calendar.MINUTE) == 00))) {
				UmengUpdateAgent.update(activity);
		}

	}
}
