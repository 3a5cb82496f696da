/* Stand-in for Baidu's search SDK (not served): the parts of an address. */
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {

	public String city;
}
