/*
 * Renders the messages of one conversation as chat rows. Each row of listitem_msg_detail holds
 * both a sent and a received bubble, and getView shows only the one that matches the message type.
 * setMessages swaps in the list and redraws.
 */
package com.talvalia.olderlancher.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.activity.MsgDetailActivity;
import com.talvalia.olderlancher.model.MsgDetailModel;

import java.util.ArrayList;
import java.util.List;

public class MsgDetailAdapter extends BaseAdapter
{
	private MsgDetailActivity activity;
	private List<MsgDetailModel> messages = new ArrayList<MsgDetailModel>();
	
	public MsgDetailAdapter(MsgDetailActivity act)
	{
		activity = act;
	}
	
	/**
	 * The list is kept by reference and must not be null, since getCount reads its size.
	 */
	public void setMessages(List<MsgDetailModel> models)
	{
		messages = models;
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() 
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return messages.get(position);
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
			v = activity.getLayoutInflater().inflate(R.layout.listitem_msg_detail, null);
		}
		
		MsgDetailModel model = messages.get(position);
		LinearLayout from = (LinearLayout) v.findViewById(R.id.msg_from_people_layout);
		LinearLayout me = (LinearLayout) v.findViewById(R.id.msg_to_people_layout);
		// Type 1 fills the outgoing (to-people) bubble; any other value, such as 0 or 2, fills the
		// incoming one.
		if(model.getMsgtype() == 1)
		{
			from.setVisibility(View.GONE);
			// Both visibilities are set in each branch because a recycled row may still show the
			// other bubble.
			me.setVisibility(View.VISIBLE);
			((TextView)v.findViewById(R.id.msg_to_people_txt)).setText(model.getMsgcontent());
			((TextView)v.findViewById(R.id.msg_to_people_time)).setText(model.getMsgtime());
		}
		else
		{
			((TextView)v.findViewById(R.id.msg_from_people_txt)).setText(model.getMsgcontent());
			((TextView)v.findViewById(R.id.msg_from_people_time)).setText(model.getMsgtime());
			from.setVisibility(View.VISIBLE);
			me.setVisibility(View.GONE);
		}
		
		// The tag makes the row's MsgDetailModel readable from the view.
		v.setTag(model);
		return v;
	}

}
