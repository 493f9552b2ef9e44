/*
 * When the send view in the location dialog is tapped, starts the message screen with the fix's
 * address in the "mylocation" extra. It then closes the activity's shared dialog if that dialog is
 * still showing.
 */
package com.talvalia.olderlancher;

import android.content.Intent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.talvalia.olderlancher.activity.SendMsgActivity;

class SendLocationClickListener implements View.OnClickListener {
	private final BDLocation location;
	final LocationReceiveListener locationReceiver;

	SendLocationClickListener(LocationReceiveListener locationReceiver,
                              BDLocation location) {
		this.locationReceiver = locationReceiver;
		this.location = location;
	}

	@Override
	public void onClick(View v) {
		// Uses the fix captured when the dialog was built, not any later one.
		String s = "我在：" + location.getAddrStr();
		Intent intent = new Intent(locationReceiver.activity,SendMsgActivity.class);
		intent.putExtra("mylocation", s);
		locationReceiver.activity.startActivity(intent);
		if(locationReceiver.activity.dialog.isShowing()){
			locationReceiver.activity.dialog.dismiss();
		}
	}
}
