/*
 * Stand-in for the Alipay payer (the Alipay SDK/plug-in is not served, and a billing service is
 * not rebuilt). It shows nothing and charges nothing: it takes the signed order string that
 * def.utils.AliPay hands it and answers "6001" (the user cancelled) to every order. Only a
 * test's own call to setPaidForTest(true) makes it answer "9000" (paid); no app code calls it.
 */
package com.alipay.android.app;

import android.app.Activity;

public class Payer {

	public interface Callback {
		void onResult(String resultStatus, String memo);
	}

	private static boolean paid = false;

	/** For tests only: true makes every later order answer paid, false (the start) unpaid. */
	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void pay(Activity activity, String orderInfo, Callback callback) {
		if (paid) {
			callback.onResult("9000", "支付成功");
		} else {
			callback.onResult("6001", "用户取消支付");
		}
	}
}
