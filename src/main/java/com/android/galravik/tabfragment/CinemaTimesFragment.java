/*
 * Loads the screenings of one film at one cinema on a background thread, splits them by date into
 * today, tomorrow and the day after, and shows the list for the chosen day. InitView or
 * changeContent resets the screen, installs a row click listener and starts a SupportThread. That
 * thread stores the results in splist and then sends the day index to handler. On the main thread,
 * handler rebuilds the three day lists, records the index in dex and binds the matching list to
 * the ListView. A row click uses dex to pick the same list and opens SeatActivity for that
 * screening unless it is marked not for sale.
 */
package com.android.galravik.tabfragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.galravik.adapter.TimesAdapter;
import com.android.galravik.common.GetScreeningPlan;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.seat.SeatActivity;
import com.galravik.ui.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CinemaTimesFragment extends Fragment  {

	// Created in onCreate on the main thread, so the messages SupportThread sends are handled
	// there and can update views.
	private Handler handler;
	private ListView mlistview;
	private LinearLayout data_no_view;
	// These three lists are kept and refilled by setTimesList, and both the adapter and the click
	// listener index into them by row position.
	private List<ScreeningPlan> todaylist = new ArrayList<ScreeningPlan>();
	private List<ScreeningPlan> tomorrowlist = new ArrayList<ScreeningPlan>();
	private List<ScreeningPlan> afterlist = new ArrayList<ScreeningPlan>();
	// Written by the worker thread in getTimesData and read by handler once the message arrives;
	// changeContent resets it to null before each load.
	private List<ScreeningPlan> splist=null;
	private String today; // 今天
	private String tomorrow; // 明天
	private String after; // 后天
	// Day index of the list on screen, as "0", "1" or "2"; it stays null until the first result
	// arrives, and clicks do nothing until then.
	private String dex;
	private String selprice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Contentfragment", "Contentfragment_onCreate");
		super.onCreate(savedInstanceState);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			setTimesList(splist);
		    dex = String.valueOf(msg.what);
			switch (msg.what) {
			case 0:
				TimesAdapter  imageadp = new TimesAdapter(getActivity(), getActivity(), todaylist,selprice);
				mlistview.setAdapter(imageadp);
				// The empty view is shown only when the chosen list has no entries; changeContent
				// hides it again at the start of each load.
				if (todaylist != null && todaylist.size() != 0)
					break;
				data_no_view.setVisibility(View.VISIBLE);
				break;
			case 1:
				imageadp = new TimesAdapter(getActivity(), getActivity(), tomorrowlist,selprice);
				mlistview.setAdapter(imageadp);
				if (todaylist != null && tomorrowlist.size() != 0)
					break;
				data_no_view.setVisibility(View.VISIBLE);
				break;
			case 2:
				imageadp = new TimesAdapter(getActivity(), getActivity(), afterlist,selprice);
				mlistview.setAdapter(imageadp);
				if (todaylist != null && afterlist.size() != 0)
					break;
				data_no_view.setVisibility(View.VISIBLE);
				break;

			}
		
			}
		};

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("Contentfragment", "Contentfragment_onCreateView");
		return inflater.inflate(R.layout.activity_timedetail, container, false);
	}

	// Finds its views through the activity, so it must run after this fragment's layout is
	// attached.
	public void changeContent(int index,String FilmID,String CinemaID,String jg) {
		selprice = jg;
		mlistview = (ListView) getActivity().findViewById(R.id.listtimes);
		data_no_view = (LinearLayout) getActivity().findViewById(
				R.id.data_no_view);
		data_no_view.setVisibility(View.INVISIBLE);
		splist=null;
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent();
				if(dex!=null){
				if(dex.equals("0")){
					// An IsSale value of "0" shows a toast in place of seat selection.
					if (todaylist.get(arg2).getIsSale().equals("0")) {
						Toast.makeText(getActivity(), "抱歉！该场次不可售票", 0).show();
					} else {
					intent.putExtra("SCREENINGPLAN", (Serializable) todaylist.get(arg2));
				    intent.setClass(getActivity(), SeatActivity.class);
					startActivityForResult(intent, 0);
					}
				}else if(dex.equals("1")){
					if (tomorrowlist.get(arg2).getIsSale().equals("0")) {
						Toast.makeText(getActivity(), "抱歉！该场次不可售票", 0).show();
					} else {
						intent.putExtra("SCREENINGPLAN", (Serializable) tomorrowlist.get(arg2));
						intent.setClass(getActivity(), SeatActivity.class);
					    startActivityForResult(intent, 0);
					}
				}else if(dex.equals("2")){
					if (afterlist.get(arg2).getIsSale().equals("0")) {
						Toast.makeText(getActivity(), "抱歉！该场次不可售票", 0).show();
					} else {
						intent.putExtra("SCREENINGPLAN", (Serializable) afterlist.get(arg2));
						intent.setClass(getActivity(), SeatActivity.class);
					    startActivityForResult(intent, 0);
					}
				}
			}
		  }
		});
		// A one-thread pool runs this single fetch; shutdown lets the queued task finish and then
		// releases the thread.
		ExecutorService pool = Executors.newFixedThreadPool(1);
		Thread t = new SupportThread(index,FilmID,CinemaID, "");
		pool.execute(t);
		pool.shutdown();
	}
		
	// If WPWException is thrown, the stack trace is printed and the empty list made before the
	// call is returned, so the screen shows no screenings.
	private List<ScreeningPlan> getTimesData(String FilmID,String CinemaID,String ScreeningPlanNo) {
		splist=new ArrayList<ScreeningPlan>();
		try {
			splist = GetScreeningPlan.getScreeningPlan(FilmID, CinemaID, ScreeningPlanNo);
			
		} catch (WPWException e) {
			e.printStackTrace();
		}
		return splist;
	}

	// Computes the three dates from the current clock on each call; Calendar.add rolls over month
	// and year ends, so the last day of a month is followed by the first day of the next.
	public void getDate() {
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		c1.add(Calendar.DATE, 2);
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		today = dateFormat.format(now);
		tomorrow = dateFormat.format(c.getTime());
		after = dateFormat.format(c1.getTime());
	}

	public void setTimesList(List<ScreeningPlan> splist) {
		getDate();
		todaylist.clear();
		tomorrowlist.clear();
		afterlist.clear();
		if (splist != null) {
			for (int i = 0; i < splist.size(); i++) {
				if (splist.get(i).getFilmTime() != null) {
					// The first ten characters of the film time are compared with the yyyy-MM-dd
					// strings; screenings on any other date, or with no film time, are left out of
					// all three lists.
					String date = splist.get(i).getFilmTime().substring(0, 10);
					if (date.equals(today))
						todaylist.add(splist.get(i));
					else if (date.equals(tomorrow))
						tomorrowlist.add(splist.get(i));
					else if (date.equals(after))
						afterlist.add(splist.get(i));
				}
			}
		}
	}
	
	public void InitView(int index,String filmid,String cinemaid, String jg) {
		changeContent(index,filmid,cinemaid, jg);
	}
	
	class SupportThread extends Thread {
		
		int index;
		String FilmID;
		String CinemaID;
		String ScreeningPlanNo;

		public SupportThread(int index,String FilmID,String CinemaID, String ScreeningPlanNo) {
			this.index = index;
			this.FilmID = FilmID;
			this.CinemaID=CinemaID;
			this.ScreeningPlanNo=ScreeningPlanNo;
		}
		
		public void run() {
			Looper.prepare();
			getTimesData(FilmID,CinemaID,ScreeningPlanNo);
			// Sent only after the fetch has returned, so the handler reads a filled splist.
			handler.sendEmptyMessage(index);
		}
	}
	
}
