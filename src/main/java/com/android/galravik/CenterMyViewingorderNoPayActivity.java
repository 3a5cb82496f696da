/*
 * Shows the entries of the public static list through CenterMyOrderViewingAdapter for the
 * signed-in guest. Because the list is static, every instance of this activity shares it and other
 * classes can fill it before the screen opens; this class only binds it in onCreate and registers
 * itself in Constant.activityList.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.android.galravik.adapter.CenterMyOrderViewingAdapter;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 观影码订单未付款订单
 * 
 */
public class CenterMyViewingorderNoPayActivity extends Activity{
	public static List<ListOrder> list = new ArrayList<ListOrder>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_myviewingorder_no_pay);
		Constant.activityList.add(this);
		ListView listView = (ListView) findViewById(R.id.myviewing_nopay_listView);
		CenterMyOrderViewingAdapter cova = new CenterMyOrderViewingAdapter(this,this,list,Preference.getGuest(CenterMyViewingorderNoPayActivity.this));
		listView.setAdapter(cova);
	}
}
