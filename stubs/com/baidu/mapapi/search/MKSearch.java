/*
 * Stand-in for Baidu's search SDK (not served). Only reverse geocoding is used: it asks Android's
 * own Geocoder (the one BMapManager holds) for the address of the point and reports it to the
 * listener later on the main thread, with error 0, or ERROR_NO_RESULT and no address when there is
 * none.
 */
package com.baidu.mapapi.search;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.util.List;

public class MKSearch {

	public static final int ERROR_NO_RESULT = 100;

	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	/** Returns 0 when the search is sent, -1 before init. */
	public int reverseGeocode(final GeoPoint point) {
		if (manager == null || listener == null) {
			return -1;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				MKAddrInfo info = lookUp(point);
				listener.onGetAddrResult(info, info == null ? ERROR_NO_RESULT : 0);
			}
		});
		return 0;
	}

	private MKAddrInfo lookUp(GeoPoint point) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		List<Address> found;
		try {
			found = manager.getGeocoder().getFromLocation(point.getLatitudeE6() / 1E6,
					point.getLongitudeE6() / 1E6, 1);
		} catch (IOException e) {
			return null;
		}
		if (found == null || found.isEmpty()) {
			return null;
		}
		Address address = found.get(0);
		MKAddrInfo info = new MKAddrInfo();
		info.strAddr = address.getAddressLine(0);
		info.addressComponents = new MKGeocoderAddressComponent();
		info.addressComponents.city = address.getLocality() != null ? address.getLocality()
				: address.getAdminArea();
		return info;
	}
}
