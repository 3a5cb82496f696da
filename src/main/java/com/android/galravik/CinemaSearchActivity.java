/*
 * Filters the cached, sorted cinema list by name as the user types and opens a detail screen for a
 * tapped cinema. doMySearch rebuilds cl on each text change and pushes it into the shared adapter.
 * A tap takes the cinema from cl, or from the full list when cl is null or empty, stores its
 * position and starts a selSupportVs worker. The worker branches on the cinema's online flag: "2"
 * loads the CinemaSupportVsCodeType list and posts 3, and "1" loads its film list for the current
 * city and posts 2. The handler puts the loaded data into intent and starts CinemaMessageGym or
 * CinemaMessage respectively.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.adapter.CinemaListAdapter;
import com.android.galravik.bean.CinemaList;
import com.android.galravik.bean.CinemaSupportVsCodeType;
import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.common.GetCinemaSupportVsCodeType;
import com.android.galravik.common.GetFilmList;
import com.android.galravik.common.WPWException;
import com.android.galravik.utils.CinemaDataUtil;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.SysParamManage;
import com.galravik.ui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 影院搜索
 */
public class CinemaSearchActivity extends Activity {
	private List<FilmDataDetail> fdlist=null;
	private Handler handler;
	/**
	 * A single Intent is reused across taps, so extras from an earlier tap, such as fdlist or
	 * cvslist, are still on it when the next screen starts.
	 */
	private Intent intent = new Intent();
	private CinemaList cinema;
	private EditText searchText;
	private ListView resultList;
	/**
	 * Last filter result; null until the first text change, and empty when nothing matches, in
	 * which case taps index the full sorted list instead.
	 */
	private List<CinemaList> cl;
	private CinemaListAdapter clAdapter;
	private String filmid="";
	private List<CinemaSupportVsCodeType> vslist;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinemasearch);
		Constant.activityList.add(this);
		TextView title=(TextView)findViewById(R.id.title_TextView);
		title.setText("影院搜索");
		ImageButton backButton=(ImageButton)findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		searchText = (EditText) findViewById(R.id.searchbox);
		resultList = (ListView) findViewById(R.id.resultlist);
		// The list shows every cinema from CinemaDataUtil until the first keystroke narrows it.
		clAdapter = new CinemaListAdapter(this, CinemaSearchActivity.this,
				CinemaDataUtil.getSortAllCinemaList(), "0");
		resultList.setAdapter(clAdapter);
		resultList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {

						// Example: after typing a keyword that matches two cinemas, position 1
						// selects the second match in cl; before any typing, position indexes the
						// full sorted list, guarded by the size check.
						if (cl != null && cl.size() > 0) {
							cinema = cl.get(position);
						} else if (CinemaDataUtil.getSortAllCinemaList() != null
								&& CinemaDataUtil.getSortAllCinemaList().size() > position) {
							cinema = CinemaDataUtil.getSortAllCinemaList().get(position);
						}
						if (cinema != null) {
							// The tapped row position is stored on the cinema as a string before
							// the cinema is handed to the worker and later to the next screen.
							cinema.setSuccess(String.valueOf(position));

							ExecutorService pool = Executors
									.newFixedThreadPool(1);// 线程池
							Thread t = new selSupportVs(cinema);
							pool.execute(t);
							pool.shutdown();
						}

					}
				});
		
		searchText.addTextChangedListener(textWatcher);
	    // Created in onCreate, so messages 2 and 3 from the worker are handled on the main thread,
	    // where starting an activity is allowed.
	    handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					// 将cinema 界面xx项 传递
					intent.putExtra("cinemalb", cinema);
					intent.putExtra("fdlist", (Serializable) fdlist);
					intent.putExtra("filmid", filmid);
					intent.setClass(CinemaSearchActivity.this,
							CinemaMessage.class);
					startActivityForResult(intent, 0);
					break;
                // Reached only for an online flag of "2", forwarding the list filled by
                // getSupportVsCodeType.
                case 3:
					
					intent.putExtra("cvslist", (Serializable) vslist);
					intent.putExtra("cinemalb", cinema);
					intent.setClass(CinemaSearchActivity.this,
							CinemaMessageGym.class);
					startActivityForResult(intent, 0);
					break;

				}
			}
		};

	}
	
	TextWatcher textWatcher = new TextWatcher(){
		

		@Override
		public void afterTextChanged(Editable arg0) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String keyword = s.toString();
			
			doMySearch(keyword);
		}

		
	};

	/**
	 * Matches the trimmed, lower-cased keyword as a substring of each lower-cased cinema name; for
	 * example "Star " becomes "star" and matches "Big Star Cinema". An empty keyword matches every
	 * cinema, so clearing the box restores the full list. Only the keyword is trimmed, not the
	 * names.
	 */
	private void doMySearch(String str) {
		cl = new ArrayList<CinemaList>();
		if(CinemaDataUtil.getSortAllCinemaList() != null){
			for (int i = 0; i < CinemaDataUtil.getSortAllCinemaList().size(); i++) {

				CinemaList temp = new CinemaList();
				temp = CinemaDataUtil.getSortAllCinemaList().get(i);
				if (temp.getCinemaName()
						.toLowerCase().contains(str.toLowerCase().trim())) {
					cl.add(CinemaDataUtil.getSortAllCinemaList().get(i));
				}
			}
		}
		
		// onCreate always builds the adapter before the watcher is attached, so the else branch
		// only matters if that order changes.
		if (clAdapter != null) {
			clAdapter.setClist(cl);
			clAdapter.notifyDataSetChanged();
		} else {
			clAdapter = new CinemaListAdapter(this, CinemaSearchActivity.this,
					cl, "0");
			resultList.setAdapter(clAdapter);
		}

	}
	
	class selSupportVs extends Thread{
		CinemaList cinema;
		public selSupportVs(CinemaList cinema){
			super();
			this.cinema=cinema;
		}
		
		public void run() {

			// This thread's Looper is prepared but never looped, so the failure toast below is
			// shown from the UI thread.
			Looper.prepare();

			// The city code is read on every tap but used only in the film-list branch.
			String citycode = changeCityID();// 城市编码
			// A flag other than "1" or "2" posts no message, so the tap opens nothing.
			if(cinema.getIsOnline().equals("2")){
				vslist=getSupportVsCodeType(cinema.getCityID(),cinema.getCinemaID());
				handler.sendEmptyMessage(3);
			}else if(cinema.getIsOnline().equals("1")){
				try {
					fdlist = GetFilmList.getFilmList("1", "",
							citycode, cinema.getCinemaID());
					handler.sendEmptyMessage(2);
				} catch (WPWException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(CinemaSearchActivity.this, "查询可上映影片失败!", Toast.LENGTH_SHORT).show();
						}
					});
					e.printStackTrace();
				}
				
			}

		}
		
	}
	
	// 获取所点击影院的vslist集合
		private List<CinemaSupportVsCodeType> getSupportVsCodeType(String CityID,
				String CinemaID) {
			// Starting from an empty list means a WPWException yields an empty list, and the
			// worker still posts 3 with it.
			List<CinemaSupportVsCodeType> cvslist = new ArrayList<CinemaSupportVsCodeType>();
			try {
				cvslist = GetCinemaSupportVsCodeType.getCinemaSupportVsCodeType(CityID, CinemaID);

			} catch (WPWException e) {
				e.printStackTrace();

			}
			return cvslist;
		}
	
	/**
	 * 返回城市编码
	 */
	public String changeCityID() {
		// Falls back to the empty string when SysParamManage throws, and the caller passes that on
		// as the city code.
		String changeid = "";
		try {
			changeid = SysParamManage.getPram_City_ID(CinemaSearchActivity.this);
		} catch (WPWException e) {

			e.printStackTrace();
		}
		return changeid;
	}

	/**
	 * 返回城市中文名称
	 */
	public String changeCityName() {
		// Same fallback pattern as changeCityID: the name stays empty when SysParamManage throws.
		String cityName = "";
		try {
			cityName = SysParamManage.getPram_City(CinemaSearchActivity.this);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		return cityName;
	}
}
