/*
 * Shows the seat map for one screening and lets the user pick seats before going on to order
 * submission. The GetSeatList task loads the seats; drawSeats then lays them out twice, once in a
 * large map and once in a miniature map. The two maps share one child index,
 * (row-1)*maxCol+(col-1). A pinch, or a tap on a seat in small mode, switches between a
 * fit-to-screen map and a fixed-size scrollable map, and the switch plays a 3D rotation. Taps in
 * large mode flip seats between "Y" and "10" and track them in selectCache. Confirm runs the gap
 * rules in isSelectRight and then hands the joined seat IDs and names onward.
 */
package com.android.galravik.seat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.activity.BaseActivity;
import com.android.galravik.def.network.GetSeatList;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Cinema;
import com.android.galravik.def.pojo.FilmData;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.def.pojo.Seat;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.def.widget.Rotate3dAnimation;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class SeatActivity extends BaseActivity {
	/**
	 * Love-state codes: "1" is the left half of a love pair whose partner sits at column+1, and
	 * "2" is the right half whose partner sits at column-1.
	 */
	private static final String SEAT_TYPE_COMMON = "0";
	private static final String SEAT_TYPE_LOVE_1 = "1";
	private static final String SEAT_TYPE_LOVE_2 = "2";
	/**
	 * Dialog ids passed to showDialog; onCreateDialog builds a message only for
	 * DIALOG_SEAT_NO_SELECT and DIALOG_SEAT_LEFT_SINGLE.
	 */
	private static final int DIALOG_SEAT_NO_SELECT = 0;// 没有选择座位
	private static final int DIALOG_SEAT_SELECT_OVER = 1;
	private static final int DIALOG_SEAT_LEFT_SINGLE = 2;// 选择的座位间会有单个的空座位

	/**
	 * 空位置
	 */
	private static final String STATUS_EMPTY = "Y";
	/**
	 * 已售
	 */
	private static final String STATUS_SALE = "N";
	/**
	 * 选中
	 */
	private static final String STATUS_MINE = "10";

	/**
	 * Holds the "FROM" intent extra; exit() compares it with the activity_ticket_buy_again string.
	 */
	private String from = "";

	/**
	 * At most one popup exists at a time, because showSeatPopWindow dismisses the old one first.
	 */
	private PopupWindow mPopupWindow;

	/**
	 * layout holds the large seat views, and smallSeatLayout holds the miniature ones plus
	 * eagleEye; both hold one child per grid cell in row-major order. layout_rowNub is looked up
	 * in drawSeats, so it is null until the first draw.
	 */
	private AbsoluteLayout layout, smallSeatLayout,layout_rowNub;
	private LinearLayout filmInfoLayout;

	/**
	 * Translucent viewport box in the miniature map; it is created only in large mode and the two
	 * scroll listeners move it.
	 */
	private View eagleEye;

	private Intent intent;

	/**
	 * 获得界面当前的DisplayMetrics
	 */
	private static DisplayMetrics mDisplayMetrics;
	/**
	 * 座位图左边和顶部距离边框的padding
	 */
	private static int PADDING_WIDTH = 1, PADDING_HEIGHT = 1;
	/**
	 * 座位水平垂直方向的间距
	 */
	private static int SPACE_X = 30, SPACE_Y = 21;
	/**
	 * 座位的宽和高
	 */
	private static int SEAT_WIDTH = 20, SEAT_HEIGHT = 20;
	// 小座位水平垂直方向的间距
	private static int mSPACE_X = 2, mSPACE_Y = 2;
	/**
	 * 小座位的宽和高
	 */
	private static int mSEAT_WIDTH = 15, mSEAT_HEIGHT = 15;

	/**
	 * Replaced wholesale by the network result in getSeats.
	 */
	private List<Seat> seats = new ArrayList<Seat>();
	/**
	 * The last list passed to drawSeats; zoom redraws from it, and it stays null until the first
	 * draw.
	 */
	List<Seat> cacheList;

	private ScreeningPlan screenPlan;

	/**
	 * Keyed by "rowIndex" + "and" + "colIndex", both zero-based. An entry is added only when the
	 * key is absent, so a later draw never replaces it. showClickedSeatState and showClickedColor
	 * look up seats and love partners here.
	 */
	private Map<String, SeatView> mCacheSeatView = new HashMap<String, SeatView>();

	/**
	 * The container that applyRotation spins when the mode changes.
	 */
	private ViewGroup mContainer;

	//是否是大图
	public boolean ISBIGSEAT = false;

	//二维数组最多的行数
	private int maxRow = 0;
	//二维数组最多的列数
	private int maxCol = 0;

	// 小图取景框与大图滚动距离的比例
	private float eagleEyeWidthRate = 0.0F;
	private float eagleEyeHeightRate = 0.0F;
	// 小图座位区域的左边距
	private int eagleEyeLeft = 0;

	/**
	 * Order matters: intent must be set before initInfo reads the plan, and title and getSeats
	 * both need the screenPlan that initInfo loads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "2012");
		setContentView(R.layout.seat);
		final TextView title = (TextView) findViewById(R.id.title_TextView);

		// The refresh button clears the selection. showClickedColor on a selected seat makes it
		// empty and removes it from selectCache, so index 0 is re-read each pass and the loop
		// count is taken before the list shrinks.
		ImageButton btnys = (ImageButton)findViewById(R.id.skiphome);
		btnys.setImageDrawable(getResources().getDrawable(R.drawable.wp_38_shuaxin));
		btnys.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int size = selectCache.size();
				for(int i =0; i<size; i++){
					SeatView seatView = selectCache.get(0);
					showClickedColor(seatView);
				}
				showSelectInfo();
			}
		});
		ImageButton btnfh = (ImageButton) findViewById(R.id.titleBack);
		btnfh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		intent = getIntent();
		from = intent.getStringExtra("FROM");
		mDisplayMetrics = getResources().getDisplayMetrics();
		initInfo();
		title.setText(screenPlan.getCinemaName());
		getSeats();
	}

	/**
	 * Runs from onCreate and again after seats load. The select labels are looked up once, while
	 * the plan, texts, listeners and layout references are rebound each time.
	 */
	private void initInfo() {
		if (select1 == null) {
			select1 = (TextView) findViewById(R.id.seat_select1);
			select2 = (TextView) findViewById(R.id.seat_select2);
		}
		screenPlan = (ScreeningPlan) intent.getSerializableExtra("SCREENINGPLAN");
		TextView filmName = (TextView) findViewById(R.id.filmname);
		filmName.setText(screenPlan.getFilmName());

		TextView cinemaName = (TextView) findViewById(R.id.cinemaname);
		cinemaName.setText(screenPlan.getCinemaName());

		TextView screenplanView = (TextView) findViewById(R.id.screenplan);
		// beginTime is expected in "yyyy-MM-dd HH:mm:ss" form; from it come the time, the date and
		// a weekday label. If the date fails to parse, the weekday stays empty.
		String time = Util.stringPattern(screenPlan.getBeginTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
		String date = Util.stringPattern(screenPlan.getBeginTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
		String week = "";
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d;
			d = sd.parse(date);
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(d);
			week = Util.getBigWeek(calendar.get(Calendar.DAY_OF_WEEK));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		screenplanView.setText(date + " " + week + " " + time);

		TextView screenText = (TextView) findViewById(R.id.screen);
		screenText.setText(screenPlan.getHallName() + " 荧幕位置");

		TextView okButton = (TextView) findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmSeat();
			}
		});

		filmInfoLayout = (LinearLayout) findViewById(R.id.layout_film_info);
		layout = (AbsoluteLayout) findViewById(R.id.seat_layout);
		smallSeatLayout = (AbsoluteLayout) findViewById(R.id.seat_small_layout);
		mContainer = (ViewGroup) findViewById(R.id.container);

		// Keeps the drawing cache alive during animations, so the 3D rotation of mContainer reuses
		// it.
		mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

		initZoom();

		final GalraVikScrollView scrollview = (GalraVikScrollView) findViewById(R.id.seat_select_area);
		scrollview.scrollTo(0, 0);
		// Only in large mode: vertical scroll moves the viewport box to oldy * eagleEyeHeightRate.
		// With a rate of 0.25 and oldy 200, the box top becomes 50.
		scrollview.setScrollViewListener(new GalraVikScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(GalraVikScrollView scrollView, int x, int y, int oldx, int oldy) {
				//只有大图是才显示小图
				if (ISBIGSEAT && eagleEye != null) {
					Log.e("seat", "setScrollViewListener");
					int eagleY = (int) (oldy * eagleEyeHeightRate);
					eagleEye.layout(eagleEye.getLeft(), eagleY, eagleEye.getLeft() + eagleEye.getWidth(), eagleEye.getHeight() + eagleY);
				}
			}
		});

		final GalraVikHorizontalScrollView horizontalScrollview = (GalraVikHorizontalScrollView) findViewById(R.id.horizontalview);
		horizontalScrollview.scrollTo(0, 0);
		// Horizontal scroll uses the same mapping plus eagleEyeLeft, the miniature map's left
		// margin.
		horizontalScrollview.setHorizontalScrollScrollViewListener(new GalraVikHorizontalScrollView.HorizontalScrollViewListener() {
			@Override
			public void onScrollChanged(GalraVikHorizontalScrollView view, int x, int y, int oldx, int oldy) {
				//只有大图是才显示小图
				if (ISBIGSEAT && eagleEye != null) {
					Log.e("seat", "setHorizontalScrollScrollViewListener");
					int eagleX = (int) (oldx * eagleEyeWidthRate) + eagleEyeLeft;
					eagleEye.layout(eagleX, eagleEye.getTop(), eagleX + eagleEye.getWidth(), eagleEye.getTop() + eagleEye.getHeight());
				}
			}
		});
	}

	/**
	 * Closes any open dialog, then shows a progress dialog bound to the task before running it. A
	 * failure shows a toast and finishes the screen. A null or empty result leaves the screen as
	 * it was.
	 */
	private void getSeats() {
		GalraVikDialog.getInstance().dismissDialog();
		GetSeatList asyncTask = new GetSeatList(new GalraVikNetRequestTask.GalraVikNetCallback() {

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				Toast.makeText(SeatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFinished(GalraVikNetResponse result) {
				GalraVikDialog.getInstance().dismissDialog();
				seats = (List<Seat>) result.result;
				if (seats != null && !seats.isEmpty()) {
					// After a load, the selection and labels are reset first and views are rebound
					// before drawing, because drawSeats reads the layout fields and view sizes.
					selectCache.clear();
					showSelectInfo();
					initInfo();
					drawSeats(seats);
					if(Preference.getSeatGuider(SeatActivity.this)) {
						GalraVikDialog.getInstance().showGuider(SeatActivity.this, 7);
					}
				}
			}

			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}
		}, screenPlan.getScreeningPlanNo(), screenPlan.getCinemaID());
		GalraVikDialog.getInstance().showDialog(this, "", asyncTask, true);
		asyncTask.execute();
	}

	public void dismissSeatPopWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			Log.d("PopWin", "dismiss ok");
		}
	}

	/**
	 * Centers the description popup over the seat area. x = (areaWidth - popupWidth) / 2 is taken
	 * without the area's screen x, while y adds the area's screen top. Example: area 480 wide and
	 * popup 300 wide give x = 90.
	 */
	private void showSeatPopWindow() {
		dismissSeatPopWindow();
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View foot_popunwindwow = mInflater.inflate(R.layout.popwindow_seat_description_view, null);

		GalraVikScrollView view = (GalraVikScrollView) findViewById(R.id.seat_select_area);

		int mWindowHeight;
		int mWindowWidth;
		mPopupWindow = new PopupWindow(foot_popunwindwow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int sh = view.getHeight();
		int sw = view.getWidth();

		// The popup must be measured before its size can be used for centering.
		foot_popunwindwow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		mWindowHeight = foot_popunwindwow.getMeasuredHeight();
		mWindowWidth = foot_popunwindwow.getMeasuredWidth();
		int[] location = Util.getViewLocation(view);
		int x = ((sw - mWindowWidth) / 2);
		int y = location[1] + ((sh - mWindowHeight) / 2);
		mPopupWindow.showAtLocation((View) findViewById(R.id.seat_select_area), Gravity.NO_GRAVITY, x, y);
		mPopupWindow.setFocusable(true);
		mPopupWindow.update();

		deleteBtn = (ImageView) foot_popunwindwow.findViewById(R.id.delete);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSeatPopWindow();
			}
		});
	}


	/**
	 * Attaches SeatZoomListener as the touch handler of the zoom layout.
	 */
	private void initZoom() {
		SeatZoomListener mZoomListener = new SeatZoomListener(this);
		LinearLayout seat_select_layout = (LinearLayout) findViewById(R.id.zoom);
		seat_select_layout.setOnTouchListener(mZoomListener);
	}

	/**
	 * Large-mode sizing: 35dip seats with 12px gaps. At a density of 1.5, 35dip becomes 52 px
	 * after the int cast truncates 52.5.
	 */
	private void initSeatsSize() {
		PADDING_WIDTH = 13;
		PADDING_HEIGHT = 1;
		SPACE_X = 12;
		SPACE_Y = 12;
		SEAT_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, mDisplayMetrics);
		SEAT_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, mDisplayMetrics);
	}

	/**
	 * Small-mode baseline. drawSeats overwrites SEAT_WIDTH and SEAT_HEIGHT at once, so only the
	 * padding and the 2px spacing last.
	 */
	private void smallSeatsSize() {
		PADDING_WIDTH = 13;
		PADDING_HEIGHT = 1;
		SPACE_X = 2;
		SPACE_Y = 2;
		SEAT_WIDTH = 15;
		SEAT_HEIGHT = 11;
	}

	/**
	 * 是否放大
	 * 
	 * @param zoom
	 *            true 放大，false 缩小
	 */
	public void zoom(boolean zoom) {
		Log.e("ISBIGSEAT", ISBIGSEAT+"");
		if (cacheList == null || cacheList.isEmpty() || ISBIGSEAT != zoom) {
			Log.e("zoom", "有变化");
			if (cacheList != null && !cacheList.isEmpty()) {
				ISBIGSEAT = zoom;
				drawSeats(cacheList);
				if(ISBIGSEAT) {
					layout_rowNub.setBackgroundResource(R.drawable.wp_36_zuoweitiao);
					applyRotation(0, 0, 90, mContainer,filmInfoLayout,smallSeatLayout);
				}
				else{
					layout_rowNub.setBackgroundResource(R.color.qianhui);
					applyRotation(-1, 0, 90, mContainer,filmInfoLayout,smallSeatLayout);
				}
			}
		} else {
			Log.e("zoom", "未变");
		}
	}


	/**
	 * Rotates the container from start to end degrees around its center, with a depth of 310 and a
	 * true flag, over 500 ms with acceleration; fillAfter keeps the final frame. DisplayNextView
	 * receives the position and both views when the animation ends.
	 */
	public static void applyRotation(int position, float start, float end, ViewGroup container, View v1, View v2) {
		// Find the center of the container
		final float centerX = container.getWidth() / 2.0f;
		final float centerY = container.getHeight() / 2.0f;
		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position, container,v1, v2));
		container.startAnimation(rotation);
	}

	/**
	 * 画出座位
	 * 
	 * @param list
	 */
	private void drawSeats(List<Seat> list) {
		cacheList = list;
		// The views are cleared before the empty check, so an empty list leaves both maps blank.
		layout.removeAllViews();
		smallSeatLayout.removeAllViews();
		seatMap.clear();
		for(int i=0;i<list.size();i++){
			Seat seat=list.get(i);
			int rowNum=seat._getRowNum();
			int columnNum=seat._getColumnNum();
			if(rowNum>maxRow){
				maxRow=rowNum;
			}
			if(columnNum>maxCol){
				maxCol=columnNum;
			}
		}

		/**如果没有座位，就return*/
		if(maxRow==0||maxCol==0){
			return;
		}
		int left = 0;
		int top = 0;
		// Small mode fits the map into the scroll area with a square seat edge. Example: area
		// 480x400, 20 columns, 10 rows: width 480/20-2=22, height 400/10-2=38, so the edge is 22,
		// left = (480-24*20+2)/2 = 1 and top = (400-24*10+2)/2 = 81. Large mode keeps left and top
		// at 0.
		if(!ISBIGSEAT) {

			smallSeatsSize();
			ScrollView layout_seatinfo= (ScrollView)findViewById(R.id.seat_select_area);
			final int sh = layout_seatinfo.getHeight();
			final int sw = layout_seatinfo.getWidth();
			System.out.println("sw-->"+ sw+"\n"+
					"sh-->"+sh);
			SEAT_WIDTH = sw/maxCol-SPACE_X;
			SEAT_HEIGHT = sh/maxRow-SPACE_Y;
			//找出宽和高中最小的
			if(SEAT_WIDTH<SEAT_HEIGHT){
				SEAT_HEIGHT = SEAT_WIDTH;
			}else {
				SEAT_WIDTH = SEAT_HEIGHT;
			}
			left = (sw-(SEAT_HEIGHT+2)*maxCol+2)/2;
			top = (sh-(SEAT_HEIGHT+SPACE_Y)*maxRow+2)/2;
		} else {
			initSeatsSize();
		}

		int h = filmInfoLayout.getHeight();
		int w = filmInfoLayout.getWidth();

		// The miniature seat edge is sized the same way from the film info layout, and
		// eagleEyeLeft centers the miniature map horizontally.
		mSEAT_WIDTH = w/maxCol-mSPACE_X;
		mSEAT_HEIGHT = h/maxRow-mSPACE_Y;
		//找出宽和高中最小的
		if(mSEAT_WIDTH<mSEAT_HEIGHT){
			mSEAT_HEIGHT = mSEAT_WIDTH;
		}else {
			mSEAT_WIDTH = mSEAT_HEIGHT;
		}
		eagleEyeLeft = (w-(mSEAT_HEIGHT+2)*maxCol+2)/2;	
		int seat_width = SEAT_WIDTH;
		int seat_height = SEAT_HEIGHT;
		int xspace = SPACE_X;
		int yspace = SPACE_Y;

		Seat[][] grid=new Seat[maxRow][maxCol];

		Log.e("maxRow", "maxRow-->"+maxRow);
		Log.e("maxCol", "maxCol-->"+maxCol);
		//先把座位都整理位二维数组
		for(int i=0;i<list.size();i++){
			Seat seat = (Seat) list.get(i);
			int rowNum=seat._getRowNum();
			int columnNum=seat._getColumnNum();
			try {
				grid[rowNum-1][columnNum-1]=seat;
			} catch (ArrayIndexOutOfBoundsException e) {
				Log.e("rowNum", "rowNum-->"+rowNum);
				Log.e("columnNum", "columnNum-->"+columnNum);
			}

		}
		// isSelectRight reads gridSeat; it shares the Seat objects with list, so state changes
		// made through either are seen by both.
		gridSeat=grid;
		Seat[] maxColSeat =new Seat[maxCol];//每列的第一个座位
		// Every cell, empty ones included, gets a large view and a miniature view, so child index
		// maxCol*i+j always matches the cell. This is the index showClickedColor uses. A null cell
		// yields a blank view with no click listener.
		for(int i=0;i<grid.length;i++){
			Seat[] oneRow=grid[i];
			for(int j=0;j<oneRow.length;j++){
				Seat seat=oneRow[j];
				String seatViewId = i+"and"+j;
				SeatView view = new SeatView(this, seatViewId, seat, left + (seat_width + xspace) * (j), top + (seat_height + yspace) * i, false);
				SeatView mview = new SeatView(this, seatViewId, seat, eagleEyeLeft + (mSEAT_WIDTH + mSPACE_X) * (j), top + (mSEAT_HEIGHT + mSPACE_Y) * i, true);
				view.setColumnNum(oneRow.length);
				int index = maxCol*i+j;
				layout.addView(view.textView,index);
				smallSeatLayout.addView(mview.textView,index);
				mview.textView.setClickable(false);
				if(seat!=null){
					seatMap.put(seat, view);
				}
				if (maxColSeat[j]==null) {
					maxColSeat[j]=seat;
				}
			}
		}
		layout_rowNub=(AbsoluteLayout) findViewById(R.id.layout_rowNum);
		layout_rowNub.removeAllViews();
		// Row labels appear only in large mode, one per grid row; an empty row gets a blank label
		// so the labels stay aligned. A 320-pixel-wide display uses a 6px offset, and other widths
		// use top+3.
		if(ISBIGSEAT){
			DisplayMetrics displaysMetrics = new DisplayMetrics(); 
			getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
			if (displaysMetrics.widthPixels==320) {
				for(int i=0;i<grid.length;i++){
					Seat[] oneRow=grid[i];
					boolean hasSeat=false;
					RowNumView rowView = null;
					for(int j=0;j<oneRow.length;j++){
						Seat seat=oneRow[j];
						if (seat!=null) {
							rowView = new RowNumView(this, seat.getRowNum(), 5, (seat_height + yspace) * (i)+6);
							hasSeat=true;
							break;
						}
					}
					if (!hasSeat) {
						//如果这一排没有座位
						rowView = new RowNumView(this, null, 5, top+6 + (seat_height + yspace) * (i));
					}
					layout_rowNub.addView(rowView.view);
				}
			}else{
				for(int i=0;i<grid.length;i++){
					Seat[] oneRow=grid[i];
					boolean hasSeat=false;
					RowNumView rowView = null;
					for(int j=0;j<oneRow.length;j++){
						Seat seat=oneRow[j];
						if (seat!=null) {
							rowView = new RowNumView(this, seat.getRowNum(), 5, top+3 + (seat_height + yspace) * (i));
							hasSeat=true;
							break;
						}
					}
					if (!hasSeat) {
						//如果这一排没有座位
						rowView = new RowNumView(this, null, 5, top+3 + (seat_height + yspace) * (i));
					}
					layout_rowNub.addView(rowView.view);
				}
			}
			
		}

		//初始化小图区域
		if (ISBIGSEAT) {
			AbsoluteLayout layout = (AbsoluteLayout) findViewById(R.id.seat_layout);
			ScrollView layout_seatinfo= (ScrollView)findViewById(R.id.seat_select_area);
			int sw = layout_seatinfo.getWidth();
			int sw_re = (SEAT_WIDTH + SPACE_X) * maxCol - SPACE_X;
			int sh = layout_seatinfo.getHeight();
			int sh_re = (SEAT_HEIGHT + SPACE_Y) * maxRow - SPACE_Y;

			int mw = (mSEAT_WIDTH + mSPACE_X) * maxCol;
			int mh = (mSEAT_HEIGHT + mSPACE_Y) * maxRow;

			float wr = (float) ((sw+0.01)/sw_re);
			float hr = (float) ((sh+0.01)/sh_re);
			Log.e("wr", "wr"+wr);
			Log.e("hr", "hr"+hr);
			int ew = new BigDecimal(mw*wr).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			Log.e("ew", "ew"+ew);
			int eh = new BigDecimal(mh*hr).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			Log.e("eh", "eh"+eh);
			Log.e("hr*mh", "hr*mh"+mh*hr);
			// 240/1268 ≈ 0.189, so scrolling the large map 500px moves the box about 94px.
			eagleEyeWidthRate = (float) ((mw+0.001)/sw_re);
			eagleEyeHeightRate = (float) ((mh+0.001)/sh_re);
			eagleEye = new View(this);
			eagleEye.setBackgroundResource(R.color.transparent_20_black);
			eagleEye.setLayoutParams(new AbsoluteLayout.LayoutParams(ew, eh,  eagleEyeLeft, 0));
			smallSeatLayout.addView(eagleEye);
		}
	}



	/**
	 * 显示排号的标签
	 */
	class RowNumView {
		TextView view;

		public RowNumView(Context context, String rowNum, int x, int y) {
			view = new TextView(context);
			view.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, x, y));
			if(rowNum!=null){
				view.setText(String.valueOf(rowNum));
				view.setGravity(Gravity.CENTER);
				view.setTextColor(getResources().getColor(R.color.gray_font));
			}
		}
	}

	/**
	 * 显示列号的标签
	 */
	class ColumnNumView {
		TextView view;

		public ColumnNumView(Context context, String columnNum, int x, int y) {
			view = new TextView(context);
			view.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, x, y));
			if(columnNum!=null){
				view.setText(String.valueOf(columnNum));
				view.setGravity(Gravity.CENTER);
				view.setTextColor(getResources().getColor(R.color.gray_font));
			}
		}
	}

	/**
	 * Maps each Seat to its large view; rebuilt on every draw.
	 */
	HashMap<Seat,SeatView> seatMap=new HashMap<Seat,SeatView>();
	private Seat[][] gridSeat;

	/**
	 * True when seat1 comes strictly before seat2 by row, then by column; equal positions give
	 * false.
	 */
	private boolean isFront(SeatView seatView1, SeatView seatView2) {
		Seat seat1 = (Seat) seatView1.getSeat();
		Seat seat2 = (Seat) seatView2.getSeat();
		if ((seat1._getRowNum() < seat2._getRowNum()) || seat1._getRowNum() == seat2._getRowNum() && seat1._getColumnNum() < seat2._getColumnNum()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 显示选中的座位信息
	 */
	private void showSelectInfo() {
		if (!selectCache.isEmpty()) {
			for (int i = 0; i < selectCache.size(); i++) {
				for (int j = i + 1; j < selectCache.size(); j++) {
					SeatView seatView1 = selectCache.get(i);
					SeatView seatView2 = selectCache.get(j);
					if (!isFront(seatView1, seatView2)) {
						selectCache.set(i, seatView2);
						selectCache.set(j, seatView1);
					}
				}
			}

			info1 = "";
			info2 = "";
			for (int i = 0; i < selectCache.size(); i++) {
				if (i < 6) {
					info1 += selectCache.get(i).info() + "  ";
				} else {
					info2 += selectCache.get(i).info() + "  ";
				}
			}
			if (info1.length() > 0) {
				// Every info() string starts with the 29-character prefix "<font
				// color=#636363>,</font> ", so cutting it drops the leading comma from the first
				// entry.
				info1 = info1.substring(29);
			}
			select1.setText(Html.fromHtml(info1));
			select2.setText(selectCache.size() + " 张");
		} else {
			select2.setVisibility(View.VISIBLE);
			select1.setText(getResources().getString(R.string.select_hint_1));
			select2.setText(getResources().getString(R.string.select_hint_3));
		}
	}

	/**
	 * Returns the seat scroll area's height; the visible frame height is only used for the
	 * printout.
	 */
	private int getSeatHeight() {
		ScrollView layout_seatinfo= (ScrollView)findViewById(R.id.seat_select_area);
		Rect rect = new Rect();
		View view = SeatActivity.this.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		int v = rect.height();
		int mid = layout_seatinfo.getHeight();
		int height = v-mid;
		System.out.println("v-->"+v+"/n"+"" +
				"mid"+mid+"\n"+
				"height-->"+height);
		return mid;
	}

	private int getEagleEyeHeight() {
		LinearLayout layout_filminfo= (LinearLayout)findViewById(R.id.layout_film_info);
		int height = layout_filminfo.getHeight();
		System.out.println("height-->"+height);
		return height;
	}

	/**
	 * 检查l中每一项的行号是否与row不同
	 * 
	 * @param l
	 * @param row
	 * @return true 不同 false相同
	 */
	public boolean[] checkRow(List<int[]> l, int row) {
		boolean[] b = new boolean[l.size()];
		int index = 0;
		for (int[] i : l) {
			if (i[0] != row) {
				b[index] = true;
			} else {
				b[index] = false;
			}
			index++;
		}
		return b;
	}

	/**
	 * Limits apply only when selecting an empty seat; deselecting is never blocked. A common seat
	 * is refused once 5 are selected, and a love seat once 4, because its partner is toggled too.
	 */
	private void showClickedSeatState(SeatView seatView) {
		Seat seat = (Seat) seatView.getSeat();
		String status = seat.getSeatState();
		if (status.equals(STATUS_EMPTY)) {
			//如果是普通座
			if (seat.getLoveState().equals(SEAT_TYPE_COMMON)) {
				if (selectCache.size() >= 5) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SeatActivity.this);
					builder.setTitle("             最多只能选五个");
					builder.setPositiveButton("确定", null);
					builder.show();
					return;
				}
			}else{
				if (selectCache.size() >= 4) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SeatActivity.this);
					builder.setTitle("             最多只能选五个");
					builder.setPositiveButton("确定", null);
					builder.show();
					return;
				}
			}
		}
		showClickedColor(seatView);
		int row=seat._getRowNum()-1;
		int column=seat._getColumnNum()-1;
		//情侣座同时切换相邻的另一个座位
		if (seat.getLoveState().equals(SEAT_TYPE_LOVE_1)) {
			String seatViewId = row+"and"+(column+1);
			showClickedColor(mCacheSeatView.get(seatViewId));
		} else if(seat.getLoveState().equals(SEAT_TYPE_LOVE_2)){
			String seatViewId = row+"and"+(column - 1);
			showClickedColor(mCacheSeatView.get(seatViewId));
		}
	}


	/**
	 * Finds both views by child index. Example: row 3, column 5, 20 columns gives 2*20+4 = 44.
	 * Empty becomes "10" and is added; "10" becomes empty and is removed. Any other state gets
	 * sold colors. selectCache stores the mCacheSeatView entry, not the argument.
	 */
	private void showClickedColor(SeatView seatView) {
		Seat seat = (Seat) seatView.getSeat();
		int row=seat._getRowNum()-1;
		int column=seat._getColumnNum()-1;
		String viewId = row+"and"+(column);
		int index = (seat._getRowNum()-1)*maxCol + seat._getColumnNum() -1;
		System.out.println("click-index-->"+index);
		TextView textView = (TextView) layout.getChildAt(index);
		TextView mTextView = (TextView) smallSeatLayout.getChildAt(index);
		String status = seat.getSeatState();

		if (status.equals(STATUS_EMPTY)) {
			textView.setBackgroundResource(R.drawable.s_seat_selected_l);
			mTextView.setBackgroundResource(R.drawable.s_seat_selected_s);
			seat.setSeatState(STATUS_MINE);
			selectCache.add(mCacheSeatView.get(viewId));
		} else if (status.equals(STATUS_MINE)) {
			if (seat.getLoveState().equals(SEAT_TYPE_COMMON)) {
				textView.setBackgroundResource(R.drawable.s_seat_l);
				mTextView.setBackgroundResource(R.drawable.s_seat_s);
			} else {
				textView.setBackgroundResource(R.drawable.s_seat_love_l);
				mTextView.setBackgroundResource(R.drawable.s_seat_love_s);
			}
			seat.setSeatState(STATUS_EMPTY);
			selectCache.remove(mCacheSeatView.get(viewId));
		} else {
			textView.setBackgroundResource(R.drawable.s_seat_sold_l);
			mTextView.setBackgroundResource(R.drawable.s_seat_sold_s);
		}
	}

	/**
	 * 点击确认时，检查选择的普通座是否会留下单个空位
	 */

	private boolean isSelectRight() {
		Map<Integer, List<SeatView>> map = new HashMap<Integer, List<SeatView>>();
		int selectSeatNum = selectCache.size();
		List<SeatView>l;
		for (SeatView seat : selectCache) {
			Seat mSeat = (Seat)seat.getSeat();
			if (mSeat.getLoveState().equals(SEAT_TYPE_COMMON)) {
				int rowNum = mSeat._getRowNum();
				if (map.containsKey(rowNum)) {
					map.get(rowNum).add(seat);
				} else {
					l = new ArrayList<SeatView>();
					l.add(seat);
					map.put(rowNum, l);
				}
				System.out.println("row-->"+rowNum);
			}
		}
		Seat mSeat,s;
		List<Seat>singleSelect = new ArrayList<Seat>();
		for(int row : map.keySet()){
			System.out.println("row-->"+row);
			l = map.get(row);
			System.out.println("list-->"+l);
			Seat[] oneRow = gridSeat[row-1];
			for(int i = 0;i<oneRow.length;i++){
				for (SeatView mSeatView : l){
					s = (Seat) mSeatView.getSeat();
					if (oneRow[i] != null) {
						System.out.println("s._getColumnNum()-->"+s._getColumnNum()+"\n"+
								"oneRow[i]._getColumnNum()"+oneRow[i]._getColumnNum());
						if (s._getColumnNum() == oneRow[i]._getColumnNum()) {
							System.out.println("s._getColumnNum() == oneRow[i]._getColumnNum(");
							// These are the same objects gridSeat holds, so the state stays "10"
							// after the check.
							oneRow[i].setSeatState(STATUS_MINE);
							gridSeat[row-1][i].setSeatState(STATUS_MINE);
						}
					}
				}
			}
			int length = oneRow.length;
			System.out.println("length-->"+length);
			int singleLeft = 0;
			for(int i =0;i<length;i++){
				mSeat = (Seat) oneRow[i];
				System.out.print("mSeat-->"+mSeat);
				if (mSeat!=null) {
					if (mSeat.getSeatState().equals(STATUS_MINE)) {
						List<Integer>emptySeat = getSeatEmpty(oneRow,i);
						int left = emptySeat.get(0);//左边连续的空位数
						int right = emptySeat.get(1);//右边连续的空位数
						Log.w("left", left+"");
						Log.w("right", right+"");
						Log.w("emptySeat", emptySeat.size()+"");
						if (left==1&&right==1) {
							return false;
						}else if((left==1&&right!=1)||(left!=1&&right==1)){
							singleLeft++;
							//单个空位只允许出现一次
							if (singleLeft>1) {
								return false;
							}
							//从第三个开始比较各段连续空位的长度
							for(int j =2;j<emptySeat.size()-1;j++){
								int k = emptySeat.get(j);
								Log.w("k", k+"");
								if (k==selectSeatNum||k>selectSeatNum+1) {
									return false;
								}
							}
							int selectPlus1Num = emptySeat.get(emptySeat.size()-1);//长度为selectSeatNum+1的空位段数
							// The last element counts the runs of exactly selection+1 seats;
							// emptySeat.size()-3 is one less than the number of runs.
							if(selectPlus1Num>1&&selectPlus1Num<emptySeat.size()-3){
								return false;
							}else {
								if (isSingleSelect(oneRow, i, left, right)) {
									singleSelect.add(mSeat);
								}
							}
							
						}
					}
				}
			}
		}
		
		// For each seat that isSingleSelect approved, every grid row except the one whose index
		// equals the seat's row number must pass findRowIs2Left.
		for(Seat tempSeat : singleSelect){
			for(int mRow = 0;mRow<gridSeat.length;mRow++){
				if (tempSeat._getRowNum()==mRow) {
					continue;
				}
				if (!findRowIs2Left(gridSeat[mRow])) {
					return false;
				}
			}
		}
		return true;
	}


	/**
	 * Collects the lengths of runs of empty seats; null cells are skipped without ending a run. A
	 * run is recorded when a non-empty seat ends it or when it reaches the last index. Y Y N Y Y
	 * gives [2,2] and true; Y N Y Y gives [1,2] and false; a row with no empty seat gives true.
	 */
	private boolean findRowIs2Left(Seat[] arr) {
		int emptySeat = 0;
		List<Integer>list = new ArrayList<Integer>();
		for(int i = 0;i<arr.length;i++){
			Seat mSeat = (Seat) arr[i];
			if (mSeat ==null) {
				continue;
			}
			if (mSeat.getSeatState().equals(STATUS_EMPTY)) {
				emptySeat++;
				if (i ==arr.length-1) {
					list.add(emptySeat);
				}
			}else{
				if (emptySeat>0) {
					list.add(emptySeat);
					emptySeat = 0;
				}
			}
		}
		for(int i = 0;i<list.size();i++){
			if (list.get(i)!=2) {
				return false;
			}
		}
		return true;
	}

	//判断当前的座位点在哪边是单个座
	private boolean isSingleSelect(Seat[] arr , int location , int left , int right) {
		boolean result = false;
		if (left == 0) {
			if (location<=0) {
				return true;
			}
			for(int i =location-1;i>=0;i--){
				System.out.print("arr[i]-->"+arr[i]);
				if (arr[i]!=null) {
					if (arr[i].getSeatState().equals(STATUS_MINE)) {
						result = false;
					}else{
						result = true;
					}
					return result;
				}
			}
		}
		int length = arr.length;
		if (right == 0) {
			if (location<length-1) {
				for(int i =location+1;i<length;i++){
					if (arr[i]!=null) {
						if (arr[i].getSeatState().equals(STATUS_MINE)) {
							result = false;
						}else{
							result = true;
						}
						return result;
					}
				}
			}else{
				result = true;
			}
		}
		return result;
	}



	/**
	 * 获得用户选中的座位两边的空位信息
	 * [左边连续的空位数, 右边连续的空位数, 各段连续未售座位的长度..., 长度为selectSeatNum+1的段数]
	 * @param arr
	 * @param location 
	 * @return
	 */
	private List<Integer> getSeatEmpty(Seat[] arr,int location){
		int left = 0;	//左边连续的空位数
		int right = 0;	//右边连续的空位数
		int maxEmpty = 0;	//当前连续未售座位的长度
		int graterMaxEmpty = 0;	//长度为selectSeatNum+1的段数
		int selectSeatNum = selectCache.size();
		int length = arr.length;
		List<Integer> list = new ArrayList<Integer>();
		if(location>0){
			for(int i =location-1;i>=0;i--){
				System.out.print("arr[i]-->"+arr[i]);
				if (arr[i]!=null) {
					if (arr[i].getSeatState().equals(STATUS_EMPTY)) {
						left++;
					}else{
						break;
					}
				}
			}
		}
		if (location<length) {
			for(int i =location+1;i<length;i++){
				if (arr[i]!=null) {
					if (arr[i].getSeatState().equals(STATUS_EMPTY)) {
						right++;
					}else{
						break;
					}
				}
			}
		}
		list.add(left);
		list.add(right);
		Log.w("length-->", length+"");
		for(int i =0;i<length;i++){
			if (arr[i]!=null) {
				if (!arr[i].getSeatState().equals(STATUS_SALE)) {
					maxEmpty++;
					if (i==length-1) {
						//如果是最后一个
						if (maxEmpty==selectSeatNum+1) {
							graterMaxEmpty++;
						}
						list.add(maxEmpty);
						maxEmpty = 0;
					}
				}else{
					if (maxEmpty!=0) {
						list.add(maxEmpty); //添加刚结束的这一段
						if (maxEmpty==selectSeatNum+1) {
							graterMaxEmpty++;
						}
						maxEmpty = 0;
					}
				}
			}else{
				if (i==length-1&&maxEmpty!=0) {
					//如果是最后一个
					if (maxEmpty==selectSeatNum+1) {
						graterMaxEmpty++;
					}
					list.add(maxEmpty);
					maxEmpty = 0;
				}
			}
		}
		list.add(graterMaxEmpty);
		return list;
	}

	/**
	 * The order of IDs and names follows selectCache, which showSelectInfo sorted after the last
	 * tap. IDs and names are each joined with "|", with the trailing separator cut off.
	 */
	private void confirmSeat() {
		//如果没选座位
		if (selectCache.isEmpty()) {
			showDialog(DIALOG_SEAT_NO_SELECT);
		} else if (isSelectRight()) {
			String seatList = "";
			String info = "";
			String seatNameList="";
			for (SeatView seat : selectCache) {
				info += seat.info() + "  ";
				seatList += seat.seat.getSeatID() + "|";
				seatNameList+=seat.seat.getSeatName()+"|";
			}
			info = info.substring(29);
			seatList = seatList.substring(0, seatList.length() - 1);
			seatNameList=seatNameList.substring(0, seatNameList.length() - 1);
			System.out.println("seatList-->" + seatList);
			ActivityCenter.gotoSubmitOrderActivity(this, getResources().getString(R.string.activity_seat), false, screenPlan, info, seatList,seatNameList);
		} else {
			showDialog(DIALOG_SEAT_LEFT_SINGLE);
		}
	}

	@Override
	protected int getViewId() {
		return 0;
	}

	@Override
	protected String getPageTitle() {
		return null;
	}

	/**
	 * Pairs a Seat with one absolutely positioned TextView. The size comes from the static fields
	 * at construction time, so drawSeats must set them first. The first SeatView made for an id is
	 * the one registered in mCacheSeatView.
	 */
	class SeatView {
		TextView textView;
		Seat seat;
		boolean isEagleEyeSeat = false;
		private int columnNum; //列数

		public SeatView(Context context, String viewId, Seat seatData, int x, int y, boolean isEagleEyeSeat) {
			seat = seatData;
			this.isEagleEyeSeat = isEagleEyeSeat;
			if (mCacheSeatView.get(viewId) == null) {
				mCacheSeatView.put(viewId, this);
			}
			textView = new TextView(context);
			if (isEagleEyeSeat) {
				textView.setLayoutParams(new AbsoluteLayout.LayoutParams(mSEAT_WIDTH, mSEAT_HEIGHT, x, y));
			} else {
				textView.setLayoutParams(new AbsoluteLayout.LayoutParams(SEAT_WIDTH, SEAT_HEIGHT, x, y));
			}
			textView.setText("");
			if (seat != null) {
				showColor();
				// In large mode a tap on a non-sold seat toggles it and refreshes the labels; in
				// small mode any tap zooms in. Exceptions thrown here are swallowed.
				textView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						System.out.println("click-seat-->" + seat);
						try {
							if (ISBIGSEAT) {
								if(!seat.getSeatState().equals(STATUS_SALE)){
									showClickedSeatState(SeatView.this);
									showSelectInfo();
								}
							} else {
								zoom(true);
							}
						} catch (Exception e) {

						}
					}
				});
			}
		}

		public boolean isEagleEyeSeat() {
			return isEagleEyeSeat;
		}

		public void setEagleEyeSeat(boolean isEagleEyeSeat) {
			this.isEagleEyeSeat = isEagleEyeSeat;
		}

		public TextView getTextView() {
			return textView;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}

		public Seat getSeat() {
			return seat;
		}

		public void setSeat(Seat seat) {
			this.seat = seat;
		}

		public void setColumnNum(int num) {
			this.columnNum=num;
		}
		public int getColumnNum() {
			return columnNum;
		}
		/**
		 * Large mode first applies the large drawables. The small drawables are then applied in
		 * small mode or for miniature views, so miniature views always end up with small ones.
		 */
		private void showColor() {
			String status = seat.getSeatState();
			if (ISBIGSEAT) {
				if (status.equals(STATUS_EMPTY)) {
					if (seat.getLoveState().equals(SEAT_TYPE_COMMON)) {
						textView.setBackgroundResource(R.drawable.s_seat_l);
					} else {
						textView.setBackgroundResource(R.drawable.s_seat_love_l);
					}
				} else if (status.equals(STATUS_MINE)) {
					if (seat.getLoveState().equals(SEAT_TYPE_COMMON)) {
						textView.setBackgroundResource(R.drawable.s_seat_selected_l);
					} else {
						textView.setBackgroundResource(R.drawable.s_seat_selected_l);
					}
				} else {
					textView.setBackgroundResource(R.drawable.s_seat_sold_l);
				}
			}
			if (!ISBIGSEAT || isEagleEyeSeat) {
				if (status.equals(STATUS_EMPTY)) {
					if (seat.getLoveState().equals(SEAT_TYPE_COMMON)) {
						textView.setBackgroundResource(R.drawable.s_seat_s);
					} else {
						textView.setBackgroundResource(R.drawable.s_seat_love_s);
					}
				} else if (status.equals(STATUS_MINE)) {
					if (seat.getLoveState().equals(SEAT_TYPE_COMMON)) {
						textView.setBackgroundResource(R.drawable.s_seat_selected_s);
					} else {
						textView.setBackgroundResource(R.drawable.s_seat_selected_s);
					}
				} else {
					textView.setBackgroundResource(R.drawable.s_seat_sold_s);
				}
			}
		}

		/**
		 * Example output: "<font color=#636363>,</font> <font color=#636363>3排5座</font>".
		 */
		public String info() {
			return "<font color=#636363>,</font> <font color=#636363>" + seat.getRowNum() + "排"
					+ seat.getColumnNum() + "座</font>";
		}
	}

	ImageView deleteBtn = null;
	/**
	 * Holds the selected SeatViews taken from mCacheSeatView; showSelectInfo keeps it sorted by
	 * row, then column.
	 */
	private List<SeatView> selectCache = new ArrayList<SeatView>();
	private TextView select1, select2;
	private String info1 = "", info2 = "";


	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alert;
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			switch (id) {
			case DIALOG_SEAT_NO_SELECT: {
				builder.setMessage(R.string.seat_no_select);
				builder.setCancelable(false);
				builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				break;
			}
			case DIALOG_SEAT_LEFT_SINGLE: {//座位间会有单个的空座
				builder.setMessage(R.string.seat_select_have_single_left);
				builder.setCancelable(false);
				builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				break;
			}
			default: {
				break;
			}
			}
			alert = builder.create();
		} else {
			alert = null;
		}
		return alert;
	}

	/**
	 * Finishes the screen when FROM is null or differs from the buy-again label.
	 */
	private void exit() {
		if (from != null) {
			if (from.equals(getResources().getString(R.string.activity_ticket_buy_again))) {

				Cinema cinema = new Cinema();
				cinema.setCinemaID(screenPlan.getCinemaID());
				cinema.setCinemaName(screenPlan.getCinemaName());

				FilmData film = new FilmData();
				film.setFilmID(screenPlan.getFilmID());
				film.setFilmName(screenPlan.getFilmName());

			} else {
				SeatActivity.this.finish();
			}
		} else {
			SeatActivity.this.finish();
		}
	}

	/**
	 * The back key is consumed (returns true) and routed to exit(); other keys go to the base
	 * class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			exit();
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	private float upGap;//手指抬起时两点之间的距离
	private float mGap;//第二支手指按下时两点之间的距离

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int pointerCount = ev.getPointerCount();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_POINTER_DOWN: // 第二支手指触摸到屏幕
			System.out.println("ACTION_POINTER_down dispatchTouchEvent pointerCount=" + pointerCount);
			float x0 = ev.getX(0);
			float y0 = ev.getY(0);
			float x1 = ev.getX(1);
			float y1 = ev.getY(1);
			float gap = getGap(x0, x1, y0, y1);
			mGap = gap;
			System.out.println("ACTION_POINTER_down dispatchTouchEvent mGap=" + mGap);
			break;
		case MotionEvent.ACTION_POINTER_UP: // 一支手指离开屏幕
			try {
				float x01 = ev.getX(0);
				float y01 = ev.getY(0);
				float x11 = ev.getX(1);
				float y11 = ev.getY(1);
				upGap = getGap(x01, x11, y01, y11);
				System.out.println("ACTION_POINTER_UP dispatchTouchEvent pointerCount=" + pointerCount);
				Log.d("upGap", "dispatchTouchEvent upGap-->" + String.valueOf(upGap));
				if (upGap > mGap) {
					zoom(true);
				} else if (upGap < mGap) {
					zoom(false);
				}
			} catch (Exception e) {
			}

			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Euclidean distance; (0,0) and (30,40) give 50.
	 */
	private float getGap(float x0, float x1, float y0, float y1) {
		float gap = (float) Math.pow((Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2)), 0.5);
		return gap;
	}

	/**
	 * Starts the MobclickAgent analytics session for this screen; onPause ends it.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
