/*
 * Static helpers shared by several screens: network checks built on the active NetworkInfo, Wi-Fi
 * and mobile-data switches, the app's private preferences file, clock and date formatting, and
 * contact and SMS lookups that build a MsgModel. Both network checks go through activeNetwork, and
 * getMsgModelByNumber builds on getContactName.
 */
package com.talvalia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;

import com.talvalia.olderlancher.model.MsgModel;
import com.talvalia.olderlancher.view.MessageToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Network state and switches, the app's preferences, time formats and the contact and SMS
 * look-ups that several screens share.
 */
public class NetworkUtils {

	/**
	 * true when the device has an active network that is available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Available means the network could be used; isNetworkConnected asks the stricter question
		// of whether it is connected right now.
		return info != null && info.isAvailable();
	}

	/**
	 * true when the active network is connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no network, so both checks return
		// false.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * Tells the user when there is no network.
	 */
	public static void checkNetwork(Context context) {
		if (!isNetworkAvailable(context)) {
			new MessageToast(context, "网络不可用，请检查网络连接").show();
		}
	}

	/**
	 * Switches Wi-Fi on or off.
	 */
	public static void setNetworkEnabled(Context context, boolean enabled) {
		WifiManager manager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		manager.setWifiEnabled(enabled);
	}

	/**
	 * Switches mobile data through the platform's own data switch.
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		manager.setDataEnabled(enabled);
	}

	/**
	 * The app's preferences: "onephone" (speed dial) and "quickapps" (quick apps).
	 */
	public static SharedPreferences getPreferences(Context context) {
		// Every caller gets the same private file, so keys written on one screen are read on the
		// others.
		return context.getSharedPreferences("olderlancher", Context.MODE_PRIVATE);
	}

	/**
	 * Formats a millisecond time given as text as the clock, e.g. "14:05".
	 */
	public static String formatTime(String millis) {
		// Parsed as epoch milliseconds and shown in the default time zone; text that is not a long
		// throws NumberFormatException. A new formatter is made per call, so none is shared.
		return new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(millis)));
	}

	/**
	 * Formats a day as month and day, e.g. "12月15日".
	 */
	public static String formatDate(Date date) {
		// M and d add no leading zero, so March 5 gives 3月5日.
		return new SimpleDateFormat("M月d日").format(date);
	}

	/**
	 * The name of the contact with this number, or null when no contact has it.
	 */
	public static String getContactName(Context context, String number) {
		// A null or empty number skips the lookup.
		if (number == null || number.equals("")) {
			return null;
		}
		String name = null;
		// PhoneLookup matches the number against stored contact numbers; Uri.encode keeps
		// characters such as + or # from breaking the path.
		Cursor cursor = context.getContentResolver().query(
				Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// With several matches, the name in the first row is used.
				name = cursor.getString(0);
			}
			// The cursor is closed whenever one comes back, found or not.
			cursor.close();
		}
		return name;
	}

	/**
	 * The conversation with this number: its thread id, the number, and the contact's name or
	 * else the number.
	 */
	public static MsgModel getMsgModelByNumber(Context context, String number) {
		MsgModel model = new MsgModel();
		model.setMsgnumber(number);
		String name = getContactName(context, number);
		// Falls back to the number when no contact name is found, so the name is null only when
		// the number is.
		model.setMsgusername(name == null || name.equals("") ? number : name);
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/"),
				new String[] { "thread_id" }, "address = ?", new String[] { number },
				"date desc");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// With no message from this address, the thread id is left unset.
				model.setMsggroupid(cursor.getInt(0));
			}
			cursor.close();
		}
		return model;
	}
}
