/*
 * Stand-in for Baidu's map SDK engine manager (the SDK is not served): it lets the app's code run
 * and holds no map engine. It cannot have a key checked by Baidu, so it refuses every key, as the
 * SDK does with a wrong one (permission error 300).
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public static final int PERMISSION_KEY_ERROR = 300;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(PERMISSION_KEY_ERROR);
		}
		return false;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
		stop();
	}
}
