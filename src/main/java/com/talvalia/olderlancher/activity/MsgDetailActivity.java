/*
 * Shows one SMS conversation and sends replies to its number. onCreate takes the MsgModel from the
 * "msgmodel" extra. initViews then titles the screen with its user name and fills the adapter from
 * loadMessages, using its group id as the thread id. onClick splits the typed text, sends it
 * through SmsManager, writes each part to the sent box with saveSentSms and reloads the thread.
 * Two receivers, built once in the constructor, listen for the sent and delivered broadcasts only
 * between onResume and onPause.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.adapter.MsgDetailAdapter;
import com.talvalia.olderlancher.model.MsgDetailModel;
import com.talvalia.olderlancher.model.MsgModel;
import com.talvalia.olderlancher.view.MessageToast;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgDetailActivity extends Activity implements View.OnClickListener{
	private TextView titleView;
	private LinearLayout sendLayout;
	private ListView listView;
	private EditText inputEditText;
	private MsgDetailAdapter adapter;
	private BroadcastReceiver sentReceiver;
	private BroadcastReceiver deliveredReceiver;
	private MsgModel msgModel;

	/**
	 * The same action string builds sentIntent and the filter registered in onResume, and the
	 * broadcast reaches sentReceiver only while the two match; deliveredAction works the same way
	 * for deliveredReceiver.
	 */
	String sentAction = "SENT_SMS_ACTION";
	Intent sentIntent = new Intent(sentAction);  
	   
	String deliveredAction = "DELIVERED_SMS_ACTION";  
	Intent deliveredIntent = new Intent(deliveredAction);

	/**
	 * The receivers are made once per instance so that onPause unregisters the very objects
	 * onResume registered, since unregisterReceiver matches by instance.
	 */
	public MsgDetailActivity(){
		deliveredReceiver = new MsgReceivedReceiver(this);
		sentReceiver = new SmsSentReceiver(this);
	}
	
	private void initViews(){
		inputEditText = (EditText)this.findViewById(R.id.app_msg_detail_edittext_layout);
		sendLayout = (LinearLayout)this.findViewById(R.id.app_msg_detail_send_layout);
		sendLayout.setOnClickListener(this);
		titleView = (TextView)this.findViewById(R.id.app_msg_detail_title);
		titleView.setText(msgModel.getMsgusername());
		
		listView = (ListView)this.findViewById(R.id.app_msg_detail_listview);
		listView.setOnItemClickListener(new MsgDetailItemClickListener(MsgDetailActivity.this));
		adapter = new MsgDetailAdapter(MsgDetailActivity.this);
		listView.setAdapter(adapter);
		
		List<MsgDetailModel> mData=loadMessages(msgModel.getMsggroupid());
		adapter.setMessages(mData);
	}
	
	
	/**
	 * Reads the rows of the given thread from the SMS provider into a new list, in the provider's
	 * row order. On SQLiteException it logs and returns the rows gathered so far, which may be
	 * none.
	 */
	public List<MsgDetailModel> loadMessages(int msggroupid) {
		List<MsgDetailModel> mData = new ArrayList<MsgDetailModel>();
		// HH is the 24-hour field, so 14:05 on 3 March formats as "03月03日 14:05".
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		try {
			Cursor cursor = this
				.getContentResolver()
				.query(
						Uri
							.parse("content://sms/"),
						new String[] {
							"_id",
							"address",
							"person",
							"body",
							"date",
							"type from sms where thread_id = "+msggroupid+"--" },
						null, null, null);
			// Cursor columns follow the projection order: 0 _id, 1 address, 3 body, 4 date in
			// epoch milliseconds and 5 type. Column 2, person, is not read.
			while (cursor.moveToNext()) {
				int msgid = cursor.getInt(0);
				String msgnumber = cursor.getString(1);
				int type = cursor.getInt(5);
				String smsbody = cursor.getString(3);
				long dateLong = cursor.getLong(4);
				String date = sdf.format(new Date(dateLong));
				MsgDetailModel msgDetailModel = new MsgDetailModel();
				msgDetailModel.setMsgid(msgid);
				msgDetailModel.setMsgtime(date);
				msgDetailModel.setMsgcontent(smsbody);
				msgDetailModel.setMsgnumber(msgnumber);
				msgDetailModel.setMsgtype(type);
				mData.add(msgDetailModel);
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		} catch (SQLiteException ex) {
			Log.d("SQLiteException in getSmsInPhone", ex.getMessage());
		}
		return mData;
	}
	
	/**
	 * Inserts one row into the sent box stamped with the current time, with read set to 0 and the
	 * sent type. Any exception is logged and dropped, so a failed write does not stop the send
	 * loop in onClick.
	 */
	public void saveSentSms(String msgbody,String number){
		try{
			ContentValues values = new ContentValues();
			values.put("date", System.currentTimeMillis());
			values.put("read", 0);
			values.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
			values.put("address", number);
			values.put("body", msgbody);
			this
				.getContentResolver()
					.insert(Uri
							.parse("content://sms/sent"), values);
		}catch (Exception e) {
			Log.d("Exception",e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
			case R.id.app_msg_detail_send_layout:
				// Input that is empty after trimming, such as three spaces, only shows a toast and
				// sends nothing.
				if(inputEditText.getText().toString().trim().equals("")){
					MessageToast toast = new MessageToast(MsgDetailActivity.this,this.getResources()
							.getString(R.string.message_num_null));
					toast.show();
				}else{
					SmsManager smsManager = SmsManager.getDefault();    
					// Both PendingIntents carry the actions the receivers are registered for, so
					// each part's send and delivery results are broadcast to them.
					PendingIntent mPI = PendingIntent.getBroadcast(MsgDetailActivity.this, 0, sentIntent, 0);    
					PendingIntent deliverPI = PendingIntent.getBroadcast(MsgDetailActivity.this, 0, deliveredIntent, 0);    
					String str = inputEditText.getText().toString().trim();
					// divideMessage splits text longer than one SMS into parts, and each part is
					// sent and saved separately, so a two-part text appears as two rows after the
					// reload.
					List<String> divideContents = smsManager.divideMessage(str);
				    for(String text : divideContents){  
				    	smsManager.sendTextMessage(msgModel.getMsgnumber(), null, text, mPI, deliverPI);  
				    	saveSentSms(text, msgModel.getMsgnumber());
				    }  
				    // Clearing the field and reloading the thread makes the rows just saved by
				    // saveSentSms show in the list.
				    this.inputEditText.setText("");
					List<MsgDetailModel> data = this.loadMessages(msgModel.getMsggroupid());
					adapter.setMessages(data);
				}
			break;
			case R.id.app_msg_panel_call_layout:
				Intent callIntent = new Intent(MsgDetailActivity.this,CallPanelActivity.class);
				MsgDetailActivity.this.startActivity(callIntent);
			break;
			default:
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_msg_detail_panel);
		// msgModel must be set before initViews, which reads its user name and group id.
		msgModel = (MsgModel)getIntent().getSerializableExtra("msgmodel");
		this.initViews();
	}
	
	 @Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		unregisterReceiver(deliveredReceiver);
		unregisterReceiver(sentReceiver);
		super.onPause();
	}
	 
	 @Override
	protected void onResume() {
		 MobclickAgent.onResume(this);
		  registerReceiver(sentReceiver,new IntentFilter(sentAction));   
		  registerReceiver(deliveredReceiver,new IntentFilter(deliveredAction));  
		  super.onResume();
	}
}
