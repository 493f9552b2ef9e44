/*
 * Holds the message detail activity, but its onItemClick body is empty, so registering it makes
 * list row taps have no effect.
 */
package com.talvalia.olderlancher.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/***
 * Clicks on msgdetail items are ignored.
 */
class MsgDetailItemClickListener implements OnItemClickListener {
	final MsgDetailActivity activity;
	MsgDetailItemClickListener(MsgDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
