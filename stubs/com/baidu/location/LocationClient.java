package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client. A request takes the device's last known
 * location from Android's LocationManager and its address from Geocoder on a background thread,
 * then hands a BDLocation to the registered listeners on the main thread.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Only sets a flag. The Baidu client begins locating when started, but here listeners hear
	 * nothing until requestLocation, which does nothing before start or after stop.
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BDLocation result = locate();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
							listener.onReceiveLocation(result);
						}
					}
				});
			}
		}, "LocationClient").start();
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location gps = null;
		Location network = null;
		try {
			gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			Log.w("LocationClient", e);
		}
		Location best = gps;
		int type = BDLocation.TypeGpsLocation;
		if (best == null || (network != null && network.getTime() > best.getTime())) {
			best = network;
			type = BDLocation.TypeNetWorkLocation;
		}
		if (best == null) {
			return new BDLocation(null, BDLocation.TypeNone, null);
		}
		return new BDLocation(best, type, option.needAddress ? address(best) : null);
	}

	private String address(Location location) {
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				return null;
			}
			Address address = addresses.get(0);
			StringBuilder line = new StringBuilder();
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				line.append(address.getAddressLine(i));
			}
			return line.toString();
		} catch (Exception e) {
			Log.w("LocationClient", e);
			return null;
		}
	}
}
