/* Stand-in for Baidu's map SDK (not served): an overlay of drawn shapes (nothing is drawn here). */
package com.baidu.mapapi.map;

public class GraphicsOverlay extends Overlay {

	public GraphicsOverlay(MapView mapView) {
	}
}
