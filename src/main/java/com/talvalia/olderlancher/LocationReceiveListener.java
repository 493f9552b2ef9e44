/*
 * Handles a location fix from the Baidu location client. It closes whatever dialog the activity is
 * showing and turns the network back off if it was switched on for this request. It then logs the
 * fix's fields and shows a new dialog that offers to send the address. MainActivity sets the
 * dialog and the waitingForLocation flag before the request starts; this listener only closes,
 * clears and replaces them.
 */
package com.talvalia.olderlancher;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talvalia.util.NetworkUtils;

public class LocationReceiveListener implements BDLocationListener {

	final MainActivity activity;

	public LocationReceiveListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	// 接收位置信息
	public void onReceiveLocation(BDLocation location) {
		// activity.dialog stays null until a dialog is first created, so it is checked before
		// isShowing.
		if (activity.dialog != null) {
			if (activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
		}
		// Clearing the flag keeps a later fix from switching the network off a second time.
		if (activity.waitingForLocation) {
			// 关闭定位时临时打开的网络
			NetworkUtils.setNetworkEnabled(activity, false);
			activity.waitingForLocation = false;
		}

		/** 获取定位结果 */
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		// GPS fixes add speed, satellite and direction, and network fixes add the carrier; any
		// other location type logs only the common fields.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\ndirection : ");
			sb.append(location.getDirection());
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			// 运营商信息
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
		}

		View contentview = activity.getLayoutInflater().inflate(R.layout.location_picker_layout, null);
		TextView desc = (TextView) contentview.findViewById(R.id.location_desc);
		desc.setText("您的位置是在：" + location.getAddrStr());
		TextView yes = (TextView) contentview.findViewById(R.id.location_yes);
		yes.setText("发送我的位置");
		yes.setOnClickListener(new SendLocationClickListener(this,location));

		TextView no = (TextView) contentview.findViewById(R.id.location_no);
		no.setOnClickListener(new DismissDialogClickListener(this));


		// The shared reference now points at this picker dialog, so both of its click listeners
		// dismiss it.
		activity.dialog = new Dialog(activity, R.style.MyDialog);
		activity.dialog.setContentView(contentview);
		activity.dialog.show();
		Log.i("tag", sb.toString());
	}
}
