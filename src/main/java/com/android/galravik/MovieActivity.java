/*
 * Shows a list of films in one of two modes, now showing ("zzry") or coming soon ("jjsy"), using
 * film lists cached in the static fields of Constant.TradeCore_Msg, with a rotating banner of ad
 * bitmaps above the list. onCreate and the two tab buttons follow the same decision path. The
 * cached list is bound only when the city id of its first film equals the stored city id;
 * otherwise a ListThread fetches the list, refills the cache and posts message 1 or 2 to
 * handthing, which binds the adapter on the main thread. The wait layout is shown before each load
 * and hidden when an adapter is bound, and the error view appears when the network is down.
 * Tapping a film opens the detail screen, and the back key asks for confirmation before finishing
 * every activity in Constant.activityList and exiting.
 */
package com.android.galravik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.activity.BaseActivity;
import com.android.galravik.adapter.MovieHotAdapter;
import com.android.galravik.bean.AdManage;
import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.common.GetFilmList;
import com.android.galravik.common.WPWException;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.MoveBg;
import com.android.galravik.utils.SysParamManage;
import com.android.galravik.utils.Utils;
import com.android.galravik.utils.imagescrollview.ScrollImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lint's HandlerLeak warning is suppressed because both Handlers are anonymous inner classes, and
 * each holds a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class MovieActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Screen height and width in pixels, read once in onCreate. For example, on a 1080x1920 screen
	 * the title bar becomes 192 px tall (h / 10) and each tab button becomes 270 by 120 px (w / 4
	 * by h / 16).
	 */
	private int h, w;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Button btnry, btnsy;
	private ImageButton x_imageButton;
	private ImageButton btnhbt;
	private ImageButton btnqd;
	/**
	 * This is 0 while the now-showing tab is selected and bgImage's width while coming soon is
	 * selected. It is passed to MoveBg.moveFrontBg as the start point, so each slide begins where
	 * the previous one ended.
	 */
	private int startLeft = 0; // 背景进滑动位置
	private ScrollImage scrollImage;
	/**
	 * Written by the setAds worker thread and read by handler on message 0. When it is null or
	 * empty, the banner is hidden.
	 */
	private List<Bitmap> bmList = null;
	private TextView bgImage;
	public static final String MYTAG = "msg";
	private ListView movielist;
	private Handler handthing;
	/**
	 * The current mode, "zzry" or "jjsy". It is passed to every adapter and to the detail screen,
	 * so it must be updated before a list is bound.
	 */
	public String filmflag = "zzry";
	/**
	 * 等待界面和错误提示界面
	 */
	public LinearLayout wait_layout_ly;
	/**
	 * Overlay shown when there is no network. It is hidden again every time an adapter is bound.
	 */
	private View errLoadView;
	public RelativeLayout linfilnlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化图片加载机制
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		h = Constant.getScreenHeight(this);
		w = Constant.getScreenWidth(this);
		setContentView();
		createNavMenu();
		// With the shared flag cleared, onResume leaves the wait layout alone until other code
		// sets the flag to true again.
		Constant.showwait = false;
		btnhbt = (ImageButton) findViewById(R.id.skiphome);
		btnqd = (ImageButton) findViewById(R.id.titleBack);
		ImageView img = (ImageView) findViewById(R.id.bottom_movie);
		img.setBackgroundResource(R.drawable.wp_22_yingpianhuangse);
		TextView home_bottom_home_tv = (TextView) findViewById(R.id.home_bottom_home_tv);
		home_bottom_home_tv.setTextColor(getResources()
				.getColor(R.color.juse));

		RelativeLayout title_RelativeLayout = (RelativeLayout) findViewById(R.id.title_RelativeLayout);
		RelativeLayout.LayoutParams lptitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				h / 10);
		lptitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lptitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		title_RelativeLayout.setLayoutParams(lptitle);

		scrollImage = (ScrollImage) findViewById(R.id.gallery);
		x_imageButton = (ImageButton) findViewById(R.id.myControlView_x);
		btnqd.setBackgroundResource(R.drawable.wp_titlebj);
		btnry = (Button) findViewById(R.id.button_1);
		btnsy = (Button) findViewById(R.id.button_2);

		bgImage = (TextView) findViewById(R.id.bg_img);
		movielist = (ListView) findViewById(R.id.movielist);

		/**
		 * 错误提示界面
		 */
		errLoadView = (View) findViewById(R.id.err_load_view);
		// An empty listener still makes the view clickable, so taps on this overlay are consumed
		// and never reach the list beneath it.
		errLoadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		errLoadView.setVisibility(View.GONE);

		/**
		 * 等待界面
		 */
		wait_layout_ly = (LinearLayout) findViewById(R.id.wait_layout_ly);
		linfilnlist = (RelativeLayout) findViewById(R.id.linfilnlist);
		// Same pattern as the error view: the wait overlay swallows taps while a load is pending.
		wait_layout_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		btnry.setWidth(w / 4);
		btnry.setHeight(h / 16);
		btnsy.setWidth(w / 4);
		btnsy.setHeight(h / 16);
		// 热映
		btnry.setOnClickListener(this);
		// 即将上映
		btnsy.setOnClickListener(this);
		
		btnhbt.setImageResource(R.drawable.wp_23_dapingxianshi);
		// Switches to MovieActivityHbt and finishes this activity. Constant.isHbtStyle is set to
		// 1, and onClick checks that flag later to reroute the now-showing tab to the same screen.
		btnhbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("on", "2");
				intent.setClass(MovieActivity.this, MovieActivityHbt.class);
				MovieActivity.this.startActivityForResult(intent, 0);
				MovieActivity.this.finish();
				Constant.isHbtStyle=1;
				Constant.CURR_MODE="HB";
			}
		});

		movielist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The wait layout is raised before leaving this screen. onResume hides it again
				// only when Constant.showwait has been set to true.
				wait_layout_ly.setVisibility(View.VISIBLE);
				linfilnlist.setVisibility(View.GONE);
				errLoadView.setVisibility(View.GONE);
				Intent intent = new Intent();
				// The position is an index into whichever list is currently bound. The detail
				// screen uses it together with filmflag to pick the film.
				intent.putExtra("orderflag", String.valueOf(position));
				intent.putExtra("filmflag", filmflag);
				intent.putExtra("fmid", "false");
				intent.setClass(MovieActivity.this, MovieDetailActivity.class);
				MovieActivity.this.startActivityForResult(intent, 0);
			}
		});

		// Created on the UI thread, so it handles messages there. It reads the static lists at
		// handling time, which means it binds what ListThread has just stored. Message 1 binds
		// ryfdlist, message 2 binds syfdlist, and any other value is ignored.
		handthing = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:// 执行热映操作
					movielist.setAdapter(new MovieHotAdapter(MovieActivity.this,
							MovieActivity.this, Constant.TradeCore_Msg.ryfdlist,
							filmflag, imageLoader));
					wait_layout_ly.setVisibility(View.GONE);
					linfilnlist.setVisibility(View.VISIBLE);
					errLoadView.setVisibility(View.GONE);
					break;
				case 2:// 执行即将上映操作
					movielist.setAdapter(new MovieHotAdapter(MovieActivity.this,
							MovieActivity.this, Constant.TradeCore_Msg.syfdlist,
							filmflag, imageLoader));
					wait_layout_ly.setVisibility(View.GONE);
					linfilnlist.setVisibility(View.VISIBLE);
					errLoadView.setVisibility(View.GONE);
					break;
				}
			};
		};

		// The list is hidden and the wait layout shown until one of the branches below binds an
		// adapter or shows the error view.
		wait_layout_ly.setVisibility(View.VISIBLE);
		linfilnlist.setVisibility(View.GONE);
		// 排序即将上映购票
		if (Constant.TradeCore_Msg.syfdlist != null
				&& Constant.TradeCore_Msg.syfdlist.size() > 0) {
			Constant.TradeCore_Msg.syfdlist = setDateSort(Constant.TradeCore_Msg.syfdlist);
		}
		String flagid = null;
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			flagid = bun.getString("filmflag");
		}
		// The extra "jjsy" opens the screen on the coming-soon tab. performClick runs onClick for
		// btnsy, which loads the list. The view has not been laid out yet, so the background slide
		// is repeated once widths are known.
		if (flagid != null && flagid.equals("jjsy")) {
			btnsy.performClick();
			filmflag = "jjsy";
			btnhbt.setVisibility(View.GONE);
			ViewTreeObserver vto1 = bgImage.getViewTreeObserver();
			vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// The listener is removed on its first call, so the slide happens only once.
					bgImage.getViewTreeObserver().removeGlobalOnLayoutListener(
							this);
					int moveleft = bgImage.getWidth();
					// startLeft still holds the offset onClick stored before measurement, so the
					// slide runs from there to bgImage's measured width.
					MoveBg.moveFrontBg(bgImage, startLeft,
							moveleft,0,0);
					startLeft = bgImage.getWidth();
				}
			});

		} else {
			// Now-showing path, identical to the btnry branch of onClick. If the stored city id is
			// empty, the list is bound with null data. If it differs from the city of the cached
			// films, a fetch runs. If it matches, the cache is bound.
			if (Constant.TradeCore_Msg.ryfdlist != null
					&& Constant.TradeCore_Msg.ryfdlist.size() != 0) {
				Constant.citycode = Constant.TradeCore_Msg.ryfdlist.get(0)
						.getCityid();
				String changeid = changeCityID();
				if (changeid != null && !changeid.equals("")) {
					if (Constant.citycode.equals(changeid)) {
						movielist.setAdapter(new MovieHotAdapter(
								MovieActivity.this, MovieActivity.this,
								Constant.TradeCore_Msg.ryfdlist, filmflag,
								imageLoader));
						wait_layout_ly.setVisibility(View.GONE);
						linfilnlist.setVisibility(View.VISIBLE);
						errLoadView.setVisibility(View.GONE);
					} else {
						// A one-thread pool runs this single ListThread. Calling shutdown lets
						// that queued task finish and then releases the thread.
						ExecutorService pool = Executors.newFixedThreadPool(1);
						Thread t1 = new ListThread("1");
						pool.execute(t1);
						pool.shutdown();
					}
				} else {
					movielist.setAdapter(new MovieHotAdapter(
							MovieActivity.this, MovieActivity.this, null,
							filmflag, imageLoader));

					wait_layout_ly.setVisibility(View.GONE);
					linfilnlist.setVisibility(View.VISIBLE);
					errLoadView.setVisibility(View.GONE);
				}
			} else {
				// There is nothing cached yet, so a fetch is attempted only with a network.
				// Without one, a toast appears, the error view is shown and the list stays hidden.
				if (Constant.isNetworkAvailable(this)) {
					ExecutorService pool = Executors.newFixedThreadPool(1);
					Thread t1 = new ListThread("1");
					pool.execute(t1);
					pool.shutdown();
				} else {
					Toast.makeText(this, "网络不通畅...", Toast.LENGTH_SHORT).show();
					wait_layout_ly.setVisibility(View.GONE);
					errLoadView.setVisibility(View.VISIBLE);
				}
			}
		}

		// 热门影片轮换广告
		setAds();
		// Reports an analytics event through MobclickAgent under this event id.
		MobclickAgent.onEvent(this, "2001");

	}

	// 广告轮换
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: // 标志消息
				if (bmList != null && bmList.size() != 0) {
					scrollImage.setBitmapList(bmList);
					scrollImage.start(3000);
					scrollImage
							.setClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The banner position is used as an index into
									// filmTopAdmanageList. This only matches because getBitmapList
									// builds one bitmap per ad in list order.
									int position = scrollImage.getPosition();
									AdManage am = Constant.TradeCore_Msg.filmTopAdmanageList
											.get(position);
									String url = am.getLinkURL();
									Intent intent = new Intent();
									intent.putExtra("tittle", "详情");
									intent.putExtra("urlz", url);
									intent.setClass(MovieActivity.this,
											BrowserActivity.class);
									MovieActivity.this.startActivityForResult(
											intent, 0);
								}
							});

					x_imageButton
							.setOnClickListener(new ImageButton.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Clearing the shared flag means any later setAds call hides
									// the banner instead of loading it again.
									scrollImage.setVisibility(View.GONE);
									Constant.TradeCore_Msg.ishaveFilmTopAd = false;
								}
							});
				} else {
					scrollImage.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		};
	};

	public void onClick(View v) {
		// Each branch below is responsible for hiding the wait layout again, either directly or
		// through handthing.
		wait_layout_ly.setVisibility(View.VISIBLE);
		linfilnlist.setVisibility(View.GONE);
		if (v == btnry) {// 正在热映
			Constant.CURR_PAGE="ZZRY";
			// In HB style, the now-showing tab does not load a list here. It restarts
			// MovieActivityHbt and finishes this activity.
			if(Constant.isHbtStyle==1){
				Intent intent = new Intent();
				intent.putExtra("on", "2");
				intent.setClass(this, MovieActivityHbt.class);
				this.startActivityForResult(intent, 0);
				this.finish();
			}else{
			// Slides the tab background back to offset 0, under the now-showing button.
			MoveBg.moveFrontBg(bgImage, startLeft,0,0,0);
			startLeft = 0;
			btnhbt.setVisibility(View.VISIBLE);
			filmflag = "zzry";
			if (Constant.TradeCore_Msg.ryfdlist != null
					&& Constant.TradeCore_Msg.ryfdlist.size() != 0) {
				Constant.citycode = Constant.TradeCore_Msg.ryfdlist.get(0)
						.getCityid();
				String changeid = changeCityID();
				if (changeid != null && !changeid.equals("")) {
					if (Constant.citycode.equals(changeid)) {
						movielist.setAdapter(new MovieHotAdapter(
								MovieActivity.this, MovieActivity.this,
								Constant.TradeCore_Msg.ryfdlist, filmflag,
								imageLoader));
						wait_layout_ly.setVisibility(View.GONE);
						linfilnlist.setVisibility(View.VISIBLE);
						errLoadView.setVisibility(View.GONE);
					} else {
						ExecutorService pool = Executors.newFixedThreadPool(1);
						Thread t1 = new ListThread("1");
						pool.execute(t1);
						pool.shutdown();
					}
				} else {
					movielist.setAdapter(new MovieHotAdapter(
							MovieActivity.this, MovieActivity.this, null,
							filmflag, imageLoader));

					wait_layout_ly.setVisibility(View.GONE);
					linfilnlist.setVisibility(View.VISIBLE);
					errLoadView.setVisibility(View.GONE);
				}
			} else {
				if (Constant.isNetworkAvailable(this)) {
					ExecutorService pool = Executors.newFixedThreadPool(1);
					Thread t1 = new ListThread("1");
					pool.execute(t1);
					pool.shutdown();
				} else {
					Toast.makeText(this, "网络不通畅...", Toast.LENGTH_SHORT).show();
					wait_layout_ly.setVisibility(View.GONE);
					errLoadView.setVisibility(View.VISIBLE);
				}
			}
			}

		} else if (v == btnsy) {// 即将上映
			// Slides the background from its current offset to one button width, under the
			// coming-soon button.
			Constant.CURR_PAGE="JJSY";
			MoveBg.moveFrontBg(bgImage, startLeft,
					bgImage.getWidth(),0,0);
			startLeft = bgImage.getWidth();
			filmflag = "jjsy";
			btnhbt.setVisibility(View.GONE);
			// Same city check as the now-showing branch, but on syfdlist and with ListThread type
			// "2".
			if (Constant.TradeCore_Msg.syfdlist != null
					&& Constant.TradeCore_Msg.syfdlist.size() != 0) {
				Constant.citycode = Constant.TradeCore_Msg.syfdlist.get(0)
						.getCityid();
				String changeid = changeCityID();
				if (changeid != null && !changeid.equals("")) {
					if (Constant.citycode.equals(changeid)) {
						movielist.setAdapter(new MovieHotAdapter(
								MovieActivity.this, MovieActivity.this,
								Constant.TradeCore_Msg.syfdlist, filmflag,
								imageLoader));
						wait_layout_ly.setVisibility(View.GONE);
						linfilnlist.setVisibility(View.VISIBLE);
						errLoadView.setVisibility(View.GONE);
					} else {
						ExecutorService pool = Executors.newFixedThreadPool(1);
						Thread t1 = new ListThread("2");
						pool.execute(t1);
						pool.shutdown();
					}
				} else {
					movielist.setAdapter(new MovieHotAdapter(
							MovieActivity.this, MovieActivity.this, null,
							filmflag, imageLoader));
					wait_layout_ly.setVisibility(View.GONE);
					linfilnlist.setVisibility(View.VISIBLE);
					errLoadView.setVisibility(View.GONE);
				}
			} else {
				if (Constant.isNetworkAvailable(this)) {
					ExecutorService pool = Executors.newFixedThreadPool(1);
					Thread t1 = new ListThread("2");
					pool.execute(t1);
					pool.shutdown();
				} else {
					Toast.makeText(this, "网络不通畅...", Toast.LENGTH_SHORT).show();
					wait_layout_ly.setVisibility(View.GONE);
					errLoadView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 设置热映广告
	 */
	private void setAds() {
		// This shared flag is cleared when the user closes the banner. While it is false, the
		// banner is hidden without downloading anything.
		if (Constant.TradeCore_Msg.ishaveFilmTopAd) {
			new Thread() {
				public void run() {
					try {
						// Bitmaps are loaded off the UI thread. Message 0 is sent on both success
						// and failure, so handler always decides whether the banner is shown.
						bmList = getBitmapList(Constant.TradeCore_Msg.filmTopAdmanageList);
						handler.sendEmptyMessage(0);
					} catch (WPWException e) {
						e.printStackTrace();
						bmList = null;
						handler.sendEmptyMessage(0);
					}
				}
			}.start();
		} else {
			scrollImage.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns one bitmap per ad, in the same order as the input list. A null or empty input gives
	 * an empty list, which handler treats as "no banner". A WPWException from Utils.returnBitMap
	 * stops the loop and propagates to setAds.
	 */
	private List<Bitmap> getBitmapList(List<AdManage> list)
			throws WPWException {
		List<Bitmap> reList = new ArrayList<Bitmap>();
		if (list == null || list.size() == 0) {
			return reList;
		}
		for (int i = 0; i < list.size(); i++) {
			AdManage am = list.get(i);
			String path = am.getPhotos();
			Bitmap bm = null;
			bm = Utils.returnBitMap(path);
			reList.add(bm);
		}
		return reList;
	}

	// 获取热映影片信息(热映，即将上映)
	private List<FilmDataDetail> getFilmData(String FilmType, String FilmID,
			String CityID, String CinemaID) {
		// If getFilmList throws, the caller gets this empty list rather than a partial result.
		List<FilmDataDetail> fdlist = new ArrayList<FilmDataDetail>();
		try {
			fdlist = GetFilmList.getFilmList(FilmType, FilmID, CityID, CinemaID);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		return fdlist;
	}

	/**
	 * 影片列表信息获取线程
	 * 
	 * */
	class ListThread extends Thread {
		String type;

		public ListThread(String type) {
			this.type = type;
		}

		@Override
		public void run() {
			Looper.prepare();
			String changeid = changeCityID();
			// The city id used for the request is stored in the shared Constant.citycode.
			Constant.citycode = changeid;
			if (type != null && type.equals("1")) {
				Constant.TradeCore_Msg.ryfdlist = getFilmData("1", "", changeid,
						"");
				handthing.sendEmptyMessage(1);
			} else {
				Constant.TradeCore_Msg.syfdlist = getFilmData("2", "", changeid,
						"");
				// 排序即将上映购票
				Constant.TradeCore_Msg.syfdlist = setDateSort(Constant.TradeCore_Msg.syfdlist);
				handthing.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_movie;
	}

	@Override
	protected String getPageTitle() {
		return "";
	}

	// 按照SHOWTIME排序
	public List<FilmDataDetail> setDateSort(List<FilmDataDetail> list) {
		Collections.sort(list, new Comparator<FilmDataDetail>() {
			// One SimpleDateFormat per call is shared by every comparison in that single sort.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			private Date getDate(FilmDataDetail m) {
				if (m == null) {
					return null;
				}
				if (m.getScreeningTime() == null) {
					return null;
				}
				Date date = null;
				try {
					date = sdf.parse(m.getScreeningTime());
				} catch (ParseException e) {
				}
				return date;
			}

			@Override
			public int compare(FilmDataDetail o1, FilmDataDetail o2) {
				Date d1 = getDate(o1);
				Date d2 = getDate(o2);
				// Worked cases: two null dates compare as 0. If only the first date is null, the
				// result is -1, so a film with no time is placed before a dated one. If only the
				// second is null, the result is 1. Two parsed dates use Date order, earliest
				// first.
				return (d1 == null && d2 == null) ? 0 : d1 == null ? -1
						: d2 == null ? 1 : d1.compareTo(d2);
			}
		});
		return list;
	}

	// 获取城市ID，与最初选择的影院城市ID对比，判断影院信息列表是否需要更新
	public String changeCityID() {
		String changeid = "";
		try {
			changeid = SysParamManage.getPram_City_ID(this);
		} catch (WPWException e1) {
			e1.printStackTrace();
		}
		return changeid;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled (repeat count 0). Returning true
		// consumes the key so the activity is not closed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 退出
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MovieActivity.this);
			builder.setMessage("您要退出网票网吗？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Every activity tracked in Constant.activityList is finished before
							// the process is ended.
							if (Constant.activityList != null
									&& Constant.activityList.size() > 0) {
								for (Activity activity : Constant.activityList) {
									activity.finish();
								}
							}
							System.exit(0);// 退出程序
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.setCancelable(false);// 设置对话框不能按返回键取消
			// Returning true for the search key alone swallows that key. Together with
			// setCancelable(false), the dialog can only be left through its two buttons.
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return (keyCode == KeyEvent.KEYCODE_SEARCH);// 设置对话框不能按搜索键
				}
			});
			alertDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause so MobclickAgent can track the time spent on this screen.
		MobclickAgent.onResume(this);
		// If another screen has set the shared flag, the wait layout raised before navigating away
		// is cleared on return.
		if (Constant.showwait) {
			wait_layout_ly.setVisibility(View.GONE);
			linfilnlist.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
