/*
 * A settings menu with four rows: open the system settings, record a "use_help" analytics event,
 * check for an app update, and open the about screen. The update row acts only when NetworkUtils
 * reports a network. It shows a progress dialog, starts a forced Umeng update check and registers
 * this activity as listener. onUpdateReturned then closes that dialog.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends Activity implements OnClickListener,UmengUpdateListener{
	
	private LinearLayout settingsLayout,helpLayout,updateLayout,aboutLayout;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initViews();
	}
	
	private void initViews(){
		this.settingsLayout = (LinearLayout)this.findViewById(R.id.settings_layout);
		settingsLayout.setOnClickListener(this);
		this.helpLayout = (LinearLayout)this.findViewById(R.id.help_layout);
		helpLayout.setOnClickListener(this);
		this.updateLayout = (LinearLayout)this.findViewById(R.id.update_layout);
		updateLayout.setOnClickListener(this);
		this.aboutLayout = (LinearLayout)this.findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.settings_layout:
				// If no activity handles the settings intent, the exception is ignored and the tap
				// does nothing.
				try{
					startActivity(new Intent(Settings.ACTION_SETTINGS));
				}catch(Exception e){
					
				}
				break;
			case R.id.help_layout:
				MobclickAgent.onEvent(this, "use_help");
				break;
			case R.id.update_layout:
				// With no network, the tap shows nothing and no check starts.
				if(NetworkUtils.isNetworkAvailable(this)){
					//弹框
					LayoutInflater layoutInflater = getLayoutInflater();
					View layout = layoutInflater.inflate(R.layout.dialog_progress, null);
					TextView desctext = (TextView)layout.findViewById(R.id.progress_desc);
					desctext.setText("正在检查");
					progressDialog = new Dialog(this,R.style.dialogTranslucentTheme);				
					progressDialog.setContentView(layout);
					progressDialog.show();
					//检查升级
					UmengUpdateAgent.forceUpdate(this);
					// The listener is set only from this branch, after progressDialog is assigned,
					// which onUpdateReturned depends on.
					UmengUpdateAgent.setUpdateListener(this);
				}
				break;
			case R.id.about_layout:
				startActivity(new Intent(this,AboutLauncherActivity.class));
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

	/**
	 * Closes the progress dialog for any update status; updateInfo is not read here.
	 */
	@Override
	public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
}
