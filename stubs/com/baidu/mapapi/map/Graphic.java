/* Stand-in for Baidu's map SDK (not served): a shape with its style (nothing is drawn). */
package com.baidu.mapapi.map;

public class Graphic {

	public Graphic(Geometry geometry, Symbol symbol) {
	}
}
