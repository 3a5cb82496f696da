/* Stand-in for Baidu's map SDK (not served): the engine's state callbacks. */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
