/*
 * Stand-in for UnionPay's payment plug-in launcher (UPPayAssist is not served, and a billing
 * service is not rebuilt). It starts no plug-in and charges nothing. test() only posts the
 * plug-in's answer to the main thread, where it calls the paying activity's
 * onActivityResult(REQUEST_CODE, RESULT_OK, data) with the extra "pay_result", as the plug-in's
 * screen would on returning: "cancel" for every payment, unless a test's own call to
 * setPaidForTest(true) makes it "success". No app code calls the setter. It never reports a
 * broken plug-in (-1), so installUPPayPlugin has nothing to install.
 */
package com.unionpay.UPPayAssist;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssist {

	public static final int REQUEST_CODE = 10;

	private static boolean paid = false;

	/** For tests only: true makes every later payment answer "success", false (the start) "cancel". */
	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public static int test(final Activity activity, String spId, String sysProvide, String payData) {
		final Intent data = new Intent();
		data.putExtra("pay_result", paid ? "success" : "cancel");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return 0;
	}

	public static void installUPPayPlugin(Activity activity) {
	}
}
