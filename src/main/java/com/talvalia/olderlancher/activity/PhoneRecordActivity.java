/*
 * Shows up to 100 of the device's most recent call-log entries in a list and sends taps on to
 * other screens. initViews reads the call log once, at creation, through getCallRecords and hands
 * the records to CallLogAdapter. It sends item taps to PhoneRecordItemClickListener and the two
 * bottom buttons to this activity's onClick. onClick also handles the message, call and close
 * buttons of the dialog held in popupDialog. Those handlers need popupDialog to be assigned and
 * each button's tag to hold the PhoneRecordModel it acts on. onPause and onResume pass the
 * lifecycle to MobclickAgent for analytics.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.adapter.CallLogAdapter;
import com.talvalia.olderlancher.model.MsgModel;
import com.talvalia.olderlancher.model.PhoneRecordModel;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhoneRecordActivity extends Activity implements OnClickListener{

	private ListView callList;
	private CallLogAdapter callAdapter;
	private TextView dialPadButton , phoneBookButton;
	private String mobileCallsTag = "MobileCalls";
	String recordTitle = "通话记录：\n";
	Dialog popupDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_record);
		initViews();
	}
    
	private void initViews(){
		this.callList = (ListView)this.findViewById(R.id.call_record_list);
		this.callAdapter = new CallLogAdapter(this);
		this.callList.setAdapter(callAdapter);
		this.callList.setOnItemClickListener(new PhoneRecordItemClickListener(this));
		// The list is filled only here, and onResume does not reload it, so calls made while this
		// activity instance lives do not appear until the activity is created again.
		this.callAdapter.setRecords(getCallRecords());
		this.dialPadButton = (TextView)this.findViewById(R.id.phone_bottom_dialpad_btn);
		this.dialPadButton.setOnClickListener(this);
		this.phoneBookButton = (TextView)this.findViewById(R.id.phone_bottom_addtr_btn);
		this.phoneBookButton.setOnClickListener(this);
	}
	
    /**
     * Queries the call log newest first ("date DESC") for number, cached name, type, date and
     * duration, in that projection order, so the column indexes 0 to 4 read below must follow it.
     * If the query returns a null cursor, an empty list comes back.
     */
    public List<PhoneRecordModel> getCallRecords(){
    	List<PhoneRecordModel> callList = new ArrayList<PhoneRecordModel>();
        String[] projection = new String[] {
        		CallLog.Calls.NUMBER,
        		CallLog.Calls.CACHED_NAME,
                CallLog.Calls.TYPE,
                CallLog.Calls.DATE,
                CallLog.Calls.DURATION
        };
        // Formats as month and day, a line break, then 24-hour time: a call on 5 March at 14:07
        // becomes "03月05日\n14:07", using the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日\nHH:mm");
        int index = 0;
        Cursor c = this.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, 
        		null, null, "date DESC");
        if(c != null){
            c.moveToFirst(); 
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop never runs
            // and the list stays empty. index stops the loop after 100 rows even if more exist.
            while(c.isAfterLast() == false && index<100){
            	String pphonenumber = c.getString(0);
            	String pname = c.getString(1);
            	int ptype = c.getInt(2);
            	long pduration = c.getLong(4);
            	// The date column holds epoch milliseconds; it is read as a string and parsed to a
            	// long before formatting.
            	String ptime = format.format(new Date(Long.parseLong(c.getString(3))));
            	index++;
            	PhoneRecordModel pModel = new PhoneRecordModel();
            	pModel.setpName(pname);
            	pModel.setpPhoneNumber(pphonenumber);
            	pModel.setpPhoneDuration(pduration);
            	pModel.setpPhoneTime(ptime);
            	pModel.setpPhoneType(ptype);
            	callList.add(pModel);
                c.moveToNext(); 
            }
            c.close();
        }
        return callList;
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

	@Override
	public void onClick(View p) {
		switch(p.getId()){
		    case R.id.phone_bottom_dialpad_btn:
		    	Intent intent_d = new Intent(this,CallPanelActivity.class); 
		    	startActivity(intent_d);
		    	break;
		    case R.id.phone_bottom_addtr_btn:
		    	Intent intent_c = new Intent(this,PhoneBookActivity.class); 
		    	startActivity(intent_c);
				break;
            // Builds a MsgModel from the tapped record and uses the number as the display name
            // when the cached name is null. It passes the model to SendMsgActivity under
            // "msgmodel", which fills and locks the recipient field there.
            case R.id.conent_message_btn:
            	//发短信
            	if(popupDialog.isShowing()){
            		popupDialog.dismiss();
            	}
            	PhoneRecordModel m = (PhoneRecordModel) p.getTag();
                MsgModel msg = new MsgModel();
                msg.setMsgusername((m.getpName()==null)?m.getpPhoneNumber():m.getpName());
                msg.setMsgnumber(m.getpPhoneNumber());
                Bundle data_message = new Bundle();
                data_message.putSerializable("msgmodel", msg);
				Intent intent_message = new Intent(this, SendMsgActivity.class);
				intent_message.putExtras(data_message);
				startActivity(intent_message);
				break;
		    case R.id.conent_call_btn:
		    	//打电话
		    	if(popupDialog.isShowing()){
		    		popupDialog.dismiss();
		    	}
		    	PhoneRecordModel c = (PhoneRecordModel) p.getTag();
		    	// ACTION_CALL places the call directly instead of opening the dialer, which
		    	// requires the CALL_PHONE permission.
		    	startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+c.getpPhoneNumber()))); 
		    	break;
			case R.id.conent_popup_close_btn:
				if(popupDialog.isShowing()){
					popupDialog.dismiss();
				}
	            break;
			default:
				break;
		}
	}
	
}
