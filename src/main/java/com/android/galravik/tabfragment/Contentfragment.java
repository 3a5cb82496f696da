/*
 * Shows a sticky-header cinema list next to a left panel that slides horizontally over a right
 * panel. Before calling InitView, the host must pass in the panel, wait and search views through
 * the setters. InitView then picks the cinema list by index and binds it to a single shared
 * adapter. Tapping a row runs a background lookup for that cinema, and the result reaches the
 * main-thread handler as message 1 or 2, which launches the matching detail activity. Gestures
 * drag the left panel's leftMargin between -MAX_WIDTH and 0, and AsynMovenew animates it to either
 * end.
 */
package com.android.galravik.tabfragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.galravik.CinemaMessage;
import com.android.galravik.CinemaMessageGym;
import com.android.galravik.adapter.StickyListHeadersListView;
import com.android.galravik.adapter.TestBaseAdapter;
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

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Contentfragment extends Fragment implements
		AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, View.OnTouchListener,
		GestureDetector.OnGestureListener, AbsListView.OnScrollListener {

	/**
	 * Animates layout_left's leftMargin in steps of the given signed amount, sleeping that many
	 * milliseconds after each step. Positive steps move toward 0 and negative steps toward
	 * -MAX_WIDTH.
	 */
	public class AsynMovenew extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			// The step count is MAX_WIDTH divided by the step size, rounded up. With MAX_WIDTH 320
			// and step 50, 320 % 50 is 20, so there are 6 + 1 = 7 steps. The last step overshoots
			// and is clamped in onProgressUpdate.
			int times;
			if (MAX_WIDTH % Math.abs(params[0]) == 0)
				times = MAX_WIDTH / Math.abs(params[0]);
			else
				times = MAX_WIDTH / Math.abs(params[0]) + 1;
			// publishProgress hands each step to onProgressUpdate, which runs on the UI thread, so
			// the layout is only changed there.
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);
				try {
					Thread.sleep(Math.abs(params[0]));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
					.getLayoutParams();
			// Clamping keeps the margin inside [-MAX_WIDTH, 0] whatever margin the animation
			// starts from.
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin
						+ values[0], 0);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], -MAX_WIDTH);
			}
			layout_left.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Written to the saved state in onSaveInstanceState and read back in onCreateView.
	 */
	private int firstVisible = 0;
	/**
	 * Copied from InitView's index. The row click listener uses it to choose which list a clicked
	 * position refers to.
	 */
	private int delindex = 3;

	private static final String KEY_LIST_POSITION = "KEY_LIST_POSITION";

	private TestBaseAdapter adapter;
	private GestureDetector mGestureDetector;
	/**
	 * Screen width, set on the first pre-draw. onTouch uses half of it as the threshold for
	 * snapping the panel.
	 */
	private int window_width;
	private boolean hasMeasured = false;
	/**
	 * Slide range of the left panel, taken from layout_right's width. It stays 0 until
	 * getMAX_WIDTH's listener has run.
	 */
	private int MAX_WIDTH = 0;

	private LinearLayout layout_right;
	private RelativeLayout layout_left;
	private LinearLayout searchlin;

	/**
	 * True only while a drag is inside the slide range. onTouch animates on finger-up only when it
	 * is set.
	 */
	private boolean isScrolling = false;
	/**
	 * Used both as pixels per animation step and as milliseconds slept between steps.
	 */
	private static final int SPEED = 50;
	private float mScrollX;

	private View waitivew;

	private RelativeLayout relleftmid;

	private CinemaList cinema;

	private List<CinemaSupportVsCodeType> vslist;
	/**
	 * The same Intent is reused for every launch, so extras put for one activity stay on it for
	 * later launches.
	 */
	private Intent intent = new Intent();
	private Handler handler;
	/**
	 * Written on the lookup worker thread before the handler message is sent, then read by the
	 * handler on the main thread.
	 */
	private List<FilmDataDetail> fdlist = null;
	private String filmid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Contentfragment", "Contentfragment_onCreate");
		super.onCreate(savedInstanceState);

		// The handler is created without a Looper on the main thread, so messages sent from the
		// lookup thread run here on the main thread. Message 1 opens CinemaMessage with the film
		// list, and message 2 opens CinemaMessageGym with the supported-code list.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					intent.putExtra("cinemalb", cinema);
					intent.putExtra("fdlist", (Serializable) fdlist);
					intent.putExtra("filmid", filmid);
					intent.setClass(getActivity(), CinemaMessage.class);
					startActivityForResult(intent, 0);
					break;
				case 2:
					intent.putExtra("cvslist", (Serializable) vslist);
					intent.putExtra("cinemalb", cinema);
					intent.setClass(getActivity(), CinemaMessageGym.class);
					startActivityForResult(intent, 0);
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
		if (savedInstanceState != null) {
			firstVisible = savedInstanceState.getInt(KEY_LIST_POSITION);
		}
		View view = inflater
				.inflate(R.layout.activity_cinemaact1, container, false);
		return view;
	}

	/**
	 * Needs the wait, middle and layout setters called beforehand and the fragment attached,
	 * because it uses getActivity(). The adapter is built on the first call only; later calls swap
	 * its list and refresh it. Each call also replaces the gesture detector and the row click
	 * listener.
	 */
	public void InitView(int index, String filmid, String selecttype,
			String selecttemp, List<CinemaList> cinemalist) {
		this.filmid = filmid;
		waitivew.setVisibility(View.VISIBLE);
		relleftmid.setVisibility(View.GONE);
		this.delindex = index;
		StickyListHeadersListView stickyList = (StickyListHeadersListView) getActivity()
				.findViewById(R.id.list);
		stickyList.setOnScrollListener(this);
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);

		stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// Hides the list area until the handler opens a detail screen or the failure path
				// restores it.
				waitivew.setVisibility(View.VISIBLE);
				relleftmid.setVisibility(View.GONE);
				if (CinemaDataUtil.getSortAllCinemaList() != null) {
					// delindex picks the list that the click position indexes. For 0 (all, district or
					// circle) and 3 (the caller's list) that is the list the adapter shows. With any
					// other value no lookup starts, and the wait view stays shown.
					switch (delindex) {
					case 0:
					case 3:
						if (adapter.getClist() != null
								&& adapter.getClist().size() > position) {
							cinema = adapter.getClist().get(position);
							// A single-thread pool runs the getSupportVs object as a plain
							// Runnable, so its run() executes on the pool's thread. shutdown still
							// lets that queued task finish.
							ExecutorService pool = Executors.newFixedThreadPool(1);
							Thread t = new getSupportVs(cinema);
							pool.execute(t);
							pool.shutdown();
						}
						break;
					case 1:
						if (CinemaDataUtil.getOnlinecinemalist() != null
								&& CinemaDataUtil.getOnlinecinemalist().size() > position) {
							cinema = CinemaDataUtil.getOnlinecinemalist().get(position);
							ExecutorService pool = Executors.newFixedThreadPool(1);
							Thread t = new getSupportVs(cinema);
							pool.execute(t);
							pool.shutdown();
						}
						break;
					case 2:
						if (CinemaDataUtil.getOfflinecinemalist() != null
								&& CinemaDataUtil.getOfflinecinemalist().size() > position) {
							cinema = CinemaDataUtil.getOfflinecinemalist().get(position);
							ExecutorService pool = Executors.newFixedThreadPool(1);
							Thread t = new getSupportVs(cinema);
							pool.execute(t);
							pool.shutdown();
						}
						break;
					}
				}
			}

		});

		// Index 0 shows the district map entry or circle map entry for selecttemp, or otherwise
		// the sorted full list. Index 1 and 2 show the online and offline lists, and index 3 shows
		// the list the caller passed in.
		switch (index) {
		case 0:
			if ("District".equals(selecttype)) {
				if (adapter == null) {
					adapter = new TestBaseAdapter(getActivity(), CinemaDataUtil.getCinemaMapForDis()
							.get(selecttemp));
					adapter.setLayout_left(layout_left);
					adapter.setLayout_right(layout_right);
					adapter.setAct(getActivity());
					stickyList.setAdapter(adapter);
				} else {
					adapter.setClist(CinemaDataUtil.getCinemaMapForDis().get(selecttemp));
					adapter.notifyDataSetChanged();
				}
			} else if ("Circle".equals(selecttype)) {
				if (adapter == null) {
					adapter = new TestBaseAdapter(getActivity(), CinemaDataUtil.getCinemaMapForCir()
							.get(selecttemp));
					adapter.setLayout_left(layout_left);
					adapter.setLayout_right(layout_right);
					adapter.setAct(getActivity());
					stickyList.setAdapter(adapter);
				} else {
					adapter.setClist(CinemaDataUtil.getCinemaMapForCir().get(selecttemp));
					adapter.notifyDataSetChanged();
				}
			} else {
				if (adapter == null) {
					adapter = new TestBaseAdapter(getActivity(), CinemaDataUtil.getSortAllCinemaList());
					adapter.setLayout_left(layout_left);
					adapter.setLayout_right(layout_right);
					adapter.setAct(getActivity());
					stickyList.setAdapter(adapter);
				} else {
					adapter.setClist(CinemaDataUtil.getSortAllCinemaList());
					adapter.notifyDataSetChanged();
				}
			}
			waitivew.setVisibility(View.GONE);
			relleftmid.setVisibility(View.VISIBLE);
			break;
		case 1:
			// 查询所有的可上映影院
			List<CinemaList> onlinecilist;
			onlinecilist = CinemaDataUtil.getOnlinecinemalist();
			// The toast only warns; the empty or null list is still bound to the adapter below.
			if (onlinecilist == null || onlinecilist.size() <= 0) {
				Toast.makeText(getActivity(), "无满足条件影院!",
						Toast.LENGTH_SHORT).show();
			}
			if (adapter == null) {
				adapter = new TestBaseAdapter(getActivity(), onlinecilist);
				adapter.setLayout_left(layout_left);
				adapter.setLayout_right(layout_right);
				adapter.setAct(getActivity());
				stickyList.setAdapter(adapter);
			} else {
				adapter.setClist(onlinecilist);
				adapter.notifyDataSetChanged();
			}
			waitivew.setVisibility(View.GONE);
			relleftmid.setVisibility(View.VISIBLE);
			break;
		case 2:
			// 查询所有的非上映影院
			List<CinemaList> offonlinecilist;
			offonlinecilist = CinemaDataUtil.getOfflinecinemalist();
			if (offonlinecilist == null || offonlinecilist.size() <= 0) {
				Toast.makeText(getActivity(), "无满足条件影院!",
						Toast.LENGTH_SHORT).show();
			}
			if (adapter == null) {
				adapter = new TestBaseAdapter(getActivity(), offonlinecilist);
				adapter.setLayout_left(layout_left);
				adapter.setLayout_right(layout_right);
				adapter.setAct(getActivity());
				stickyList.setAdapter(adapter);
			} else {
				adapter.setClist(offonlinecilist);
				adapter.notifyDataSetChanged();
			}
			waitivew.setVisibility(View.GONE);
			relleftmid.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 更新数据
			if (cinemalist == null || cinemalist.size() <= 0) {
				Toast.makeText(getActivity(), "没有符合条件的影院!",
						Toast.LENGTH_SHORT).show();
			}
			if (adapter == null) {
				adapter = new TestBaseAdapter(getActivity(), cinemalist);
				adapter.setLayout_left(layout_left);
				adapter.setLayout_right(layout_right);
				adapter.setAct(getActivity());
				stickyList.setAdapter(adapter);
			} else {
				adapter.setClist(cinemalist);
				adapter.notifyDataSetChanged();
			}
			waitivew.setVisibility(View.GONE);
			relleftmid.setVisibility(View.VISIBLE);
			break;
		default:
			waitivew.setVisibility(View.GONE);
			relleftmid.setVisibility(View.VISIBLE);
			break;
		}
		stickyList.setDrawingListUnderStickyHeader(true);
	}

	/**
	 * Registers a pre-draw listener that, on its first call only (guarded by hasMeasured),
	 * stretches layout_left to the screen width and records layout_right's width as MAX_WIDTH. The
	 * listener stays registered but does nothing after that.
	 */
	void getMAX_WIDTH() {
		// 获取layout_left的ViewTreeObserver
		ViewTreeObserver viewTreeObserver = layout_left.getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!hasMeasured) {
							window_width = Constant
									.getScreenWidth(getActivity());
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
									.getLayoutParams();
							layoutParams.width = window_width;
							layout_left.setLayoutParams(layoutParams);
							MAX_WIDTH = layout_right.getWidth();
							hasMeasured = true;
						}
						// Returning true lets the pending draw go ahead.
						return true;
					}
				});
	}

	/**
	 * The list's own click handling is the anonymous listener set in InitView, which the fragment
	 * does not route through here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(getActivity(), "Item " + position + " 被点击!",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
		// The header id is cast to a char for display.
		Toast.makeText(getActivity(), "header   " + (char) headerId + " 被点击!",
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On finger-up after a drag, the panel snaps to whichever end it is nearer. For example,
		// with window_width 720 the threshold is -360, so a margin of -400 slides to -MAX_WIDTH
		// and a margin of -200 slides back to 0.
		if (MotionEvent.ACTION_UP == event.getAction() && isScrolling) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
					.getLayoutParams();

			if (layoutParams.leftMargin < -window_width / 2) {
				new AsynMovenew().execute(-SPEED);
			} else {
				new AsynMovenew().execute(SPEED);
			}
		}
		// Every event is also passed to the gesture detector, which calls onDown, onScroll and
		// onSingleTapUp below.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_LIST_POSITION, firstVisible);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true here is what makes the detector go on to report scrolls and taps for this
		// gesture.
		mScrollX = 0;
		isScrolling = false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		isScrolling = true;
		// mScrollX is the total horizontal distance since onDown; the margin moves by this event's
		// distance.
		mScrollX += (distanceX);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
				.getLayoutParams();
		// GestureDetector reports distanceX as the previous position minus the current one, so
		// dragging left gives a positive value and pulls the margin more negative.
		layoutParams.leftMargin -= distanceX;
		// Hitting either bound clears isScrolling, so the finger-up in onTouch does not start an
		// animation.
		if (layoutParams.leftMargin >= 0) {
			isScrolling = false;
			layoutParams.leftMargin = 0;
		} else if (layoutParams.leftMargin <= -MAX_WIDTH) {
			isScrolling = false;
			layoutParams.leftMargin = -MAX_WIDTH;
		}
		layout_left.setLayoutParams(layoutParams);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
				.getLayoutParams();

		// A tap toggles the panel: from margin 0 it slides to -MAX_WIDTH, and from any other
		// margin it slides back to 0.
		if (layoutParams.leftMargin >= 0) {
			new AsynMovenew().execute(-SPEED);
		} else {
			new AsynMovenew().execute(SPEED);
		}
		return true;
	}

	public void setLayout_left(RelativeLayout layout_left) {
		this.layout_left = layout_left;
	}

	public void setLayout_right(LinearLayout layout_right) {
		this.layout_right = layout_right;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The search bar appears when the list reaches its first item and hides when the first
		// visible item is exactly 5. For items 1 to 4 the current state is kept.
		if (firstVisibleItem == 0) {
			searchlin.setVisibility(View.VISIBLE);
		}
		if (firstVisibleItem == 5) {
			searchlin.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs one cinema lookup off the UI thread and reports the result through the handler or
	 * through runOnUiThread.
	 */
	class getSupportVs extends Thread {
		CinemaList cinema;

		public getSupportVs(CinemaList cinema) {
			this.cinema = cinema;
		}

		public void run() {
			// This thread's Looper is prepared but never looped, so a failed film query shows its
			// toast and closes the wait view on the UI thread.
			Looper.prepare();
			String citycode = changeCityID();
			// IsOnline "2" fetches supported code types and sends message 2. "1" fetches films and
			// sends message 1. Any other value sends nothing.
			if (cinema.getIsOnline().equals("2")) {
				vslist = getSupportVsCodeType(cinema.getCityID(),
						cinema.getCinemaID());
				handler.sendEmptyMessage(2);
			} else if (cinema.getIsOnline().equals("1")) {
				try {
					// The film query uses the city ID from the system parameters, not the cinema's
					// own city ID used in the "2" branch.
					fdlist = GetFilmList.getFilmList("1", "", citycode,
							cinema.getCinemaID());
					handler.sendEmptyMessage(1);
				} catch (WPWException e) {
					// The failure path posts to the UI thread so that its toast and view changes
					// happen there.
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getActivity(), "查询可上映影片失败!",
									Toast.LENGTH_SHORT).show();
							waitivew.setVisibility(View.GONE);
							relleftmid.setVisibility(View.VISIBLE);
						}
					});
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns an empty string when the stored city ID cannot be read.
	 */
	public String changeCityID() {
		String changeid = "";
		try {
			changeid = SysParamManage.getPram_City_ID(getActivity());
		} catch (WPWException e) {
			e.printStackTrace();
		}
		return changeid;
	}

	private List<CinemaSupportVsCodeType> getSupportVsCodeType(
			String CityId, String CinemaId) {
		// Starts as an empty list, so a failed query returns that empty list and message 2 is
		// still sent.
		List<CinemaSupportVsCodeType> cvslist = new ArrayList<CinemaSupportVsCodeType>();
		try {
			cvslist = GetCinemaSupportVsCodeType.getCinemaSupportVsCodeType(CityId, CinemaId);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		return cvslist;
	}

	public LinearLayout getSearchlin() {
		return searchlin;
	}

	public void setSearchlin(LinearLayout searchlin) {
		this.searchlin = searchlin;
	}

	public View getWaitivew() {
		return waitivew;
	}

	public void setWaitivew(View waitivew) {
		this.waitivew = waitivew;
	}

	public RelativeLayout getRelleftmid() {
		return relleftmid;
	}

	public void setRelleftmid(RelativeLayout relleftmid) {
		this.relleftmid = relleftmid;
	}

}
