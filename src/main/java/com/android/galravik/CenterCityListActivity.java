/*
 * Lets the user pick the current city from a sorted list grouped by letter, with a touch letter
 * bar on the side and a row for the GPS-located city. onCreate reads the saved city. getCityNames
 * then loads models stored under key "4", sorts them with a Chinese collator and cuts each sort
 * key to a section label. ListAdapter records the first row of each label in alphaIndexer, and the
 * letter listener uses it to jump the list. Tapping the location row or a row layout saves the
 * name and ID, returns result code 1 with the name under "city", and finishes.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.adapter.MyCityListView;
import com.android.galravik.bean.CityModel;
import com.android.galravik.common.WPWException;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.ReadWriteList;
import com.android.galravik.utils.SysParamManage;
import com.galravik.ui.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/***
 * 设置-位置设定
 */
public class CenterCityListActivity extends Activity {

	private ListView mCityLit;
	/**
	 * Keyed by city name and filled in getCityNames; a later model with the same name replaces an
	 * earlier one. Click handlers use it to find the ID for a displayed name and save an empty ID
	 * when nothing matches.
	 */
	private Map<String, CityModel> cityNameModelMap;
	private BaseAdapter adapter;

	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * Sized to the row count; only the index of each label's first row gets a value, and the rest
	 * stay null.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	/**
	 * Read in onCreate and overwritten by each layout click; getView compares it with each row's
	 * name to draw the tick.
	 */
	private String cityName; // 当前选择城市
	private List<CityModel> mCityNames; // 全部城市的names
	private List<String> nameshortList;
	private ImageView imageView;
	private MyCityListView cityListView;

	/** 重写onKeyDown，退出时不弹出提示框 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As on the browsing screen, only the first back press finishes and returns false;
		// anything else goes to the default handler.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_citylist);
		Constant.activityList.add(this);
		alphaIndexer = new HashMap<String, Integer>();
		nameshortList = new ArrayList<String>();
		cityNameModelMap = new HashMap<String, CityModel>();
		TextView titleName = (TextView) findViewById(R.id.title_TextView);
		titleName.setText("位置设定");
		ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// If reading the saved city fails, initCurCity is skipped, so the location row gets
		// neither text nor a listener.
		try {
			cityName = SysParamManage.getPram_City(getApplicationContext());
			// Runs before getCityNames fills cityNameModelMap. Its listener reads the map only
			// when clicked, by which time the map is filled.
			initCurCity();
		} catch (WPWException e) {
			e.printStackTrace();
		}
		mCityLit = (ListView) findViewById(R.id.city_list);
		cityListView = (MyCityListView) findViewById(R.id.city_cityListView);
		// Must run before the adapter and getZimuList, which both read mCityNames with its
		// shortened labels.
		mCityNames = this.getCityNames();
		adapter = new ListAdapter(this, mCityNames);
		mCityLit.setAdapter(adapter);
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		// getZimuList appends to the zimuList field, and the side bar then receives that same list
		// object.
		this.getZimuList();
		cityListView.setZimuList(this.zimuList);
		cityListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
	}

	/***
	 * 初始化当前所在城市 并绑定事件
	 */
	private void initCurCity() {
		final TextView myLocationText = (TextView) findViewById(R.id.name);
		try {
			String myCityName = SysParamManage.getPram_GPSCity(this);
			// A null or empty GPS city shows "无法定位" and leaves the row without a click listener.
			if (myCityName != null && !"".equals(myCityName)) {
				myLocationText.setText(myCityName);
				// Every "市" is removed from both names before comparing, so "广州市" matches "广州".
				String curCityName = cityName.replace("市", "");
				String myLocationCityName = myCityName.replace("市", "");
				imageView = (ImageView) findViewById(R.id.mylocation_select);
				//初始化我的位置选择框
				if (curCityName.equals(myLocationCityName)) {
					imageView.setImageDrawable(getResources().getDrawable(
							R.drawable.select));
				
				}
				// 设置是否选中
				LinearLayout myLocation_layout = (LinearLayout) findViewById(R.id.myLocation_layout);
				myLocation_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Saves the row text, which is the GPS name as stored, "市" included; its
						// map lookup succeeds only on an exact name match, else an empty ID is
						// saved.
						cityName = myLocationText.getText().toString();
						try {
							SysParamManage.inputPram_City(CenterCityListActivity.this, cityName);
							CityModel cm = CenterCityListActivity.this.cityNameModelMap.get(cityName);
							String id = "";
							if(cm != null){
								id = cm.getCityID();
							}
							SysParamManage.inputPram_City_ID(getApplicationContext(), id);
							imageView.setImageDrawable(getResources().getDrawable(
									R.drawable.select));
							
							Intent aintent = new Intent(
									CenterCityListActivity.this,
									CenterSettingActivity.class);
							aintent.putExtra("city", cityName);
							setResult(1, aintent);
							finish();
						} catch (WPWException e) {
							e.printStackTrace();
							Toast.makeText(CenterCityListActivity.this, "保存选择城市异常，请稍后重试", Toast.LENGTH_LONG);
						}
						
					}
				});
			} else {
				myLocationText.setText("无法定位");
			}

		} catch (WPWException e) {
			e.printStackTrace();
		}
	}
	/***
	 * 对城市进行排序
	 * @param list
	 * @return
	 */
	public List<CityModel> compareCitys(List<CityModel> list) {
		// Sorts in place and returns the same list. The order follows the Chinese collator on
		// getNameSort, not on the city name. Because Collections.sort is stable, models with equal
		// keys keep their loaded order.
		Collections.sort(list, new Comparator<CityModel>() {
			@Override
			public int compare(CityModel o1, CityModel o2) {
				String s1 = o1.getNameSort();
				String s2 = o2.getNameSort();
				return Collator.getInstance(Locale.CHINESE).compare(s1, s2);
			}
		});

		return list;
	}

	private List<CityModel> getCityNames() {
		List<CityModel> list = new ArrayList<CityModel>();
		List<CityModel> newlist = new ArrayList<CityModel>();
		ReadWriteList rw = new ReadWriteList(CenterCityListActivity.this);
		// Unchecked cast of whatever ReadWriteList returns for "4". A null or empty result yields
		// an empty list, so the list and the letter bar stay empty.
		list = (List<CityModel>) rw.getDataFromSD("4");
		if (list == null || list.size() == 0) {
			return newlist;
		}
		// The sort uses the full keys before they are cut to one character, so rows inside one
		// letter stay ordered by their full key.
		list = this.compareCitys(list);
		for (int i = 0; i < list.size(); i++) {
			CityModel cm = list.get(i);
			cityNameModelMap.put(cm.getCityName(), cm);
			// A hot city's "0" entry goes under 热门; its other entry keeps its letter.
			if (cm != null && cm.getIsHot().equals("1") && "0".equals(cm.getNameSort())) {
				// This is relabelled after sorting, so these rows stay where "0" sorted and share
				// one 热门 header.
				cm.setNameSort("热门");
				newlist.add(cm);
				continue;
			}
			String nameSort = cm.getNameSort();

			if (nameSort != null && !"".equals(nameSort)) {
				// Keeps only the first character as the label, so "beijing" becomes "b"; a null or
				// empty key is left unchanged.
				String sortName = nameSort.substring(0, 1);
				cm.setNameSort(sortName);
			}
			newlist.add(cm);

		}
		return newlist;
	}

	List<String> zimuList = new ArrayList<String>();

	/**
	 * Collects each distinct label in list order, with an empty label mapped to "空", so the side
	 * bar lists labels in section order.
	 */
	public void getZimuList() {
		for (int i = 0; i < mCityNames.size(); i++) {
			String s;
			if (mCityNames.get(i).getNameSort().equals("")) {
				s = "空";
			} else {
				s = mCityNames.get(i).getNameSort();
			}
			if (!zimuList.contains(s)) {
				zimuList.add(s);
			}
		}
	}

	/**
	 * Linear search of zimuList, giving the same answer as contains; false when the list is empty.
	 */
	public boolean isHaveZimu(String s) {
		boolean flag = false;
		for (int i = 0; i < zimuList.size(); i++) {
			if (s.equals(zimuList.get(i))) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Saves the row's name and ID. Unlike the layout listener in getView, it does not update
	 * cityName, set a result or finish.
	 */
	class CityListOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			CityModel cityModel = (CityModel) mCityLit.getAdapter().getItem(pos);
			String name = cityModel.getCityName();
			String id = cityModel.getCityID();
			try {
				SysParamManage.inputPram_City(getApplicationContext(), name);
				SysParamManage.inputPram_City_ID(getApplicationContext(), id);
			} catch (WPWException e) {
				e.printStackTrace();
				Toast.makeText(CenterCityListActivity.this, "设置位置异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// ===========================================================
	// 字母侧边栏各个方法
	private class LetterListViewListener implements
			MyCityListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// A touched label missing from alphaIndexer is ignored; otherwise the list jumps to
			// that label's first row.
			if(alphaIndexer.get(s)!= null){
				int position = alphaIndexer.get(s);
				mCityLit.setSelection(position);
			}
		}
	}

	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CityModel> list;
		private ViewHolder selectHolder;

		/**
		 * Replaces the alphaIndexer and nameshortList made in onCreate, then maps each distinct
		 * label to its first row index. For example, labels [热门, 热门, a, b, b] give 热门→0, a→2, b→3.
		 * This is a section start only because equal labels are adjacent after sorting.
		 */
		public ListAdapter(Context context, List<CityModel> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			nameshortList = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String s;
				if (list.get(i).getNameSort().equals("")) {
					s = "空";
				} else {
					s = list.get(i).getNameSort();
				}
				if (!nameshortList.contains(s)) {
					alphaIndexer.put(s, i);
					sections[i] = s;
					nameshortList.add(s);
				}

			}
		}

		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder holder;
			// Rows are recycled, so the tick, header and listener are all set on every bind;
			// leaving one unset would show another city's stale state.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_center_citylist_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.imageView = (ImageView)convertView.findViewById(R.id.citylist_item_select);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.citylist_item_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//初始化选中的城市
			
			if(cityName != null && !"".equals(cityName) && cityName.equals(list.get(position).getCityName())){
				holder.imageView.setImageDrawable(getResources().getDrawable(
						R.drawable.select));
				selectHolder = holder;
			}else{
				holder.imageView.setImageDrawable(null);
			}
			holder.name.setText(this.list.get(position).getCityName());
			String currentStr = list.get(position).getNameSort();
			String previewStr;
			// A header shows when the label differs from the previous row's. Row 0 compares
			// against " ", so it gets a header unless its label is a single space.
			if ((position - 1) >= 0) {
				previewStr = list.get(position - 1).getNameSort();
			} else {
				previewStr = " ";
			}
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				if ("".equals(currentStr)) {
					currentStr = "空";
				}
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			final ViewHolder holder1 = holder;
			// A new listener replaces the old one on each bind, so a recycled row saves the city
			// it currently shows.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The name comes from the row text, and the ID is looked up in
					// cityNameModelMap; an unmatched name saves an empty ID.
					cityName = holder1.name.getText().toString();
					try {
						SysParamManage.inputPram_City(CenterCityListActivity.this, cityName);
						CityModel cm = CenterCityListActivity.this.cityNameModelMap.get(cityName);
						String id = "";
						if(cm != null){
							id = cm.getCityID();
						}
						SysParamManage.inputPram_City_ID(getApplicationContext(), id);
						// Clears the previous tick before drawing the new one, so only one row
						// shows as selected.
						if(selectHolder != null){
							selectHolder.imageView.setImageDrawable(null);
							selectHolder.imageView.invalidate();
						}
						holder1.imageView.setImageDrawable(getResources().getDrawable(
								R.drawable.select));
						selectHolder = holder1;
						Intent aintent = new Intent(
								CenterCityListActivity.this,
								CenterSettingActivity.class);
						// Result code 1 carries the name under "city", the same result the
						// location row returns.
						aintent.putExtra("city", cityName);
						setResult(1, aintent);
						finish();
					} catch (WPWException e) {
						e.printStackTrace();
						Toast.makeText(CenterCityListActivity.this, "保存选择城市异常，请稍后重试", Toast.LENGTH_LONG);
					}
					
				}
			});
			return convertView;

		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
			ImageView imageView;
			LinearLayout layout;
		}
	}

 
}
