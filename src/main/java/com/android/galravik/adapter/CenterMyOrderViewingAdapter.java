package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.utils.Util;
import com.galravik.ui.R;

import java.util.List;

/**
 * 观影码订单列表（未付款/已付款选项卡）：行左边为下单的月、日，点击与全部订单列表相同
 */
public class CenterMyOrderViewingAdapter extends CenterMyOrderViewingAdapterf {

	public CenterMyOrderViewingAdapter(Context context, Activity activity, List<ListOrder> list, Guest guest) {
		super(context, activity, list, guest);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_center_myviewingorder_item_s, null);
		}
		ListOrder listOrder = list.get(position);
		String time = listOrder.getCreateTime();
		((TextView) convertView.findViewById(R.id.myviewingorder_item_s_m)).setText(Util.stringPattern(time, "yyyy-MM-dd HH:mm:ss", "MM月"));
		((TextView) convertView.findViewById(R.id.myviewingorder_item_s_d)).setText(Util.stringPattern(time, "yyyy-MM-dd HH:mm:ss", "dd"));
		((TextView) convertView.findViewById(R.id.myviewingorder_item_cinemaname)).setText(listOrder.getCinemaName());
		((TextView) convertView.findViewById(R.id.myviewingorder_item_orderid)).setText("订单号：" + listOrder.getOrderID());
		((TextView) convertView.findViewById(R.id.myviewingorder_item_s_count)).setText(listOrder.getTicketCount() + "份");
		setOnClick(convertView.findViewById(R.id.myviewingorder_item_s_selectlayout), listOrder);
		return convertView;
	}
}
