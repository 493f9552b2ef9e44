/*
 * Shows the about screen and opens the feedback screen when the send-advice text is tapped.
 * onCreate sets the layout and then calls initViews, which must come after setContentView because
 * findViewById only sees views that are already inflated. onResume and onPause report the session
 * to MobclickAgent.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

/**
 * 关于
 * 
 */
public class AboutLauncherActivity extends Activity implements
		OnClickListener {

	/**
	 * 初始化View
	 */
	private void initViews() {
		((TextView) findViewById(R.id.sendadvice))
				.setOnClickListener(AboutLauncherActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendadvice:
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_launcher_temp);
		initViews();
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
