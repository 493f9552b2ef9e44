/*
 * Lists SMS conversations newest first and opens the compose or call screen on click. onCreate
 * builds the list once through initViews and loadThreads. loadThreads reads each thread joined
 * with its address and turns it into a MsgModel for the adapter, and the list is not reloaded on
 * resume. Item clicks go to MsgListItemClickListener, which is given this activity.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.adapter.MsgThreadAdapter;
import com.talvalia.olderlancher.model.MsgModel;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgListPanelActivity extends Activity implements View.OnClickListener{
	private ListView listView;
	private LinearLayout composeLayout;
	private MsgThreadAdapter adapter;
	 
	private void initViews(){
		composeLayout = (LinearLayout)this.findViewById(R.id.app_msg_panel_compose_layout);
		composeLayout.setOnClickListener(this);
		listView = (ListView)this.findViewById(R.id.app_msg_panel_listview);
		listView.setOnItemClickListener(new MsgListItemClickListener(MsgListPanelActivity.this));
		adapter = new MsgThreadAdapter(MsgListPanelActivity.this);
		listView.setAdapter(adapter);
		
		List<MsgModel> mData=loadThreads();
		adapter.setThreads(mData);
	}
	
	/**
	 * Returns one MsgModel per thread in the provider's order, which the query sorts by thread
	 * date, newest first. On SQLiteException it logs and returns the threads gathered so far.
	 */
	public List<MsgModel> loadThreads() {
		List<MsgModel> mData = new ArrayList<MsgModel>();
		// The newline puts date and time on two lines, e.g. "03月03日\n14:05". HH is the 24-hour
		// field.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日\nHH:mm");
		try {
			Cursor cursor = this
				.getContentResolver()
				.query(
					Uri.parse("content://sms/"),
					new String[]{"threads._id,threads.date,threads.message_count,threads.recipient_ids,threads.snippet,canonical_addresses.address from threads,canonical_addresses where canonical_addresses._id = threads.recipient_ids  order by threads.date desc--"},
					null, null, null);		
			// Columns follow the single projection string: 0 thread _id, 1 date, 2 message_count,
			// 3 recipient_ids, 4 snippet and 5 address. The join pairs recipient_ids with a
			// canonical address _id.
			while (cursor.moveToNext()) {			
				String msgnumber = cursor.getString(5);			
				String body = cursor.getString(4);	
				long dateLong = cursor.getLong(1);
				// The thread _id is kept as the group id, which MsgDetailActivity uses as the
				// thread_id filter when it loads one conversation.
				int msggroupid = cursor.getInt(0);
				String date = sdf.format(new Date(dateLong));				
				MsgModel msgModel = new MsgModel();
				msgModel.setMsggroupid(msggroupid);
				msgModel.setMsgtime(date);
				msgModel.setMsgcontent(body);
				msgModel.setMsgnumber(msgnumber);
				String name = NetworkUtils.getContactName(this, msgnumber);
				// A contact name is shown when one is found. A null or empty name falls back to
				// the number, so an unknown sender appears as its number.
				if(name!=null&&!name.equals("")){
					msgModel.setMsgusername(name);
				}else{
					msgModel.setMsgusername(msgnumber);
				}
				mData.add(msgModel);
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		} catch (SQLiteException ex) {
			Log.d("SQLiteException in getSmsInPhone", ex.getMessage());
		}
		return mData;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
			case R.id.app_msg_panel_compose_layout:
				Intent composeIntent = new Intent(MsgListPanelActivity.this,SendMsgActivity.class);
				MsgListPanelActivity.this.startActivity(composeIntent);
			break;
			case R.id.app_msg_panel_call_layout:
				Intent callIntent = new Intent(MsgListPanelActivity.this,CallPanelActivity.class);
				MsgListPanelActivity.this.startActivity(callIntent);
			break;
			default:
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_msg_list_panel);
		this.initViews();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
