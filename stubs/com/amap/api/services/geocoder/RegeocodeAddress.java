/* Stand-in for AMap's geocoder (see GeocodeSearch): an address, read from Android's Address. */
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {

	private final Address address;

	RegeocodeAddress(Address address) {
		this.address = address;
	}

	public String getFormatAddress() {
		return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
	}

	public String getCity() {
		return address.getLocality();
	}

	public String getProvince() {
		return address.getAdminArea();
	}
}
