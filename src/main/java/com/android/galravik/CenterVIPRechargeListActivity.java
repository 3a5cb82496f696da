package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.pojo.VIPOrder;
import com.android.galravik.def.utils.Util;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP充值记录（VIP账户明细的第一个选项卡）：按月分组，每月前一行为标题
 */
public class CenterVIPRechargeListActivity extends Activity {

	/**
	 * 由CenterVIPPayDetailsActivity在创建选项卡前赋值
	 */
	public static List<VIPOrder> rechargeorders = new ArrayList<VIPOrder>();

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_viprecharge_list);
		Constant.activityList.add(this);

		// 插入每月的标题行
		final List<VIPOrder> items = new ArrayList<VIPOrder>();
		if (rechargeorders != null) {
			String month = null;
			for (VIPOrder order : rechargeorders) {
				String m = Util.stringPattern(order.getCreateTime(), TIME_PATTERN, "yyyy年MM月");
				if (!m.equals(month)) {
					VIPOrder title = new VIPOrder();
					title.setTitle(true);
					title.settitle(m);
					items.add(title);
					month = m;
				}
				items.add(order);
			}
		}

		final LayoutInflater inflater = LayoutInflater.from(this);
		ListView listView = (ListView) findViewById(R.id.viprecharge_listView);
		listView.setAdapter(new BaseAdapter() {

			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public int getItemViewType(int position) {
				return items.get(position).isTitle() ? 0 : 1;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				VIPOrder order = items.get(position);
				if (order.isTitle()) {
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.activity_center_viprecharge_detail_f, null);
					}
					((TextView) convertView.findViewById(R.id.viprecharge_detail_date)).setText(order.gettitle());
					return convertView;
				}
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.activity_center_viprecharge_detail_s, null);
				}
				String time = order.getCreateTime();
				((TextView) convertView.findViewById(R.id.viprecharge_item_s_m)).setText(Util.stringPattern(time, TIME_PATTERN, "MM月"));
				((TextView) convertView.findViewById(R.id.viprecharge_item_s_d)).setText(Util.stringPattern(time, TIME_PATTERN, "dd"));
				((TextView) convertView.findViewById(R.id.viprecharge_item_s_rechargemoney)).setText(String.format("￥%1$s元", order.getVIPPrice()));
				((TextView) convertView.findViewById(R.id.vipconsumption_item_s_payType)).setText(Util.payMethod(order.getPayType()));
				return convertView;
			}
		});

		if (rechargeorders == null || rechargeorders.size() == 0) {
			Toast.makeText(this, "充值记录没有数据！", Toast.LENGTH_LONG).show();
		}
	}
}
