package com.android.galravik.def.utils;

/**
 * 支付宝支付结果的回调，在主线程调用
 */
public interface AliPayListener {
	/**
	 * @param resultStatus 支付宝返回的结果码，9000为支付成功
	 * @param memo 结果说明
	 */
	public void notifyResult(String resultStatus, String memo);
}
