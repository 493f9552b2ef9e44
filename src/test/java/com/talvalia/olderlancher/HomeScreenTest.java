/*
 * Robolectric tests of the home screen, MainActivity. Each test builds the activity, taps views,
 * idles the main looper so posted work runs, and then checks the activity started, the toast
 * shown, or the texts and drawables on screen. Contacts, installed packages, stored quick apps,
 * network state, location and the clock are arranged beforehand through content providers,
 * shadows, shared preferences and the default time zone. The helpers at the end return the next
 * started activity from each tap, so a tap that starts nothing yields null.
 */
package com.talvalia.olderlancher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.location.*;
import android.net.*;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.ContactsContract.*;
import android.provider.ContactsContract.CommonDataKinds.*;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.talvalia.olderlancher.activity.*;
import com.talvalia.olderlancher.mainpages.*;
import com.talvalia.olderlancher.model.QuickAppInfo;
import com.talvalia.olderlancher.view.pageddragdropgrid.PagedDragDropGrid;
import com.talvalia.util.NetworkUtils;
import com.umeng.update.UmengUpdateAgent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.InputStream;
import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * install registers resolved activities for this intent, and the uninstall test removes them
	 * again; the chooser tests pick from packages installed this way.
	 */
	private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
	private Application app;

	@Before
	public void setUp() throws Exception {
		AppHost.register();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void everyTileOpensItsScreenAndHealthAndNewsNeedANetwork() {
		MainActivity home = start().get();
		// Each row pairs a tile's view id with the activity that tapping it must start, and two
		// different tiles lead to the app chooser.
		Object[][] tiles = { { R.id.tablet_phone, PhoneRecordActivity.class },
				{ R.id.show_contact, PhoneBookActivity.class }, { R.id.msgx_layout, MsgListPanelActivity.class },
				{ R.id.wifi_show, ShowAllAppActivity.class }, { R.id.healthx_layout, HealthActivityNew.class },
				{ R.id.quick_wifi, WifiActivity.class }, { R.id.quick_light, FlishLightActivity.class },
				{ R.id.quick_album, NewsActivity.class }, { R.id.setting_pre, SettingActivity.class },
				{ R.id.demo_wifi, ShowAllAppActivity.class } };
		for (Object[] tile : tiles) {
			assertOpens((Class<?>) tile[1], tap(home, (Integer) tile[0]));
		}
		// With no active network, the health and news tiles must start nothing and show the custom
		// toast instead.
		noNetwork();
		for (int tile : new int[] { R.id.healthx_layout, R.id.quick_album }) {
			assertNull(tap(home, tile));
			assertEquals("需要手机连接网络才能查看", toast());
		}
	}

	@Test
	public void clockTicksChecksUpdatesAtNineAndEightAndBackReturnsToIt() throws Exception {
		MainActivity home = start().get();
		// Records one status per update check that the listener reports.
		List<Integer> checks = new ArrayList<Integer>();
		UmengUpdateAgent.setUpdateListener((status, response) -> checks.add(status));
		TimeZone zone = TimeZone.getDefault();
		try {
			// The expected counts are none after 09:01, one after 09:00 and two after 20:00, so
			// only the exact hours trigger a check; at i = 1, for example, the loop waits until
			// one check is recorded.
			String[] clocks = { "09:01", "09:00", "20:00" };
			for (int i = 0; i < clocks.length; i++) {
				tick(clocks[i]);
				assertEquals(clocks[i], home.timeView.getText().toString());
				int expected = i;
				await(() -> checks.size() >= expected, 5000);
			}
			// Gives an extra check half a second to appear, so the exact count of 2 also catches a
			// check fired at 09:01.
			await(() -> checks.size() > 2, 500);
			assertEquals(2, checks.size());
		} finally {
			// The default zone and the listener are global, so they are restored even when an
			// assertion fails; otherwise later tests would run with the shifted clock.
			TimeZone.setDefault(zone);
			UmengUpdateAgent.setUpdateListener(null);
		}
		ViewPager pager = (ViewPager) home.findViewById(R.id.main_viewpager);
		// From the page at index 3, Back must be consumed and must return the pager to page 1,
		// which MainActivityTest shows is the first page.
		pager.setCurrentItem(3);
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void speedDialPicksShowsAndRemovesContacts() throws Exception {
		// Only the second contact gets a photo, and picker positions 0 and 1 are expected to list
		// the contacts in insertion order.
		addContact("李四", "139", false);
		addContact("王五", "138-0000-0000", true);
		ActivityController<MainActivity> controller = start();
		MainActivity home = controller.get();
		pick(tap(home, R.id.one_contact_layout1), 0);
		pick(tap(home, R.id.one_contact_layout2), 1);
		// Pausing and resuming lets the home screen reload the chosen slots.
		controller.pause().resume();
		assertEquals("李四", text(home, R.id.one_pos_appname1));
		// The contact without a photo shows the default ic_phonebook drawable. The other slot's
		// photo is decoded from the same PNG bytes but from data, so it carries no resource id.
		assertEquals(R.drawable.ic_phonebook, drawn(home, R.id.one_contact_phonehead1));
		assertEquals("王五", text(home, R.id.one_pos_appname2));
		assertNotEquals(R.drawable.ic_phonebook, drawn(home, R.id.one_contact_phonehead2));
		// Tapping a filled slot opens that contact's detail screen with fromwhere 1 instead of the
		// picker.
		Intent detail = tap(home, R.id.one_contact_layout2);
		assertOpens(PhoneDetailActivity.class, detail);
		assertEquals(1, detail.getIntExtra("fromwhere", 0));
		// The avatar opens a dialog whose delete button clears the speed-dial slot, and after the
		// next resume only slot 2 returns to its add-contact label.
		Robolectric.buildActivity(PhoneDetailActivity.class, detail).setup().get()
				.findViewById(R.id.app_phnbook_detail_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.app_phnbook_detail_dialog_delete).performClick();
		controller.pause().resume();
		assertEquals("李四", text(home, R.id.one_pos_appname1));
		assertEquals("添加联系人", text(home, R.id.one_pos_appname2));
	}

	@Test
	public void quickAppIsChosenShownAndLaunched() {
		install(LAUNCHER, "com.example.calc");
		ActivityController<MainActivity> controller = start();
		MainActivity home = controller.get();
		// The empty first slot opens the chooser with fromwhere 1, and row 0 is the only installed
		// package.
		Intent choose = tap(home, R.id.demo_wifi);
		assertEquals(1, choose.getIntExtra("fromwhere", 0));
		clickItem(Robolectric.buildActivity(ShowAllAppActivity.class, choose).setup().get(), R.id.app_list, 0);
		controller.pause().resume();
		((ViewPager) home.findViewById(R.id.main_viewpager)).setCurrentItem(3);
		// Page 3 holds the quick-app slots, and idling runs the work the page switch posts before
		// the slots are read.
		idle();
		// The label is the nonLocalizedLabel that install sets, and a chosen slot drops the
		// desk_add_state placeholder that the empty second slot keeps.
		assertEquals("App com.example.calc", text(home, R.id.one_pos_appname1));
		assertNotEquals(R.drawable.desk_add_state, drawn(home, R.id.one_pos_appicon1));
		assertEquals(R.drawable.desk_add_state, drawn(home, R.id.one_pos_appicon2));
		// The slot launches the .Main activity that install recorded, while the empty slot starts
		// nothing and toasts.
		assertEquals(new ComponentName("com.example.calc", "com.example.calc.Main"),
				tap(home, R.id.qucik_demo_01).getComponent());
		assertNull(tap(home, R.id.qucik_demo_02));
		assertEquals("需要先去点击添加应用", toast());
	}

	@Test
	public void aQuickAppUninstalledSinceToastsOnTapAndLeavesItsSlotEmpty() {
		install(LAUNCHER, "com.example.a", "com.example.b");
		// Seeds the stored quick-app list directly, as Gson JSON of QuickAppInfo under the
		// quickapps key.
		NetworkUtils.getPreferences(app).edit().putString("quickapps", new Gson().toJson(Arrays.asList(
				quickApp("com.example.a"), quickApp("com.example.b")))).commit();
		ActivityController<MainActivity> controller = start();
		MainActivity home = controller.get();
		((ViewPager) home.findViewById(R.id.main_viewpager)).setCurrentItem(3);
		idle();
		// Removes both the package and its launcher resolution; with checkActivities(true),
		// Robolectric throws instead of recording an activity that nothing resolves.
		shadowOf(app.getPackageManager()).deletePackage("com.example.a");
		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(LAUNCHER, "com.example.a");
		shadowOf(app).checkActivities(true);
		assertNull(tap(home, R.id.qucik_demo_01));
		assertEquals("需要先去点击添加应用", toast());
		controller.pause().resume();
		idle();
		// After the resume, slot 1 is empty and b stays in slot 2 rather than moving up.
		assertEquals(R.drawable.desk_add_state, drawn(home, R.id.one_pos_appicon1));
		assertEquals("App com.example.b", text(home, R.id.one_pos_appname2));
		assertNull(tap(home, R.id.qucik_demo_01));
	}

	@Test
	public void quickAppsAreSixAtMostToggleAndLoseUninstalledApps() {
		install(LAUNCHER, "com.example.a", "com.example.b", "com.example.c", "com.example.d", "com.example.e",
				"com.example.f", "com.example.g");
		Intent choose = new Intent(app, ShowAllAppActivity.class).putExtra("fromwhere", 1);
		Activity chooser = Robolectric.buildActivity(ShowAllAppActivity.class, choose).setup().get();
		// Rows 0 to 6 are a to g: the first six are added and the seventh is refused with the
		// limit toast.
		for (int i = 0; i < 7; i++) {
			clickItem(chooser, R.id.app_list, i);
		}
		assertEquals("最多添加6个快捷应用，请先删除其他的应用", toast());
		// Clicking an app that is already chosen removes it, and the remaining apps keep their
		// order.
		clickItem(chooser, R.id.app_list, 0);
		assertEquals("[com.example.b, com.example.c, com.example.d, com.example.e, com.example.f]", quickApps());
		// Robolectric matches manifest receivers by action alone, so the receiver is handed the intent.
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.c"));
		assertEquals(BigcatBootReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(removed, 0).get(0).activityInfo.name);
		// Delivering the removal of c drops it from the stored list.
		new BigcatBootReceiver().onReceive(app, removed);
		assertEquals("[com.example.b, com.example.d, com.example.e, com.example.f]", quickApps());
	}

	/**
	 * AddressBook shadows Geocoder here, so the geocoded address is the one locateAt sets.
	 */
	@Test
	@Config(shadows = AddressBook.class)
	public void locationTileSwitchesWifiOnForTheAddressAndSendsIt() throws Exception {
		MainActivity home = locateAt("北京市东城区");
		noNetwork();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// With the device offline and Wi-Fi off, the tile must switch Wi-Fi on while its request
		// waits.
		wifi.setWifiEnabled(false);
		long tapped = System.currentTimeMillis();
		home.findViewById(R.id.quick_location).performClick();
		// The click must return within a second, so the wait does not block the main thread.
		assertTrue(System.currentTimeMillis() - tapped < 1000);
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing() && wifi.isWifiEnabled());
		// The request waits three seconds for the network, with the UI thread free.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		// A new latest dialog means the result is showing; by then the waiting dialog must be gone
		// and Wi-Fi switched back off.
		await(() -> ShadowDialog.getLatestDialog() != waiting, 5000);
		Dialog found = ShadowDialog.getLatestDialog();
		assertFalse(waiting.isShowing() || wifi.isWifiEnabled());
		assertEquals("您的位置是在：北京市东城区", text(found.getWindow().getDecorView(), R.id.location_desc));
		// The no button dismisses the result. When shown again, the yes button starts
		// SendMsgActivity with the address in mylocation and dismisses the dialog.
		found.findViewById(R.id.location_no).performClick();
		assertFalse(found.isShowing());
		found.show();
		Intent send = click(home, found.findViewById(R.id.location_yes));
		assertOpens(SendMsgActivity.class, send);
		assertEquals("我在：北京市东城区", send.getStringExtra("mylocation"));
		assertFalse(found.isShowing());
	}

	@Test
	public void cameraTileStartsImageCaptureOrToastsWithoutACamera() {
		MainActivity home = start().get();
		// With no camera app installed, the start throws, so nothing is recorded; this toast is
		// plain, so its text is read directly rather than through toast().
		shadowOf(app).checkActivities(true);
		assertNull(tap(home, R.id.quick_camera));
		assertEquals("请使用其他相机拍照", ShadowToast.getTextOfLatestToast());
		install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, tap(home, R.id.quick_camera).getAction());
	}

	@Test
	public void dragDropGridAdapterShowsMovesSwapsAndDeletes() {
		MainActivity home = start().get();
		// Items 1 and 2 have an empty name and icon -1 and show the date and the clock, while item
		// 3 shows its name.
		Page first = new Page();
		first.setItems(new ArrayList<Item>(Arrays.asList(new Item(1, "", -1), new Item(2, "", -1),
				new Item(3, "短信", R.drawable.ic_msg))));
		MainPagedDragDropGridAdapter grid = new MainPagedDragDropGridAdapter(home, new PagedDragDropGrid(home),
				new ArrayList<Page>(Arrays.asList(first, new Page())));
		// The date text ends in a newline, the clock item adds the lunar date on a second line,
		// and a nameless item hides its icon.
		assertTrue(text(grid.view(0, 0), R.id.gridmodulename).matches("\\d+月\\d+日\n"));
		assertTrue(text(grid.view(0, 1), R.id.gridmodulename).matches("\\d\\d:\\d\\d\n农历\\S+"));
		assertEquals("短信", text(grid.view(0, 2), R.id.gridmodulename));
		assertEquals(View.GONE, grid.view(0, 0).findViewById(R.id.gridmoduleicon).getVisibility());
		// Trace: moving 3 forward gives [1,2] and [3]; moves past the last page or before the
		// first are expected to change nothing; the swap then gives [2,1].
		grid.moveItemToNextPage(0, 2);
		grid.moveItemToNextPage(1, 0);
		grid.moveItemToPreviousPage(0, 0);
		grid.swapItems(0, 0, 1);
		assertEquals("21 3", ids(grid, 0) + " " + ids(grid, 1));
		// Moving 3 back appends it as [2,1,3], and the delete leaves [1,3] with page 1 empty; page
		// 5 does not exist and counts no items.
		grid.moveItemToPreviousPage(1, 0);
		grid.deleteItem(0, 0);
		assertEquals("13  ", ids(grid, 0) + " " + ids(grid, 1) + " " + ids(grid, 5));
	}

	/**
	 * Joins the ids tagged on a page's item views, so [2,1] reads as 21 and an empty page as an
	 * empty string.
	 */
	private static String ids(MainPagedDragDropGridAdapter grid, int page) {
		String ids = "";
		for (int i = 0; i < grid.itemCountInPage(page); i++) {
			ids += ((Item) grid.view(page, i).getTag()).getId();
		}
		return ids;
	}

	/** Geocoding shared by every Geocoder, as on a device. */
	@Implements(Geocoder.class)
	public static class AddressBook {
		/**
		 * Set by locateAt and returned for any coordinates and any max.
		 */
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return addresses;
		}
	}

	/** Puts the device at an address and starts the home screen. */
	private MainActivity locateAt(String line) {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.9);
		location.setLongitude(116.4);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, line);
		AddressBook.addresses = Arrays.asList(address);
		return start().get();
	}

	private void addContact(String name, String number, boolean photo) throws Exception {
		// Inserts an empty raw contact, then name, phone and, optionally, photo data rows tied to
		// it through RAW_CONTACT_ID.
		long raw = ContentUris.parseId(app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues[] rows = { new ContentValues(), new ContentValues(), new ContentValues() };
		rows[0].put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		rows[0].put(StructuredName.DISPLAY_NAME, name);
		rows[1].put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		rows[1].put(Phone.NUMBER, number);
		rows[2].put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		// The photo bytes are the app's own ic_phonebook PNG, read raw from resources.
		try (InputStream png = app.getResources().openRawResource(R.drawable.ic_phonebook)) {
			rows[2].put(Photo.PHOTO, png.readAllBytes());
		}
		// When photo is false, only the first two rows are inserted.
		for (int i = 0; i < (photo ? 3 : 2); i++) {
			rows[i].put(Data.RAW_CONTACT_ID, raw);
			app.getContentResolver().insert(Data.CONTENT_URI, rows[i]);
		}
	}

	/** Installs packages labelled "App <package>" whose activity .Main takes the intent. */
	private void install(Intent intent, String... names) {
		for (String name : names) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			info.applicationInfo.nonLocalizedLabel = "App " + name;
			// Registering both the package and a resolve info lets package lookups and intent
			// resolution find it, and the shared applicationInfo supplies the label.
			shadowOf(app.getPackageManager()).installPackage(info);
			ResolveInfo resolved = new ResolveInfo();
			resolved.activityInfo = new ActivityInfo();
			resolved.activityInfo.packageName = name;
			resolved.activityInfo.name = name + ".Main";
			resolved.activityInfo.applicationInfo = info.applicationInfo;
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, resolved);
		}
	}

	private static QuickAppInfo quickApp(String name) {
		QuickAppInfo info = new QuickAppInfo();
		info.setPackagename(name);
		info.setActivityname(name + ".Main");
		return info;
	}

	private String quickApps() {
		List<String> names = new ArrayList<String>();
		// Returns the stored package names in order, for example [com.example.b, com.example.c],
		// or [] when nothing is stored.
		String json = NetworkUtils.getPreferences(app).getString("quickapps", "[]");
		for (QuickAppInfo info : new Gson().fromJson(json, QuickAppInfo[].class)) {
			names.add(info.getPackagename());
		}
		return names.toString();
	}

	/** Moves the zone so that the clock reads hh:mm now, then lets the minute tick. */
	private void tick(String clock) throws InterruptedException {
		long now = System.currentTimeMillis();
		// In the last two seconds of a minute, sleeps until the next minute begins, so the minute
		// cannot roll over between setting the zone and the tick.
		if (now % 60000 > 58000) {
			Thread.sleep(60000 - now % 60000);
			now = System.currentTimeMillis();
		}
		long day = 86400000, target = java.time.LocalTime.parse(clock).toSecondOfDay() * 1000L;
		// The offset is the target minus the UTC time of day cut to the minute, folded into -12 h
		// to +12 h. Example: at 23:00:20 UTC, 09:00 gives 32,400,000 - 82,800,000 = -50,400,000.
		// Adding half a day and taking floorMod gives 79,200,000, and subtracting half a day
		// leaves +36,000,000, that is +10 h, so local time reads 09:00:20.
		long offset = Math.floorMod(target - now % day / 60000 * 60000 + day / 2, day) - day / 2;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, clock));
		// Idling delivers the tick broadcast on the main looper, so the app redraws its clock
		// before the test reads it.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
	}

	private void noNetwork() {
		// A null active network is how these tests make the app see no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static ActivityController<MainActivity> start() {
		// setup() creates, starts and resumes the activity and makes it visible.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** In the picker a speed-dial slot opens, picks the contact at this position. */
	private static void pick(Intent intent, int position) {
		assertOpens(PhoneBookMsgFromActivity.class, intent);
		assertEquals(1, intent.getIntExtra("fromwhere", 0));
		Activity picker = Robolectric.buildActivity(PhoneBookMsgFromActivity.class, intent).setup().get();
		clickItem(picker, R.id.app_phnbook_panel_listview, position);
		assertTrue(picker.isFinishing());
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private static Intent tap(Activity activity, int id) {
		return click(activity, activity.findViewById(id));
	}

	private static Intent click(Activity activity, View view) {
		// Idles so the work the click posts can run, then takes the next started activity off
		// Robolectric's queue, or null if there is none.
		view.performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void clickItem(Activity activity, int list, int position) {
		ListView view = (ListView) activity.findViewById(list);
		// Builds the row through the adapter and passes the position as the row id as well.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		idle();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Searching from a root view lets the same lookup work inside dialog and toast windows.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The resource the image was loaded from; a photo or an app icon is none of the app's. */
	private static int drawn(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String toast() {
		// The app's toasts use a custom view, and the message is the text of its online_time_id
		// view.
		return text(ShadowToast.getLatestToast().getView(), R.id.online_time_id);
	}

	private static void idle() {
		// Runs the tasks already due on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds or the time passes. */
	private static void await(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Sleeps 10 ms between idles so background threads can post. On timeout it returns
		// quietly, and the caller's assertions decide the outcome.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			idle();
		}
	}
}
