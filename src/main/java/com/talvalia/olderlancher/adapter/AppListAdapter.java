/*
 * Feeds a list of apps, identified by package name, into rows of listitem_showall_app, each
 * showing the installed app's icon and label. setApps swaps in the list together with a display
 * mode and triggers a redraw. getView then reads both, adds an add or delete badge when the mode
 * is not zero, and tags each row with its QuickAppInfo.
 */
package com.talvalia.olderlancher.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.activity.ShowAllAppActivity;
import com.talvalia.olderlancher.model.QuickAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用菜单
 */
public class AppListAdapter extends BaseAdapter 
{
	private List<QuickAppInfo> apps = new ArrayList<QuickAppInfo>();
	/**
	 * Zero hides the add/delete badge on every row; any other value shows it.
	 */
	private int mode = 0;
	PackageManager packageManager;
	private ShowAllAppActivity activity;
	
	public AppListAdapter(ShowAllAppActivity act)
	{
		packageManager = act.getPackageManager();
		activity = act;
	}
	
	/**
	 * The list is kept as given, not copied, and must not be null, since getCount calls size on
	 * it.
	 */
	public void setApps(List<QuickAppInfo> apps, int mode)
	{
		this.apps = apps;
		this.mode = mode;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() 
	{
		return apps.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) 
	{
		// A recycled row is reused as it is; every view in it is overwritten below.
		if(v == null)
		{
			v = activity.getLayoutInflater().inflate(R.layout.listitem_showall_app, null);
		}
		
		QuickAppInfo info = apps.get(position);
		ImageView img = (ImageView) v.findViewById(R.id.app_listitem_img);
		ImageView icon = (ImageView) v.findViewById(R.id.app_add_del_img);
		
		if(mode == 0)
			icon.setVisibility(View.GONE);
		else
		{
			icon.setVisibility(View.VISIBLE);
			// Entries already added show the delete badge; the rest show the add badge.
			if(info.isIsadded())
			{
				icon.setImageResource(R.drawable.desk_del_state);
			}else
			{
				icon.setImageResource(R.drawable.desk_add_state);
			}
		}
		
		// If the package is not installed, the stack trace is printed and the row is still
		// returned with its tag set, with no icon and the package name as its title.
		try 
		{
			ApplicationInfo ai = packageManager.getApplicationInfo(info.getPackagename(), 0);
			img.setImageDrawable(ai.loadIcon(activity.getPackageManager()));
			((TextView)v.findViewById(R.id.app_listitem_title)).setText(ai.loadLabel(activity.getPackageManager()));
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
			img.setImageDrawable(null);
			((TextView)v.findViewById(R.id.app_listitem_title)).setText(info.getPackagename());
		}
		
		// The tag lets the row's QuickAppInfo be read back from the clicked view.
		v.setTag(info);
		return v;
	}

}
