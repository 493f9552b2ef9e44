/*
 * List adapter that shows recipe-list models by name as rows of HealthActivityShipuList. setItems
 * replaces the whole backing list and triggers a redraw, and getView fills one row per model and
 * tags the row with that model.
 */
package com.talvalia.olderlancher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.ShipuListModel;

import java.util.ArrayList;
import java.util.List;

class ShipuListAdapter extends BaseAdapter {
	final HealthActivityShipuList owner;
	private List<ShipuListModel> items = new ArrayList<ShipuListModel>();
	private HealthActivityShipuList activity;

	public ShipuListAdapter(HealthActivityShipuList owner, HealthActivityShipuList activity) {
		this.owner = owner;
		this.activity = activity;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it show up on the next
	 * redraw; notifyDataSetChanged makes the list view ask for count and rows again.
	 */
	public void setItems(List<ShipuListModel> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a null convertView is inflated, with no parent.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(
					R.layout.activity_shipu_list_item, null);
		TextView shipuname = (TextView) convertView
				.findViewById(R.id.listitem_shipuname);
		shipuname.setText(items.get(position).getName());
		// The row carries its model as tag, so code holding only the View can get the model back.
		convertView.setTag(items.get(position));
		return convertView;
	}
}
