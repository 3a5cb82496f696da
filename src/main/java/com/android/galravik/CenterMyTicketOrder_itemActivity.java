/*
 * Shows the fixed order item layout and registers itself in Constant's shared activity list; it
 * reads no intent data and sets no listeners.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;

import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

public class CenterMyTicketOrder_itemActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_myticketorder_item_s);
		Constant.activityList.add(this);
	}
}
