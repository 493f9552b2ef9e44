/*
 * Shows one fixed text instead of the SDK's feedback conversation.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Umeng feedback SDK's screen, declared in the manifest as that SDK asks. It
 * only says that feedback is not sent from here.
 */
public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setTextSize(24);
		text.setText("意见反馈（本机无反馈服务）");
		setContentView(text);
	}
}
