/*
 * Runs the splash screen as a chain of steps driven by message codes on one Handler. A Baidu
 * location fix is reverse-geocoded through AMap into a GPS city, and then a poster ad is
 * downloaded and shown. Next the saved city is reconciled with the GPS city, and cinema, film, ad
 * and followed-film lists are loaded from the SD cache or the server into Constant.TradeCore_Msg.
 * Finally the display mode is chosen and the movie screen is started. Each background step runs on
 * its own single-thread pool and hands control back by posting the next code, so the cases run in
 * order 0, 1, 2, 3, then 4 repeatedly, then 5; the fields cityname, gpscity, map and lltype carry
 * state between steps.
 */
package com.android.galravik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.galravik.activity.GalravikApp;
import com.android.galravik.bean.CinemaList;
import com.android.galravik.bean.CityModel;
import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.bean.Poster;
import com.android.galravik.common.GetAttentionFilmList;
import com.android.galravik.common.GetCinemaList;
import com.android.galravik.common.GetFilmList;
import com.android.galravik.common.GetPoster;
import com.android.galravik.common.Getadmanage;
import com.android.galravik.common.GetCityList;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.network.AddDeviceInfo;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.msgpush.PushMsgService;
import com.android.galravik.utils.CinemaDataUtil;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.ReadWriteList;
import com.android.galravik.utils.SysParamManage;
import com.android.galravik.utils.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.galravik.ui.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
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
 * The worker threads write map, imgDraw, clist and static Constant fields, and the handler reads
 * them on the main thread after the worker posts its message.
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class WelcomeActivity extends Activity implements
		GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {
	private ImageView adimgView;
	private Handler handler;
	// ad图片的初始展示时间 time
	private static int time = 5;
	private TextView timerText;
	private Drawable imgDraw;
	// Poster bitmap written by AdThread; it stays null when no poster was fetched, which also
	// makes MyThread skip the countdown.
	private Bitmap map = null;
	private static final String TEST_FILE_NAME = "Universal Image Loader @#&=+-_.,!()~'%20.png";
	private LocationManager lm;
	private LocationClient locationClient;
	// Registered on locationClient in getGps, so each Baidu fix arrives here.
	public MyLocationListenner myListener = new MyLocationListenner();
	// 定义是哪个界面
	private String lltype = null;

	private List<CinemaList> clist = null;
	// City in use after judgeCity, normally without the suffix 市; setCityCode maps it to the city
	// ID.
	private String cityname = null;
	// GPS city with 市 removed; it stays null when reverse geocoding yields no city, and setUseCity
	// then asks nothing.
	private String gpscity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		Constant.activityList.add(this);
		timerText = (TextView) this.findViewById(R.id.adtimer);
		adimgView = (ImageView) this.findViewById(R.id.imagead);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		File file = new File("/mnt/sdcard", TEST_FILE_NAME);
		// Created on the main thread, so every case runs on the UI thread no matter which worker
		// posted the code.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The poster step has finished: show the bitmap (nothing when map is null) and
				// move on to city selection.
				case 0:
					adimgView.setImageBitmap(map);
					handler.sendEmptyMessage(1);
					break;
				// judgeCity must run first so that cityname is set before setUseCity compares it
				// with gpscity.
				case 1:
					judgeCity();
					setUseCity();
					break;
				// InitDataThread loads the lists off the UI thread; shutdown lets the queued task
				// finish and then ends the pool's thread.
				case 2:
					ExecutorService pool = Executors.newFixedThreadPool(1);
					Thread initThread = new InitDataThread("0", "");
					pool.execute(initThread);
					pool.shutdown();
					break;
				// The lists are loaded; decide between list and poster mode, possibly after asking
				// the user.
				case 3:
					setViewType();
					break;
				// Countdown tick from MyThread, showing the remaining seconds.
				case 4:
					timerText.setText(String.valueOf(time));
					break;
				// Final step: report the device, maybe start the push service, open the movie
				// screen for the chosen mode and close this one.
				case 5:
					Constant.IMEI = Util.getImei(WelcomeActivity.this);
					//获取推送到的IMEI信息 ,上传给服务器
					if (!TextUtils.isEmpty(Constant.IMEI))
					{
						addDeviceInfo();
					}
					//根据参数 是否在加载界面 加载推送服务
					try {
						String result = SysParamManage.getPram_PUSH(WelcomeActivity.this);
						// Any value other than CLOSE, including null, starts the push service.
						if (!"CLOSE".equals(result))
						{
							Intent intent = new Intent(WelcomeActivity.this,PushMsgService.class);
							startService(intent);
						}
					} catch (WPWException e) {
						e.printStackTrace();
					}
					// Only LB selects the list screen; HB, null or any other value selects the
					// poster screen.
					if ("LB".equals(lltype)) {
						Constant.movieClass = MovieActivity.class;
						Constant.isHbtStyle=0;
					} else {
						Constant.movieClass = MovieActivityHbt.class;
						Constant.isHbtStyle=1;
					}
					Intent intent = new Intent(WelcomeActivity.this,
							Constant.movieClass);
					startActivity(intent);
					// finish() keeps the splash screen off the back stack, so Back from the movie
					// screen does not return here.
					finish();
					break;
				default:
					break;
				}
			}
		};

		// Starts the chain; every later step follows from the location callback.
		getGps();
	}
	
	// Downloads the poster on a worker thread; AdThread is used only as a Runnable here, and its
	// run ends by posting code 0.
	public void getAd()
	{
		ExecutorService pool = Executors.newFixedThreadPool(1);
		Thread myThread = new AdThread();
		pool.execute(myThread);
		pool.shutdown();
	}
	// Initializes the shared BMapManager once per application, then starts a location request
	// whose result arrives in MyLocationListenner.
	public void getGps() {
		GalravikApp app = (GalravikApp) this.getApplication();  
        if (app.mBMapMan == null) {  
        	app.mBMapMan = new BMapManager(this);  
        	app.mBMapMan.init(GalravikApp.mStrKey, new GalravikApp.MyGeneralListener());  
        }  
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(myListener); // 注册监听函数
		// Turns GPS on and asks for bd09ll coordinates with full address data; caching is disabled
		// so each start asks for a fresh fix.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.disableCache(true); // 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPriority(1);
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
		locationClient.setLocOption(option);
		locationClient.start();
	}

	// Chooses cityname. If a city is saved, it is used with 市 removed; otherwise the GPS city is
	// used (北京 when there is none) and saved. For example, no saved city and a null gpscity give
	// cityname 北京 and gpscity 北京, so setUseCity shows no dialog.
	private void judgeCity() {
		try {
			cityname = SysParamManage.getPram_City(this);
			if (cityname == null || cityname.equals("")) {
				if (gpscity == null || gpscity.equals("")) {
					gpscity = "北京";
				}
				cityname = gpscity;
				try {
					SysParamManage.inputPram_City(this, cityname);
				} catch (WPWException e) {
					e.printStackTrace();
				}
			}else{
				cityname=cityname.replace("市", "");
			}
		} catch (WPWException e) {
			e.printStackTrace();
		}
	}

	// Offers to replace the working city with the GPS city only when the two differ. Both buttons,
	// and the no-dialog case, post code 2, so the data step waits for the user's answer.
	public void setUseCity() {
		if ((gpscity != null) && (!gpscity.equals(cityname))) {
			Dialog dl = new AlertDialog.Builder(WelcomeActivity.this)
					.setMessage(
							"当前定位城市为：" + gpscity + "，是否覆盖当前城市？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										SysParamManage.inputPram_City(
												WelcomeActivity.this, gpscity);
										gpscity = gpscity.replace("市", "");
										cityname = gpscity;
									} catch (WPWException e) {
										e.printStackTrace();
									}
									dialog.dismiss();
									handler.sendEmptyMessage(2);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									handler.sendEmptyMessage(2);
								}
							}).create();
			// Stops a stray touch outside the dialog from closing it without a button posting code
			// 2.
			dl.setCanceledOnTouchOutside(false);
			dl.show();
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	// Stores a fix in Constant.TradeCore_Msg only when both coordinates are non-zero; otherwise
	// the query below uses whatever coordinates Constant already holds.
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				if (location.getLongitude() != 0
						&& location.getLatitude() != 0) {
					Constant.TradeCore_Msg.jingdu = location.getLongitude();
					Constant.TradeCore_Msg.weidu = location.getLatitude();
				}
				// Stopping after the first non-null fix keeps later fixes from starting the
				// geocode and the rest of the chain again.
				locationClient.stop();
				// LatLonPoint takes latitude first, so weidu holds latitude and jingdu longitude.
				LatLonPoint latLonPoint = new LatLonPoint(
						Constant.TradeCore_Msg.weidu,
						Constant.TradeCore_Msg.jingdu);
				getAddress(latLonPoint);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// Distance notifications are ignored.
	public class NotifyLister extends BDNotifyListener {
		@Override
		public void onNotify(BDLocation mlocation, float distance) {
		}
	}

	// Maps a city name to its ID. It fetches the full city list, writes it to the SD cache and
	// compares names trimmed and without 市; the last matching entry wins. For example, 上海市 matches
	// an entry named 上海. An empty string is returned when nothing matches or the fetch fails.
	public String setCityCode(String cityname) {
		String citycode = "";
		List<CityModel> list = new ArrayList<CityModel>();
		try {
			ReadWriteList rws = new ReadWriteList(WelcomeActivity.this);
			rws.getDataFromSD("4");
			// A WPWException leaves list empty, so the method returns an empty code.
			list = GetCityList.getCityList("");
			rws.writeToFile(null, null, null, list);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		if (cityname != null && !cityname.equals("")) {
			cityname = cityname.trim().replace("市", "");
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).getCityName().trim()
						.replace("市", "");
				if (cityname != null && cityname.equals(name)) {
					citycode = list.get(i).getCityID();
				}
			}
		} else {
			return citycode;
		}
		return citycode;
	}

	// Counts down the ad display. While a poster exists and time is above zero, it lowers time,
	// sleeps one second and posts code 4, then posts code 5. With time 5 the text shows 4, 3, 2,
	// 1, 0 over about five seconds. Because time is static and not reset here, a later instance in
	// the same process starts at 0 and skips the wait.
	public class MyThread implements Runnable {
		@Override
		public void run() {
			Looper.prepare();
			// 广告图存在时倒计时，每秒刷新一次剩余时间
			while (map != null&&time>0) {
				try {
					time -= 1;
					Thread.sleep(1000);
					Message message = new Message();
					message.what = 1;
					handler.sendEmptyMessage(4);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}	
			handler.sendEmptyMessage(5);
			
		}
	}

	// Also stores the result in the clist field; a WPWException yields the empty list instead of
	// propagating.
	private List<CinemaList> getCinemaList(String CityID, String FilmID,
			String CinemaID, String Isonline, String CurrentPage,
			String PageNum) {
		clist = new ArrayList<CinemaList>();
		try {
			clist = GetCinemaList.getCinemaList(CityID, FilmID, CinemaID,
					Isonline, CurrentPage, PageNum);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		return clist;
	}

	// A WPWException yields an empty list instead of propagating.
	private List<FilmDataDetail> getFilmData(String FilmType, String ListID,
			String CityID, String CinemaID) {
		List<FilmDataDetail> fdlist = new ArrayList<FilmDataDetail>();
		try {
			fdlist = GetFilmList.getFilmList(FilmType, ListID, CityID, CinemaID);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		return fdlist;
	}

	// Downloads the same image again as a Drawable; returns null on IOException.
	private Drawable getDrawable(String urlpath) {
		Drawable d = null;
		try {
			URL url = new URL(urlpath);
			URLConnection conn = url.openConnection();
			conn.connect();
			d = Drawable.createFromStream(conn.getInputStream(), "background.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	// BitmapFactory returns null for data it cannot decode, while connection and read errors are
	// thrown to the caller.
	private Bitmap getBits(String urlstr) throws Exception {
		URL url = new URL(urlstr);
		URLConnection conn = url.openConnection();
		conn.connect();
		InputStream in = conn.getInputStream();
		Bitmap map = BitmapFactory.decodeStream(in);
		return map;
	}

	// Reads the saved display mode. Only when the device is not on Wi-Fi and the mode is HB does
	// it ask whether to switch to LB; either answer starts MyThread, which ends by posting code 5.
	// Otherwise code 5 is posted at once, without the countdown.
	private void setViewType() {
		int netmodel = getNetModel();
		try {
			lltype = SysParamManage.getPram_ShowType(WelcomeActivity.this);
		} catch (WPWException e1) {
			e1.printStackTrace();
		}
		if ((netmodel == 0) && (lltype != null)
				&& (lltype.equals("HB"))) {
			Dialog dl = new AlertDialog.Builder(WelcomeActivity.this)
					.setMessage(
							"当前使用的不是WiFi网络，使用海报图模式将耗费较多流量，是否切换到列表模式？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only the in-memory lltype changes; the saved mode is not
									// rewritten here.
									lltype = "LB";
									ExecutorService pool = Executors
											.newFixedThreadPool(1);
									Thread myThread = new Thread(new MyThread());
									pool.execute(myThread);
									pool.shutdown();
									dialog.dismiss();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									lltype = "HB";
									ExecutorService pool = Executors
											.newFixedThreadPool(1);
									Thread myThread = new Thread(new MyThread());
									pool.execute(myThread);
									pool.shutdown();
									dialog.dismiss();
								}
							}).create();
			dl.setCanceledOnTouchOutside(false);
			dl.show();
		} else {
			handler.sendEmptyMessage(5);
		}
	}

	// Fetches the poster list for the screen size and downloads the first poster. Any Exception is
	// caught, and code 0 is posted either way so the chain continues.
	class AdThread extends Thread {
		public AdThread() {
		}

		@Override
		public void run() {
			Looper.prepare();
			List<Poster> list;
			try {
				list = GetPoster.getPoster(getscrenpix(WelcomeActivity.this));
				if (list != null && list.size() > 0)
				{
					map=getBits(list.get(0).getPosterUrl());
					imgDraw = getDrawable(list.get(0).getPosterUrl());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);	
		}
	}

	// Fills Constant.TradeCore_Msg with what the movie screens need: city code, cinema list, the
	// two film lists when times is "0", three ad lists and the user's followed films. It then
	// posts code 3. SD-cached lists are reused while they belong to the current city and are fresh
	// enough.
	class InitDataThread extends Thread {
		String times;
		String filmid;

		public InitDataThread(String times, String filmid) {
			this.times = times;
			this.filmid = filmid;
		}

		@Override
		public void run() {
			Looper.prepare();
			// An unmatched city falls back to city ID 1.
			Constant.citycode = setCityCode(cityname);
			if (Constant.citycode == null || Constant.citycode.equals("")) {
				Constant.citycode = "1";
			}
			try {
				SysParamManage.inputPram_City_ID(WelcomeActivity.this,
						Constant.citycode);
			} catch (WPWException e1) {
				e1.printStackTrace();
			}
			ReadWriteList rws = new ReadWriteList(WelcomeActivity.this);
			List<CinemaList> sdcmlist = (List<CinemaList>) rws
					.getDataFromSD("1");
			// The cinema cache (slot 1) is reused for under three whole days. Age is in whole days
			// by integer division, so a cache written 2.96 days ago gives day 2 and is reused; a
			// missing write date counts as 3 and forces a refresh.
			if (sdcmlist != null && sdcmlist.size() > 0) {
				if (Constant.citycode.equals(sdcmlist.get(0).getCityID())) {
					Date now = new Date();
					long day;
					Date indate = sdcmlist.get(0).getIndate();
					if (indate != null && !indate.equals("")) {
						day = (now.getTime() - indate.getTime())
								/ (60 * 60 * 24 * 1000);
					} else {
						day = 3;
					}
					if (day >= 3) {
						rws.deleteFoder("1");
						// Refetches with current page "0" and page size "500", replaces the cache,
						// and runs CinemaDataUtil init and sort before publishing.
						clist = getCinemaList(Constant.citycode, filmid, "", "",
								"0", "500");
						rws.writeToFile(clist, null, null, null);
						CinemaDataUtil.init(clist, WelcomeActivity.this); 
						CinemaDataUtil.sortList(clist, WelcomeActivity.this);
						Constant.TradeCore_Msg.cmlist = clist;
					} else {
						// A fresh cache for the same city is published and then goes through the
						// same init and sort.
						Constant.TradeCore_Msg.cmlist = sdcmlist;
						CinemaDataUtil.init(sdcmlist, WelcomeActivity.this);
						CinemaDataUtil.sortList(sdcmlist, WelcomeActivity.this);
					}
				} else {
					rws.deleteFoder("1");
					clist = getCinemaList(Constant.citycode, filmid, "", "",
							"0", "500");
					rws.writeToFile(clist, null, null, null);
					CinemaDataUtil.init(clist, WelcomeActivity.this);
					CinemaDataUtil.sortList(clist, WelcomeActivity.this);
					Constant.TradeCore_Msg.cmlist = clist;
				}
			} else {
				clist = getCinemaList(Constant.citycode, filmid, "", "", "0",
						"500");
				rws.writeToFile(clist, null, null, null);
				CinemaDataUtil.init(clist, WelcomeActivity.this); 
				CinemaDataUtil.sortList(clist, WelcomeActivity.this);
				Constant.TradeCore_Msg.cmlist = clist;
			}

			// Film lists load only for times "0", the only value this class passes.
			if (times.equals("0")) {
				List<FilmDataDetail> sdfmrlist = (List<FilmDataDetail>) rws
						.getDataFromSD("2");
				List<FilmDataDetail> sdfmslist = (List<FilmDataDetail>) rws
						.getDataFromSD("3");
				// Both film caches (slots 2 and 3) must be non-empty. The city check and age use
				// only the first entry of slot 2, and the caches go stale after one whole day.
				if (sdfmrlist != null && sdfmrlist.size() > 0 && sdfmslist != null
						&& sdfmslist.size() > 0) {
					if (Constant.citycode
							.equals(sdfmrlist.get(0).getCityid())) {
						Date now = new Date();
						long day;
						Date indate = sdfmrlist.get(0).getIndate();
						if (indate != null && !indate.equals("")) {
							day = (now.getTime() - indate.getTime())
									/ (60 * 60 * 24 * 1000);
						} else {
							day = 3;
						}
						if (day >= 1) {
							rws.deleteFoder("2");
							rws.deleteFoder("3");
							Constant.TradeCore_Msg.ryfdlist = getFilmData("1", "",
									Constant.citycode, "");
							Constant.TradeCore_Msg.syfdlist = getFilmData("2", "",
									Constant.citycode, "");
							// Type 2 films are sorted by screening time before being written, so
							// the cache keeps the sorted order.
							Constant.TradeCore_Msg.syfdlist = setDateSort(Constant.TradeCore_Msg.syfdlist);
							rws.writeToFile(null, Constant.TradeCore_Msg.ryfdlist, null, null);
							rws.writeToFile(null, null, Constant.TradeCore_Msg.syfdlist, null);
						} else {
							Constant.TradeCore_Msg.ryfdlist = sdfmrlist;
							Constant.TradeCore_Msg.syfdlist = sdfmslist;
						}
					} else {
						rws.deleteFoder("2");
						rws.deleteFoder("3");
						Constant.TradeCore_Msg.ryfdlist = getFilmData("1", "",
								Constant.citycode, "");
						Constant.TradeCore_Msg.syfdlist = getFilmData("2", "",
								Constant.citycode, "");
						Constant.TradeCore_Msg.syfdlist = setDateSort(Constant.TradeCore_Msg.syfdlist);
						rws.writeToFile(null, Constant.TradeCore_Msg.ryfdlist, null, null);
						rws.writeToFile(null, null, Constant.TradeCore_Msg.syfdlist, null);
					}
				} else {
					Constant.TradeCore_Msg.ryfdlist = getFilmData("1", "",
							Constant.citycode, "");
					Constant.TradeCore_Msg.syfdlist = getFilmData("2", "",
							Constant.citycode, "");
					Constant.TradeCore_Msg.syfdlist = setDateSort(Constant.TradeCore_Msg.syfdlist);
					rws.writeToFile(null, Constant.TradeCore_Msg.ryfdlist, null, null);
					rws.writeToFile(null, null, Constant.TradeCore_Msg.syfdlist, null);
				}
			}
			try {
				// Clearing first means a failed fetch leaves null rather than a value from an
				// earlier run.
				Constant.TradeCore_Msg.hbAdManageList = null;
				Constant.TradeCore_Msg.hbAdManageList = Getadmanage
						.getAdManageList("1", "1", null);
			} catch (WPWException e1) {
				e1.printStackTrace();
			}
			try {
				//获取影片轮播
				Constant.TradeCore_Msg.filmTopAdmanageList = null;
				Constant.TradeCore_Msg.filmTopAdmanageList = Getadmanage
						.getAdManageList("2", "1", "1");
			} catch (WPWException e1) {
				e1.printStackTrace();
			}
			try {
				//获取影院轮播
				Constant.TradeCore_Msg.cinemaTopAdmanageList = null;
				Constant.TradeCore_Msg.cinemaTopAdmanageList = Getadmanage
						.getAdManageList("2", "1", "2");
			} catch (WPWException e1) {
				e1.printStackTrace();
			}
			try {
				// Followed films are loaded for the saved guest's user ID; only WPWException is
				// caught here.
				Guest logpeople=Preference.getGuest(WelcomeActivity.this);
				Constant.TradeCore_Msg.attentionlist = GetAttentionFilmList
						.getAttentionFilmList(logpeople.getUserID());
			} catch (WPWException e) {
				e.printStackTrace();
			}
			// Hands control back to the main thread for the display-mode step.
			handler.sendEmptyMessage(3);
		}
	}

	// Sorts the list in place by screening time in yyyy-MM-dd HH:mm:ss and returns the same list.
	// Missing or unparseable times count as null and sort before every dated entry; dated entries
	// run from earliest to latest.
	public List<FilmDataDetail> setDateSort(List<FilmDataDetail> list) {
		Collections.sort(list, new Comparator<FilmDataDetail>() {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			private Date getDate(FilmDataDetail m) {
				Date date = null;
				if (m != null && (m.getScreeningTime() != null)) {
					try {
						date = sdf.parse(m.getScreeningTime());
					} catch (ParseException localParseException) {
					}
				}
				return date;
			}

			@Override
			public int compare(FilmDataDetail o1, FilmDataDetail o2) {
				Date d1 = getDate(o1);
				Date d2 = getDate(o2);
				return (d1 == null && d2 == null) ? 0 : (d1 == null ? -1
						: (d2 == null ? 1 : d1.compareTo(d2)));
			}
		});
		return list;
	}

	// Returns 1 only when the active network is Wi-Fi, and 0 for any other type or no active
	// network.
	private int getNetModel() {
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectMgr.getActiveNetworkInfo();
		int netmodel = 0;
		if ((wifiNetInfo != null)
				&& (wifiNetInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
			netmodel = 1;
		}
		return netmodel;
	}

	// Screen size, measured once per process and reused after both values are non-zero.
	static int WIDTH = 0;
	static int HEIGHT = 0;

	// Builds the poster size key from the screen size. Only 640*960 and 640*1136 pass through, and
	// every other size maps to 640*960; for example, 720x1280 gives 720*1280, which falls back to
	// 640*960.
	public String getscrenpix(Activity context) {
		if (WIDTH == 0 || HEIGHT == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			WIDTH = dm.widthPixels;
			HEIGHT = dm.heightPixels;
		}
		String temp = WIDTH + "*" + HEIGHT;
		if (temp.equals("640*960") || temp.equals("640*1136")) {
			return temp;
		} else {
			return "640*960";
		}
	}

	// 根据经纬度获取所在位置的地址信息
	public void getAddress(LatLonPoint latLonPoint) {
		// Requests a reverse geocode with radius 200 in AMap coordinates; the result comes back
		// asynchronously to onRegeocodeSearched on this activity.
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int geocodeCode) {

	}

	// Derives the GPS city: the city field, else the province, else the formatted address up to
	// the first 市. It is saved with 市 removed; for example, address 深圳市南山区 with empty city and
	// province gives 深圳. Failures only show a toast and leave gpscity unchanged. getAd runs in
	// every case, so the splash still moves on.
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String dwCity="";
				String shi = result.getRegeocodeAddress().getCity();
				if (shi != null && !shi.equals("")) {
					dwCity = shi;
				} else {
					String sheng = result.getRegeocodeAddress().getProvince();
					if (sheng != null && !sheng.equals("")) {
						dwCity = sheng;
					} else {
						String address = result.getRegeocodeAddress().getFormatAddress();
						if (address != null && !address.equals("")) {
							dwCity = address.split("市")[0];
						}
					}
				}
				if (dwCity == null || dwCity.equals("")) {
					ToastUtil.show(this, "定位失败,默认城市北京");
				}else{
					gpscity = dwCity;
					if (gpscity != null && !gpscity.equals("")){
						gpscity = gpscity.replace("市", "");
					}
					try {
						SysParamManage.inputPram_GPSCity(this, gpscity);
					} catch (WPWException e) {
						e.printStackTrace();
					}
					Log.d("所在城市：", "" + gpscity);
				}
			} else {
				ToastUtil.show(this, "对不起，没有搜索到相关数据！");
			}
		} else if (rCode == 27) {
			ToastUtil.show(this, "搜索失败,请检查网络连接！");
		} else if (rCode == 32) {
			ToastUtil.show(this, "key验证无效！");
		} else {
			ToastUtil.show(this, "未知错误，请稍后重试!错误码为" + rCode);
		}
		getAd();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Returns true without inflating a menu, so no items are added.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// Sends the saved guest's user ID and the IMEI to the server; the callbacks do nothing with
	// success, failure or cancellation.
	public void addDeviceInfo()
	{
		AddDeviceInfo addDeviceInfo =new AddDeviceInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {
			
			@Override
			public void onFinished(GalraVikNetResponse response) {
			}
			
			@Override
			public void onException(GalraVikNetException e) {
			}
			
			@Override
			public void onCanceled() {
			}
		},Preference.getGuest(this).getUserID(),Constant.IMEI);
		addDeviceInfo.execute();
	}
}
