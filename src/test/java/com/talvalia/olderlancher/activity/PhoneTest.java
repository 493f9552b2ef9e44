/*
 * Exercises the phone screens under Robolectric: the call log, the dial pad, the phone book,
 * contact detail, add and edit, the contact picker for messages and speed-dial deletion. Contacts
 * and calls are seeded straight into the content resolver by addContact and addCall, and results
 * are read back through ContactsHelper, shadow intents, dialogs and toasts. The helpers nest: edit
 * builds a model and starts the add screen with it, save fills and submits the form and expects
 * the screen to finish, and rows idles the looper and lays out list children so getChildAt works.
 */
package com.talvalia.olderlancher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvalia.olderlancher.AppHost;
import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.MsgModel;
import com.talvalia.olderlancher.model.PhoneBookModel;
import com.talvalia.olderlancher.model.PhoneModel;
import com.talvalia.util.ContactsHelper;
import com.talvalia.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

	/**
	 * The application's resolver, shared by the seeding helpers.
	 */
	private ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		AppHost.register();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	@Test
	public void callLogPopupMessagesCallsAndCloses() {
		// The second call is newer and has no cached name.
		addCall("10086", "客服", 1000L);
		addCall("13800000000", null, 2000L);
		PhoneRecordActivity a = start(PhoneRecordActivity.class, null);
		ListView list = rows(a.findViewById(R.id.call_record_list));
		// Newest first; a call without a cached name shows its number.
		assertEquals("13800000000", text(list.getChildAt(0), R.id.thread_name));
		// Time is formatted in the default time zone, matching the screen, so the check holds in
		// any zone.
		assertEquals(new SimpleDateFormat("MM月dd日\nHH:mm").format(new Date(1000L)),
				text(list.getChildAt(1), R.id.thread_time));
		// Tapping a row opens a popup; its call button dials the number and closes it.
		Dialog popup = tap(list, 0);
		click(popup, R.id.conent_call_btn);
		assertCall(a, "13800000000");
		assertFalse(popup.isShowing());
		// Row 1 is the older call, so the message screen gets its cached name and number.
		click(tap(list, 1), R.id.conent_message_btn);
		MsgModel m = msg(next(a, SendMsgActivity.class));
		assertEquals("客服 10086", m.getMsgusername() + " " + m.getMsgnumber());
		click(popup = tap(list, 1), R.id.conent_popup_close_btn);
		assertFalse(popup.isShowing());
		click(a, R.id.phone_bottom_dialpad_btn);
		next(a, CallPanelActivity.class);
		click(a, R.id.phone_bottom_addtr_btn);
		next(a, PhoneBookActivity.class);
	}

	@Test
	public void dialPadTypesCallsAndAddsTheNumber() {
		CallPanelActivity a = start(CallPanelActivity.class, null);
		// With nothing typed, call and add do nothing.
		click(a, R.id.call_phone_button);
		click(a, R.id.add_contact_button);
		assertNull(shadowOf(a).getNextStartedActivity());
		// Typing 1, 3, 8 and star, then one backspace, removes the star and leaves 138.
		for (int key : new int[] { R.id.key_1, R.id.key_3, R.id.key_8, R.id.key_star, R.id.backspace_button }) {
			click(a, key);
		}
		assertEquals("138", text(a.getWindow().getDecorView(), R.id.contact_number_display));
		click(a, R.id.call_phone_button);
		assertCall(a, "138");
		click(a, R.id.add_contact_button);
		assertEquals("138", next(a, AddContactorActivity.class).getStringExtra("phonenumber"));
		// From 138, two presses leave 1 and the button stays visible; the third empties the
		// display and hides it.
		View back = a.findViewById(R.id.backspace_button);
		back.performClick();
		back.performClick();
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertEquals(View.INVISIBLE, back.getVisibility());
	}

	@Test
	public void phoneBookListsContactsWithNumbersAndOpensScreens() {
		addContact("张三", "13800000000");
		// A contact with no number is left out of the list.
		addContact("无号码");
		ActivityController<PhoneBookActivity> c = Robolectric.buildActivity(PhoneBookActivity.class).setup();
		PhoneBookActivity a = c.get();
		ListView list = rows(a.findViewById(R.id.app_phnbook_panel_listview));
		assertEquals(1, list.getCount());
		addContact("李四", "13900000000");
		// Pausing and resuming reloads the list, picking up the contact added after start.
		c.pause().resume();
		assertEquals(2, rows(list).getCount());
		shadowOf(list).performItemClick(0);
		PhoneBookModel m = (PhoneBookModel) next(a, PhoneDetailActivity.class).getSerializableExtra("models");
		assertEquals("张三", m.getpName());
		click(a, R.id.app_phnbook_panel_add_layout);
		next(a, AddContactorActivity.class);
		click(a, R.id.app_msg_panel_call_layout);
		next(a, CallPanelActivity.class);
	}

	@Test
	public void contactDetailShowsNumbersChoosesEditsAndDeletes() {
		// Two numbers, the first with dashes.
		String id = addContact("王五", "138-0000-0001", "13900000002");
		PhoneDetailActivity a = detail(id, "王五", 0);
		assertEquals("王五", text(a.getWindow().getDecorView(), R.id.app_phnbook_detail_name));
		assertEquals(2, rows(a.findViewById(R.id.app_phnbook_detail_listview)).getCount());
		click(a, R.id.app_phnbook_detail_call_btn_layout);
		Dialog chooser = ShadowDialog.getLatestDialog();
		// With two numbers a chooser opens; row 0 is dialled with the dashes removed.
		tapIn(chooser, R.id.app_phnbook_detail_dialog_listview, 0);
		assertCall(a, "13800000001");
		assertFalse(chooser.isShowing());
		click(a, R.id.app_phnbook_detail_message_btn_layout);
		tapIn(ShadowDialog.getLatestDialog(), R.id.app_phnbook_detail_dialog_listview, 1);
		assertEquals("13900000002", msg(next(a, SendMsgActivity.class)).getMsgnumber());
		// The avatar opens the edit and delete dialog.
		click(a, R.id.app_phnbook_detail_avatar);
		click(ShadowDialog.getLatestDialog(), R.id.app_phnbook_detail_dialog_edit);
		PhoneBookModel m = (PhoneBookModel) next(a, AddContactorActivity.class).getSerializableExtra("models");
		assertEquals(2, m.getMphonelist().size());
		click(a, R.id.app_phnbook_detail_avatar);
		// From the phone book (fromwhere 0), delete removes the contact and finishes the screen.
		click(ShadowDialog.getLatestDialog(), R.id.app_phnbook_detail_dialog_delete);
		assertTrue(a.isFinishing());
		assertTrue(new ContactsHelper(a).getContacts().isEmpty());
	}

	@Test
	public void addContactSavesTwoNumbersAndEditUpdatesThem() {
		AddContactorActivity a = start(AddContactorActivity.class, null);
		save(a, "赵六", "13800000001", "13800000002");
		PhoneBookModel m = new ContactsHelper(a).getContacts().get(0);
		assertEquals("赵六", m.getpName());
		String id = m.getContactorid();
		// Both fields are saved in order as the contact's numbers.
		assertEquals("13800000001 13800000002", numbers(id));
		edit(id, "赵六", "赵老六", "13800000003", "13800000004");
		assertEquals("赵老六", new ContactsHelper(a).getContacts().get(0).getpName());
		assertEquals("13800000003 13800000004", numbers(id));
		a = start(AddContactorActivity.class, null);
		// Cancel finishes without saving.
		click(a, R.id.cancel_contactor_text);
		assertTrue(a.isFinishing());
	}

	@Test
	public void pickingAContactForAMessageUsesItsNumber() {
		addContact("单号", "138-0000-0005");
		addContact("双号", "13800000006", "13800000007");
		PhoneBookMsgFromActivity a = start(PhoneBookMsgFromActivity.class, null);
		ListView list = rows(a.findViewById(R.id.app_phnbook_panel_listview));
		// A contact with two numbers opens a chooser, and its cancel button closes it.
		Dialog chooser = tap(list, 1);
		click(chooser, R.id.app_phnbook_detail_dialog_cancel);
		assertFalse(chooser.isShowing());
		// Picking the second number opens the message screen and finishes the picker.
		tapIn(tap(list, 1), R.id.dialog_list, 1);
		assertEquals("13800000007", msg(next(a, SendMsgActivity.class)).getMsgnumber());
		assertTrue(a.isFinishing());
		a = start(PhoneBookMsgFromActivity.class, null);
		tap(rows(a.findViewById(R.id.app_phnbook_panel_listview)), 0);
		// A contact with one number skips the chooser and its dashes are removed.
		assertEquals("13800000005", msg(next(a, SendMsgActivity.class)).getMsgnumber());
	}

	@Test
	public void callLogShowsOnlyTheNewest100() {
		// 101 calls a minute apart, numbered "100" + i, so the newest is 100100 and the oldest,
		// 1000, is dropped.
		for (int i = 0; i <= 100; i++) {
			addCall("100" + i, null, i * 60000L);
		}
		ListView list = rows(start(PhoneRecordActivity.class, null).findViewById(R.id.call_record_list));
		assertEquals(100, list.getCount());
		assertEquals("100100", text(list.getChildAt(0), R.id.thread_name));
	}

	@Test
	public void detailShowsThePhotoAndUsesAnOnlyNumberDirectly() {
		String id = addContact("钱七", "138-0000-0008");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4 x 4 PNG is stored as the contact's photo row.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, Long.parseLong(id));
		v.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		v.put(Photo.PHOTO, png.toByteArray());
		resolver.insert(Data.CONTENT_URI, v);
		PhoneDetailActivity a = detail(id, "钱七", 0);
		// A contact with a photo shows it as the root background.
		assertTrue(a.findViewById(R.id.app_phone_detail_root_layout).getBackground() instanceof BitmapDrawable);
		// With only one number, call and message use it directly with no chooser.
		click(a, R.id.app_phnbook_detail_call_btn_layout);
		assertCall(a, "13800000008");
		click(a, R.id.app_phnbook_detail_message_btn_layout);
		assertEquals("13800000008", msg(next(a, SendMsgActivity.class)).getMsgnumber());
		a = detail(addContact("无图", "10086"), "无图", 0);
		assertFalse(a.findViewById(R.id.app_phone_detail_root_layout).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void deletingFromSpeedDialKeepsThePhoneContact() {
		String id = addContact("孙八", "13800000009");
		// Speed-dial entries are stored as a JSON list under onephone; both entries share the
		// contact id and differ only by name.
		SharedPreferences prefs = NetworkUtils.getPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("onephone", new Gson().toJson(Arrays.asList(model(id, "周九"), model(id, "孙八")))).commit();
		// fromwhere 1 makes the dialog act on the speed-dial list instead of the phone book.
		PhoneDetailActivity a = detail(id, "孙八", 1);
		click(a, R.id.app_phnbook_detail_avatar);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("从快捷拨号删除", text(dialog.getWindow().getDecorView(), R.id.app_phnbook_detail_dialog_delete));
		click(dialog, R.id.app_phnbook_detail_dialog_delete);
		assertTrue(a.isFinishing());
		String left = prefs.getString("onephone", null);
		// Only the entry whose name matches is removed, and the phone contact is kept.
		assertTrue(left.contains("周九") && !left.contains("孙八"));
		assertEquals(1, new ContactsHelper(a).getContacts().size());
	}

	@Test
	public void saveNeedsANameAndANumberAndTakesEitherField() {
		AddContactorActivity a = start(AddContactorActivity.class, null);
		// A blank name or number, spaces included, gives its toast and saves nothing.
		fill(a, " ", "13800000001", "");
		assertEquals("请输入姓名", toast());
		fill(a, "名字", " ", "");
		assertEquals("请输入电话号码", toast());
		assertFalse(a.isFinishing());
		assertTrue(new ContactsHelper(a).getContacts().isEmpty());
		// A number in the second field alone is enough.
		save(a, "名字", "", "13800000001");
		assertEquals("13800000001", numbers(new ContactsHelper(a).getContacts().get(0).getContactorid()));
	}

	@Test
	public void editingAContactWithOneNumberOrNoneReplacesOrAddsNumbers() {
		String id = addContact("吴十", "13800000010");
		// With one stored number and the first field empty, the second field's number replaces it.
		edit(id, "吴十", "吴十", "", "13800000011");
		assertEquals("13800000011", numbers(id));
		edit(id, "吴十", "吴十", "13800000012", "13800000013");
		assertEquals("13800000012 13800000013", numbers(id));
		// A contact with no number gets the number it is edited to have, and its new name.
		String none = addContact("郑十一");
		edit(none, "郑十一", "郑老十一", "13800000014", "");
		assertEquals("13800000014", numbers(none));
		assertTrue(new ContactsHelper(RuntimeEnvironment.getApplication()).getContacts().stream()
				.anyMatch(c -> c.getpName().equals("郑老十一")));
	}

	private String addContact(String name, String... numbers) {
		// The raw contact id ties name and phone rows together and is returned as the contact id.
		long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(Data.CONTENT_URI, v);
		// Values are reused, so each phone row keeps the raw contact id.
		for (String n : numbers) {
			v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			v.put(Phone.NUMBER, n);
			v.put(Phone.TYPE, Phone.TYPE_MOBILE);
			resolver.insert(Data.CONTENT_URI, v);
		}
		return String.valueOf(raw);
	}

	private void addCall(String number, String name, long date) {
		ContentValues v = new ContentValues();
		v.put(Calls.NUMBER, number);
		v.put(Calls.CACHED_NAME, name);
		v.put(Calls.DATE, date);
		resolver.insert(Calls.CONTENT_URI, v);
	}

	private static String numbers(String contactId) {
		String out = "";
		// Joins the numbers in stored order, separated by spaces.
		for (PhoneModel p : new ContactsHelper(RuntimeEnvironment.getApplication()).getPhoneNumbers(contactId)) {
			out += " " + p.getPhonenumber();
		}
		return out.trim();
	}

	private static void edit(String id, String oldName, String name, String one, String two) {
		PhoneBookModel m = model(id, oldName);
		// The model carries the current numbers so the add screen updates them instead of only
		// adding.
		m.setMphonelist(new ContactsHelper(RuntimeEnvironment.getApplication()).getPhoneNumbers(id));
		save(start(AddContactorActivity.class, new Intent().putExtra("models", m)), name, one, two);
	}

	private static void save(AddContactorActivity a, String name, String one, String two) {
		fill(a, name, one, two);
		// A successful save finishes the screen.
		assertTrue(a.isFinishing());
	}

	private static void fill(Activity a, String name, String one, String two) {
		((TextView) a.findViewById(R.id.name_edit)).setText(name);
		((TextView) a.findViewById(R.id.number_edit1)).setText(one);
		((TextView) a.findViewById(R.id.number_edit2)).setText(two);
		click(a, R.id.save_contactor_text);
	}

	private static PhoneBookModel model(String id, String name) {
		PhoneBookModel m = new PhoneBookModel();
		m.setContactorid(id);
		m.setpName(name);
		return m;
	}

	private static PhoneDetailActivity detail(String id, String name, int fromWhere) {
		// fromwhere tells the detail screen whether it came from the phone book (0) or speed dial
		// (1).
		return start(PhoneDetailActivity.class, new Intent().putExtra("models", model(id, name))
				.putExtra("fromwhere", fromWhere));
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ListView rows(View list) {
		// Idling runs posted loads, and populateItems lays out the rows so getChildAt and taps
		// work.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) list).populateItems();
		return (ListView) list;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static Dialog tap(ListView list, int row) {
		// Returns the latest dialog, which may be an earlier one if the tap opened none.
		shadowOf(list).performItemClick(row);
		return ShadowDialog.getLatestDialog();
	}

	private static void tapIn(Dialog dialog, int listId, int row) {
		// The dialog's list is laid out before the tap.
		tap(rows(dialog.findViewById(listId)), row);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	private static Intent next(Activity a, Class<?> screen) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void assertCall(Activity a, String number) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Action and number are compared as one string so a failure shows both.
		assertEquals(Intent.ACTION_CALL + " tel:" + number, i.getAction() + " " + i.getDataString());
	}

	private static MsgModel msg(Intent i) {
		return (MsgModel) i.getSerializableExtra("msgmodel");
	}

	private static String toast() {
		return text(ShadowToast.getLatestToast().getView(), R.id.online_time_id);
	}
}
