/*
 * Runs the launcher's home screen: a ViewPager of item pages, one click handler, a location
 * request flow, and a clock refreshed by minute ticks. The click handler sends each shortcut view
 * to its screen and records an analytics event. onCreate builds the pager, configures the location
 * client and registers the time-tick receiver, and onDestroy undoes those registrations.
 * LocationReceiveListener and the dialog click listeners share the dialog field and the
 * waitingForLocation flag. They use them to close the dialog and restore the network when a fix
 * arrives. Pages are rebuilt on every onStart and onResume, and item ids keep growing across
 * rebuilds.
 */
package com.talvalia.olderlancher;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.talvalia.olderlancher.activity.FlishLightActivity;
import com.talvalia.olderlancher.activity.HealthActivityNew;
import com.talvalia.olderlancher.activity.MsgListPanelActivity;
import com.talvalia.olderlancher.activity.NewsActivity;
import com.talvalia.olderlancher.activity.PhoneBookActivity;
import com.talvalia.olderlancher.activity.PhoneBookMsgFromActivity;
import com.talvalia.olderlancher.activity.PhoneDetailActivity;
import com.talvalia.olderlancher.activity.PhoneRecordActivity;
import com.talvalia.olderlancher.activity.SettingActivity;
import com.talvalia.olderlancher.activity.ShowAllAppActivity;
import com.talvalia.olderlancher.activity.WifiActivity;
import com.talvalia.olderlancher.adapter.MainPagerAdapter;
import com.talvalia.olderlancher.mainpages.Item;
import com.talvalia.olderlancher.mainpages.Page;
import com.talvalia.olderlancher.model.PhoneBookModel;
import com.talvalia.olderlancher.model.QuickAppInfo;
import com.talvalia.olderlancher.view.MessageToast;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Written by TimeTickReceiver on each minute tick.
	 */
	public TextView timeView;
	/**
	 * Holds the current dialog: first the waiting dialog from the location click, then the picker
	 * dialog that LocationReceiveListener puts in its place.
	 */
	Dialog dialog;
	/**
	 * True from turning the network on for a location request until the fix turns it off again; it
	 * also chooses the 3000 ms delay before the request.
	 */
	boolean waitingForLocation = false;
	public LocationClient locationClient = null;
	/**
	 * Created with the field initialisers, before onCreate, so it holds this activity from the
	 * start.
	 */
	public BDLocationListener locationListener = new LocationReceiveListener(this);
	private ViewPager viewPager;
	private MainPagerAdapter pagerAdapter;
	/**
	 * Never reset, so each buildPages call continues the numbering: the first build uses ids 1 to
	 * 11, the next 12 to 22.
	 */
	int nextItemId = 1;

	/**
	 * 初始化ViewPager, 需要在oncreate的时候调用
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		pagerAdapter = new MainPagerAdapter(buildPages(), this);
		viewPager.setAdapter(pagerAdapter);
		// Index 1 is the page with the health and setting items; onKeyDown returns to it on back.
		viewPager.setCurrentItem(1);// 默认显示第二页
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));

	}

	/**
	 * 构造viewpager的所有页面
	 */
	private List<Page> buildPages() {
		// Returns four pages: seven items on the first, four on the second, and two empty
		// placeholder pages; the first two items pass -1 in place of a drawable id.
		List<Page> pages = new ArrayList<Page>();
		Page p0 = new Page();
		List<Item> pagetItems0 = new ArrayList<Item>();
		pagetItems0.add(new Item(nextItemId++, getResources().getString(R.string.default_icon), -1));
		pagetItems0.add(new Item(nextItemId++, getResources().getString(R.string.default_icon), -1));
		pagetItems0.add(new Item(nextItemId++, getResources().getString(R.string.default_icon), R.drawable.ic_phonebook));
		pagetItems0.add(new Item(nextItemId++, getResources().getString(R.string.phonemsg), R.drawable.ic_msg));
		pagetItems0.add(new Item(nextItemId++, getResources().getString(R.string.phonecall), R.drawable.phone_call));
		pagetItems0.add(new Item(nextItemId++, getResources().getString(R.string.phonetable), R.drawable.ic_chart));
		pagetItems0.add(new Item(nextItemId++, getResources().getString(R.string.phonelocation), R.drawable.ic_location));
		p0.setItems(pagetItems0);
		pages.add(p0);

		Page p1 = new Page();
		List<Item> pagetItems1 = new ArrayList<Item>();
		pagetItems1.add(new Item(nextItemId++, getResources().getString(R.string.healthx), R.drawable.ic_health));
		pagetItems1.add(new Item(nextItemId++, getResources().getString(R.string.setting), R.drawable.settings_preferences));
		pagetItems1.add(new Item(nextItemId++, getResources().getString(R.string.wifi), R.drawable.settings_wifi));
		pagetItems1.add(new Item(nextItemId++, getResources().getString(R.string.phonetable_wifi), R.drawable.ic_wifi));
		
		p1.setItems(pagetItems1);
		pages.add(p1);
		pages.add(new Page());// 占位页面
		pages.add(new Page());// 占位页面
		return pages;

	}

	@Override
	public void onClick(View v) {
		// Each case starts an activity or shows a toast; a view whose id is not listed does
		// nothing.
		switch (v.getId()) {
		case R.id.tablet_phone:// 通话记录
			startActivity(new Intent(this, PhoneRecordActivity.class));
			MobclickAgent.onEvent(this, "phone");
			break;
		case R.id.healthx_layout:// 健康接入口
			// Health, like album below, needs a connected network; otherwise only a toast is
			// shown.
			if (NetworkUtils.isNetworkConnected(this)) {
				startActivity(new Intent(this, HealthActivityNew.class));
				MobclickAgent.onEvent(this, "health");
			} else {
				MessageToast ts = new MessageToast(this, "需要手机连接网络才能查看");
				ts.show();
			}

			break;
		case R.id.msgx_layout:// 消息中心
			startActivity(new Intent(this, MsgListPanelActivity.class));
			MobclickAgent.onEvent(this, "msg");
			break;
		case R.id.show_contact:// 电话本
			startActivity(new Intent(this, PhoneBookActivity.class));
			MobclickAgent.onEvent(this, "phonebook");
			break;

		case R.id.setting_pre:// 配置中心
			startActivity(new Intent(this, SettingActivity.class));
			MobclickAgent.onEvent(this, "setting");
			break;
		case R.id.one_contact_layout1:
		case R.id.one_contact_layout2:
		case R.id.one_contact_layout3:
		case R.id.one_contact_layout4:
		case R.id.one_contact_layout5:
		case R.id.one_contact_layout6:// 快捷拨号
			MobclickAgent.onEvent(this, "quick_phone");
			// A tagged contact slot opens that contact's detail screen with fromwhere=1; an
			// untagged slot opens PhoneBookMsgFromActivity instead, also with fromwhere=1.
			if (v.getTag() != null) {
				PhoneBookModel model = (PhoneBookModel) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putSerializable("models", model);
				Intent phoneDetailIntent = new Intent(this,PhoneDetailActivity.class);
				phoneDetailIntent.putExtra("fromwhere", 1);
				phoneDetailIntent.putExtras(bundle);
				startActivity(phoneDetailIntent);
			}else{
				Intent intent = new Intent(this,PhoneBookMsgFromActivity.class);
				intent.putExtra("fromwhere", 1);//标识是从快捷拨号点击进入的
				startActivity(intent);
			}
			break;
		case R.id.quick_light:// 手电筒
			startActivity(new Intent(this, FlishLightActivity.class));
			MobclickAgent.onEvent(this, "light");
			break;
		case R.id.quick_location:// 定位
			MobclickAgent.onEvent(this, "location");
			View locationview = getLayoutInflater().inflate(R.layout.location_layout, null);
			// Stored in the shared field so LocationReceiveListener can close this waiting dialog
			// when the fix arrives.
			dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(locationview);
			dialog.show();
			// The network is switched on only when it is off, and the flag records this so the
			// listener switches it off again after the fix.
			if (!NetworkUtils.isNetworkConnected(this)) {
				NetworkUtils.setNetworkEnabled(MainActivity.this, true);// 打开网络
				waitingForLocation = true;
			}
			// A network just switched on gets three seconds before the request, without holding
			// up the UI thread.
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					locationClient.start();
					locationClient.requestLocation();
				}
			}, waitingForLocation ? 3000 : 0);
			break;
		case R.id.quick_camera:// 照相
			// Any exception from starting the capture intent, such as no camera app to handle it,
			// shows a toast instead.
			try{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivity(intent);
			MobclickAgent.onEvent(this, "camera");
			}catch (Exception e) {
				MessageToast.makeText(this, "请使用其他相机拍照", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.quick_album:
			if (NetworkUtils.isNetworkConnected(this)) {
				startActivity(new Intent(this, NewsActivity.class));
				MobclickAgent.onEvent(this, "album");
			} else {
				MessageToast m = new MessageToast(this, "需要手机连接网络才能查看");
				m.show();
			}
			break;
		case R.id.quick_wifi:// wifi
			Intent wifiintent = new Intent(this, WifiActivity.class);
			startActivity(wifiintent);
			MobclickAgent.onEvent(this, "wifi_controll");
			break;
		case R.id.wifi_show:// 应用列表
			Intent appsintent = new Intent(this, ShowAllAppActivity.class);
			startActivity(appsintent);
			MobclickAgent.onEvent(this, "applist");
			break;
		// Opens the same app list as wifi_show, but marked with fromwhere=1.
		case R.id.demo_wifi:// 应用列表
			Intent demointent = new Intent(this, ShowAllAppActivity.class);
			demointent.putExtra("fromwhere", 1);//标识从快捷对接的demo过来的
			startActivity(demointent);
			MobclickAgent.onEvent(this, "applist");
			break;

		case R.id.qucik_demo_01:
		case R.id.qucik_demo_02:
		case R.id.qucik_demo_03:
		case R.id.qucik_demo_04:
		case R.id.qucik_demo_05:
		case R.id.qucik_demo_06:
			// When a tag is set it must be a QuickAppInfo, whose package and activity names are
			// launched as an explicit component. An app uninstalled since gets the empty slot's toast.
			if(v.getTag()!=null){
				QuickAppInfo appinfo = (QuickAppInfo) v.getTag();
				String packagename = appinfo.getPackagename();
				String activityname = appinfo.getActivityname();
				ComponentName comp = new ComponentName(packagename, activityname);   
				Intent demo2intent = new Intent();   
				demo2intent.setComponent(comp);   
				try{
				startActivity(demo2intent);
				}catch (ActivityNotFoundException e) {
					new MessageToast(this, "需要先去点击添加应用").show();
				}
			}else{
				MessageToast m = new MessageToast(this, "需要先去点击添加应用");
				m.show();				
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViewPager();
		
		// The listener is registered here and removed in onDestroy. locationClient is started only
		// from the location click and stopped in onDestroy.
		locationClient = new LocationClient(getApplicationContext());
		// High-accuracy mode with address and device direction enabled, so fixes carry the address
		// and direction that LocationReceiveListener reads.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头 的方向
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);
		// ACTION_TIME_TICK is sent once a minute and can only be received by a receiver registered
		// in code, as here.
		IntentFilter filter = new IntentFilter(); 
		filter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(timeTickReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Releases in reverse of onCreate (listener, client, tick receiver) before the superclass
		// call.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		unregisterReceiver(timeTickReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always returns to the second page and is consumed, so it never finishes the
		// activity; other keys get the default handling.
		boolean consumed = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			viewPager.setCurrentItem(1);
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}

		return consumed;
	}

	/**
	 * Initialised with the other fields, before onCreate registers it.
	 */
	private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);


	}

	@Override
	public void onResume() {
		super.onResume();
		// onStart has just rebuilt the pages too, so returning from a stopped state builds them
		// twice, each time with new item ids.
		pagerAdapter.setPages(buildPages());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		// 重新构造页面并刷新适配器
		List<Page> newpages = buildPages();
		// Rebuilt before super.onStart(); pagerAdapter already exists because onCreate runs first.
		pagerAdapter.setPages(newpages);
		super.onStart();
	}

}
