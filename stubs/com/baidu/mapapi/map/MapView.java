/*
 * Stand-in for Baidu's map view (the SDK is not served). It draws no map of its own; it keeps the
 * controller's centre and zoom, the overlays the app adds (so that a tap on an item reaches its
 * ItemizedOverlay) and the map listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private static final String KEY_ZOOM = "mapview_zoom";
	private static final String KEY_LAT = "mapview_lat";
	private static final String KEY_LON = "mapview_lon";

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapViewListener listener;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	/** No zoom controls are drawn. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void displayZoomControls(boolean takeFocus) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public boolean regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
		return true;
	}

	MKMapViewListener getMapViewListener() {
		return listener;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		listener = null;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putFloat(KEY_ZOOM, controller.getZoom());
		GeoPoint center = controller.getCenter();
		if (center != null) {
			outState.putInt(KEY_LAT, center.getLatitudeE6());
			outState.putInt(KEY_LON, center.getLongitudeE6());
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		controller.setZoom(savedInstanceState.getFloat(KEY_ZOOM, controller.getZoom()));
		if (savedInstanceState.containsKey(KEY_LAT)) {
			controller.setCenter(new GeoPoint(savedInstanceState.getInt(KEY_LAT),
					savedInstanceState.getInt(KEY_LON)));
		}
	}
}
