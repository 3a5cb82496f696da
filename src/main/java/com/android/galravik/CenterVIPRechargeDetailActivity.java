/*
 * Shows the VIP recharge detail layout and registers itself in the shared activity list so the
 * app-wide exit can finish it.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;

import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

/**
 * VIP充值明细
 */
public class CenterVIPRechargeDetailActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_viprecharge_detail);
		Constant.activityList.add(this);
	}
}
