/*
 * Turns an order's creation time into the milliseconds left in its payment window, clamped to the
 * range 0 to the window length. The device-minus-server clock offset is stored in the static
 * Preference.TimeInterval. The first call that has valid times fixes that offset, and every later
 * call reuses it. The first call therefore decides the correction for all later calls.
 */
package com.android.galravik.def.widget;

import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.utils.Preference;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimeClockManager {

	// Remaining payment time in ms, corrected by the offset between device and server clocks.
	public static long findClockTime(String ssTime, String sTime, long mTime) {

		long mBasicTime = 0;
		long mCurrentTime = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			// If either parse fails, the catch leaves that value at 0, and the method then returns
			// 0.
			mBasicTime = df.parse(ssTime).getTime();
			mCurrentTime = df.parse(sTime).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		long millis = 0;
		if (mBasicTime != 0 && mCurrentTime!=0) {

			// The offset is only written while it is still 0, so later server times never refresh
			// it; an offset that comes out exactly 0 is worked out again on the next call.
			if (Preference.TimeInterval == 0) {
				if (mCurrentTime > 0 && mTime > 0) {
					Preference.TimeInterval = mTime - mCurrentTime;
				}
			}
			// Both branches add the signed offset. For example, created at 10:00 server time with
			// the device 2 min ahead (offset +120000), the device reads 10:07 at server 10:05:
			// 10:00 + 15 min - 10:07 + 2 min = 10 min left.
			if (Preference.TimeInterval > 0) {
				millis = mBasicTime + 15 * 60 * 1000
						- System.currentTimeMillis()
						+ Math.abs(Preference.TimeInterval);
			} else {
				millis = mBasicTime + 15 * 60 * 1000
						- System.currentTimeMillis()
						- Math.abs(Preference.TimeInterval);
			}

			// This caps the result at the full window, for example when the device clock runs
			// behind the creation time.
			if (millis > 15 * 60 * 1000) {
				millis = 15 * 60 * 1000;
			}

			if (millis < 0) {
				millis = 0;
			}
		}
		
		return millis;
	}

	
	// Same as above, with a 10 or 15 minute window depending on the order.
	public static long findClockTime(Order order) {

		String create_time = order.getCreateTime();// 创建时间
		String server_current_time = order.getCurrentTime();// 服务器当前时间
		long mobile_current_time = order.getMoblieTime();// 手机当前时间
		String filmTime = order.getFilmTime();
		long mBasicTime = 0;
		long mCurrentTime = 0;
		// The window is 15 minutes unless the order says otherwise, then 10.
		int time = 15;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			mBasicTime = df.parse(create_time).getTime();
			mCurrentTime = df.parse(server_current_time).getTime();
			// The film time is parsed only as a check; if that parse throws, the 10-minute switch
			// below is skipped and the window stays 15.
			df.parse(filmTime).getTime();
			if (!order.isCountDown15Min()) {
				time = 10;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		long millis = 0;
		if (mBasicTime != 0 && mCurrentTime!=0) {

			if (Preference.TimeInterval == 0) {
				if (mCurrentTime > 0 && mobile_current_time > 0) {
					Preference.TimeInterval = mobile_current_time
							- mCurrentTime;
				}
			}
			if (Preference.TimeInterval > 0) {
				millis = mBasicTime + time * 60 * 1000
						- System.currentTimeMillis()
						+ Math.abs(Preference.TimeInterval);
			} else {
				millis = mBasicTime + time * 60 * 1000
						- System.currentTimeMillis()
						- Math.abs(Preference.TimeInterval);
			}

			if (millis > time * 60 * 1000) {
				millis = time * 60 * 1000;
			}

			if (millis < 0) {
				millis = 0;
			}
		}
		
		return millis;
	}

	/**
	 * ssTime is already epoch milliseconds, so no parsing or offset correction applies; a value of
	 * 0 or less returns 0.
	 */
	public static long findClockTime(long ssTime) {

		long mBasicTime = 0;
		long Tmp = 0;
		long millis = 0;
		if (ssTime > 0) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
			mBasicTime = ssTime;
			Tmp = mBasicTime + 15 * 60 * 1000;
			millis = Tmp - System.currentTimeMillis();// 倒计时15分钟

			if (millis > 15 * 60 * 1000) {
				millis = 15 * 60 * 1000;
			}

			if (millis < 0) {
				millis = 0;
			}

		}
		return millis;
	}

	public static void delTimeClockTime(String ordersNo) {

	}

}
