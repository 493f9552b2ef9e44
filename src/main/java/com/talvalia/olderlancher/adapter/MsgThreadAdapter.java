/*
 * Lists message threads as rows of listitem_msg_thread showing each thread's user name and time;
 * setThreads swaps in the list and redraws, and each row is tagged with its MsgModel.
 */
package com.talvalia.olderlancher.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.activity.MsgListPanelActivity;
import com.talvalia.olderlancher.model.MsgModel;

import java.util.ArrayList;
import java.util.List;

public class MsgThreadAdapter extends BaseAdapter 
{
	private MsgListPanelActivity activity;
	private List<MsgModel> threads = new ArrayList<MsgModel>();
	
	public MsgThreadAdapter(MsgListPanelActivity act)
	{
		activity = act;
	}
	/**
	 * The list is used by reference and must not be null.
	 */
	public void setThreads(List<MsgModel> models)
	{
		threads = models;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() 
	{
		return threads.size();
	}

	@Override
	public Object getItem(int position)
	{
		return threads.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The id is just the row position, so it does not follow an item when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) 
	{
		if(v == null){
			v = activity.getLayoutInflater().inflate(R.layout.listitem_msg_thread, null);
		}
		
		MsgModel model = threads.get(position);
		TextView name = (TextView) v.findViewById(R.id.thread_name);
		name.setText(model.getMsgusername());
		TextView time = (TextView) v.findViewById(R.id.thread_time);
		time.setText(model.getMsgtime());
		
		// Lets the thread model be read back from the row's view.
		v.setTag(model);
		
		return v;
	}

}
