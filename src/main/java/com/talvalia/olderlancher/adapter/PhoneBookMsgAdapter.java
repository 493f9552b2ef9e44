/*
 * Shows contacts for a message screen as listitem_msg_thread rows, with the name in the name field
 * and the phone number in the time field, and tags each row with its PhoneBookModel; setContacts
 * swaps the list and redraws.
 */
package com.talvalia.olderlancher.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.activity.PhoneBookMsgFromActivity;
import com.talvalia.olderlancher.model.PhoneBookModel;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookMsgAdapter extends BaseAdapter
{
	private PhoneBookMsgFromActivity activity;
	private List<PhoneBookModel> contacts = new ArrayList<PhoneBookModel>();
	
	public PhoneBookMsgAdapter(PhoneBookMsgFromActivity act)
	{
		activity = act;
	}
	/**
	 * Keeps the given list itself, so it must not be null.
	 */
	public void setContacts(List<PhoneBookModel> models)
	{
		contacts = models;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return contacts.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) 
	{
		// A recycled row is refilled in full below, so no stale text survives.
		if(v == null){
			v = activity.getLayoutInflater().inflate(R.layout.listitem_msg_thread, null);
		}
		
		PhoneBookModel model = contacts.get(position);
		TextView name = (TextView) v.findViewById(R.id.thread_name);
		name.setText(model.getpName());
		TextView time = (TextView) v.findViewById(R.id.thread_time);
		time.setText(model.getpPhoneNumber());
		
		v.setTag(model);
		
		return v;
	}

}
