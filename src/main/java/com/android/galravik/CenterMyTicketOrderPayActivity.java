/*
 * Shows the paid tab's order list. onCreate binds a ListView to an adapter built from the static
 * list and the guest read from Preference. CenterMyTicketOrderListActivity fills that list before
 * this tab is started. It also registers itself in Constant's shared activity list.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.android.galravik.adapter.CenterMyOrderTicketAdapterf;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CenterMyTicketOrderPayActivity extends Activity {
	/**
	 * Static, so it is shared across instances; the tab host replaces it only when its intent
	 * carries ORDER_PAY_SUCCESS, otherwise the initial empty list or an earlier value stays.
	 */
	public static List<ListOrder> list = new ArrayList<ListOrder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_center_myticketorder_pay);
		Constant.activityList.add(this);
		ListView listView = (ListView) findViewById(R.id.myticket_pay_listView);

		CenterMyOrderTicketAdapterf cota = new CenterMyOrderTicketAdapterf(this, this,
				list, Preference.getGuest(this));
		listView.setAdapter(cota);

	}
	
	
}
