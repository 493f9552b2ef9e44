/*
 * Shows one diet-therapy entry in a WebView rather than native views. onCreate reads the page id
 * and shows a loading dialog. setupWebView then enables JavaScript, DOM storage, database and app
 * cache, loads the server page for that id, and installs a ShiliaoWebViewClient that is given this
 * activity.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.net.HttpPoster;
import com.umeng.analytics.MobclickAgent;

/**
 * 食疗正文页
 * WebView展示即可
 * 
 */
public class HealthActivityShiliaoDetail extends Activity implements View.OnClickListener {

	private int pageId;

	Dialog loadingDialog;
	
	private WebView webView;
	
	 private void setupWebView() {
		 
 		webView = (WebView) findViewById(R.id.wv);
 		
 		webView.getSettings().setJavaScriptEnabled(true);
 
 		// 设置默认缓存模式
 		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
 
 		// 启用DOM Storage API
 		webView.getSettings().setDomStorageEnabled(true);
 
 		// 启用数据库
 		webView.getSettings().setDatabaseEnabled(true);
 
 		// 启用缓存
 		webView.getSettings().setAppCacheEnabled(true);
 		
 		// For example, pageId 12 on model "X1", SDK "19" and release "4.4.2" requests SERVER +
 		// "getshiliaodetail.do?id=12&requesthealder=X1,19,4.4.2".
 		webView.loadUrl(HttpPoster.SERVER + "getshiliaodetail.do?id="+pageId+"&requesthealder="+Build.MODEL+","+Build.VERSION.SDK+","+Build.VERSION.RELEASE);
 
 		webView.setWebViewClient(new ShiliaoWebViewClient(this));
 	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setupWebView, which puts it into the URL; a missing extra gives id 0.
		this.pageId = getIntent().getIntExtra("pageid", 0);
		setContentView(R.layout.layout_content_diet);

		View loadingView = getLayoutInflater().inflate(
				R.layout.widget_download_item_progress, null);
		TextView messageView = (TextView) loadingView
				.findViewById(R.id.textProgress);
		messageView.setText("正在加载");
		loadingDialog = new Dialog(this, R.style.loadingDialog);
		loadingDialog.setContentView(loadingView);
		loadingDialog.show();
		
		// Runs after setContentView because it finds the WebView by id in layout_content_diet.
		setupWebView();
	}

	@Override
	public void onClick(View v) {
	}
    @Override
    public void onPause() {
        super.onPause();
	    MobclickAgent.onPause(HealthActivityShiliaoDetail.this);
    }
    @Override
    public void onResume() {
        super.onResume();
	    MobclickAgent.onResume(this);
    }
}
