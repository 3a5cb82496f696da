/* Stand-in for AMap's geocoder (see GeocodeSearch): a forward-geocoding answer, never asked for. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
