/* Stand-in for Baidu's location SDK (not served): the near-a-place notice, which the stand-in
 * never gives. */
package com.baidu.location;

public class BDNotifyListener {

	public void onNotify(BDLocation location, float distance) {
	}
}
