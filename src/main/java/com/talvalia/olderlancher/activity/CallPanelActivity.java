/*
 * Dial pad screen. Each key tap appends its character to the number display and vibrates briefly,
 * and backspace drops the last character. The call button starts an ACTION_CALL intent with a tel:
 * URI. The add-contact button opens AddContactorActivity with the number in the "phonenumber"
 * extra, where it prefills the first number field. The display text is the only dialing state;
 * every handler trims it before reading or rewriting it.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 拨号盘类
 * 
 */
public class CallPanelActivity extends Activity implements OnClickListener{
	
	//关闭
	WindowManager windowManager;
	/**
	 * Used only by the cancel case in onClick, which removes it through windowManager.
	 */
	View floatView;

	//输入显示
	private TextView numberDisplay, callButton, addContactButton;
	//后退按钮及按键
	private ImageView backspaceButton, key1, key2, key3, key4, key5, 
		key6, key7, key8, key9, key0, keyStar, keyHash;
	
	/**
	 * 初始化View
	 */
	private void initViews(){
		// Every key and button shares this activity as its click listener, and onClick dispatches
		// on view ID. A new key needs both a lookup here and a case there.
		addContactButton = (TextView) findViewById(R.id.add_contact_button);
		addContactButton.setOnClickListener(this);
		callButton = (TextView) findViewById(R.id.call_phone_button);
		callButton.setOnClickListener(this);
		
		// The display has no listener; it only shows the number typed so far.
		numberDisplay = (TextView) findViewById(R.id.contact_number_display);
		backspaceButton = (ImageView) findViewById(R.id.backspace_button);
		backspaceButton.setOnClickListener(this);
		
		key1 = (ImageView) findViewById(R.id.key_1);
		key1.setOnClickListener(this);
		key2 = (ImageView) findViewById(R.id.key_2);
		key2.setOnClickListener(this);
		key3 = (ImageView) findViewById(R.id.key_3);
		key3.setOnClickListener(this);
		key4 = (ImageView) findViewById(R.id.key_4);
		key4.setOnClickListener(this);
		key5 = (ImageView) findViewById(R.id.key_5);
		key5.setOnClickListener(this);
		key6 = (ImageView) findViewById(R.id.key_6);
		key6.setOnClickListener(this);
		key7 = (ImageView) findViewById(R.id.key_7);
		key7.setOnClickListener(this);
		key8 = (ImageView) findViewById(R.id.key_8);
		key8.setOnClickListener(this);
		key9 = (ImageView) findViewById(R.id.key_9);
		key9.setOnClickListener(this);
		
		key0 = (ImageView) findViewById(R.id.key_0);
		key0.setOnClickListener(this);
		keyStar = (ImageView) findViewById(R.id.key_star);
		keyStar.setOnClickListener(this);
		keyHash = (ImageView) findViewById(R.id.key_hash);
		keyHash.setOnClickListener(this);
	}
	
	/**
	 * 按键震动
	 */
	private void vibrateKey(){
		// Vibrator.vibrate takes milliseconds, so each tap buzzes for 40 ms.
		Vibrator mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		mVibrator.vibrate(40);
	}
	
	@Override
	public void onClick(View v) {
		// Each case is chosen by the ID of the tapped view.
		switch(v.getId()){
		case R.id.cancel_call_panel_button:
			windowManager.removeView(floatView);
			break;
		case R.id.backspace_button:
			vibrateKey();
			// Backspace removes one character from the trimmed text, so "123" becomes "12". The
			// button hides once the text is empty, so it is visible only while there is something
			// to delete.
			if(numberDisplay.getText().toString().trim().length() > 0){
				numberDisplay.setText(numberDisplay.getText().toString().trim()
						.substring(
						0,
						numberDisplay.getText().toString().trim()
								.length() - 1));
				if (numberDisplay.getText().toString().trim().length() > 0) {
					backspaceButton.setVisibility(View.VISIBLE);
				} else {
					backspaceButton.setVisibility(View.INVISIBLE);
				}
			}else{
				// Tapping backspace on an empty display only hides the button.
				backspaceButton.setVisibility(View.INVISIBLE);
			}
			
			break;
		// Each digit, star and hash case appends its character and shows backspace, because the
		// text is now non-empty.
		case R.id.key_1:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "1");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.key_2:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "2");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.key_3:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "3");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.key_4:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "4");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.key_5:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "5");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.key_6:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "6");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.key_7:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "7");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.key_8:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "8");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.key_9:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "9");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.key_star:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "*");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.key_0:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "0");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.key_hash:
			numberDisplay.setText(numberDisplay.getText().toString().trim()
					+ "#");
			backspaceButton.setVisibility(View.VISIBLE);
			vibrateKey();
			break;
		case R.id.add_contact_button:
			// A blank display does nothing; otherwise the trimmed number is handed to the contact
			// form.
			if(numberDisplay.getText().toString().trim().length() > 0){
				Intent intent = new Intent(CallPanelActivity.this, AddContactorActivity.class);
				intent.putExtra("phonenumber", numberDisplay.getText().toString().trim());
				startActivity(intent);
			}
			break;
		case R.id.call_phone_button:
			// ACTION_CALL places the call directly instead of showing the system dialer, and the
			// platform requires the CALL_PHONE permission for it.
			if(numberDisplay.getText().toString().trim().length() > 0){
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:"
								+ numberDisplay.getText().toString().trim()));
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must follow setContentView so that the key views exist.
		setContentView(R.layout.keyboard_temp);
		initViews();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics session for this screen.
		MobclickAgent.onPause(this); 
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen.
		MobclickAgent.onResume(this);
	}
}
