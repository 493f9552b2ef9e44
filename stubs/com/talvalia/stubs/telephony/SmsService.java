/*
 * Implements only the two ISms queries that divideMessage needs.
 */
package com.talvalia.stubs.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.telephony.SubscriptionManager;

/**
 * Stand-in for the platform's SMS service (the "isms" binder behind SmsManager), which Robolectric
 * does not have: without it SmsManager.divideMessage throws "Sms is not supported". It holds the
 * members that divideMessage calls; the host registers it as the ISms of "isms", and Robolectric's
 * own SmsManager records what is sent.
 */
public class SmsService {

	private final Binder binder = new Binder();

	public IBinder asBinder() {
		return binder;
	}

	/** The subscription that sends SMS: the device's default one. */
	public int getPreferredSmsSubscription() {
		return SubscriptionManager.getDefaultSmsSubscriptionId();
	}

	/** No IMS here, so the text is split by the phone type, as on a plain GSM or CDMA phone. */
	public boolean isImsSmsSupportedForSubscriber(int subId) {
		return false;
	}
}
