/*
 * Shows the article list. initViews binds a ConsultAdapter to the list view, registers a
 * ConsultItemClickListener and starts a ConsultLoadTask with a device string. onCreate then builds
 * and shows a "正在加载" loading dialog. onPause and onResume report the page to the analytics agent.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 资讯列表页
 * 
 */
public class HealthActivityList extends Activity implements View.OnClickListener {
	private ProgressDialog progressDialog;

	ConsultAdapter adapter;
	private ListView listView;

	Dialog loadingDialog;

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		// The adapter gets this activity for both of its constructor arguments.
		adapter = new ConsultAdapter(this,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ConsultItemClickListener(this));
		// Device string: model, SDK and release joined by commas, such as "X1,19,4.4.2".
		new ConsultLoadTask(this).execute(Build.MODEL+","+Build.VERSION.SDK+","+Build.VERSION.RELEASE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_list);

		// Runs right after setContentView because it finds the list by id in that layout.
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
	}

	@Override
	public void onClick(View v) {
	}

    @Override
    public void onPause() {
        super.onPause();
	    // Paired with onResume so the analytics agent can time each visit to this page.
	    MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
	    MobclickAgent.onResume(this);
    }
}
