/*
 * Every value is read from a wrapped Android Location, not from Baidu's own positioning; with no
 * location the numbers read 0 and getTime reads null.
 */
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the Baidu location SDK's result: a platform Location, its kind and its address.
 */
public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	/** No location could be had. */
	public static final int TypeNone = 62;

	private final Location location;
	private final int locType;
	private final String addrStr;

	BDLocation(Location location, int locType, String addrStr) {
		this.location = location;
		this.locType = locType;
		this.addrStr = addrStr;
	}

	public String getTime() {
		return location == null ? null
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()));
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	public float getRadius() {
		return location == null ? 0 : location.getAccuracy();
	}

	public float getSpeed() {
		return location == null ? 0 : location.getSpeed();
	}

	public int getSatelliteNumber() {
		return location == null || location.getExtras() == null ? 0
				: location.getExtras().getInt("satellites");
	}

	public float getDirection() {
		return location == null ? 0 : location.getBearing();
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** The stand-in knows no operator. */
	public int getOperators() {
		return 0;
	}
}
