/*
 * Callback interface for handing a payment result string back to its caller.
 */
package com.android.galravik.def.unionpay;

public interface UnionPayListener {
	public void notifyResult(String result);
}
