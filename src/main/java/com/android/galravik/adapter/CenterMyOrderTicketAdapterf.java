package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.network.GetOnlineOrder;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.utils.ActivityCenter;
import com.galravik.ui.R;

import java.util.List;

/**
 * 影票订单列表：点击一行取该订单详情并进入订单详情页
 */
public class CenterMyOrderTicketAdapterf extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	private List<ListOrder> list;
	private Guest guest;

	public CenterMyOrderTicketAdapterf(Context context, Activity activity, List<ListOrder> list, Guest guest) {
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
			convertView = inflater.inflate(R.layout.activity_center_myticketorder_item_f, null);
		}
		final ListOrder listOrder = list.get(position);
		((TextView) convertView.findViewById(R.id.myticketorder_date)).setText(listOrder.getCreateTime());
		((TextView) convertView.findViewById(R.id.myticketorder_item_filmname)).setText(listOrder.getFilmName());
		((TextView) convertView.findViewById(R.id.myticketorder_item_cinemaname)).setText(listOrder.getCinemaName());
		((TextView) convertView.findViewById(R.id.myticketorder_item_starttime)).setText("放映时间：" + listOrder.getFilmTime());
		convertView.findViewById(R.id.myticketorder_item_selectLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getOrder(listOrder);
			}
		});
		return convertView;
	}

	private void getOrder(ListOrder listOrder) {
		// 查询类型与订单详情页刷新时相同: 未支付订单查 "1", 购票成功查 "2", 其余查 "3"
		String orderType = "3";
		if ("0".equals(listOrder.getOrderState())) {
			orderType = "1";
		} else if ("3".equals(listOrder.getOrderState())) {
			orderType = "2";
		}
		GetOnlineOrder getOrderTask = new GetOnlineOrder(
				new GalraVikNetRequestTask.GalraVikNetCallback() {

					@Override
					public void onFinished(GalraVikNetResponse result) {
						GalraVikDialog.getInstance().dismissDialog();
						Order order = (Order) result.result;
						ActivityCenter.gotoOrderOnlineActivity(activity, "订单列表", false, order, true);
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
				}, orderType, listOrder.getOrderID(), guest.getUserID());
		GalraVikDialog.getInstance().showDialog(activity, "正在加载。。。", getOrderTask, true);
		getOrderTask.execute();
	}
}
