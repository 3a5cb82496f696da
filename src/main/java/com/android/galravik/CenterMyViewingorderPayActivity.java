/*
 * Lists the entries of the public static list with CenterMyOrderViewingAdapter for the guest
 * stored in Preference. The list is static and public, so it is shared by all instances and can be
 * filled from other classes; onCreate only binds it to the list view and registers the activity in
 * Constant.activityList.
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
 * 观影码订单已付款订单
 * 
 */
public class CenterMyViewingorderPayActivity extends Activity{
	public static List<ListOrder> list = new ArrayList<ListOrder>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_myviewingorder_pay);
		Constant.activityList.add(this);
		ListView listView = (ListView) findViewById(R.id.myviewing_pay_listView);
		CenterMyOrderViewingAdapter cova = new CenterMyOrderViewingAdapter(this,this,list,Preference.getGuest(CenterMyViewingorderPayActivity.this));
		listView.setAdapter(cova);
	}
}
