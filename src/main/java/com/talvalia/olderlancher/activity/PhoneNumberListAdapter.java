/*
 * Shows one contact's phone numbers in the message picker's selection dialog, one row per
 * PhoneModel with number and type. Each row carries its PhoneModel as the tag, which
 * PhoneNumberItemClickListener casts back when the row is tapped.
 */
package com.talvalia.olderlancher.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.PhoneModel;

import java.util.List;

class PhoneNumberListAdapter extends BaseAdapter {
	final PhoneBookMsgFromActivity activity;
	private List<PhoneModel> phones;
	/**
	 * phones is held without copying.
	 */
	public PhoneNumberListAdapter(PhoneBookMsgFromActivity activity, List<PhoneModel> phones){
		this.activity = activity;
		this.phones = phones;
	}
	@Override
	public int getCount() {
		return phones.size();
	}

	@Override
	public Object getItem(int position) {
		return phones.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows inflate a layout; recycled rows have their text and tag overwritten in
		// place.
		if (null == convertView) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.phone_detail_dialog_item, null);
		}
		TextView phoneNumber = (TextView) convertView
				.findViewById(R.id.dialog_item_phone);
		TextView phoneType = (TextView) convertView
				.findViewById(R.id.dialog_item_phone_type);
		phoneNumber.setText(phones.get(position).getPhonenumber());
		phoneType.setText(phones.get(position).getPhonetype());
		convertView.setTag(phones.get(position));
		return convertView;
	}
}
