/* Stand-in for Baidu's map SDK (not served): keeps the map view's centre and zoom. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;
	private float zoom = 12;
	private GeoPoint center;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** There is no base map, so there are no map POIs to click. */
	public void enableClick(boolean enable) {
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	float getZoom() {
		return zoom;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	GeoPoint getCenter() {
		return center;
	}

	/** Moves at once (nothing is drawn) and reports the end of the animation. */
	public void animateTo(GeoPoint center) {
		this.center = center;
		MKMapViewListener listener = mapView.getMapViewListener();
		if (listener != null) {
			listener.onMapAnimationFinish();
		}
	}
}
