/*
 * Stand-in for Baidu's map SDK (not served): an overlay of marked points. It draws nothing; it keeps
 * its items so that a tap at a point (onTap(GeoPoint, MapView)) reaches onTap(index) of the item
 * nearest to it.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/** A tap further than this (in microdegrees, about 100 m) from every item hits none. */
	private static final long TAP_RANGE_E6 = 1000;

	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void addItem(List<Item> list) {
		items.addAll(list);
	}

	/** Called with the index of the item that was tapped. */
	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		int hit = -1;
		long best = TAP_RANGE_E6 * TAP_RANGE_E6;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint p = items.get(i).getPoint();
			long dLat = p.getLatitudeE6() - pt.getLatitudeE6();
			long dLon = p.getLongitudeE6() - pt.getLongitudeE6();
			long d = dLat * dLat + dLon * dLon;
			if (d <= best) {
				best = d;
				hit = i;
			}
		}
		return hit >= 0 && onTap(hit);
	}
}
