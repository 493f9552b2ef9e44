/*
 * Lists every launchable app on the device except this one, marks the apps already stored as quick
 * apps, and lets items be added to or removed from that set. The set is stored in NetworkUtils'
 * shared preferences under "quickapps" as a Gson JSON array of QuickAppInfo. getLaunchableApps
 * builds the list and fills resolveInfos. updateQuickApps edits the stored set.
 * ShowAllAppItemClickListener handles taps on list items. The "fromwhere" extra, 0 when absent, is
 * passed to the adapter with the list.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.adapter.AppListAdapter;
import com.talvalia.olderlancher.model.QuickAppInfo;
import com.talvalia.olderlancher.view.MessageToast;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShowAllAppActivity extends Activity implements OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_all_app);
		fromWhere = this.getIntent().getIntExtra("fromwhere", 0);
		getLaunchableApps();
		initViews();
	}
	
	private void initViews(){
		this.appListView = (ListView)this.findViewById(R.id.app_list);
		this.appAdapter = new AppListAdapter(this);
		this.appListView.setAdapter(this.appAdapter);
		this.appAdapter.setApps(getLaunchableApps(),fromWhere);
		this.appListView.setOnItemClickListener(new ShowAllAppItemClickListener(this));
	}
	
	
	/**
	 * To add, it starts a one-item list when nothing is stored; otherwise it appends while fewer
	 * than 6 entries exist. With 6 stored, it shows a toast and writes back the unchanged list. To
	 * remove, it deletes one entry matched by package name, and writes nothing when no JSON is
	 * stored.
	 */
	final void updateQuickApps(QuickAppInfo app , boolean add){
		SharedPreferences sharedPreferences = NetworkUtils.getPreferences(this);
		String quickAppsJson = sharedPreferences.getString("quickapps", null);
		Gson gson = new Gson();
		if(add){
			List<QuickAppInfo> appList = null;
			if(quickAppsJson == null){
				appList = new ArrayList<QuickAppInfo>();
				appList.add(app);
			}else{
				Type type = new QuickAppListTypeToken(this).getType();
				appList = gson.fromJson(quickAppsJson, type);
				if(appList.size()<6){
					appList.add(app);
				}else{
					new MessageToast(this, "最多添加6个快捷应用，请先删除其他的应用").show();
				}
			}
			String jsonstr = gson.toJson(appList);
			sharedPreferences.edit().putString("quickapps", jsonstr).commit();
		}else{
			if(quickAppsJson != null){
				Type type = new QuickAppSavedTypeToken(this).getType();
				List<QuickAppInfo> appList = gson.fromJson(quickAppsJson, type);
				int positionremove = -1;
				// The scan runs to the end, so when a package name appears more than once,
				// positionremove ends on the last match and only that entry is removed.
				for(int i=0;i<appList.size();i++){
					if(app.getPackagename().equals(appList.get(i).getPackagename())){
						positionremove = i;
					}
				}
				if(positionremove != -1){
					// positionremove is an int, so this calls remove by index, not remove by
					// object.
					appList.remove(positionremove);
				}
				String jsonstr = gson.toJson(appList);
				sharedPreferences.edit().putString("quickapps", jsonstr).commit();
			}
		}
	}
	
	/**
	 * Resolves activities that have ACTION_MAIN and CATEGORY_LAUNCHER, skips this app's own
	 * package, and sets isadded when the package name appears in the stored quick-app list.
	 * Matching is by package only, so every launcher activity of a stored package is marked.
	 */
	final List<QuickAppInfo> getLaunchableApps() {
		List<QuickAppInfo> appList = new ArrayList<QuickAppInfo>();
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageInfo packageInfo = null;
		try {
			packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String selfPackageName = packageInfo.packageName;
		//获取安装在手机上能运行的APP
		resolveInfos = this.getPackageManager().queryIntentActivities(resolveIntent, 0);
		//获取快捷应用
		SharedPreferences sharedPreferences = NetworkUtils.getPreferences(this);
		String quickAppsJson = sharedPreferences.getString("quickapps", null);
		List<QuickAppInfo> appListSaved = null;
		Gson gson = new Gson();
		if(quickAppsJson != null){
			Type type = new QuickAppDraftTypeToken(this).getType();
			appListSaved = gson.fromJson(quickAppsJson, type);
		}
		ResolveInfo itemselfinfo = null;
		for(ResolveInfo r : resolveInfos){
			//跳过自己APP的判断
			if(r.activityInfo.packageName.equals(selfPackageName)){
				itemselfinfo = r;
			}else{
				QuickAppInfo app = new QuickAppInfo();
				app.setActivityname(r.activityInfo.name);
				app.setPackagename(r.activityInfo.packageName);
				app.setIsadded(false);
				if(appListSaved != null){
					for(int i=0;i<appListSaved.size();i++){
						if(appListSaved.get(i).getPackagename().equals(r.activityInfo.packageName)){
							app.setIsadded(true);
						}
					}
				}
				appList.add(app);
			}
		}
		// itemselfinfo holds the last resolved entry from this package, so only that one entry is
		// removed from resolveInfos.
		if(itemselfinfo != null){
			resolveInfos.remove(itemselfinfo);
		}
		return appList;
	}

	@Override
	public void onClick(View p) {
		switch(p.getId()){
			
		}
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

	private ListView appListView;
	AppListAdapter appAdapter;
	int fromWhere = 0;
	private List<ResolveInfo> resolveInfos;

	
}
