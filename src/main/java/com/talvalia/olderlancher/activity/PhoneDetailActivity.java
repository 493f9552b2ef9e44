/*
 * Shows one contact passed under the "models" extra, with its phone numbers, its photo as the
 * background and actions to call, message, edit or delete it. initViews loads the numbers through
 * ContactsHelper and shares them between the phones field and the contact. onClick acts directly
 * on a single number and otherwise opens a chooser dialog, while a tap on the photo opens an edit
 * or delete dialog. Deletion goes to the system contacts when fromWhere is 0 and otherwise to a
 * JSON list kept in preferences under "onephone", after which the screen finishes.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.MsgModel;
import com.talvalia.olderlancher.model.PhoneBookModel;
import com.talvalia.olderlancher.model.PhoneModel;
import com.talvalia.olderlancher.view.MessageToast;
import com.talvalia.util.ContactsHelper;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhoneDetailActivity extends Activity implements View.OnClickListener {
	private TextView nameView;
	private ListView phoneListView;
	private ImageView avatarView;
	private LinearLayout messageLayout;
	private LinearLayout callLayout;
	private RelativeLayout rootLayout;

	/**
	 * contactor comes from the intent and phones is filled by initViews. dialog holds whichever
	 * dialog was shown last, and the cancel, edit and delete handlers dismiss that one.
	 */
	PhoneBookModel contactor;
	List<PhoneModel> phones;
	Dialog dialog;
	/**
	 * Read from the "fromwhere" extra: 0 means the contact lives in the system contacts, and any
	 * other value means the preferences list.
	 */
	private int fromWhere = 0;

	private void initViews() {
		rootLayout = (RelativeLayout) this
			.findViewById(R.id.app_phone_detail_root_layout);
		avatarView = (ImageView) this
			.findViewById(R.id.app_phnbook_detail_avatar);
		avatarView.setOnClickListener(this);
		messageLayout = (LinearLayout) this
			.findViewById(R.id.app_phnbook_detail_message_btn_layout);
		messageLayout.setOnClickListener(this);
		callLayout = (LinearLayout) this
			.findViewById(R.id.app_phnbook_detail_call_btn_layout);
		callLayout.setOnClickListener(this);
		nameView = (TextView) this.findViewById(R.id.app_phnbook_detail_name);
		nameView.setText(contactor.getpName());
		ContactsHelper contactsHelper = new ContactsHelper(this);
		// The numbers are also stored on contactor, so the contact handed to the edit screen
		// carries them.
		phones = contactsHelper.getPhoneNumbers(contactor.getContactorid());
		contactor.setMphonelist(phones);
		phoneListView = (ListView) this
			.findViewById(R.id.app_phnbook_detail_listview);
		phoneListView.setAdapter(new PhoneDetailSimpleAdapter(this));
		// When the contact has a display photo, it becomes the root background. With none,
		// loadAvatar returns null and the layout's own background stays.
		if (loadAvatar(contactor.getContactorid()) != null) {
			BitmapDrawable bmp = new BitmapDrawable(loadAvatar(contactor
				.getContactorid()));
			rootLayout.setBackgroundDrawable(bmp);
		}
	}

	/**
	 * Deletes every raw contact that has a data row whose display_name equals name, so contacts
	 * sharing the name are all removed. An error from applyBatch is told in a toast. When no row
	 * matches, nothing is deleted.
	 */
	private void deleteContact(String name) {  
        Cursor rawContactCursor = getContentResolver().query(  
        		ContactsContract.Data.CONTENT_URI,  
                new String[] { ContactsContract.Data.RAW_CONTACT_ID },  
                "display_name=?", new String[] { name }, null);  
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();  
        if(rawContactCursor.moveToFirst()) {  
            do {  
                int ind = rawContactCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);  
                long rawContactId = rawContactCursor.getLong(ind);  
                // The delete targets the raw contact itself, not just the matching data row.
                Uri rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId);  
                operationList.add(ContentProviderOperation.newDelete(rawContactUri)  
                        .build());  
                try{
               	getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);//真正删除用户  
                }catch (Exception ex){
                	new MessageToast(this, "联系人删除失败").show();
                }
            } while(rawContactCursor.moveToNext());  
        }  
        rawContactCursor.close();  
    }  
	

	/**
	 * Decodes the contact's full-size display photo. The id string is parsed as a long, so a
	 * non-numeric id throws NumberFormatException, which the IOException handler does not catch. A
	 * contact with no photo makes openAssetFileDescriptor throw FileNotFoundException, which is an
	 * IOException, so the method prints it and returns null.
	 */
	public Bitmap loadAvatar(String id) {
		Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
			Long.parseLong(id));
		InputStream input = null;
		uri = Uri.withAppendedPath(uri, Contacts.Photo.DISPLAY_PHOTO);
		Bitmap bitmap = null;
		try {
			AssetFileDescriptor fd = getContentResolver()
				.openAssetFileDescriptor(uri, "r");
			input = fd.createInputStream();
			if (input != null) {
				bitmap = BitmapFactory.decodeStream(input);
			}
			fd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.app_phnbook_detail_call_btn_layout:
			// A single non-null number is called at once with its dashes removed, so "555-0100"
			// dials 5550100. Zero numbers, several numbers or a null number open a chooser built
			// on PhoneDetailAdapter, whose clicks PhoneDetailCallListener handles.
			if (phones.size() == 1 && phones.get(0).getPhonenumber() != null) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:"
							+ phones.get(0).getPhonenumber()
								.replace("-", "")));
				startActivity(intent);
			} else {
				View callDialogView = this.getLayoutInflater().inflate(
					R.layout.app_phnbook_call_dialog, null);
				TextView textView = (TextView)callDialogView.findViewById(R.id.app_phnbook_detail_dialog_title);
				textView.setText(R.string.phone_choice_call);
				textView.setBackgroundColor(this.getResources().getColor(R.color.black));  
				ListView listView = (ListView)callDialogView.findViewById(R.id.app_phnbook_detail_dialog_listview);
				listView.setAdapter(new PhoneDetailAdapter(this));
				listView.setOnItemClickListener(new PhoneDetailCallListener(
						this));
				TextView cancelView = (TextView) callDialogView
					.findViewById(R.id.app_phnbook_detail_dialog_cancel);
				// The cancel text uses this listener, so the cancel case below closes the dialog
				// stored in the field.
				cancelView.setOnClickListener(this);
				dialog = new Dialog(this, R.style.mydialog);
				dialog.setContentView(callDialogView);
				dialog.show();
			}

			break;
		case R.id.app_phnbook_detail_message_btn_layout:
			// The same rule as for calling applies here. With one number, SendMsgActivity opens
			// directly with a MsgModel under "msgmodel", the key MsgDetailActivity also reads.
			// Otherwise the chooser uses PhoneDetailMsgListener.
			if (phones.size() == 1 && phones.get(0).getPhonenumber() != null) {
				MsgModel msgModel = new MsgModel();
				msgModel.setMsgusername(contactor.getpName());
				msgModel.setMsgnumber(phones.get(0).getPhonenumber()
					.replace("-", ""));
				Bundle bundle = new Bundle();
				bundle.putSerializable("msgmodel", msgModel);
				Intent msgIntent = new Intent(this, SendMsgActivity.class);
				msgIntent.putExtras(bundle);
				startActivity(msgIntent);
			} else {
				View callDialogView = this.getLayoutInflater().inflate(
						R.layout.app_phnbook_call_dialog, null);
				TextView textView = (TextView)callDialogView.findViewById(R.id.app_phnbook_detail_dialog_title);
				textView.setText(R.string.phone_choice_msg);
				ListView listView = (ListView)callDialogView.findViewById(R.id.app_phnbook_detail_dialog_listview);
				listView.setAdapter(new PhoneDetailAdapter(this));
				listView.setOnItemClickListener(new PhoneDetailMsgListener(
						this));
				TextView cancelView = (TextView) callDialogView
					.findViewById(R.id.app_phnbook_detail_dialog_cancel);
				cancelView.setOnClickListener(this);
				dialog = new Dialog(this, R.style.mydialog);
				dialog.setContentView(callDialogView);
				dialog.show();
			}
			break;
		case R.id.app_phnbook_detail_avatar:
			View detailDialogView = this.getLayoutInflater().inflate(
				R.layout.app_phnbook_detail_dialog, null);
			TextView editView = (TextView) detailDialogView
				.findViewById(R.id.app_phnbook_detail_dialog_edit);
			editView.setOnClickListener(this);
			TextView deleteView = (TextView) detailDialogView
				.findViewById(R.id.app_phnbook_detail_dialog_delete);
			deleteView.setOnClickListener(this);
			// The delete label names where the deletion will happen, matching the fromWhere branch
			// in the delete case.
			if (fromWhere == 0) {
				deleteView.setText(this.getResources().getString(R.string.phone_delete_from_phone));
			} else {
				deleteView.setText(this.getResources().getString(R.string.phone_delete_from_myphone));
			}
			TextView cancelView = (TextView) detailDialogView
				.findViewById(R.id.app_phnbook_detail_dialog_cancel);
			cancelView.setOnClickListener(this);
			dialog = new Dialog(this, R.style.mydialog);
			dialog.setContentView(detailDialogView);
			dialog.show();

			break;
		case R.id.app_phnbook_detail_dialog_cancel:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		// The contact passed to the edit screen still holds the numbers set on it in initViews.
		case R.id.app_phnbook_detail_dialog_edit:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("models", contactor);
			Intent addIntent = new Intent(this, AddContactorActivity.class);
			addIntent.putExtras(bundle);
			startActivity(addIntent);
			break;
		case R.id.app_phnbook_detail_dialog_delete:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if(fromWhere==0){
				// System deletion needs a non-empty contact id but matches by display name, so
				// each contact with the same name is removed as well.
				if (contactor.getContactorid() != null&&!contactor.getContactorid().equals("")){
					deleteContact(contactor.getpName());
				}
			}else{
				SharedPreferences preferences = NetworkUtils.getPreferences(this);
				String oneResult = preferences.getString("onephone", null);
				Gson gson = new Gson();
				if (oneResult != null) {
					// PhoneDetailTypeToken supplies the Type that gson.fromJson uses to rebuild
					// the stored list.
					List<PhoneBookModel> savedContacts = gson.fromJson(oneResult,
						new PhoneDetailTypeToken(this).getType());
					int theRemovePosition = -1;
					// The loop keeps the last index whose name matches, so only one entry is
					// removed. For names A, B, A, removing A drops index 2 and keeps index 0.
					for (int i = 0; i < savedContacts.size(); i++) {
						if (contactor.getpName().equals(
							savedContacts.get(i).getpName())) {
							theRemovePosition = i;
						}
					}
					if (theRemovePosition != -1) {
						savedContacts.remove(theRemovePosition);
					}
					// The list is written back even when no name matched. When there is no
					// "onephone" value, nothing is read or written.
					preferences.edit().putString("onephone",gson.toJson(savedContacts)).commit();
				}
			}
			// The screen finishes after either branch, whether or not anything was removed.
			finish();
			break;
		default:
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_phone_detail_panel);
		fromWhere = getIntent().getIntExtra("fromwhere", 0);
		// Both extras must be read before initViews, which uses contactor's name and id.
		contactor = (PhoneBookModel) getIntent().getSerializableExtra("models");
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
