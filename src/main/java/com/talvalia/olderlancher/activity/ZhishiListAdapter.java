/*
 * Holds the InnerModel items for the zhishi list and renders each as a title row tagged with its
 * model; setItems swaps in a new list and notifies the view.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.InnerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for zhishilist.
 */
class ZhishiListAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount returns 0 before the first setItems call.
	 */
	private List<InnerModel> items = new ArrayList<InnerModel>();
	private Activity activity;
	/**
	 * Stored but not read; inflation uses the activity field instead.
	 */
	final Activity zhishiList;
	
	public ZhishiListAdapter(Activity list, Activity activity) {
		zhishiList = list;
		this.activity = activity;
	}

	public void setItems(List<InnerModel> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.health_activity_zhishi_item, null);
			
		}
		final TextView itemTextView = (TextView) convertView.findViewById(R.id.zhishi_title_item_textview);
		itemTextView.setText(items.get(position).getTitle());
		// The row's InnerModel tag is what ZhishiItemClickListener reads back on click.
		convertView.setTag(items.get(position));
		return convertView;
	}
}
