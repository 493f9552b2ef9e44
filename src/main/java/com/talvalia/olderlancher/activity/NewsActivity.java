/*
 * Shows a news site in a WebView set up for large text and lets Back step through its page
 * history. onCreate sets the layout before initWebView and the title lookup, since both find views
 * in it. It then shows a loading dialog and runs NetworkUtils.checkNetwork.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class NewsActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private TextView titleView;
	private ProgressDialog progressDialog;
	Dialog loadingDialog;

	/**
	 * The settings are applied right after loading starts: wide viewport, a 200 percent initial
	 * scale, larger text and JavaScript. NewsWebViewClient receives this activity.
	 */
	private void initWebView() {
		webView = (WebView) this.findViewById(R.id.news_webview);
		webView.loadUrl("http://news.163.com");
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		webView.setInitialScale(200);
		settings.setTextSize(WebSettings.TextSize.LARGER);
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new NewsWebViewClient(NewsActivity.this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_news_panel);
		this.initWebView();
		
		titleView = (TextView) this.findViewById(R.id.browser_top_title);
		titleView.setText(this.getResources().getString(R.string.browser));
		progressDialog = new ProgressDialog(this);
		LayoutInflater inflater = getLayoutInflater();
		View loadingView = inflater.inflate(R.layout.app_loading_diog, null);
		TextView textView = (TextView) loadingView
				.findViewById(R.id.app_loading_dialog_text);
		textView.setText("正在加载");
		// The loading dialog is held in a field and is shown before the network check runs.
		loadingDialog = new Dialog(this, R.style.mydialog);
		loadingDialog.setContentView(loadingView);
		loadingDialog.show();
		NetworkUtils.checkNetwork(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // While the WebView has history, Back is consumed to go one page back; otherwise the
	    // default key handling runs.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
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
