/*
 * Checks the message screens under Robolectric: the thread list, a single conversation, composing
 * a new message and the sent and delivered notifications. Each test seeds the application's
 * content resolver with inbox rows through receive and with contacts through addContact, then
 * reads outcomes from the shadow SmsManager's last sent message, from sms rows counted with count,
 * and from the next started activity. setUp clears the last sent message, so the assertNull checks
 * see only the current test's sends.
 */
package com.talvalia.olderlancher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.olderlancher.AppHost;
import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.MsgModel;
import com.talvalia.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Application context and its resolver, shared by the seeding and query helpers.
	 */
	private Context context;
	private ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		AppHost.register();
		// Without this, a send recorded earlier could satisfy or break the last-sent checks.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
	}

	@Test
	public void listShowsOneRowPerThreadNewestFirstAndOpensScreens() {
		// The contact's number is stored with dashes, yet the thread from 13900000002 must show
		// the contact's name, so the lookup has to match numbers regardless of formatting.
		addContact("张三", "139-0000-0002");
		receive("13800000001", "早", at(3, 3, 8, 0));
		receive("13800000001", "吃了吗", at(3, 3, 14, 5));
		receive("13900000002", "好", at(3, 4, 9, 30));
		MsgListPanelActivity activity = Robolectric.buildActivity(MsgListPanelActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.app_msg_panel_listview);
		// Three messages from two numbers make two threads.
		assertEquals(2, list.getCount());
		View first = row(list, 0);
		assertEquals("张三", text(first, R.id.thread_name));
		// Newest thread first; its time is the latest message's, shown as month and day, a line
		// break, then hour and minute.
		assertEquals("03月04日\n09:30", text(first, R.id.thread_time));
		View second = row(list, 1);
		// A number with no contact shows the number itself as the name.
		assertEquals("13800000001", text(second, R.id.thread_name));
		assertEquals("03月03日\n14:05", text(second, R.id.thread_time));

		list.performItemClick(second, 1, 1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MsgDetailActivity.class.getName(), open.getComponent().getClassName());
		MsgModel model = (MsgModel) open.getSerializableExtra("msgmodel");
		// The model passed to the detail screen carries the thread id of that number's messages
		// and the number.
		assertEquals(threadOf("13800000001"), model.getMsggroupid());
		assertEquals("13800000001", model.getMsgnumber());

		activity.findViewById(R.id.app_msg_panel_compose_layout).performClick();
		assertStarted(activity, SendMsgActivity.class);
		activity.findViewById(R.id.app_msg_panel_call_layout).performClick();
		assertStarted(activity, CallPanelActivity.class);
	}

	@Test
	public void conversationShowsThreadAndSendsStoresAndReloads() {
		// The message from the other number must not appear in this conversation.
		receive("13800000001", "在吗", at(3, 3, 14, 5));
		receive("13900000002", "别的", at(3, 3, 15, 0));
		MsgDetailActivity activity = openConversation("13800000001");
		ListView list = activity.findViewById(R.id.app_msg_detail_listview);
		assertEquals("13800000001", ((TextView) activity.findViewById(R.id.app_msg_detail_title)).getText().toString());
		assertEquals(1, list.getCount());
		View in = row(list, 0);
		assertEquals("在吗", text(in, R.id.msg_to_people_txt));
		assertEquals("03月03日 14:05", text(in, R.id.msg_to_people_time));
		// Received messages use the to_people part of the row and hide the from_people part.
		assertEquals(View.GONE, in.findViewById(R.id.msg_from_people_layout).getVisibility());

		EditText input = activity.findViewById(R.id.app_msg_detail_edittext_layout);
		// Surrounding spaces are trimmed before sending, the input is cleared and the list reloads
		// with the sent message as a second row.
		input.setText(" 好的 ");
		activity.findViewById(R.id.app_msg_detail_send_layout).performClick();
		TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000001", sent.getDestinationAddress());
		assertEquals("好的", sent.getText());
		assertEquals("", input.getText().toString());
		assertEquals(2, list.getCount());
		View out = row(list, 1);
		assertEquals("好的", text(out, R.id.msg_from_people_txt));
		assertEquals(View.GONE, out.findViewById(R.id.msg_to_people_layout).getVisibility());
		// Type 2 is the sent box in the sms provider, so the sent text must also be stored.
		assertEquals(1, count("type = 2 AND address = ? AND body = ?", "13800000001", "好的"));
	}

	@Test
	public void composeSendsToTypedNumberAndOpensItsConversation() {
		SendMsgActivity activity = Robolectric.buildActivity(SendMsgActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.msg_send_phonenumber)).setText("10086");
		((EditText) activity.findViewById(R.id.msg_send_content)).setText("查话费");
		activity.findViewById(R.id.msg_send_btn).performClick();
		TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sent.getDestinationAddress());
		assertEquals("查话费", sent.getText());
		// Composing both sends and stores the message as sent.
		assertEquals(1, count("type = 2 AND address = ? AND body = ?", "10086", "查话费"));
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MsgDetailActivity.class.getName(), open.getComponent().getClassName());
		MsgModel model = (MsgModel) open.getSerializableExtra("msgmodel");
		// The conversation opened next is the thread that now holds the new message, and the
		// compose screen finishes.
		assertEquals(threadOf("10086"), model.getMsggroupid());
		assertEquals("10086", model.getMsgusername());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void longTextIsSentAndStoredInPartsAndEmptyTextOnlyWarns() {
		receive("13800000001", "在吗", at(3, 3, 14, 5));
		MsgDetailActivity activity = openConversation("13800000001");
		EditText input = activity.findViewById(R.id.app_msg_detail_edittext_layout);
		// Whitespace alone counts as empty: a warning toast and no send.
		input.setText("   ");
		activity.findViewById(R.id.app_msg_detail_send_layout).performClick();
		assertEquals(context.getString(R.string.message_num_null), toastText());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		// Thirty copies of ten digits give 300 characters, more than one SMS part holds.
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			longText.append("0123456789");
		}
		input.setText(longText);
		activity.findViewById(R.id.app_msg_detail_send_layout).performClick();
		// The part count comes from the same divideMessage, so the check follows the platform's
		// splitting rather than a fixed number.
		int parts = SmsManager.getDefault().divideMessage(longText.toString()).size();
		assertTrue(parts > 1);
		// Each part is stored as its own sent row, and the list shows all parts plus the one
		// received message.
		assertEquals(parts, count("type = 2 AND address = ?", "13800000001"));
		assertEquals(parts + 1, ((ListView) activity.findViewById(R.id.app_msg_detail_listview)).getCount());
		// The last recorded send is the last part, which is the tail of the text.
		assertTrue(longText.toString().endsWith(
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText()));
	}

	@Test
	public void sentToastOnlyOnSuccessDeliveredToastAlways() throws Exception {
		receive("13800000001", "在吗", at(3, 3, 14, 5));
		MsgDetailActivity activity = openConversation("13800000001");
		((EditText) activity.findViewById(R.id.app_msg_detail_edittext_layout)).setText("好");
		activity.findViewById(R.id.app_msg_detail_send_layout).performClick();
		TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// A failure result from the sent intent must show no toast.
		sent.getSentIntent().send(activity, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		sent.getSentIntent().send(activity, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("短信发送成功", toastText());
		// The delivery toast appears for this result; it is not preceded by a sent-success check.
		sent.getDeliveryIntent().send(activity, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("收信人已经成功接收", toastText());
	}

	@Test
	public void composeChecksFieldsAndTakesRecipientContactsAndLocation() {
		SendMsgActivity activity = Robolectric.buildActivity(SendMsgActivity.class).setup().get();
		// The recipient is checked before the content, each with its own toast, and nothing is
		// sent while either is empty.
		activity.findViewById(R.id.msg_send_btn).performClick();
		assertEquals("请输入收信人号码", toastText());
		((EditText) activity.findViewById(R.id.msg_send_phonenumber)).setText("10086");
		activity.findViewById(R.id.msg_send_btn).performClick();
		assertEquals("请输入短信内容", toastText());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		// The phone book button opens the contact picker for messages.
		activity.findViewById(R.id.msg_readbook_btn).performClick();
		assertStarted(activity, PhoneBookMsgFromActivity.class);

		// Stored with dashes so the later lookup of 13900000002 has to ignore formatting.
		addContact("张三", "139-0000-0002");
		MsgModel to = new MsgModel();
		to.setMsgusername("老张");
		to.setMsgnumber("13900000002");
		// msgmodel fixes the recipient and mylocation fills the message body.
		Intent intent = new Intent(context, SendMsgActivity.class).putExtra("msgmodel", to)
				.putExtra("mylocation", "我在人民路1号");
		activity = Robolectric.buildActivity(SendMsgActivity.class, intent).setup().get();
		EditText recipient = activity.findViewById(R.id.msg_send_phonenumber);
		// The field shows the model's name, is disabled, and the send still goes to the model's
		// number.
		assertEquals("老张", recipient.getText().toString());
		assertFalse(recipient.isEnabled());
		assertEquals("我在人民路1号", ((EditText) activity.findViewById(R.id.msg_send_content)).getText().toString());
		activity.findViewById(R.id.msg_send_btn).performClick();
		assertEquals("13900000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()
				.getDestinationAddress());
		assertEquals(1, count("type = 2 AND address = ? AND body = ?", "13900000002", "我在人民路1号"));
		MsgModel opened = (MsgModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("msgmodel");
		// The opened conversation takes its name from the phone book, not from the name passed in.
		assertEquals("张三", opened.getMsgusername());
		assertEquals(threadOf("13900000002"), opened.getMsggroupid());
	}

	private MsgDetailActivity openConversation(String number) {
		Intent intent = new Intent(context, MsgDetailActivity.class)
				.putExtra("msgmodel", NetworkUtils.getMsgModelByNumber(context, number));
		return Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
	}

	private void receive(String number, String body, long date) {
		ContentValues values = new ContentValues();
		values.put("address", number);
		values.put("body", body);
		values.put("date", date);
		// Rows inserted into the inbox URI are received messages; the date is in milliseconds.
		resolver.insert(Uri.parse("content://sms/inbox"), values);
	}

	private void addContact(String name, String number) {
		// An empty raw contact row gives the id that ties the name and phone rows together.
		long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, id);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(Data.CONTENT_URI, values);
		// The same values are reused, so the phone row keeps the raw contact id and only the mime
		// type and number change.
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, number);
		resolver.insert(Data.CONTENT_URI, values);
	}

	private int threadOf(String number) {
		// Fails unless the number has at least one sms row, and returns the first row's thread id.
		try (Cursor c = resolver.query(Uri.parse("content://sms"), new String[] { "thread_id" },
				"address = ?", new String[] { number }, null)) {
			assertTrue(c.moveToFirst());
			return c.getInt(0);
		}
	}

	private int count(String where, String... args) {
		// Counts matching rows across all sms boxes.
		try (Cursor c = resolver.query(Uri.parse("content://sms"), new String[] { "_id" }, where, args, null)) {
			return c.getCount();
		}
	}

	private static long at(int month, int day, int hour, int minute) {
		// clear() zeroes seconds and milliseconds; months are zero-based, hence month - 1. The
		// time is local, so at(3, 3, 14, 5) is 3 March, 14:05.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, month - 1, day, hour, minute);
		return c.getTimeInMillis();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter, so no layout pass is needed to read it.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String toastText() {
		return text(ShadowToast.getLatestToast().getView(), R.id.online_time_id);
	}

	private static void assertStarted(Activity activity, Class<?> target) {
		// Consumes the next started intent, so each call checks the next start in order.
		assertEquals(target.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
