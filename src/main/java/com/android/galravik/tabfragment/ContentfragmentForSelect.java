package com.android.galravik.tabfragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.galravik.CinemaActivity;
import com.android.galravik.adapter.CinemaListAdapter;
import com.android.galravik.bean.CinemaList;
import com.android.galravik.utils.CinemaDataUtil;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院筛选（右侧面板）：按地区或商圈筛选影院列表
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ContentfragmentForSelect extends Fragment {

	private ListView lv_set;// 地区或商圈列表
	private LinearLayout layout_right;// 右侧面板

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_cinemaselectlist, container, false);
		lv_set = (ListView) view.findViewById(R.id.lv_set);
		return view;
	}

	/**
	 * 显示筛选项，选中后影院列表只显示该地区(商圈)的影院，并收起右侧面板
	 * @param index 0 地区，1 商圈
	 * @param cinemalist 影院列表
	 * @param clAdapter 影院列表的adapter
	 * @param move 收起面板的动画(已用过时新建一个)
	 */
	public void InitView(final int index, final ListView cinemalist,
			final CinemaListAdapter clAdapter, final CinemaActivity.AsynMove move) {
		// 复制一份，影院数据重新加载时列表不随之变化
		final List<String> names = new ArrayList<String>(index == 0 ? CinemaDataUtil.getHasDistrictList()
				: CinemaDataUtil.getHasCircleList());
		lv_set.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.activity_cinemaselectlist_item, R.id.tv_item, names));
		lv_set.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = names.get(position);
				List<CinemaList> clist;
				// CinemaActivity点击影院时按SELECTTYPE和ITEMNAME取影院
				if (index == 0) {
					Constant.SELECTTYPE = "District";
					clist = CinemaDataUtil.getCinemaMapForDis().get(name);
				} else {
					Constant.SELECTTYPE = "Circle";
					clist = CinemaDataUtil.getCinemaMapForCir().get(name);
				}
				Constant.ITEMNAME = name;
				if (clAdapter != null) {
					clAdapter.setClist(clist);
					clAdapter.notifyDataSetChanged();
				}
				cinemalist.setSelection(0);
				// 收起右侧面板
				(move.getStatus() == AsyncTask.Status.PENDING ? move
						: ((CinemaActivity) getActivity()).new AsynMove()).execute(50);
				layout_right.setVisibility(View.GONE);
			}
		});
	}

	public void setLayout_right(LinearLayout layout_right) {
		this.layout_right = layout_right;
	}
}
