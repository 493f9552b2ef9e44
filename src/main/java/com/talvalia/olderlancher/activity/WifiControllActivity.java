/*
 * A Wi-Fi on/off toggle screen with a shortcut to the system Wi-Fi settings. The switch image
 * starts from the Wi-Fi NetworkInfo read in onCreate. Each tap reads that state again, asks
 * WifiManager for the opposite state, and swaps the image at once, without waiting for the radio
 * to change.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvalia.olderlancher.R;
import com.umeng.analytics.MobclickAgent;

public class WifiControllActivity extends Activity implements OnClickListener{
	
	private LinearLayout wifiSettingsLayout;
	private ImageView wifiSwitch;
	/**
	 * Shared by initViews and onClick; onCreate sets it first and each switch tap replaces it.
	 */
	private NetworkInfo wifiNetworkInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_control);
		ConnectivityManager connectivityManager =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
        // Must be read before initViews, which uses it to pick the first switch image.
        wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		initViews();
	}
	
	private void initViews(){
		this.wifiSwitch = (ImageView)this.findViewById(R.id.wifi_switch);
		this.wifiSwitch.setOnClickListener(this);
		this.wifiSettingsLayout = (LinearLayout)this.findViewById(R.id.wifi_settings_layout);
		this.wifiSettingsLayout.setOnClickListener(this);
		// "On" means connected or connecting, not merely enabled. If Wi-Fi is enabled but has no
		// connection, the switch shows off, and a tap calls switchWifi(true), which leaves the
		// already-enabled radio as it is.
		if(wifiNetworkInfo.isConnectedOrConnecting()){
			wifiSwitch.setImageResource(R.drawable.btn_on);
		}else{
			wifiSwitch.setImageResource(R.drawable.btn_off);
		}
	}
	
	/**
	 * Calls setWifiEnabled only when the requested state differs from the current one: true
	 * enables the radio and false disables it. The println writes the current state to standard
	 * output.
	 */
	private void switchWifi(boolean flag){  
        WifiManager manager = (WifiManager)getSystemService(Context.WIFI_SERVICE);  
        System.out.println("wifi===="+manager.isWifiEnabled());  
        if(flag){  
            if(!manager.isWifiEnabled()){  
                manager.setWifiEnabled(true);  
            }  
        }else{  
            if(manager.isWifiEnabled()){  
                manager.setWifiEnabled(false);  
            }  
        }  
    }  

	@Override
	public void onClick(View p) {
		switch(p.getId()){
			case R.id.wifi_switch:
				ConnectivityManager connectivityManager =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);     
		        wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		        if(wifiNetworkInfo.isConnectedOrConnecting()){
		        	switchWifi(false);
		        	wifiSwitch.setImageResource(R.drawable.btn_off);
		        }else{
		        	switchWifi(true);
		        	wifiSwitch.setImageResource(R.drawable.btn_on);
		        }
				break;
			case R.id.wifi_settings_layout:
				// Opens the system Wi-Fi settings screen, where networks are chosen.
				startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));  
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
