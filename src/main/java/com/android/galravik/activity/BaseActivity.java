/*
 * Abstract base for screens that share a four-tab bottom bar (movie, cinema, promotion, center).
 * onCreate adds each instance to Constant.activityList, and a subclass supplies getViewId and
 * getPageTitle. createNavMenu must run after the layout is set, since it looks views up by id and
 * attaches the tab listeners. Each listener acts only when DesUtil.IsNormalOperation() returns
 * true: it highlights its own icon and label, resets the other three and starts that tab's
 * activity. Every finger-down also hides the soft keyboard.
 */
package com.android.galravik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.CenterActivity;
import com.android.galravik.ChannelActivity;
import com.android.galravik.CinemaActivity;
import com.android.galravik.MovieActivity;
import com.android.galravik.MovieActivityHbt;
import com.android.galravik.common.WPWException;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.DesUtil;
import com.android.galravik.utils.SysParamManage;
import com.galravik.ui.R;

public abstract class BaseActivity extends Activity {
	/**
	 * Tab icons stay null until createNavMenu runs, and the listeners and setMovieHome dereference
	 * them without checks.
	 */
	public ImageView imgmovie;
	private ImageView imgcinema , imgpromotion , imgcenter;
	public TextView home_bottom_home_tv, home_bottom_style_tv,
	home_bottom_show_tv, home_bottom_shopping_tv;
	private LinearLayout home_img_bn_Layout, style_img_bn_layout,
	shopping_img_bn_layout, show_img_bn_layout;
	
	/**
	 * Set true by onCreate; this class never sets it back to false.
	 */
	public boolean mExecutionOnCreate = false;
	
	/**
	 * Fetched once, on the first finger-down that finds a focused view with a window token, and
	 * reused afterwards.
	 */
	InputMethodManager imm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.activityList.add(this);
		mExecutionOnCreate = true;	
	}
	

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN with a focused view attached to a window hides the keyboard. The event
		// is still passed to super unchanged, so the tap also reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
			if(this.getCurrentFocus()!=null){
				if(this.getCurrentFocus().getWindowToken()!=null){
					if(imm==null){
						imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					}
					imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);                                                                                                                               
				}
			}
		}  
		return super.dispatchTouchEvent(ev);  
	}

	/**
	 * Empty hook for subclasses; this class never calls it.
	 */
	public void onRefresh() {
	}

	protected abstract String getPageTitle();

	protected Intent newIntent() {
		return new Intent();
	}

	protected abstract int getViewId();

	/**
	 * Inflates the layout from getViewId; it has to come before createNavMenu, or every
	 * findViewById there returns null.
	 */
	protected void setContentView() {
		setContentView(getViewId());
	}

	/**
	 * The title view is optional and skipped when absent. The four tab layouts are used without
	 * null checks, so any layout passed through here must contain all four bottom_*_layout_ly ids.
	 */
	protected void createNavMenu() {
		TextView tv = (TextView) findViewById(R.id.title_TextView);
		if (tv != null) {
			tv.setText(getPageTitle());
		}

		home_bottom_home_tv = (TextView) findViewById(R.id.home_bottom_home_tv);
		home_bottom_style_tv = (TextView) findViewById(R.id.home_bottom_style_tv);
		home_bottom_show_tv = (TextView) findViewById(R.id.home_bottom_show_tv);
		home_bottom_shopping_tv = (TextView) findViewById(R.id.home_bottom_shopping_tv);
		
		home_img_bn_Layout = (LinearLayout) findViewById(R.id.bottom_movie_layout_ly);
		home_img_bn_Layout.setOnClickListener(clickListener_movie);
		
		style_img_bn_layout = (LinearLayout) findViewById(R.id.bottom_cinema_layout_ly);
		style_img_bn_layout.setOnClickListener(clickListener_cinema);
		
		shopping_img_bn_layout = (LinearLayout) findViewById(R.id.bottom_promotion_layout_ly);
		shopping_img_bn_layout.setOnClickListener(clickListener_promotion);
		
		show_img_bn_layout = (LinearLayout) findViewById(R.id.bottom_center_layout_ly);
		show_img_bn_layout.setOnClickListener(clickListener_center);
		
		imgmovie = (ImageView) findViewById(R.id.bottom_movie);
		imgcinema = (ImageView) findViewById(R.id.bottom_cinema);
		imgpromotion = (ImageView) findViewById(R.id.bottom_promotion);
		imgcenter = (ImageView) findViewById(R.id.bottom_center);
		
		
	}
	
	/**
	 * Movie tab: the highlighting and the choice of target screen are both left to setMovieHome.
	 */
	private OnClickListener clickListener_movie = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (DesUtil.IsNormalOperation()) {
				setMovieHome();
			}
			
		}
	};
	
	/**
	 * Cinema tab: opens CinemaActivity with the extra filmid set to the string "false". After
	 * startActivity the cinema icon and label colour are set again, to the same values as above.
	 */
	private OnClickListener clickListener_cinema = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (DesUtil.IsNormalOperation()){
				imgmovie.setBackgroundResource(R.drawable.wp_22_yingpianlogo);
				imgcinema.setBackgroundResource(R.drawable.wp_22_yingyuanhuangse);
				imgpromotion.setBackgroundResource(R.drawable.wp_22_huodonglogo);
				imgcenter.setBackgroundResource(R.drawable.wp_22_wode);
				home_bottom_home_tv.setTextColor(Color.WHITE);
				home_bottom_style_tv.setTextColor(getResources().getColor(R.color.juse));
				home_bottom_show_tv.setTextColor(Color.WHITE);
				home_bottom_shopping_tv.setTextColor(Color.WHITE);
				Intent intent = new Intent();
				intent.putExtra("filmid", "false");
				intent.setClass(BaseActivity.this , CinemaActivity.class);
				BaseActivity.this.startActivity(intent);
				BaseActivity.this.imgcinema.setBackgroundResource(R.drawable.wp_22_yingyuanhuangse);
				home_bottom_style_tv.setTextColor(getResources().getColor(R.color.juse));
			}
		}
	};
	
	/**
	 * Promotion tab: highlights the promotion icon and label and opens ChannelActivity.
	 */
	private OnClickListener clickListener_promotion = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (DesUtil.IsNormalOperation()) {
				imgmovie.setBackgroundResource(R.drawable.wp_22_yingpianlogo);
				imgcinema.setBackgroundResource(R.drawable.wp_22_yingyuan);
				imgpromotion.setBackgroundResource(R.drawable.wp_22_huodonghuangselogo);
				imgcenter.setBackgroundResource(R.drawable.wp_22_wode);
				home_bottom_home_tv.setTextColor(Color.WHITE);
				home_bottom_style_tv.setTextColor(Color.WHITE);
				home_bottom_show_tv.setTextColor(Color.WHITE);
				home_bottom_shopping_tv.setTextColor(getResources().getColor(R.color.juse));
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this , ChannelActivity.class);
				BaseActivity.this.startActivity(intent);
				BaseActivity.this.imgpromotion.setBackgroundResource(R.drawable.wp_22_huodonghuangselogo);
				home_bottom_shopping_tv.setTextColor(getResources().getColor(R.color.juse));
			}
		}
	};
	
	/**
	 * Center tab: highlights the center icon and label and opens CenterActivity.
	 */
	private OnClickListener clickListener_center = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (DesUtil.IsNormalOperation()) {
				imgmovie.setBackgroundResource(R.drawable.wp_22_yingpianlogo);
				imgcinema.setBackgroundResource(R.drawable.wp_22_yingyuan);
				imgpromotion.setBackgroundResource(R.drawable.wp_22_huodonglogo);
				imgcenter.setBackgroundResource(R.drawable.wp_22_wodehuangse);
				home_bottom_home_tv.setTextColor(Color.WHITE);
				home_bottom_style_tv.setTextColor(Color.WHITE);
				home_bottom_show_tv.setTextColor(getResources().getColor(R.color.juse));
				home_bottom_shopping_tv.setTextColor(Color.WHITE);
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this , CenterActivity.class);
				BaseActivity.this.startActivity(intent);
				BaseActivity.this.imgcenter.setBackgroundResource(R.drawable.wp_22_wodehuangse);
				home_bottom_show_tv.setTextColor(getResources().getColor(R.color.juse));
			}
		}
	};
	
	/**
	 * Public, so a subclass can switch to the movie tab directly as well as through the movie
	 * listener.
	 */
	public void setMovieHome() {
		imgmovie.setBackgroundResource(R.drawable.wp_22_yingpianhuangse);
		imgcinema.setBackgroundResource(R.drawable.wp_22_yingyuan);
		imgpromotion.setBackgroundResource(R.drawable.wp_22_huodonglogo);
		imgcenter.setBackgroundResource(R.drawable.wp_22_wode);
		home_bottom_home_tv.setTextColor(getResources().getColor(R.color.juse));
		home_bottom_style_tv.setTextColor(Color.WHITE);
		home_bottom_show_tv.setTextColor(Color.WHITE);
		home_bottom_shopping_tv.setTextColor(Color.WHITE);
		Intent intent = new Intent();
		// The branches are tested in order. Both empty: show type decides. CURR_PAGE "JJSY":
		// MovieActivity with filmflag "jjsy", even when the mode is "HB". Mode "HB":
		// MovieActivityHbt. Mode empty with any other page: show type decides. Any other mode:
		// MovieActivity.
		if("".equals(Constant.CURR_MODE) && "".equals(Constant.CURR_PAGE)){
			// If the read throws, the trace is printed and lltype keeps its previous value (null
			// on first use), and anything but "LB" opens MovieActivityHbt.
			try {
				lltype = SysParamManage.getPram_ShowType(this);
			} catch (WPWException e1) {
				e1.printStackTrace();
			}
			if("LB".equals(lltype)){	
				intent.setClass(this, MovieActivity.class);
			}else{
				intent.setClass(this, MovieActivityHbt.class);
			}
		}
		else if ("JJSY".equals(Constant.CURR_PAGE)) {
			intent.putExtra("filmflag", "jjsy");
			intent.setClass(this, MovieActivity.class);
		}else if("HB".equals(Constant.CURR_MODE)){
			intent.setClass(this, MovieActivityHbt.class);
		}else if("".equals(Constant.CURR_MODE)){
			try {
				lltype = SysParamManage.getPram_ShowType(this);
			} catch (WPWException e1) {
				e1.printStackTrace();
			}
			if("LB".equals(lltype)){	
				intent.setClass(this, MovieActivity.class);
			}else{
				intent.setClass(this, MovieActivityHbt.class);
			}
		}else{
			intent.setClass(this, MovieActivity.class);
		}
		// The movie icon and label are highlighted again after the launch, with the same values
		// set at the top of the method.
		startActivity(intent);
		imgmovie.setBackgroundResource(R.drawable.wp_22_yingpianhuangse);
		home_bottom_home_tv.setTextColor(getResources().getColor(R.color.juse));
	}

	/**
	 * Last show type read from SysParamManage. It lives on this instance, so a failed read falls
	 * back to the earlier result.
	 */
	private String lltype = null;// 模式

	private void toastInfo(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

}
