/*
 * Stand-in for Baidu's map SDK engine manager (the SDK is not served): it lets the app's code run
 * and holds no map engine. It cannot have a key checked by Baidu, so it refuses every key, as the
 * SDK does with a wrong one (permission error 300). It holds the device's Geocoder, which the
 * search stand-in (MKSearch) asks for addresses.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public class BMapManager {

	public static final int PERMISSION_KEY_ERROR = 300;

	private final Geocoder geocoder;

	public BMapManager(Context context) {
		geocoder = new Geocoder(context, Locale.getDefault());
	}

	public Geocoder getGeocoder() {
		return geocoder;
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(PERMISSION_KEY_ERROR);
		}
		return false;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
		stop();
	}
}
