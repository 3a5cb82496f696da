/* Stand-in for Baidu's location SDK (not served): the options the app sets; the stand-in's fix
 * comes from Android's LocationManager whatever they say. */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPriority(int priority) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}
}
