/* Stand-in for Baidu's map SDK (not served): a text drawn at a point. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class TextItem {

	public GeoPoint pt;
	public String text;
	public int fontSize;
	public int align;
	public Symbol.Color fontColor;
	public Symbol.Color bgColor;
}
