package com.android.galravik.utils;

import android.os.SystemClock;

/**
 * 操作校验工具类
 */
public class DesUtil {
	/**
	 * 两次点击的最小间隔（毫秒）
	 */
	private static final long MIN_CLICK_INTERVAL = 500;
	/**
	 * 上一次有效点击的时间
	 */
	private static long lastClickTime = -1;

	/**
	 * 是否为正常操作：距上一次有效点击不足500毫秒的重复点击视为误操作
	 * @return boolean true:正常操作  false:快速重复点击，忽略
	 */
	public static boolean IsNormalOperation() {
		long time = SystemClock.elapsedRealtime();
		long interval = time - lastClickTime;
		if (lastClickTime >= 0 && interval >= 0 && interval < MIN_CLICK_INTERVAL) {
			return false;
		}
		lastClickTime = time;
		return true;
	}
}
