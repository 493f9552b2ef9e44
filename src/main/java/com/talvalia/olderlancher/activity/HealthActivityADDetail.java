/*
 * Opens an ad detail page whose URL arrives in the "pageid" intent extra. The page loads in a
 * WebView with JavaScript, DOM storage, database storage and the app cache turned on. onCreate
 * reads the extra before anything else, shows loadingDialog, and only then calls initWebView,
 * which needs pageId to load. HealthDetailWebViewClient receives the page events together with
 * this activity.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 健康广告详情活动
 * 
 */
public class HealthActivityADDetail extends Activity implements OnClickListener {

	private WebView webView;
	/**
	 * Holds the URL given to loadUrl, taken from the "pageid" extra. It is null when the extra is
	 * missing.
	 */
	private String pageId;

	private void initWebView() {
		// 获取View
		webView = (WebView) findViewById(R.id.webView);
		// 设置js可用
		webView.getSettings().setJavaScriptEnabled(true);
		// 服务器/本地更新自动
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启DOM存储功能
		webView.getSettings().setDomStorageEnabled(true);
		// 开启数据库存储功能
		webView.getSettings().setDatabaseEnabled(true);
		// 开启应用缓存
		webView.getSettings().setAppCacheEnabled(true);
		// 获取网页
		webView.loadUrl(pageId);
		// 加载监听器
		webView.setWebViewClient(new HealthDetailWebViewClient(this));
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
		pageId = getIntent().getStringExtra("pageid");
		setContentView(R.layout.ad_detail_info_temp);
		View view = getLayoutInflater().inflate(R.layout.custom_progress, null);
		// 设置显示内容
		TextView tv = (TextView) view.findViewById(R.id.txt);
		tv.setText("正在加载");
		loadingDialog = new Dialog(this, R.style.loadingDialogStyle);
		loadingDialog.setContentView(view);
		loadingDialog.show();
		// Runs after pageId is read, because initWebView loads it.
		initWebView();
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
