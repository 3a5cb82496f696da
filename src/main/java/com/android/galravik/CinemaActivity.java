/*
 * Shows the current city's cinemas in a list with three filter tabs (all, online seat selection,
 * venue booking), a search panel that slides in from the right, and a rotating ad strip. onCreate
 * wires the views and runs InitCinemaThread, which fills CinemaDataUtil's lists and
 * Constant.TradeCore_Msg.cmlist from a file cache, from the server through SelCinemaThread, or
 * from both. The thread then posts message 1 to handler, which rebuilds the adapter on the UI
 * thread. Tapping a row runs selSupportVs, which fetches venues or showing films and posts message
 * 3 or 2 to open a detail screen. layout_left's leftMargin is the shared panel state: onTouch, the
 * gesture callbacks and AsynMove move it between 0 (closed) and -MAX_WIDTH (open), while
 * indexvalue records which list the rows come from.
 */
package com.android.galravik;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.activity.BaseActivity;
import com.android.galravik.adapter.CinemaListAdapter;
import com.android.galravik.bean.AdManage;
import com.android.galravik.bean.CinemaList;
import com.android.galravik.bean.CinemaSupportVsCodeType;
import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.common.GetCinemaList;
import com.android.galravik.common.GetCinemaSupportVsCodeType;
import com.android.galravik.common.GetFilmList;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.tabfragment.ContentfragmentForSelect;
import com.android.galravik.utils.CinemaDataUtil;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.DesUtil;
import com.android.galravik.utils.MoveBg;
import com.android.galravik.utils.ReadWriteList;
import com.android.galravik.utils.SysParamManage;
import com.android.galravik.utils.Utils;
import com.android.galravik.utils.imagescrollview.ScrollImage;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HONEYCOMB target matches the getFragmentManager call used for the search fragment, and the
 * handler-leak warning is suppressed for the anonymous Handler subclasses that hold this activity.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("HandlerLeak")
/**
 * 影院界面
 *
 */
public class CinemaActivity extends BaseActivity implements OnTouchListener,OnGestureListener  {

	private static final int SPEED = 50;
	/** 切换到的城市的index **/
	public final static int citykey = 1;
	/** 实时索引值 **/
	private String indexvalue = "0";
	/** 跳转 **/
	private Intent intent = new Intent();
	/** 消息处理 **/
	private Handler handler;
	/** 选择城市 **/
	private Button btnqd;
	/** 影院地图按钮 **/
	private ImageButton btnhbt;
	/** 搜索按钮 **/
	private ImageButton searchBtn;
	// 影院整体列表
	private List<CinemaList> resultlist;
	// 影院对象
	private CinemaList cinema;
	// listview 去setadapter 影院
	private ListView cinemalist;
	// adapter
	private CinemaListAdapter clAdapter;
	// 放置3个tab字体的控件
	private RadioGroup radioGroup;
	// 切换3个tab字体的监听
	private OnCheckedChangeListener checkedChangeListener;
	private RadioButton rbtn1;
	private RadioButton rbtn2;
	private RadioButton rbtn3;
	private RadioButton rbtn4;
	private RadioButton rbtn5;

	/**
	 * tv_front is the highlight under the three main tabs and tv_move the one under the two search
	 * tabs; each is resized to a share of its tab row once that row has been laid out.
	 */
	private TextView tv_front, tv_move;
	// 本tab起点坐标
	private int startLeft;

	//本选择tab起点坐标
	private int startLeftselect;
	// 电影ID
	private String filmid;
	// gallery 的list容器
	private List<Bitmap> bmList = null;
	/**
	 * Filled and started by handlerad, and hidden whenever there is no ad or the bitmaps failed to
	 * load.
	 */
	private ScrollImage scrollImage;
	/**
	 * Hides the ad strip and clears Constant.TradeCore_Msg.ishaveCinemaTopAd, so a later setAds
	 * call in the same process posts message 1 and keeps the strip hidden.
	 */
	private ImageButton x_imageButton;
	/**
	 * Made visible again on every tab change, map click and row click.
	 */
	private LinearLayout footbar_layout_ly;

	/**
	 * Row holding the two search tabs; tv_move gets half of its width.
	 */
	private RelativeLayout rellayout;
	private RelativeLayout relleftmid;
	/**
	 * Row holding the three main tabs; tv_front gets a third of its width each time message 1 is
	 * handled.
	 */
	private RelativeLayout testrellayout;

	/**
	 * Reset to the "newsselect" tab every time the panel is opened by a tap or by a drag release.
	 */
	private TabHost tabHostselect;
	private RadioGroup radioGroupselect;
	private OnCheckedChangeListener checkedChangeListenerforselect;
	private ContentfragmentForSelect fragmentforselect;
	/**
	 * 0 or 1, the search tab last checked; passed back to the fragment when the panel reopens so
	 * it redraws the same tab.
	 */
	private int curSelecttab;

	/**
	 * The search panel that is uncovered as layout_left slides left; its measured width becomes
	 * MAX_WIDTH.
	 */
	private LinearLayout layout_right;// 右内容
	private RelativeLayout layout_left;// 左内容
	
	/**
	 * Set on the first pre-draw in getMAX_WIDTH and stays 0 before that, so a drag released
	 * earlier compares leftMargin against 0.
	 */
	private int window_width;// 屏幕宽度
	private float mScrollX;// 拖动的水平距离
	private boolean hasMeasured = false; // 保证只执行一次的开关
	/**
	 * Equals layout_right's width at the first pre-draw, and leftMargin is kept in the range from
	 * -MAX_WIDTH (panel open) to 0 (closed). While it is 0, AsynMove computes zero steps and does
	 * not move.
	 */
	private int MAX_WIDTH = 0;// 左内容最大宽度
	/**
	 * Set true by onScroll and cleared by onDown or when a drag hits either end. A release with it
	 * true snaps the panel, and row taps are ignored while it is true.
	 */
	private boolean isScrolling = false;// 菜单滚动标记
	private String TAG = "CinemaNewActivity";

	/**
	 * Fed only from onTouch, and only for down, horizontal-move and post-drag up events.
	 */
	private GestureDetector mGestureDetector;
	
	private ListView lv_set;
	
	/**
	 * Screen width taken once at creation. The expression -(w - layout_right.getLeft()) is
	 * compared with leftMargin to detect a fully open panel; for example w = 720 with the panel's
	 * left edge at 200 gives -520.
	 */
	private int w;
	
	/**
	 * True when the panel was last seen closed and false when fully open; in between it keeps its
	 * last value, and row taps open details only while it is true.
	 */
	private boolean candetail = true;
	
	/**
	 * Covers the screen until the first list arrives and message 1 hides it.
	 */
	private View waitLoadView;
	
	/**
	 * Films showing at the tapped cinema, written by selSupportVs on its own thread and sent with
	 * message 2.
	 */
	private List<FilmDataDetail> fdlist=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultlist = new ArrayList<CinemaList>();
		// Records an analytics event each time this screen is created.
		MobclickAgent.onEvent(this, "2004");
		setContentView(); 
		createNavMenu();
		// Pans the window instead of resizing it when the keyboard opens, so the sliding layouts
		// keep their measured widths.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Fixed for the activity's life; used only in the fully-open checks.
		w = Constant.getScreenWidth(com.android.galravik.CinemaActivity.this);
		
		//重置关闭影院详情flag
		Constant.showwait=false;
		//		footBar
		ImageView home_bottom_movie= (ImageView) findViewById(R.id.bottom_cinema);
		// Highlights the cinema entry in the shared bottom bar to mark this screen.
		home_bottom_movie.setBackgroundResource(R.drawable.wp_22_yingyuanhuangse);
		TextView home_bottom_style_tv= (TextView) findViewById(R.id.home_bottom_style_tv);
		home_bottom_style_tv.setTextColor(this.getResources().getColor(R.color.juse));
		waitLoadView = findViewById(R.id.wait_load_view);
		//imagegallery
		scrollImage = (ScrollImage) findViewById(R.id.gallery);
		// 滑动图片上的关闭按钮
		x_imageButton = (ImageButton) findViewById(R.id.myControlView_x);
		
		footbar_layout_ly = (LinearLayout) findViewById(R.id.footbar_layout_ly);
		// 切换范围
		rellayout = (RelativeLayout) findViewById(R.id.rellayout);
		
		testrellayout =  (RelativeLayout) findViewById(R.id.testrellayout);
		
		// 跳转到选择城市
		btnqd = (Button) findViewById(R.id.skiphome);
		// 跳转到地图
		btnhbt = (ImageButton) findViewById(R.id.titleBack);
		// 跳转到搜索
		searchBtn = (ImageButton) findViewById(R.id.searchbtn);
		// 点击搜索事件
		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search screen opens only when DesUtil.IsNormalOperation() allows it;
				// onActivityResult reloads the list only when the result code is citykey.
				if (DesUtil.IsNormalOperation()) {
					Intent intent = new Intent();
					intent.setClass(CinemaActivity.this,
							CinemaSearchActivity.class);
				    startActivityForResult(intent,
							0);
				}
			}
		});
		btnhbt.setBackgroundResource(R.drawable.wp_28_weizhibaise);
		// 初始化tab
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		// 监听事件
		checkedChangeListener = new OnCheckedChangeListener() {
			// Any main-tab change clears SELECTTYPE so row taps follow indexvalue again, and it
			// hides the search panel.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Constant.SELECTTYPE = "";
				footbar_layout_ly.setVisibility(android.view.View.VISIBLE);
				layout_right.setVisibility(android.view.View.GONE);
				switch (checkedId) {
				// 全部影院
				case R.id.radio_news:
					// indexvalue picks the list in the row-click and map handlers: "0" is all
					// cinemas, "1" online and "2" venue booking.
					indexvalue = "0";
					// 滑动
					MoveBg.moveFrontBg(tv_front, startLeft, 0, 0, 0);
					startLeft = 0;
					// 如果adapter不是空
					if (clAdapter != null) {
						// 设置要显示的影院list
						clAdapter.setClist(CinemaDataUtil.getSortAllCinemaList());
						// adapter内容改变
						clAdapter.notifyDataSetChanged();
					}
					// 如果是空,就重新创建adapter
					else {
						// The adapter is created on first use with a mode string equal to
						// indexvalue; after that only its list is swapped.
						clAdapter = new CinemaListAdapter(
								CinemaActivity.this, CinemaActivity.this,
								CinemaDataUtil.getSortAllCinemaList(), "0");
						// 绑定
						cinemalist.setAdapter(clAdapter);
					}
					break;
				// 在线选座
				case R.id.radio_topic:
					indexvalue = "1";
					// 滑动
					MoveBg.moveFrontBg(tv_front, startLeft,
							tv_front.getWidth(), 0, 0);
					// Stored so the next tab change starts its slide from here.
					startLeft = tv_front.getWidth();
					// 如果adapter不是空
					if (clAdapter != null) {
						// 设置要显示的影院list
						clAdapter.setClist(CinemaDataUtil.getOnlinecinemalist());
						// adapter内容改变
						clAdapter.notifyDataSetChanged();
					}
					// 如果是空,就重新创建adapter
					else {
						clAdapter = new CinemaListAdapter(
								CinemaActivity.this, CinemaActivity.this,
								CinemaDataUtil.getOnlinecinemalist(), "1");
						// 绑定
						cinemalist.setAdapter(clAdapter);
					}
					break;
				// 场馆预订
				case R.id.radio_pic:
					indexvalue = "2";
					// 滑动
					MoveBg.moveFrontBg(tv_front, startLeft, 2 * tv_front.getWidth(), 0, 0);
					startLeft = 2 * tv_front.getWidth();
					// 如果adapter不是空
					if (clAdapter != null) {
						// 设置要显示的影院list
						clAdapter.setClist(CinemaDataUtil.getOfflinecinemalist());
						// adapter内容改变
						clAdapter.notifyDataSetChanged();
					}
					// 如果是空,就重新创建adapter
					else {
						clAdapter = new CinemaListAdapter(CinemaActivity.this,
								CinemaActivity.this, CinemaDataUtil.getOfflinecinemalist(),
								"2");
						// 绑定
						cinemalist.setAdapter(clAdapter);
					}
					break;
				default:
					break;
				}
			}
		};
		
		// 绑定监听
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// Looked up after the listener is registered; this works because the listener runs only on
		// later check changes.
		tv_front = (TextView)findViewById(R.id.hdtext);
		tv_move = (TextView)findViewById(R.id.hdbjtext);
		
		// 初始化radiobutton
		rbtn1 = (RadioButton) findViewById(R.id.radio_news);
		rbtn2 = (RadioButton) findViewById(R.id.radio_topic);
		rbtn3 = (RadioButton) findViewById(R.id.radio_pic);
		rbtn4 = (RadioButton) findViewById(R.id.radio_newsselect);
		rbtn5 = (RadioButton) findViewById(R.id.radio_topicselect);

		// 影院搜索模块
		relleftmid = (RelativeLayout) findViewById(R.id.relleftmid);
		// The search block starts visible, but its panel stays covered until layout_left slides.
		relleftmid.setVisibility(android.view.View.VISIBLE);
		tabHostselect = (TabHost)findViewById(R.id.tabhostselect);
		radioGroupselect = (RadioGroup) findViewById(R.id.radiogroupselect);
		checkedChangeListenerforselect = new OnCheckedChangeListener() 
		{			
			// Each search tab hands the fragment its index, the cinema list, the current adapter
			// and a fresh AsynMove, then slides tv_move.
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.radio_newsselect:
					// fragmentforselect is assigned further down in onCreate; this runs only when
					// the user checks a tab, after it is set.
					fragmentforselect.InitView(0,cinemalist,clAdapter,new AsynMove());
					
					MoveBg.moveFrontBg(tv_move, startLeftselect, 0, 0, 0);
					startLeftselect = 0;
					curSelecttab = 0;
					break;
				case R.id.radio_topicselect:
					
					fragmentforselect.InitView(1,cinemalist,clAdapter,new AsynMove());
					
					// With a tab row of 720 the second tab's highlight moves from 0 to 360.
					MoveBg.moveFrontBg(tv_move, startLeftselect, tv_move.getWidth(), 0, 0);
					startLeftselect = tv_move.getWidth();
					curSelecttab = 1;
					break;
				default:
					break;
				}
			}
		};
		
		// 绑定监听
        radioGroupselect.setOnCheckedChangeListener(checkedChangeListenerforselect);
      
		// getFragmentManager is the API 11 call that the class-level TargetApi covers.
		fragmentforselect = (ContentfragmentForSelect) getFragmentManager().findFragmentById(R.id.content_fragmentforselect);
		
		cinemalist = (ListView) findViewById(R.id.cinemalist);

		layout_left = (RelativeLayout) findViewById(R.id.layout_left);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		// Gives the fragment the panel so it can control the panel's visibility.
		fragmentforselect.setLayout_right(layout_right);
		
		// Touches on the list go to onTouch first, which passes chosen events to the gesture
		// detector. Long press is turned off so a held finger only produces down and scroll
		// callbacks.
		cinemalist.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);

		// Both calls add layout-time listeners, so they must follow the findViewById calls for
		// rellayout and layout_left.
		setOnClick();
		getMAX_WIDTH();
		// Created on the UI thread, so messages posted here from the worker threads run on the UI
		// thread: 1 is list ready, 2 is cinema detail and 3 is venue detail.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Always rebuilds the adapter from the sorted all-cinemas list and resets the
				// fragment to tab 0, dropping any earlier tab or search state.
				case 1:
					String cityName = changeCityName();
					btnqd.setText(cityName);
					// 重新创建adapter
					clAdapter = new CinemaListAdapter(
							CinemaActivity.this, CinemaActivity.this, CinemaDataUtil.getSortAllCinemaList(),
							"0");
					// 影院列表listview绑定adapter
					cinemalist.setAdapter(clAdapter);
					
					fragmentforselect.InitView(0,cinemalist,clAdapter,new AsynMove());
					
					waitLoadView.setVisibility(View.GONE);
					GalraVikDialog.getInstance().dismissDialog();
					// tv_front is sized to a third of the tab row on the next layout pass; for
					// example a width of 720 gives 240. The listener removes itself so it runs
					// once per message.
					ViewTreeObserver vto1 =  testrellayout.getViewTreeObserver();
					vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				        @Override
				        public void onGlobalLayout() {
				        	testrellayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				            LayoutParams lp3 = new LayoutParams(testrellayout.getWidth() / 3,LayoutParams.MATCH_PARENT);
				            tv_front.setLayoutParams(lp3);
				            
				        }
				    });
					GalraVikDialog.getInstance().dismissDialog();
					break;
				// 场馆的详细信息
				case 3:
					// vslist was set by selSupportVs before it posted 3. The shared intent field
					// keeps extras added by earlier messages.
					intent.putExtra("cvslist", (Serializable) vslist);
					intent.putExtra("cinemalb", cinema);
					intent.setClass(CinemaActivity.this, CinemaMessageGym.class);
					startActivityForResult(intent, 0);
					break;
				// 影院的详细信息
				case 2:	
					// 携带影院对象
					intent.putExtra("cinemalb", cinema);
					//可上映影片
					intent.putExtra("fdlist", (Serializable) fdlist);
					// 携带filmid对象
					intent.putExtra("filmid", filmid);
					// 跳转
					intent.setClass(CinemaActivity.this, CinemaMessage.class);
					// 跳转
					startActivityForResult(intent, 0);
					break;
				default:
					break;
				}

			}

		};
        // Opened before loading starts; handling message 1 closes it.
        GalraVikDialog.getInstance().showDialog(com.android.galravik.CinemaActivity.this, "请等待，正在加载中!", null, false);
        
		// A one-thread pool runs the single task; shutdown lets that task finish and then releases
		// the thread.
		ExecutorService pool = Executors.newFixedThreadPool(1);// 线程池
		// 获取城市内的 【所有】影院 thread
		Thread t = new InitCinemaThread();
		// 线程池执行thread
		pool.execute(t);
		// 线程池结束
		pool.shutdown();
	}
	
	 

	/**
	 * 为listview的条目添加点击事件
	 */
	public void setOnClick() {

		   // Once the search tab row is laid out, tv_move is given half its width, for example 360
		   // of 720; the listener removes itself so this runs once.
		   ViewTreeObserver vto2 = rellayout.getViewTreeObserver();
		   vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
		        @Override
		        public void onGlobalLayout() {
		        	rellayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		            LayoutParams lp4 = new LayoutParams(rellayout.getWidth() / 2,LayoutParams.MATCH_PARENT);
		            tv_move.setLayoutParams(lp4);
		            
		        }
		    });
		   
		
		
		// 选择城市点击事件
        btnqd.setOnClickListener(new OnClickListener() {
			// The city list returns result code citykey when the city changes, and
			// onActivityResult then reloads the cinemas.
			public void onClick(View v) {
				// 新建一个城市列表
				Intent intent = new Intent();
				// 指定类
				intent.setClass(CinemaActivity.this, CenterCityListActivity.class);
				startActivityForResult(intent, 0);

			}
		});
		
		// 地图点击事件
        btnhbt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The loading dialog is shown before the permission check.
				footbar_layout_ly.setVisibility(android.view.View.VISIBLE);
				// 加载框
		      	GalraVikDialog.getInstance().showDialog(com.android.galravik.CinemaActivity.this, "正在加载请等待!", null, false);
				if (DesUtil.IsNormalOperation()) {
					// 新建一个意图
					Intent intent = new Intent();
					// For indexvalue "5", set by doMySearch, no case matches and the map opens
					// without a cinema list.
					switch (Integer.valueOf(indexvalue)) {
					case 0:		
						// 全部影院列表
						intent.putExtra("cinemalist",(Serializable) CinemaDataUtil.getSortAllCinemaList());
						break;
					// 在线选座
					case 1:
						// 在线选座影院列表
						intent.putExtra("cinemalist",(Serializable) CinemaDataUtil.getOnlinecinemalist());
						break;
					// 场馆预订
					case 2:
						// 场馆预订影院列表
						intent.putExtra("cinemalist",(Serializable) CinemaDataUtil.getOfflinecinemalist());
						break;
					}
					// 地图对象
					intent.setClass(CinemaActivity.this,CinemaMapActivity.class);
					// 跳转到CinemaMapActivity
					startActivityForResult(intent, 0);
				}
			}
        });		
		// 影院列表的点击事件（具体）
        
		cinemalist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {

				// Also runs when a tap only toggles the panel.
				footbar_layout_ly
						.setVisibility(android.view.View.VISIBLE);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
						.getLayoutParams();
				
				// A leftMargin of 0 means the panel is closed, and the fully-open value means the
				// panel is covering; any other value leaves candetail unchanged.
				if(layoutParams.leftMargin == 0)
				{
					candetail = true;
				}
								
				if(layoutParams.leftMargin == -(w - layout_right.getLeft()))
				{
					candetail = false;
				}
				
				// Taps made while dragging, or while the panel is fully open, are ignored.
				if(isScrolling == false && candetail)
				{				
					GalraVikDialog.getInstance().showDialog(com.android.galravik.CinemaActivity.this, "正在加载请等待!", null,false);
					// 初始化全部影院列表的判断
					if (CinemaDataUtil.getSortAllCinemaList() != null) {
						// A district or business-circle result from the search fragment overrides
						// the tab: "District" maps to 3 and "Circle" to 4.
						int ind = Integer.valueOf(indexvalue);
						if(Constant.SELECTTYPE != null && !Constant.SELECTTYPE.equals(""))
						{
							if(Constant.SELECTTYPE.equals("District"))
							{
								ind = 3;
							}
							else if(Constant.SELECTTYPE.equals("Circle"))
							{
								ind = 4;
							}
						}
						
						switch (ind) {
						// 全部影院
						case 0:
							// The position is checked against the list size; when it is out of
							// range, the break skips the detail lookup.
							if (CinemaDataUtil.getSortAllCinemaList() != null&&CinemaDataUtil.getSortAllCinemaList().size()>position) {
								// 取得影院对象 （从具体的列表）
								cinema = CinemaDataUtil.getSortAllCinemaList().get(position);
								// The row index is stored on the cinema as a string.
								cinema.setSuccess(String.valueOf(position));
								
							}
							else
							{
								break;
							}
							// Detail lookups run on a one-task pool, and the result returns
							// through handler message 2 or 3.
							ExecutorService pool1 = Executors.newFixedThreadPool(1);// 线程池
							// 查询影院详情 thread
							Thread t1 = new selSupportVs(cinema);
							// 线程池执行thread
							pool1.execute(t1);
							// 线程池结束
							pool1.shutdown();
							break;
						// 在线选座
						case 1:
							if (CinemaDataUtil.getOnlinecinemalist()!= null&&CinemaDataUtil.getOnlinecinemalist().size()>position) {
								// 取得影院对象 （从具体的列表）
								cinema = CinemaDataUtil.getOnlinecinemalist().get(position);
								cinema.setSuccess(String.valueOf(position));
							}
							else
							{
								break;
							}
							ExecutorService pool2 = Executors.newFixedThreadPool(1);// 线程池
							// 查询影院详情 thread
							Thread t2 = new selSupportVs(cinema);
							// 线程池执行thread
							pool2.execute(t2);
							// 线程池结束
							pool2.shutdown();
							break;
						// 场馆预订
						case 2:
							if (CinemaDataUtil.getOfflinecinemalist() != null&&CinemaDataUtil.getOfflinecinemalist().size()>position) {
								// 取得影院对象 （从具体的列表）
								cinema = CinemaDataUtil.getOfflinecinemalist().get(position);
								cinema.setSuccess(String.valueOf(position));
								
							}
							else
							{
								break;
							}
							ExecutorService pool3 = Executors.newFixedThreadPool(1);// 线程池
							// 查询影院详情 thread
							Thread t3 = new selSupportVs(cinema);
							// 线程池执行thread
							pool3.execute(t3);
							// 线程池结束
							pool3.shutdown();
							break;
						// 区域搜索
						case 3:
							// Queues a reset of the tab highlight to the first tab, which also
							// sets indexvalue back to "0" on the next layout pass.
							setStartX();
							if (CinemaDataUtil.getCinemaMapForDis() != null&& CinemaDataUtil.getCinemaMapForDis().size()>0) {
								// 取得影院对象 （从具体的列表）
								cinema = CinemaDataUtil.getCinemaMapForDis().get(Constant.ITEMNAME).get(position);
								cinema.setSuccess(String.valueOf(position));
								
							}
							else
							{
								break;
							}
							ExecutorService pool4 = Executors.newFixedThreadPool(1);// 线程池
							// 查询影院详情 thread
							Thread t4 = new selSupportVs(cinema);
							// 线程池执行thread
							pool4.execute(t4);
							// 线程池结束
							pool4.shutdown();
							break;
						// 商圈搜索
						case 4:
							setStartX();
							if (CinemaDataUtil.getCinemaMapForCir()!= null&&CinemaDataUtil.getCinemaMapForCir().size()>0) {
								// 取得影院对象 （从具体的列表）
								cinema = CinemaDataUtil.getCinemaMapForCir().get(Constant.ITEMNAME).get(position);
								cinema.setSuccess(String.valueOf(position));
								
							}
							else
							{
								break;
							}
							ExecutorService pool5 = Executors.newFixedThreadPool(1);// 线程池
							// 查询影院详情 thread
							Thread t5 = new selSupportVs(cinema);
							// 线程池执行thread
							pool5.execute(t5);
							// 线程池结束
							pool5.shutdown();
							break;
						// 搜索结果
						case 5:
							setStartX();
							// selcl holds the matches from the last doMySearch call, in the same
							// order as the adapter rows.
							if (selcl!= null&&selcl.size()>0) {
								// 取得影院对象 （从具体的列表）
								cinema = selcl.get(position);
								cinema.setSuccess(String.valueOf(position));
								
							}
							else
							{
								break;
							}
							ExecutorService pool6 = Executors.newFixedThreadPool(1);// 线程池
							// 查询影院详情 thread
							Thread t6 = new selSupportVs(cinema);
							// 线程池执行thread
							pool6.execute(t6);
							// 线程池结束
							pool6.shutdown();
							break;
						default:
							break;
						}					
					}
				}
			}

		});
	}

	/**
	 * 设置view和view子view的点击事件
	 * 
	 * @param v
	 *            view
	 * @param listener
	 *            点击返回的事件监听器
	 */
	public static void setSearchViewOnClickListener(View v,
			OnClickListener listener) {
		// Walks the view tree: nested LinearLayouts and RelativeLayouts are descended into, every
		// direct child gets the listener and TextViews lose focusability. A view that is not a
		// ViewGroup is left unchanged.
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int count = group.getChildCount();

			for (int i = 0; i < count; i++) {
				View child = group.getChildAt(i);

				if (child instanceof LinearLayout
						|| child instanceof RelativeLayout) {
					setSearchViewOnClickListener(child, listener);
				}

				/*
				 * 处理列表上的文本框获得焦点的问题，此处需要注意edittext也是textview的子类
				 */
				if (child instanceof TextView) {
					((TextView) child).setFocusable(false);
				}

				child.setOnClickListener(listener);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu show.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected int getViewId() {
		// Layout resource for this screen, returned for BaseActivity.
		return R.layout.activity_cinemanew;
	}

	@Override
	protected String getPageTitle() {
		return "影院";
	}
	/**
	 * 得到左内容最大宽度
	 */
	void getMAX_WIDTH() {
		// The pre-draw listener stays registered, but hasMeasured limits its body to the first
		// draw, when both layouts have real sizes. Returning true lets every draw go ahead.
		ViewTreeObserver viewTreeObserver = layout_left.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					window_width = getWindowManager().getDefaultDisplay()
							.getWidth();

					// 左内容宽度设为屏幕宽度
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
							.getLayoutParams();
					// The content is set to full screen width so it can slide partly off-screen
					// and uncover the panel.
					layoutParams.width = window_width;
					layout_left.setLayoutParams(layoutParams);

					MAX_WIDTH = layout_right.getWidth();

					Log.v(TAG, "MAX_WIDTH=" + MAX_WIDTH + "width="
							+ window_width);
					hasMeasured = true;
				}
				return true;
			}
		});
	}

	/**
	 * Position of the last ACTION_DOWN, used to tell horizontal moves from vertical ones.
	 */
	private float startX = 0,startY = 0;
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean ret = false;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
				.getLayoutParams();
		
		// On release after a drag, the panel snaps open when more than half the screen width is
		// uncovered. With window_width 720, a leftMargin of -400 (less than -360) opens it and
		// -300 closes it.
		if (MotionEvent.ACTION_UP == event.getAction()&&isScrolling) {
		
			fragmentforselect.InitView(curSelecttab,cinemalist,clAdapter,new AsynMove());
			tabHostselect.setCurrentTabByTag("newsselect");
			
			if (layoutParams.leftMargin < -window_width / 2) {
				// 向左滚动
				new AsynMove().execute(-50);
			} else {
				// 右边滚动
				candetail = true;
				new AsynMove().execute(50);
				// The panel is hidden at once while the close animation runs.
				layout_right.setVisibility(View.GONE);

			}
			ret = mGestureDetector.onTouchEvent(event);
		}
		else if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The down event is always passed on so onDown resets the scroll state.
			startX = event.getX();
			startY = event.getY(); 
			ret = mGestureDetector.onTouchEvent(event);
		}
		else if(MotionEvent.ACTION_MOVE == event.getAction())
		{

			
			float currentX = 0,currentY = 0,disX = 0,disY = 0;
			currentX = event.getX(); 
			currentY = event.getY();
			disX = currentX - startX;
			disY = currentY - startY;
			
			// Absolute distances from the down point.
			if(disX < 0) disX = 0 - disX;
			if(disY < 0) disY = 0 - disY;
			
			// 纵向滑动不处理
			if(disX < disY)
			{
				return ret;
			}
		
			// At the closed position the panel is made visible so it shows as the content slides
			// left.
			if (layoutParams.leftMargin == 0) {
				candetail = true;
				layout_right.setVisibility(View.VISIBLE);
			}

			if(layoutParams.leftMargin == -(w - layout_right.getLeft()))
			{
				candetail = false;
			}
			ret = mGestureDetector.onTouchEvent(event);
     	}
		
		return ret;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A new touch clears the drag flag, so the next release snaps only if onScroll runs again.
		mScrollX = 0;
		isScrolling = false;// 手指落下，停止滚动，置标记为未滚动
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
				.getLayoutParams();
		// A tap on the list opens the closed panel (leftMargin >= 0), resetting the fragment and
		// tab, and closes it otherwise.
		if (layoutParams.leftMargin >= 0) {
			new AsynMove().execute(-50);
			
			fragmentforselect.InitView(curSelecttab,cinemalist,clAdapter,new AsynMove());
			tabHostselect.setCurrentTabByTag("newsselect");
			
		} else {
			new AsynMove().execute(50);
		}

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		isScrolling = true;// 手指滑动，置标记为：滚动中
		// mScrollX is accumulated here and reset in onDown.
		mScrollX += distanceX;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
		// distanceX is positive when the finger moves left, so subtracting it slides the content
		// left. From -100 with distanceX 30 the margin becomes -130.
		layoutParams.leftMargin = (int) (layoutParams.leftMargin - distanceX);
		// The margin is clamped to the range from -MAX_WIDTH to 0; reaching either end clears
		// isScrolling so the release does not animate.
		if (layoutParams.leftMargin >= 0) {
			isScrolling = false;
			layoutParams.leftMargin = 0;
		} else if (layoutParams.leftMargin <= -MAX_WIDTH) {
			isScrolling = false;
			layoutParams.leftMargin = -MAX_WIDTH;
		}
		layout_left.setLayoutParams(layoutParams);
		// Returning false lets onTouch return false for move events.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings are not handled; only the release position decides open or closed.
		return false;
	}
	/**
	 *  获得当前城市的ID
	 * @return 
	 */
	public String changeCityID()
	{
		// Returns "" when the stored city ID cannot be read.
		String changeid = "";
		try {
			changeid = SysParamManage.getPram_City_ID(com.android.galravik.CinemaActivity.this);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		return changeid;
	}
	
	/**
	 * 获得当前城市名称
	 * @return
	 */
	public  String changeCityName()
	{
		// Returns "" when the stored city name cannot be read, so the city button shows empty
		// text.
		String cityName = "";
		try {
			cityName = SysParamManage.getPram_City(com.android.galravik.CinemaActivity.this);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		return cityName;
	}

	/**
	 * 获得影院列表
	 * 
	 * @param CityID
	 * @param FilmID
	 * @param CinemaID
	 * @param Isonline
	 * @param CurrentPage
	 * @param PageNum
	 * @return
	 */
	private List<CinemaList> getCinemaList(String CityID, String FilmID,
			String CinemaID, String Isonline, String CurrentPage, String PageNum) {
		// 初始化影院列表
		List<CinemaList> clist = new ArrayList<CinemaList>();
		// 取得参数
		try {
			// 从工具类获得电影院列表
			clist = GetCinemaList.getCinemaList(CityID, FilmID, CinemaID,Isonline, CurrentPage, PageNum);
		} catch (WPWException e) {
			e.printStackTrace();
			// null tells a failed request from a city or film without cinemas
			clist = null;
		}
		// 返回
		return clist;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Constant.showwait is cleared in onCreate; when it is set, returning here closes the
		// dialog and shows the all-cinemas tab again.
		if(Constant.showwait)
		{			
			GalraVikDialog.getInstance().dismissDialog();
			indexvalue = "0";
			// 滑动
			MoveBg.moveFrontBg(tv_front, startLeft, 0, 0, 0);
			startLeft = 0;
			
			// 如果adapter不是空
			if (clAdapter != null) {
				// 设置要显示的影院list
				clAdapter.setClist(CinemaDataUtil.getSortAllCinemaList());
				// adapter内容改变
				clAdapter.notifyDataSetChanged();
			}
			// 如果是空,就重新创建adapter
			else {
				clAdapter = new CinemaListAdapter(
						CinemaActivity.this, CinemaActivity.this,
						CinemaDataUtil.getSortAllCinemaList(), "0");
				// 绑定
				cinemalist.setAdapter(clAdapter);
			}
		}
	}

	/**
	 * Written on the selSupportVs thread before message 3 and read in the handler.
	 */
	private List<CinemaSupportVsCodeType> vslist;

	// 获取场馆列表的模块
	private List<CinemaSupportVsCodeType> getSupportVsCodeType(String CityID,
			String CinemaID) {
		// 初始化场馆列表
		List<CinemaSupportVsCodeType> cvslist = new ArrayList<CinemaSupportVsCodeType>();
		// 取得参数
		try {
			// 从工具类获得场馆列表
			cvslist = GetCinemaSupportVsCodeType.getCinemaSupportVsCodeType(CityID, CinemaID);
		} catch (WPWException e) {
			// On failure the initial empty list is returned, so message 3 still opens the venue
			// screen with no venues.
			e.printStackTrace();
		}
		// 返回
		return cvslist;
	}
	
	/**
	 * Runs once on the next layout pass of tv_front and moves the highlight straight to x 0
	 * without an animated slide.
	 */
	private void setStartX()
	{
		ViewTreeObserver vto1 = tv_front.getViewTreeObserver();
	      vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
		        @Override
		        public void onGlobalLayout() {
		            tv_front.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		            indexvalue = "0";
					// 滑动
					MoveBg.moveFrontBg(tv_front, 0, 0, 0, 0);
					startLeft = 0;
		        }
		    });
	}
	// 从城市列表等页面返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the city list's citykey result reloads; the request code is not checked.
		switch (resultCode) {
		// 城市索引
		case citykey:
			// 加载框
			GalraVikDialog.getInstance().showDialog(com.android.galravik.CinemaActivity.this, "正在加载", null, true);
			ExecutorService pool = Executors.newFixedThreadPool(1);// 线程池
			// 获取城市内的 【所有】影院 thread
			Thread t = new InitCinemaThread();
			// 线程池执行thread
			pool.execute(t);
			// 线程池结束
			pool.shutdown();
			break;

		default:
			break;
		}

	}
	
	/**
	 * Search matches that row taps read when indexvalue is "5".
	 */
	private List<CinemaList> selcl = null;

	/**
	 * Matches cinema names case-insensitively against the trimmed query; names are not trimmed.
	 * For example "  star " becomes "star" and matches "Star City Cinema". An empty query matches
	 * every cinema.
	 */
	private void doMySearch(String str) {

		List<CinemaList> cl = new ArrayList<CinemaList>();
		selcl = new ArrayList<CinemaList>();
		if(CinemaDataUtil.getSortAllCinemaList()!=null){
			for (int i = 0; i < CinemaDataUtil.getSortAllCinemaList().size(); i++) {
				CinemaList temp = new CinemaList();
				temp = CinemaDataUtil.getSortAllCinemaList().get(i);
	
				if (temp.getCinemaName().toLowerCase()
						.contains(str.toLowerCase().trim())) {
					cl.add(CinemaDataUtil.getSortAllCinemaList().get(i));
				}
			}
		}
		
		// 如果adapter不是空
		if (clAdapter != null) {
			// 设置要显示的影院list
			clAdapter.setClist(cl);
			// adapter内容改变
			clAdapter.notifyDataSetChanged();
		}
		// 如果是空,就重新创建adapter
		else {
			clAdapter = new CinemaListAdapter(CinemaActivity.this,
					CinemaActivity.this, cl, "0");
			// 绑定
			cinemalist.setAdapter(clAdapter);
		}
		// Row taps then read from selcl instead of a tab list.
		indexvalue = "5";
		selcl = cl;
	}
	/**
	 * Runs on InitCinemaThread, so bitmaps are downloaded off the UI thread; the result is handed
	 * to handlerad. Message 0 shows the strip and 1 hides it.
	 */
	private void setAds() {
		// 设置广告图片
		if (Constant.TradeCore_Msg.ishaveCinemaTopAd) {
			try {
				bmList = getBitmapList(Constant.TradeCore_Msg.cinemaTopAdmanageList);
				handlerad.sendEmptyMessage(0);
			} catch (WPWException e) {
				e.printStackTrace();
				// A failed download leaves bmList null, and handlerad then hides the strip.
				bmList = null;
				handlerad.sendEmptyMessage(0);
			}
		} else {
			handlerad.sendEmptyMessage(1);
		}

	}
	/**
	 * Built during activity construction on the UI thread, so view updates from setAds run there.
	 */
	Handler handlerad = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (bmList != null) {
					if (bmList.size() != 0) {
						scrollImage.setBitmapList(bmList);
						// Starts rotation with 3000 as the interval argument.
						scrollImage.start(3000);
						scrollImage.setClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The bitmaps were built in the same order as
								// cinemaTopAdmanageList, so the shown image's position selects its
								// ad and link.
								int position = scrollImage.getPosition();
								AdManage am = (AdManage) Constant.TradeCore_Msg.cinemaTopAdmanageList
										.get(position);
								String url = am.getLinkURL();
								Intent intent = new Intent();
								intent.putExtra("tittle", "详情");
								intent.putExtra("urlz", url);
								intent.setClass(CinemaActivity.this,
										BrowserActivity.class);
								startActivityForResult(intent, 0);
							}
						});
						x_imageButton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								scrollImage.setVisibility(View.GONE);
								Constant.TradeCore_Msg.ishaveCinemaTopAd = false;
							}

						});
					} else {
						scrollImage.setVisibility(View.GONE);
					}
				} else {
					scrollImage.setVisibility(View.GONE);
				}

				break;
			case 1:
				scrollImage.setVisibility(View.GONE);
				break;
			}
		};
	};
	/**
	 * 获取广告集合
	 * 
	 * @param list
	 * @return
	 * @throws WPWException
	 */
	private List<Bitmap> getBitmapList(List<AdManage> list)
			throws WPWException {
		// One bitmap per ad, in list order; a null or empty list gives an empty result and the
		// strip is hidden.
		List<Bitmap> reList = new ArrayList<Bitmap>();
		if (list != null) {
			if (list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					AdManage am = (AdManage) list.get(i);
					// 获取广告的图片地址
					String path = am.getPhotos();
					// 获取图片的BitMap
					Bitmap bm = Utils.returnBitMap(path);
					// 添加
					reList.add(bm);
				}
			}
		}

		return reList;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
		// While the panel is fully open, every key returns false without reaching super or the
		// exit dialog.
		if(layoutParams.leftMargin == -(w - layout_right.getLeft()))
		{
			return ret;
		}
		// The first Back press asks to quit; held-key repeats are ignored.
		if(keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(com.android.galravik.CinemaActivity.this);
			builder.setMessage("您要退出网票网吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 退出
							if (Constant.activityList != null && Constant.activityList.size() > 0) {
								// Confirming finishes every activity in Constant.activityList and
								// then ends the process.
								for (Activity activity : Constant.activityList) {
									activity.finish();
								}
							}
							System.exit(0);
						}
					});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							}
					});

			AlertDialog alertDialog = builder.create();
			// Back cannot dismiss the dialog, and the key listener also swallows the Search key,
			// so only the two buttons close it.
			alertDialog.setCancelable(false);
			alertDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(
								DialogInterface dialog,
								int keyCode,
								KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH) {
								return true;
							} else {
								return false;
							}
						}
					});
			alertDialog.show();
			return true;
		}
		
		// Other keys get the default handling.
		ret = super.onKeyDown(keyCode, event);
		
		return ret;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume for session tracking.
		MobclickAgent.onPause(this);
	}

	/**
	 * The argument's sign gives the direction (negative opens, positive closes), and its magnitude
	 * is both the pixels per step and the sleep per step in ms.
	 */
	public class AsynMove extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			// The step count is MAX_WIDTH divided by the step, rounded up. For MAX_WIDTH 520 and a
			// step of 50: 520 % 50 = 20, so there are 11 steps totalling 550 px, and
			// onProgressUpdate clamps the overshoot.
			if (MAX_WIDTH % Math.abs(params[0]) == 0)
				times = MAX_WIDTH / Math.abs(params[0]);
			else
				times = MAX_WIDTH / Math.abs(params[0]) + 1;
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
			// Runs on the UI thread and clamps the margin to the range from -MAX_WIDTH to 0,
			// whatever the starting point.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
					.getLayoutParams();
			if (values[0] > 0) {// 为正数，向右滚动
				layoutParams.leftMargin = Math.min(
						layoutParams.leftMargin + values[0], 0);
				Log.v(TAG, "移动右" + layoutParams.rightMargin);
			} else {// 负数
				layoutParams.leftMargin = Math.max(
						layoutParams.leftMargin + values[0], -MAX_WIDTH);
				
				Log.v(TAG, "移动左" + layoutParams.rightMargin);
			}
			layout_left.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Loads the city's cinemas on a worker thread: a film-filtered server request when filmid is
	 * given, otherwise the cached list and/or a server refresh. It then loads the ads.
	 */
	class InitCinemaThread extends Thread {
		public InitCinemaThread() {
		}

		@Override
		public void run() {
			// A Looper is prepared for this thread, but loop() is never called.
			Looper.prepare();

			// 选择城市ID
			String changeid = changeCityID();

			// 获取 bundle
			Bundle bun = getIntent().getExtras();
			// 获取filmid(当前电影的ID)
			filmid = bun.getString("filmid");
			// The text "false" counts as no film, as do null and "".
			if(filmid != null && !filmid.equals("") && !filmid.equals("false"))
			{
				// 获取上映该电影的影院 thread
				ExecutorService pool = Executors.newFixedThreadPool(1);// 线程池
				// Flag 1 makes SelCinemaThread use the film sort.
				Thread t1 = new SelCinemaThread(changeid,filmid,1);
				// 线程池执行thread
				pool.execute(t1);
				// 线程池结束
				pool.shutdown();
			}
			// 如果filmid为空即全部影院列表
			else
		    {
				// "" marks the unfiltered list, which SelCinemaThread is allowed to cache.
				filmid = "";
		    	// 读取文件
		    	List sdcmlist = (List)(new ReadWriteList(com.android.galravik.CinemaActivity.this).getDataFromSD("1"));
		    	// The cache is shown at once only when it holds more cinemas than the in-memory
		    	// list, for example 40 against 25. A later server refresh then posts message 1
		    	// again.
		    	if(sdcmlist != null && Constant.TradeCore_Msg.cmlist != null
		    			&& sdcmlist.size() > Constant.TradeCore_Msg.cmlist.size())
		    	{
					CinemaDataUtil.init(sdcmlist,com.android.galravik.CinemaActivity.this);
					CinemaDataUtil.sortList(sdcmlist,com.android.galravik.CinemaActivity.this);
					// 初始化影院list
			    	Constant.TradeCore_Msg.cmlist = sdcmlist;
			
					// 发送 Message
					handler.sendEmptyMessage(1);	
		    	}
		    	
		    	// 如果已经得到影院的list
				if (CinemaDataUtil.getSortAllCinemaList() != null && CinemaDataUtil.getSortAllCinemaList().size() > 0) {
					// 如果区域码不等于空
					if (changeid != null && !changeid.equals("")) {
						// 当前城市区域
						Constant.citycode = changeid;
						// 从服务器获取影院列表
						ExecutorService pool = Executors.newFixedThreadPool(1);// 线程池
						// The server list then replaces the one shown.
						Thread t1 = new SelCinemaThread(changeid, filmid, 0);
						// 线程池执行thread
						pool.execute(t1);
						// 线程池结束
						pool.shutdown();
					}
					// 未有设定区域
					else {
						// Without a stored city, the list already held is shown as is.
						handler.sendEmptyMessage(1);
					}
				}
				// 如果没有已经存在的list
				else {
					// 从服务器获取影院列表
					ExecutorService pool = Executors.newFixedThreadPool(1);// 线程池
					// With no list yet, the server is asked even when changeid is "".
					Thread t1 = new SelCinemaThread(changeid, filmid, 0);
					// 线程池执行thread
					pool.execute(t1);
					// 线程池结束
					pool.shutdown();
				}
			}
			// Runs on this thread alongside any SelCinemaThread still fetching.
			setAds();
			System.out.println("dd");
		}
	}
	
	class SelCinemaThread extends Thread{
		String changeid;
		String filmid;
		/**
		 * 0 sorts with sortList and any other value with sortListForFilmSel.
		 */
		int flag;
		public SelCinemaThread(String changeid,String filmid,int flag){
			this.changeid = changeid;
			this.filmid = filmid;
			this.flag = flag;
		}
		@Override
		public void run(){
			// A Looper is prepared for this thread; loop() is not called.
			Looper.prepare();
			
	    	// 写文件
	    	ReadWriteList rws = new ReadWriteList(com.android.galravik.CinemaActivity.this);
	    	// 获取影院列表
			Constant.TradeCore_Msg.cmlist = getCinemaList(changeid,filmid,
					"", "", "0", "500");
			// The request above fetches page 0 with up to 500 entries. The file cache is rewritten
			// only for the unfiltered list, so it never holds a film-filtered result. When the
			// request fails, the cache stays and the unfiltered list is read back from it.
			if (filmid == null || filmid.equals("")) {
				if (Constant.TradeCore_Msg.cmlist == null) {
					Constant.TradeCore_Msg.cmlist = (List<CinemaList>) rws.getDataFromSD("1");
				} else {
					rws.deleteFoder("1");
					rws.writeToFile(Constant.TradeCore_Msg.cmlist, null, null, null);
				}
			}
			// Guarantees a non-null list, so a failed film-filtered request still reaches message
			// 1 and shows an empty list.
			if (Constant.TradeCore_Msg.cmlist == null) {
				Constant.TradeCore_Msg.cmlist = new ArrayList<CinemaList>();
			}
			
			// init must see the new list before it is sorted, and both must finish before message
			// 1 reads CinemaDataUtil.
			CinemaDataUtil.init(Constant.TradeCore_Msg.cmlist, com.android.galravik.CinemaActivity.this);
			if(flag==0){
				CinemaDataUtil.sortList(Constant.TradeCore_Msg.cmlist, com.android.galravik.CinemaActivity.this);
			}else{
				CinemaDataUtil.sortListForFilmSel(Constant.TradeCore_Msg.cmlist, com.android.galravik.CinemaActivity.this);
			}
			
			// 发送 Message
			handler.sendEmptyMessage(1);
			
		}
	}
	
	
	/**
	 * Chooses the detail path from the cinema's isOnline value: "2" loads venues and posts 3, "1"
	 * loads showing films and posts 2, and any other value posts nothing.
	 */
	class selSupportVs extends Thread {
		CinemaList cinema;

		public selSupportVs(CinemaList cinema) {
			this.cinema = cinema;

		}

		@Override
		public void run() {
			Looper.prepare();

			// 获取当前城市的ID
            String citycode = "";
			// The film query uses the stored city, while the venue query uses the cinema's own
			// city ID.
			citycode = changeCityID();

			// 如果是场馆预订
			if (cinema.getIsOnline().equals("2")) {
				// 对场馆列表赋值
				vslist = getSupportVsCodeType(cinema.getCityID(),cinema.getCinemaID());
				// 线程发送
				handler.sendEmptyMessage(3);
			}
			// 如果是影院的在线选座
			else if (cinema.getIsOnline().equals("1")) {
				try {
					fdlist=GetFilmList.getFilmList("1", "", citycode, cinema.getCinemaID());
					// Posted only after fdlist is assigned, so the handler sees the new films.
					handler.sendEmptyMessage(2);
				} catch (WPWException e) {
					// On failure no message is sent, so the detail screen does not open. This
					// thread's Looper never loops, so the wait closes and the toast shows on the UI
					// thread.
					runOnUiThread(new Runnable() {
						public void run() {
							GalraVikDialog.getInstance().dismissDialog();
							Toast.makeText(com.android.galravik.CinemaActivity.this, "查询可上映影片失败!", Toast.LENGTH_SHORT).show();
						}
					});
					e.printStackTrace();
				}
			}
		}
	}
}
