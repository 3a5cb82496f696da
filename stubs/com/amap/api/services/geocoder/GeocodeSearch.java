/*
 * Stand-in for AMap's geocoder (the served SDK only works against its maker's servers). The
 * address comes from Android's own Geocoder; the answer arrives on the main thread with the SDK's
 * codes: 0 with the address (none when the Geocoder finds nothing), 27 when the lookup fails.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {

		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		LatLonPoint point = query.getPoint();
		RegeocodeAddress address = null;
		int rCode = 0;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(point.getLatitude(), point.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				address = new RegeocodeAddress(found.get(0));
			}
		} catch (IOException e) {
			rCode = 27;
		}
		final RegeocodeResult result = new RegeocodeResult(address);
		final int code = rCode;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, code);
				}
			}
		});
	}
}
