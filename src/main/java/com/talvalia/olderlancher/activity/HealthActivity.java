/*
 * Shows a health web page in a WebView zoomed for large text, with a custom loading dialog and a
 * network check when the screen opens. onCreate sets the layout, starts the page load, and then
 * shows loadingDialog. HealthWebViewClient receives this activity and handles the page events. The
 * back key walks back through the WebView history before leaving the screen.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 健康指数类
 */
public class HealthActivity extends Activity implements OnClickListener {

	private WebView webView;
	private ProgressDialog progressDialog;

	private void initWebView() {
		// 绑定View
		webView = (WebView) findViewById(R.id.webView);
		// 加载URL
		webView.loadUrl("http://m.99.com.cn/ch/7");
		// 获得设置
		WebSettings webSettings = webView.getSettings();
		// 自适应手机屏幕
		webSettings.setUseWideViewPort(true);

		// The initial scale is a percentage, so 200 shows the page at twice its size.
		webView.setInitialScale(200);

		// 字体较大
		webSettings.setTextSize(WebSettings.TextSize.LARGER);
		// 可运行js语言
		webSettings.setJavaScriptEnabled(true);
		// 监听内容变化
		webView.setWebViewClient(new HealthWebViewClient(HealthActivity.this));
	}

	Dialog loadingDialog;

	@Override
	public void onClick(View v) {
		// The switch has no cases, so taps do nothing.
		switch (v.getId()) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_info_temp);
		initWebView();
		// 设置对话框
		progressDialog = new ProgressDialog(this);

		View view = getLayoutInflater().inflate(R.layout.custom_progress, null);
		// 设置显示内容
		TextView tv = (TextView) view.findViewById(R.id.txt);
		tv.setText("正在加载");
		loadingDialog = new Dialog(this, R.style.loadingDialogStyle);
		loadingDialog.setContentView(view);
		loadingDialog.show();
		NetworkUtils.checkNetwork(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history while there is any. At the first page, the
		// default handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
