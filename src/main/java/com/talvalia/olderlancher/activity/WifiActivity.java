/*
 * A network status screen that shows whether mobile data and Wi-Fi are connected and offers a
 * mobile-data switch. initViews sets the two icons from ConnectivityManager at creation. Tapping
 * the status row opens a dialog whose text shows the mobile state. The dialog's switch and cancel
 * buttons come back to this same onClick and share statusDialog. The control row opens
 * WifiControllActivity. The shown code sets the icons only to their "on" images.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class WifiActivity extends Activity implements OnClickListener{
	
	private LinearLayout wifiStatusLayout , wifiControlLayout;
	private ImageView wifiIcon , mobileIcon;
	private Dialog statusDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);
		initViews();
	}
	
	private void initViews(){
		this.wifiIcon = (ImageView)this.findViewById(R.id.wifi_icon);
		this.mobileIcon = (ImageView)this.findViewById(R.id.mobile_icon);
		this.wifiStatusLayout = (LinearLayout)this.findViewById(R.id.wifi_status_layout);
		this.wifiStatusLayout.setOnClickListener(this);
		this.wifiControlLayout = (LinearLayout)this.findViewById(R.id.wifi_control_layout);
		this.wifiControlLayout.setOnClickListener(this);
		//获取网络连接的信息
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo  mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(mobile != null && mobile.isConnectedOrConnecting()){
			mobileIcon.setImageResource(R.drawable.device_access_network_cellular_on);
		}
		NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(wifi.isConnectedOrConnecting()){        
			wifiIcon.setImageResource(R.drawable.device_access_wifi_on);
		}
	}

	@Override
	public void onClick(View p) {
		switch(p.getId()){
			case R.id.settings_layout:
				Intent intent = new Intent();
				// Opens the system Settings activity by explicit package and class name, not by an
				// action.
				intent.setComponent(new ComponentName("com.android.settings",  
				        "com.android.settings.Settings"));  
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);
				break;
			case R.id.wifi_status_layout:
				LayoutInflater layoutInflater = getLayoutInflater();
				View layout = layoutInflater			
						.inflate(R.layout.dialog_mobile_status, null);
				TextView view=(TextView)layout.findViewById(R.id.mobile_status_text);
				ConnectivityManager conn =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
				NetworkInfo  mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);   
				// As in initViews, a device without a mobile network has no NetworkInfo for it.
				if(mobile != null && mobile.isConnectedOrConnecting()){   
					mobileIcon.setImageResource(R.drawable.device_access_network_cellular_on);
					view.setText(R.string.mobile_connected);  
				}else{   
					view.setText(R.string.mobile_disconnected);  
				}   
				TextView closeButton = (TextView)layout.findViewById(R.id.mobile_status_cancel);
				// Both dialog buttons use this activity as listener, so their taps reach the
				// mobile_status_cancel and mobile_status_switch cases below.
				closeButton.setOnClickListener(this);
				TextView switchButton = (TextView)layout.findViewById(R.id.mobile_status_switch);
				switchButton.setOnClickListener(this);
				statusDialog = new Dialog(this,R.style.dialogTranslucentTheme);				
				statusDialog.setContentView(layout);
				statusDialog.show();
				break;
		    case R.id.wifi_control_layout:
		    	Intent intent_control = new Intent(this,WifiControllActivity.class); 
					startActivity(intent_control);
				break;
		    // Switches mobile data to the opposite of the state reported by the same
		    // connected-or-connecting test as the status text.
		    case R.id.mobile_status_switch:
		    	if(statusDialog.isShowing()){
		    		statusDialog.dismiss();
		    	}
		    	// Reads the mobile state again at tap time instead of reusing the value read when
		    	// the dialog opened, so a change in between is taken into account.
		    	ConnectivityManager connectivityManager =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
				if(mobileInfo != null && mobileInfo.isConnectedOrConnecting()){
					NetworkUtils.setMobileDataEnabled(this,false);
				}else{
					//连接网络
					NetworkUtils.setMobileDataEnabled(this,true);
				}
		    	break;
		    case R.id.mobile_status_cancel:
		    	// Cancel only closes the dialog and changes no setting.
		    	if(statusDialog.isShowing()){
		    		statusDialog.dismiss();
		    	}
		    	break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
    	MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
    	MobclickAgent.onResume(this);
	}

}
