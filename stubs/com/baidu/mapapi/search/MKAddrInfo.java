/* Stand-in for Baidu's search SDK (not served): a reverse-geocoding result. */
package com.baidu.mapapi.search;

public class MKAddrInfo {

	public String strAddr;
	public MKGeocoderAddressComponent addressComponents;
}
