/*
 * Prepares what each Robolectric test needs. It registers the contacts, call log and SMS content
 * providers and routes the isms binder to an SmsService through a delegating proxy. It also starts
 * one HealthServer for the whole JVM and publishes that server's base and image URLs as system
 * properties.
 */
package com.talvalia.olderlancher;

import android.provider.CallLog;
import android.provider.ContactsContract;

import com.android.internal.telephony.ISms;
import com.talvalia.stubs.healthserver.HealthServer;
import com.talvalia.stubs.providers.CallLogProvider;
import com.talvalia.stubs.providers.ContactsProvider;
import com.talvalia.stubs.providers.SmsProvider;
import com.talvalia.stubs.telephony.SmsService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/**
 * Gives the app what the platform and its server would: the contacts, call log and SMS providers
 * under their authorities, the SMS service behind SmsManager and the health server, with the articles'
 * image host, on this machine.
 */
public final class AppHost {

	/**
	 * Static and checked under the class lock, so repeated register calls from many tests reuse a
	 * single server.
	 */
	private static HealthServer server;

	private AppHost() {
	}

	/** Registers the provider stand-ins and points the health screens and their images at the server stand-in. */
	public static void register() throws IOException {
		// Providers and the binder service are added on every call because Robolectric builds a
		// fresh application for each test, while the static server and the system properties
		// outlive it.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		ShadowServiceManager.addBinderService("isms", ISms.class,
				ReflectionHelpers.createDelegatingProxy(ISms.class, new SmsService()));
		synchronized (AppHost.class) {
			if (server == null) {
				server = HealthServer.start(0);
				System.setProperty(HealthServer.PROPERTY, server.baseUrl());
				System.setProperty(HealthServer.IMAGES_PROPERTY, server.imagesUrl());
			}
		}
	}
}
