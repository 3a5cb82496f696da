/* Stand-in for Baidu's map SDK (not served): the shape of a Graphic (nothing is drawn). */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {

	public void setCircle(GeoPoint center, int radius) {
	}
}
