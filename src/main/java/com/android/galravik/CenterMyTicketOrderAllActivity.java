/*
 * Lists the guest's ticket orders inside the order tab host. onCreate builds
 * CenterMyOrderTicketAdapterf over an empty list, then hands it the "orderList" extra from the tab
 * host and shows a toast when that list is null or empty. getAssemblyOrder runs a batched
 * AssemblyInfo request, merges three parsed order lists and replaces the adapter's items. The back
 * key, handled in onKeyDown, and exit() both start CenterActivity.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.android.galravik.adapter.CenterMyOrderTicketAdapterf;
import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * (影票)所有订单选项卡Activity
 * 
 */
public class CenterMyTicketOrderAllActivity extends Activity {
	/**
	 * The empty list gives the adapter a non-null list when it is constructed; onCreate then
	 * replaces it with the intent's list.
	 */
	private List<ListOrder> orderList = new ArrayList<ListOrder>();
	private String guestId;
	private CenterMyOrderTicketAdapterf cota = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is redirected to exit(); super.onKeyDown is skipped for it,
		// while repeats and other keys take the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void exit() {
		Intent intent = new Intent();
		intent.setClass(this, CenterActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_myticketorder_all);
		Constant.activityList.add(this);
		ListView listView = (ListView) findViewById(R.id.myticket_all_listView);
		cota = new CenterMyOrderTicketAdapterf(this,
				CenterMyTicketOrderAllActivity.this, orderList,
				Preference.getGuest(this));
		listView.setAdapter(cota);
		Guest guest = Preference.getGuest(this);
		guestId = guest.getUserID();
		
		Intent intent = getIntent();
		orderList = (List<ListOrder>) intent
				.getSerializableExtra("orderList");
		// Reassigning orderList alone does not reach the adapter; setListItems plus
		// notifyDataSetChanged is what refreshes the list view.
		cota.setListItems(orderList);
		cota.notifyDataSetChanged();
		
		// The same null or empty check covers a missing extra and a list with no orders.
		if (orderList == null || orderList.size() == 0) {
			Toast.makeText(CenterMyTicketOrderAllActivity.this, "影票订单没有数据！",
					Toast.LENGTH_LONG).show();
		}
	}

	// 获取全部订单
	private void getAssemblyOrder(final Activity activity, List<Map> list) {
		// The activity argument is used for both the progress dialog and the error dialog.
		AssemblyInfo asyncTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {
			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				Util.showDialog(activity, "提示", "网络好像不畅通，请再试一下",
						R.drawable.infoicon, null);
			}

			@Override
			public void onFinished(GalraVikNetResponse response) {
				GalraVikDialog.getInstance().dismissDialog();

				List<JSONObject> array = (List<JSONObject>) response.result;
				List<ListOrder> lODatas = new ArrayList<ListOrder>();
				// When more than one result returns, the Data lists of the first three results are
				// appended in request order, for example 2, 0 and 5 orders give 7 rows; otherwise
				// the adapter gets an empty list and the view is cleared.
				if (array.size() > 1) {
					List<ListOrder> orderList1 = (List<ListOrder>) JsonParser
							.parseOrderList((JSONObject) (array.get(0))).get("Data");
					List<ListOrder> orderList2 = (List<ListOrder>) JsonParser
							.parseOrderList((JSONObject) (array.get(1))).get("Data");
					List<ListOrder> orderList3 = (List<ListOrder>) JsonParser
							.parseOrderList((JSONObject) (array.get(2))).get("Data");
					lODatas.addAll(orderList1);
					lODatas.addAll(orderList2);
					lODatas.addAll(orderList3);
				}
				cota.setListItems(lODatas);
				cota.notifyDataSetChanged();
			}

		}, list);

		// The progress dialog is shown before execute and is dismissed in every callback.
		GalraVikDialog.getInstance().showDialog(activity, "正在加载", asyncTask, true);
		asyncTask.execute();
	}

}
