/*
 * Shows call records as rows of listitem_msg_thread, with the caller's name or number in the title
 * field and the call time in the second field; setRecords replaces the list and redraws.
 */
package com.talvalia.olderlancher.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.activity.PhoneRecordActivity;
import com.talvalia.olderlancher.model.PhoneRecordModel;

import java.util.ArrayList;
import java.util.List;

public class CallLogAdapter extends BaseAdapter
{
	private PhoneRecordActivity activity;
	private List<PhoneRecordModel> records = new ArrayList<PhoneRecordModel>();
	
	public CallLogAdapter(PhoneRecordActivity act)
	{
		activity = act;
	}
	/**
	 * Stores the caller's list itself; a null list would fail in getCount.
	 */
	public void setRecords(List<PhoneRecordModel> models)
	{
		records = models;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() 
	{
		return records.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return records.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) 
	{
		if(v == null){
			v = activity.getLayoutInflater().inflate(R.layout.listitem_msg_thread, null);
		}
		
		PhoneRecordModel model = records.get(position);
		TextView name = (TextView) v.findViewById(R.id.thread_name);
		// A record with no name falls back to its number; a name that is empty rather than null is
		// still shown, as a blank.
		name.setText(model.getpName() == null ? model.getpPhoneNumber(): model.getpName());
		TextView time = (TextView) v.findViewById(R.id.thread_time);
		time.setText(model.getpPhoneTime());
		
		v.setTag(model);
		return v;
	}

}
