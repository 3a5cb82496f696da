package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.network.GetOfflineOrder;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.pojo.VSCodeOrder;
import com.android.galravik.def.utils.ActivityCenter;
import com.galravik.ui.R;

import java.util.List;

/**
 * 观影码订单列表：点击一行取该订单详情并进入观影码订单详情页
 */
public class CenterMyOrderViewingAdapterf extends BaseAdapter {

	LayoutInflater inflater;
	private Activity activity;
	List<ListOrder> list;
	private Guest guest;

	public CenterMyOrderViewingAdapterf(Context context, Activity activity, List<ListOrder> list, Guest guest) {
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
		this.list = list;
		this.guest = guest;
	}

	public void setListItems(List<ListOrder> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_center_myviewingorder_item_f, null);
		}
		final ListOrder listOrder = list.get(position);
		((TextView) convertView.findViewById(R.id.myviewingorder_date)).setText(listOrder.getCreateTime());
		((TextView) convertView.findViewById(R.id.myviewingorder_item_cinemaname)).setText(listOrder.getCinemaName());
		((TextView) convertView.findViewById(R.id.myviewingorder_item_filmname)).setText(listOrder.getFilmName());
		((TextView) convertView.findViewById(R.id.myviewingorder_item_orderid)).setText("订单号：" + listOrder.getOrderID());
		setOnClick(convertView.findViewById(R.id.myviewingorder_item_selectLayout), listOrder);
		return convertView;
	}

	void setOnClick(View view, final ListOrder listOrder) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getOrder(listOrder);
			}
		});
	}

	private void getOrder(ListOrder listOrder) {
		// 与观影码订单详情页刷新时相同: 已支付("3")查 "2", 其余查 "1"
		String orderState = "3".equals(listOrder.getOrderState()) ? "2" : "1";
		GetOfflineOrder getOrderTask = new GetOfflineOrder(
				new GalraVikNetRequestTask.GalraVikNetCallback() {

					@Override
					public void onFinished(GalraVikNetResponse result) {
						GalraVikDialog.getInstance().dismissDialog();
						@SuppressWarnings("unchecked")
						List<VSCodeOrder> orders = (List<VSCodeOrder>) result.result;
						if (orders != null && orders.size() > 0) {
							ActivityCenter.gotoOrderOfflineActivity(activity, "订单列表", false, orders.get(0));
						} else {
							Toast.makeText(activity, "此订单无效", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onException(GalraVikNetException exception) {
						GalraVikDialog.getInstance().dismissDialog();
						Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
					}

					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
					}
				}, orderState, listOrder.getOrderID(), guest.getUserID());
		GalraVikDialog.getInstance().showDialog(activity, "正在加载。。。", getOrderTask, true);
		getOrderTask.execute();
	}
}
