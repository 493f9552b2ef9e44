/*
 * Lists the detail activity's phones with a different row layout from PhoneDetailAdapter and sets
 * no row tag, so a click handler gets no PhoneModel from these views.
 */
package com.talvalia.olderlancher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvalia.olderlancher.R;

class PhoneDetailSimpleAdapter extends BaseAdapter {
	final PhoneDetailActivity activity;
	PhoneDetailSimpleAdapter(PhoneDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return activity.phones.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.phones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows skip inflation; number and type are rewritten every time so a recycled row
		// never shows stale values.
		if (null == convertView) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.phone_detail_phones_item, null);
		}
		TextView phoneNumber = (TextView) convertView
				.findViewById(R.id.dialog_item_phone);
		TextView phoneType = (TextView) convertView
				.findViewById(R.id.dialog_item_phone_type);
		phoneNumber.setText(activity.phones.get(position).getPhonenumber());
		phoneType.setText(activity.phones.get(position).getPhonetype());
		return convertView;
	}
}
