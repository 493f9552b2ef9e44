/*
 * Composes and sends an SMS, then opens the conversation with the recipient. An optional
 * "msgmodel" extra fills and locks the recipient field and supplies the real number. An optional
 * "mylocation" extra fills the message body. Sending splits the body into SMS-sized parts, sends
 * each part with shared sent and delivered PendingIntents, and writes each part to the sent box.
 * The two receivers for those broadcasts are registered in onResume and unregistered in onPause,
 * so they receive only while the activity is in the foreground.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.MsgModel;
import com.talvalia.olderlancher.view.MessageToast;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SendMsgActivity extends Activity implements OnClickListener {

	private ImageView contactButton;
	private LinearLayout sendButton;
	private EditText recipientEdit , contentEdit;	
	private MsgModel msgModel;
	private String location;

	/**
	 * These actions must match the IntentFilters registered in onResume, because the
	 * PendingIntents built in onClick wrap these intents.
	 */
	String sentAction = "SENT_SMS_ACTION";
	Intent sentIntent = new Intent(sentAction);
	String deliveredAction = "DELIVERED_SMS_ACTION";
	Intent deliveredIntent = new Intent(deliveredAction);
	
    private BroadcastReceiver deliveredReceiver = new SendMsgDeliveredReceiver(this);
    private BroadcastReceiver sentReceiver = new SendMsgSentReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_msg);
		// Both extras are optional; with neither, the user types the number and the body.
		msgModel = (MsgModel) this.getIntent().getSerializableExtra("msgmodel");
		location = this.getIntent().getStringExtra("mylocation");
		initViews();
	}
	
	private void initViews(){
		contactButton = (ImageView)this.findViewById(R.id.msg_readbook_btn);
		contactButton.setOnClickListener(this);
		sendButton = (LinearLayout)this.findViewById(R.id.msg_send_btn);
		sendButton.setOnClickListener(this);
		recipientEdit = (EditText)this.findViewById(R.id.msg_send_phonenumber);
		contentEdit = (EditText)this.findViewById(R.id.msg_send_content);
		// The field shows the display name, not the number; onClick takes the number from
		// msgModel, so the locked field is never parsed.
		if(msgModel != null){
			recipientEdit.setText(msgModel.getMsgusername());
			recipientEdit.setEnabled(false);
		}
		if(location != null){
			contentEdit.setText(location);
		}
	}
	
    /**
     * Inserts one row into the SMS sent box with the current time, read set to 0 and type SENT.
     * Any exception is logged and swallowed, so a refused write does not stop the sending loop.
     */
    public void saveSentMessage(String body, String phone) {   
        try {    
            ContentValues values = new ContentValues();    
            values.put("date", System.currentTimeMillis());    
            values.put("read", 0);    
            values.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);    
            values.put("address", phone);    
            values.put("body", body);    
  
            getContentResolver().insert(Uri.parse("content://sms/sent"), values);    
        } catch (Exception e) {      
            Log.d("Exception", e.getMessage());    
        }    
  
    }

	@Override
	public void onClick(View p) {
		switch(p.getId()){
			case R.id.msg_send_btn:
				// Checks the recipient first, then the body. Text that is empty or only whitespace
				// gets a toast and sends nothing.
				if(recipientEdit.getText().toString().trim().equals("")){
					MessageToast msg = new MessageToast(this, "请输入收信人号码");
					msg.show();
				}else{
					if(contentEdit.getText().toString().trim().equals("")){
						MessageToast msg = new MessageToast(this, "请输入短信内容");
						msg.show();
					}else{
						String phone = "";
						if(msgModel != null){
							phone = msgModel.getMsgnumber();
						}else{
							phone = recipientEdit.getText().toString().trim();
						}
						// 这里需要使用 SmsManager 来发送短信  
						SmsManager smsManager = SmsManager.getDefault();  
						// Both PendingIntents use request code 0 and the same intents on every
						// call, so all parts of a message share one sent intent and one delivered
						// intent.
						PendingIntent pi = PendingIntent.getBroadcast(this, 0, sentIntent, 0);  
						PendingIntent pi_status = PendingIntent.getBroadcast(this, 0, deliveredIntent, 0);
						// divideMessage splits text longer than one SMS into parts: 200 GSM 7-bit
						// characters become parts of 153 and 47.
						List<String> divideContent = smsManager.divideMessage(contentEdit.getText().toString().trim());
						for(String text : divideContent){
							smsManager.sendTextMessage(phone, null, text, pi, pi_status);  
							// Each part is saved as its own sent-box row, so a two-part message
							// appears there as two rows.
							saveSentMessage(text,phone);
						}
					    Bundle data_msgdetail = new Bundle();
					    // Opens the detail screen for the number just used, then finish() removes
					    // this compose screen from the back stack.
					    data_msgdetail.putSerializable("msgmodel", NetworkUtils.getMsgModelByNumber(this,phone));
					    Intent intent_msgdetail = new Intent(this, MsgDetailActivity.class);
					    intent_msgdetail.putExtras(data_msgdetail);
						this.startActivity(intent_msgdetail);
						finish();
						
					}
				}
				break;
			case R.id.msg_readbook_btn:
				Intent intent_c= new Intent(this,PhoneBookMsgFromActivity.class); 
				startActivity(intent_c);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		// These calls pair with the registrations in onResume. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so the two methods must
		// stay balanced.
		this.unregisterReceiver(deliveredReceiver);
		this.unregisterReceiver(sentReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		this.registerReceiver(sentReceiver, new IntentFilter(sentAction)); 
		this.registerReceiver(deliveredReceiver, new IntentFilter(deliveredAction));  
		super.onResume();
	}

	
}
