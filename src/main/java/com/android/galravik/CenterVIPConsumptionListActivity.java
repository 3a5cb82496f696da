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

import com.android.galravik.def.pojo.ConsumeHistory;
import com.android.galravik.def.utils.Util;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP消费记录（VIP账户明细的第二个选项卡）：按月分组，每月前一行为标题
 */
public class CenterVIPConsumptionListActivity extends Activity {

	/**
	 * 由CenterVIPPayDetailsActivity在创建选项卡前赋值，没有消费记录时可能为null
	 */
	public static List<ConsumeHistory> consumeHistory = new ArrayList<ConsumeHistory>();

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_vipconsumption_list);
		Constant.activityList.add(this);

		// 插入每月的标题行
		final List<ConsumeHistory> items = new ArrayList<ConsumeHistory>();
		if (consumeHistory != null) {
			String month = null;
			for (ConsumeHistory consume : consumeHistory) {
				String m = Util.stringPattern(consume.getConsumpTime(), TIME_PATTERN, "yyyy年MM月");
				if (!m.equals(month)) {
					ConsumeHistory title = new ConsumeHistory();
					title.setTitle(true);
					title.settitle(m);
					items.add(title);
					month = m;
				}
				items.add(consume);
			}
		}

		final LayoutInflater inflater = LayoutInflater.from(this);
		ListView listView = (ListView) findViewById(R.id.vipconsumption_listView);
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
				ConsumeHistory consume = items.get(position);
				if (consume.isTitle()) {
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.activity_center_vipconsumption_detail_f, null);
					}
					((TextView) convertView.findViewById(R.id.vipconsumption_detail_date)).setText(consume.gettitle());
					return convertView;
				}
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.activity_center_vipconsumption_detail_s, null);
				}
				String time = consume.getConsumpTime();
				((TextView) convertView.findViewById(R.id.vipconsumption_item_s_m)).setText(Util.stringPattern(time, TIME_PATTERN, "MM月"));
				((TextView) convertView.findViewById(R.id.vipconsumption_item_s_d)).setText(Util.stringPattern(time, TIME_PATTERN, "dd"));
				((TextView) convertView.findViewById(R.id.vipconsumption_item_s_paymoney)).setText(String.format("￥%1$s元", consume.getConsumpPrice()));
				((TextView) convertView.findViewById(R.id.vipconsumption_detail_item_filmname)).setText(consume.getDiscription());
				return convertView;
			}
		});

		if (consumeHistory == null || consumeHistory.size() == 0) {
			Toast.makeText(this, "消费记录没有数据！", Toast.LENGTH_LONG).show();
		}
	}
}
