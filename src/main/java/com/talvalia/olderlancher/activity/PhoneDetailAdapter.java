/*
 * Adapts the detail activity's phones list for a dialog list, reading the activity's field on
 * every call rather than holding its own copy.
 */
package com.talvalia.olderlancher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvalia.olderlancher.R;

class PhoneDetailAdapter extends BaseAdapter {
	final PhoneDetailActivity activity;
	PhoneDetailAdapter(PhoneDetailActivity activity){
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
		// Rows are reused when convertView is given; only new rows are inflated, and both text
		// fields are rewritten every time.
		if (null == convertView) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.phone_detail_dialog_item, null);
		}
		TextView phoneNumber = (TextView) convertView
				.findViewById(R.id.dialog_item_phone);
		TextView phoneType = (TextView) convertView
				.findViewById(R.id.dialog_item_phone_type);
		phoneNumber.setText(activity.phones.get(position).getPhonenumber());
		phoneType.setText(activity.phones.get(position).getPhonetype());
		// The phone entry is stored as the row's tag, the form PhoneDetailCallListener and
		// PhoneDetailMsgListener expect from view.getTag().
		convertView.setTag(activity.phones.get(position));
		return convertView;
	}
}
