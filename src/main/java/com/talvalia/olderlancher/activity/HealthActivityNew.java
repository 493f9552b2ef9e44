/*
 * Health home screen with four section tiles and an ad pager. initViews wires each tile to this
 * activity's onClick, gives the pager its own listener and starts a NewLoadTask. onClick checks
 * connectivity before every navigation. When online it opens the matching list activity, or the ad
 * detail page for an ad, and logs an analytics event. When offline it shows a toast instead.
 * onCreate prepares a loading dialog but does not show it.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.ADModel;
import com.talvalia.olderlancher.view.CustomViewPager;
import com.talvalia.olderlancher.view.MessageToast;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 资讯首页
 * 包括ADView 资讯 食谱 知识 食疗
 * 
 */
public class HealthActivityNew extends Activity implements View.OnClickListener {

	private ProgressDialog progressDialog;

	private LinearLayout consultLayout;

	private LinearLayout recipeLayout;

	private LinearLayout knowledgeLayout;

	private LinearLayout dietLayout;

	Dialog loadingDialog;

	private void initViews() {
		consultLayout = (LinearLayout) findViewById(R.id.consult);
		recipeLayout = (LinearLayout) findViewById(R.id.recipe);
		knowledgeLayout = (LinearLayout) findViewById(R.id.knowledge);
		dietLayout = (LinearLayout) findViewById(R.id.diet);
		consultLayout.setOnClickListener(this);
		knowledgeLayout.setOnClickListener(this);
		recipeLayout.setOnClickListener(this);
		dietLayout.setOnClickListener(this);

		viewPager = (CustomViewPager) findViewById(R.id.viewpager_amination_top);
		// Plain clicks on the pager go to NewPagerClickListener, not to this activity's onClick.
		viewPager.setOnClickListener(new NewPagerClickListener(HealthActivityNew.this));
		// Same device string the other health pages send: model, SDK and release joined by commas.
		new NewLoadTask(this).execute(Build.MODEL+","+Build.VERSION.SDK+","+Build.VERSION.RELEASE);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_main);

		// Must follow setContentView, since initViews finds the tiles and pager by id in
		// layout_main.
		initViews();

		progressDialog = new ProgressDialog(this);

		View loadingView = getLayoutInflater().inflate(
				R.layout.widget_download_item_progress, null);
		TextView messageView = (TextView) loadingView
				.findViewById(R.id.textProgress);
		messageView.setText("正在加载");
		loadingDialog = new Dialog(this, R.style.loadingDialog);
		// The dialog is only configured here; this method never calls show on it.
		loadingDialog.setContentView(loadingView);
		
		NetworkUtils.isNetworkAvailable(this);
	}

	CustomViewPager viewPager;
	AdLoader adLoader;

	@Override
	public void onClick(View v) {
		// Each case repeats one pattern. Only with a network connection does it start the target
		// screen and record a named analytics event. Otherwise it shows a toast saying a network
		// connection is needed to view the content. Clicks from views with any other id do
		// nothing.
		switch (v.getId()) {
		case R.id.consult:
			if(NetworkUtils.isNetworkAvailable(HealthActivityNew.this)){
				Intent intentConsult = new Intent(this, HealthActivityList.class);
				startActivity(intentConsult);
				MobclickAgent.onEvent(HealthActivityNew.this, "health_zixun");
			}else
		        new MessageToast(HealthActivityNew.this, "需要手机连接网络才能查看").show();
			break;
		case R.id.recipe:
			if(NetworkUtils.isNetworkAvailable(HealthActivityNew.this)){
				Intent intentRecipe = new Intent(this, HealthActivityShipuList.class);
				startActivity(intentRecipe);
				MobclickAgent.onEvent(HealthActivityNew.this, "health_shipu");
			}else
		        new MessageToast(HealthActivityNew.this, "需要手机连接网络才能查看").show();
			break;
		case R.id.knowledge:
			if(NetworkUtils.isNetworkAvailable(HealthActivityNew.this)){
				Intent intentKnowledge = new Intent(this, HealthActivityZhishiList.class);
				startActivity(intentKnowledge);
				MobclickAgent.onEvent(HealthActivityNew.this, "health_zhishi");
			}else
		        new MessageToast(HealthActivityNew.this, "需要手机连接网络才能查看").show();
			break;
		case R.id.diet:
			if(NetworkUtils.isNetworkAvailable(HealthActivityNew.this)){
				Intent intentDiet = new Intent(this, HealthActivityShiliaoList.class);
				startActivity(intentDiet);
				MobclickAgent.onEvent(HealthActivityNew.this, "health_shiliao");
			}else
		        new MessageToast(HealthActivityNew.this, "需要手机连接网络才能查看").show();
			break;
		case R.id.ad_content_adview_ib_item:
			if(NetworkUtils.isNetworkAvailable(HealthActivityNew.this)){
				// The cast assumes the clicked ad view carries an ADModel as its tag.
				ADModel adModel = (ADModel)v.getTag();
				MobclickAgent.onEvent(HealthActivityNew.this, "health_ad");
				
				Intent intent = new Intent(HealthActivityNew.this,
						HealthActivityADDetail.class);
				// The ad's page number travels under "pageid", the same extra key the detail pages
				// read, defaulting to 0.
				intent.putExtra("pageid", adModel.getAdpage());
				startActivity(intent);
			}else
		        new MessageToast(HealthActivityNew.this, "需要手机连接网络才能查看").show();
			break;
		}
	}
    @Override
    public void onPause() {
        super.onPause();
	    MobclickAgent.onPause(HealthActivityNew.this);
    }
    @Override
    public void onResume() {
        super.onResume();
	    MobclickAgent.onResume(this);
    }
}
