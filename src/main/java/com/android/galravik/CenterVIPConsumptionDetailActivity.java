/*
 * Displays the VIP transaction detail layout and registers itself in the shared
 * Constant.activityList; it holds no state or logic of its own.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;

import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

/**
 * VIP交易详情页
 *
 */

public class CenterVIPConsumptionDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_vipconsumption_detail);
        //保存当前页面
        Constant.activityList.add(this);
    }
}
