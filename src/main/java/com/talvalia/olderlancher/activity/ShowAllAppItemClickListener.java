/*
 * Responds to taps in the app list in two modes chosen by the activity's fromWhere: 1 toggles the
 * app's quick-app membership and refreshes the adapter, anything else launches the app by its
 * package and activity name.
 */
package com.talvalia.olderlancher.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talvalia.olderlancher.model.QuickAppInfo;

/**
 * OnItemClickListener for ShowAllAppActivity.
 */
class ShowAllAppItemClickListener implements OnItemClickListener {
	final ShowAllAppActivity activity;
	ShowAllAppItemClickListener(ShowAllAppActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		QuickAppInfo model = (QuickAppInfo) view.getTag();
		if (activity.fromWhere == 1) {
			// Passing the negation of isIsadded toggles it: an added app is removed, a missing one
			// added.
			activity.updateQuickApps(model, !model.isIsadded());
			// The adapter is reloaded from getLaunchableApps so the row shows the new state.
			activity.appAdapter.setApps(activity.getLaunchableApps(), activity.fromWhere);
		} else {
			String mpackagename = model.getPackagename();
			String mactivityname = model.getActivityname();
			ComponentName cn = new ComponentName(mpackagename, mactivityname);
			Intent intent1 = new Intent();
			intent1.setComponent(cn);
			activity.startActivity(intent1);
		}
	}

}
