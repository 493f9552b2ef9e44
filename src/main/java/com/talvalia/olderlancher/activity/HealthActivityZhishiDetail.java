/*
 * Shows one knowledge article. onCreate reads the page id, and initViews starts a ZhishiDetailTask
 * with it and a device string. onCreate then shows a loading dialog and creates a one-thread
 * executor. loadImage uses a URL-keyed soft-reference cache of drawables and, on a miss or a
 * cleared entry, queues an ImageLoadTask with a main-thread Handler on that executor. onDestroy
 * shuts the executor, so later loadImage calls return early.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 知识正文页
 * 包括知识标题 图片 正文
 * 
 */
public class HealthActivityZhishiDetail extends Activity implements View.OnClickListener {

	private int pageId;
	TextView subtitleView;
	TextView titleView;
	ImageView imageView;

	private ProgressDialog progressDialog;
	/**
	 * Soft references let memory pressure clear drawables, so an entry may exist with nothing in
	 * it.
	 */
	Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	Dialog loadingDialog;

	private void initViews() {
		subtitleView = (TextView) findViewById(R.id.content_subtitle);
		imageView = (ImageView) findViewById(R.id.content_image);
		titleView = (TextView) findViewById(R.id.content_title);
		// Sends the page id as a string plus model, SDK and release joined by commas, e.g. "7" and
		// "X1,19,4.4.2".
		new ZhishiDetailTask(this).execute(String.valueOf(pageId),Build.MODEL+","+Build.VERSION.SDK+","+Build.VERSION.RELEASE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "pageid" extra gives 0.
		this.pageId = getIntent().getIntExtra("pageid", 0);
		setContentView(R.layout.layout_content);
		initViews();

		progressDialog = new ProgressDialog(this);

		View loadingView = getLayoutInflater().inflate(
				R.layout.widget_download_item_progress, null);
		TextView messageView = (TextView) loadingView
				.findViewById(R.id.textProgress);
		messageView.setText("正在加载");
		loadingDialog = new Dialog(this, R.style.loadingDialog);
		loadingDialog.setContentView(loadingView);
		loadingDialog.show();

		NetworkUtils.isNetworkAvailable(this);
		// Exactly one worker, so image downloads run one after another in submission order.
		executor = Executors.newFixedThreadPool(1);
	}

	/**
	 * Requires onCreate to have set the executor. A hit needs both the key and a live drawable;
	 * otherwise a new load is queued.
	 */
	final void loadImage(String imageUrl, ImageView imageView) {

		Log.v("tag", "loadImage url =" + imageUrl);

		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				imageView.setImageDrawable(softReference.get());
				return;
			}
		}

		// The Handler binds to the calling thread's Looper, so loadImage must be called from the
		// main thread.
		// After onDestroy the executor takes no more loads.
		if (executor.isShutdown()) {
			return;
		}
		Handler handler = new Handler();
		executor.submit(new ImageLoadTask(this, imageUrl, handler, imageView));
	}

	private ExecutorService executor;

	@Override
	public void onClick(View v) {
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

	@Override
	protected void onDestroy() {
		// Lets the image thread end once its queued loads are done.
		executor.shutdown();
		super.onDestroy();
	}
}
