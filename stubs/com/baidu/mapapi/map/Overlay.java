/* Stand-in for Baidu's map SDK (not served): anything the map view holds above the map. */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
