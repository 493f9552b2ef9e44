/*
 * Drives the app's tool screens under Robolectric and checks what a user would see or cause: the
 * flashlight's camera across leaving and returning, the Wi-Fi screens and the mobile-data dialog,
 * the news page, the app list, the settings screens and the background task's run-once rule. Each
 * test first sets device state through shadows of the system services, then builds the screen with
 * setup(), taps its views and reads back shadow state. Screens a tap starts are never really
 * launched; their intents wait in a per-activity queue that nextStarted takes from in order. Work
 * posted to the main looper runs only when a test idles it.
 */
package com.talvalia.olderlancher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.telnenor.mobile.csdk.umupdate.a.BackgroundTask;
import com.umeng.fb.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/**
	 * Application context the tests use to reach system services; shadow state set on those
	 * services before a screen is built is what that screen then reads.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void flashlightStartsOnTapsOffAndOnAndLeavingReleasesTheCamera() {
		// setup() takes the screen through creation to resumed and visible, so the torch state
		// asserted next is the state that opening the screen leaves.
		ActivityController<FlishLightActivity> screen = Robolectric.buildActivity(FlishLightActivity.class).setup();
		// Reads the activity's private field by the name "camera"; if that field is renamed, the
		// test fails at this line.
		Camera camera = ReflectionHelpers.getField(screen.get(), "camera");
		ImageView button = screen.get().findViewById(R.id.open_camera_light_view);
		assertTorch(camera, button, Camera.Parameters.FLASH_MODE_TORCH, R.drawable.flash_ok);
		button.performClick();
		assertTorch(camera, button, Camera.Parameters.FLASH_MODE_OFF, R.drawable.flash_close);
		button.performClick();
		assertTorch(camera, button, Camera.Parameters.FLASH_MODE_TORCH, R.drawable.flash_ok);
		// Leaving the screen means pause and then stop, after which the camera must be dark, no
		// longer previewing and released.
		screen.pause().stop();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
		// Coming back reuses the same activity and views, so the button captured above is still on
		// screen. The camera is read from the field again because the one captured above was
		// released.
		screen.restart().resume();
		button.performClick();
		assertTorch(ReflectionHelpers.getField(screen.get(), "camera"), button, Camera.Parameters.FLASH_MODE_TORCH,
				R.drawable.flash_ok);
	}

	@Test
	public void leavingWithTheTorchOffStillReleasesTheCamera() {
		ActivityController<FlishLightActivity> screen = Robolectric.buildActivity(FlishLightActivity.class).setup();
		Camera camera = ReflectionHelpers.getField(screen.get(), "camera");
		screen.get().findViewById(R.id.open_camera_light_view).performClick();
		screen.pause();
		// Pause alone keeps the camera, even with the torch already off; only stop releases it.
		assertFalse(shadowOf(camera).isReleased());
		screen.stop();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void wifiScreenShowsConnectedIconsAndItsDialogSwitchesMobileDataOff() {
		// Only the Wi-Fi entry is set connected here; mobile data is switched on through the
		// telephony shadow instead.
		setNetwork(ConnectivityManager.TYPE_WIFI, true);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDataEnabled(true);
		WifiActivity screen = Robolectric.buildActivity(WifiActivity.class).setup().get();
		assertImage(screen.findViewById(R.id.wifi_icon), R.drawable.device_access_wifi_on);
		assertImage(screen.findViewById(R.id.mobile_icon), R.drawable.device_access_network_cellular_on);
		Dialog dialog = openMobileDialog(screen);
		assertEquals(app.getString(R.string.mobile_connected), text(dialog.findViewById(R.id.mobile_status_text)));
		// With data on, a tap on the switch both closes the dialog and turns data off.
		dialog.findViewById(R.id.mobile_status_switch).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(telephony.isDataEnabled());
		screen.findViewById(R.id.wifi_control_layout).performClick();
		// nextStarted takes intents in order, so this reads the Wi-Fi control screen's intent and
		// the next call reads the settings one.
		assertEquals(WifiControllActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		screen.findViewById(R.id.settings_layout).performClick();
		assertEquals("com.android.settings.Settings", nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void withoutMobileDataTheDialogSaysSoItsSwitchTurnsDataOnAndCancelCloses() {
		// Data switched off: the cellular network is still available, but not connected.
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		WifiActivity screen = Robolectric.buildActivity(WifiActivity.class).setup().get();
		Dialog dialog = openMobileDialog(screen);
		assertEquals(app.getString(R.string.mobile_disconnected), text(dialog.findViewById(R.id.mobile_status_text)));
		dialog.findViewById(R.id.mobile_status_switch).performClick();
		// Data was never switched on in this test, so true here can only come from the switch tap.
		assertTrue(telephony.isDataEnabled());
		dialog = openMobileDialog(screen);
		dialog.findViewById(R.id.mobile_status_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Nothing has been taken from the started queue in this test, so null shows that no tap so
		// far started a screen.
		assertEquals(null, nextStarted(screen));
		// A device with no mobile network at all, such as a Wi-Fi-only tablet.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With no mobile network info at all, the dialog still reads disconnected, and its switch
		// just closes it.
		dialog = openMobileDialog(screen);
		assertEquals(app.getString(R.string.mobile_disconnected), text(dialog.findViewById(R.id.mobile_status_text)));
		dialog.findViewById(R.id.mobile_status_switch).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wifiSwitchFollowsTheConnectionAndTurnsWifiTheOtherWay() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		setNetwork(ConnectivityManager.TYPE_WIFI, true);
		WifiControllActivity screen = Robolectric.buildActivity(WifiControllActivity.class).setup().get();
		ImageView wifiSwitch = screen.findViewById(R.id.wifi_switch);
		// With Wi-Fi connected the switch shows on, and a tap turns Wi-Fi off and flips the image.
		assertImage(wifiSwitch, R.drawable.btn_on);
		wifiSwitch.performClick();
		assertFalse(wifi.isWifiEnabled());
		assertImage(wifiSwitch, R.drawable.btn_off);
		// Once the connection is gone a tap asks for Wi-Fi again.
		setNetwork(ConnectivityManager.TYPE_WIFI, false);
		wifiSwitch.performClick();
		assertTrue(wifi.isWifiEnabled());
		assertImage(wifiSwitch, R.drawable.btn_on);
		screen.findViewById(R.id.wifi_settings_layout).performClick();
		// The settings row asks for the system Wi-Fi settings by action, not by a component name.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(screen).getAction());
	}

	@Test
	public void newsLoadsThePageClosesTheLoadingDialogAndBackStepsThroughHistory() {
		NewsActivity screen = Robolectric.buildActivity(NewsActivity.class).setup().get();
		assertEquals(app.getString(R.string.browser), text(screen.findViewById(R.id.browser_top_title)));
		WebView web = screen.findViewById(R.id.news_webview);
		// Loading starts as soon as the screen is set up, and the loading dialog is shown until
		// the page finishes.
		assertEquals("http://news.163.com", shadowOf(web).getLastLoadedUrl());
		assertTrue(screen.loadingDialog.isShowing());
		// Calls the WebViewClient that the activity installed, as if the page had finished
		// loading, which must hide the dialog.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://news.163.com");
		assertFalse(screen.loadingDialog.isShowing());
		// No warning toast appears with the connectivity state Robolectric starts with; the next
		// test removes the active network to get one.
		assertEquals(null, ShadowToast.getLatestToast());
		// Two history entries make going back possible, so the back key must step back in the page
		// instead of closing the screen.
		shadowOf(web).pushEntryToHistory("http://news.163.com");
		shadowOf(web).pushEntryToHistory("http://news.163.com/a.html");
		// A return of true means the screen consumed the key.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void withoutANetworkNewsWarnsAndTheUpdateCheckIsNotStarted() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		Robolectric.buildActivity(NewsActivity.class).setup();
		// The warning is a toast with a custom view, so its text is read from the online_time_id
		// view inside it.
		TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.online_time_id);
		assertEquals("网络不可用，请检查网络连接", text(message));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The latest dialog before the tap. The identity check after the tap holds, even when both
		// are null, only if the tap showed no new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.update_layout).performClick();
		assertTrue(before == ShadowDialog.getLatestDialog());
	}

	@Test
	public void appListShowsOtherLaunchableAppsAndATapLaunchesOne() {
		// One fake installed package with a label, then a launcher entry for it. The screen can
		// find the entry only through a MAIN plus LAUNCHER query, since that is the only intent it
		// is registered for.
		PackageInfo clock = new PackageInfo();
		clock.packageName = "org.example.clock";
		clock.applicationInfo = new ApplicationInfo();
		clock.applicationInfo.packageName = clock.packageName;
		clock.applicationInfo.nonLocalizedLabel = "时钟";
		shadowOf(app.getPackageManager()).installPackage(clock);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = clock.packageName;
		launcher.activityInfo.name = "org.example.clock.ClockActivity";
		launcher.activityInfo.applicationInfo = clock.applicationInfo;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
		ShowAllAppActivity screen = Robolectric.buildActivity(ShowAllAppActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.app_list);
		assertEquals(1, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row, whose title and icon are then
		// checked.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("时钟", text(row.findViewById(R.id.app_listitem_title)));
		assertTrue(((ImageView) row.findViewById(R.id.app_listitem_img)).getDrawable() != null);
		// Clicking position 0 must start the clock's launcher activity by its class name.
		list.performItemClick(row, 0, 0);
		assertEquals(launcher.activityInfo.name, nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void settingsOpenSystemSettingsLogHelpCloseTheUpdateCheckAndOpenAboutAndFeedback() {
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		screen.findViewById(R.id.settings_layout).performClick();
		assertEquals(Settings.ACTION_SETTINGS, nextStarted(screen).getAction());
		screen.findViewById(R.id.help_layout).performClick();
		// Help records an analytics event, which the test finds in the log under the tag
		// MobclickAgent.
		assertTrue(logged("event use_help from SettingActivity"));
		screen.findViewById(R.id.update_layout).performClick();
		Dialog checking = ShadowDialog.getLatestDialog();
		assertEquals("正在检查", text(checking.findViewById(R.id.progress_desc)));
		// The check runs off the main thread and reports back through the main looper, which
		// Robolectric runs only when idled. The loop idles and yields until the dialog closes or
		// five seconds of wall time pass.
		for (long end = System.currentTimeMillis() + 5000; checking.isShowing() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertFalse(checking.isShowing());
		screen.findViewById(R.id.about_layout).performClick();
		assertEquals(AboutLauncherActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		// Started screens are not really launched, so the about screen is built here to test its
		// feedback link.
		AboutLauncherActivity about = Robolectric.buildActivity(AboutLauncherActivity.class).setup().get();
		about.findViewById(R.id.sendadvice).performClick();
		assertEquals(ConversationActivity.class.getName(), nextStarted(about).getComponent().getClassName());
	}

	@Test
	public void theTaskRunsOnceAndHandsItsResultOverOnceOnTheMainThread() {
		final List<String> results = new ArrayList<String>();
		BackgroundTask<String, Void, String> task = new BackgroundTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... names) {
				return names[0] + " checked";
			}

			@Override
			protected void onPostExecute(String result) {
				// Records whether the result callback ran on the main looper's thread.
				results.add(result + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
			}
		};
		// Runs the work on this thread, so the result message and the done() callback are both in.
		task.executeOnExecutor(Runnable::run, "app");
		// The work ran synchronously on this thread, but the result is only posted to the main
		// looper, so nothing has been recorded yet.
		assertTrue(results.isEmpty());
		// While the result is still pending the task counts as running, and a second execute is
		// refused.
		assertRejected(task, "already running");
		shadowOf(Looper.getMainLooper()).idle();
		// Idling delivers the result exactly once, on the main thread.
		assertEquals(List.of("app checked on main"), results);
		// Once the task has finished, it can never be run again.
		assertRejected(task, "already been executed");
	}

	/**
	 * fail() throws AssertionError, which this catch does not take. So a call that does not throw
	 * fails the test, and a wrong message fails the contains check.
	 */
	private static void assertRejected(BackgroundTask<String, Void, String> task, String why) {
		try {
			task.executeOnExecutor(Runnable::run, "again");
			fail();
		} catch (IllegalStateException expected) {
			assertTrue(expected.getMessage().contains(why));
		}
	}

	private static void assertTorch(Camera camera, ImageView button, String mode, int image) {
		assertEquals(mode, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		assertImage(button, image);
	}

	/**
	 * Compares the resource id that Robolectric records for the drawable it built, since drawables
	 * themselves are not compared by content.
	 */
	private static void assertImage(ImageView view, int drawable) {
		assertEquals(drawable, shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Sets the info for one network type only. Connected gives CONNECTED, available and connected;
	 * not connected gives DISCONNECTED with both flags false. The active network is left as it
	 * was.
	 */
	private void setNetwork(int type, boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, connected, connected));
	}

	/**
	 * Fails unless the tap on the status row left the latest dialog showing, which also makes a
	 * reopened dialog the current one.
	 */
	private static Dialog openMobileDialog(WifiActivity screen) {
		screen.findViewById(R.id.wifi_status_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Takes the next intent from the activity's started queue, or null when none is left.
	 */
	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Throws ClassCastException for a view that is not a TextView.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * True only for an exact message match under the tag MobclickAgent.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
