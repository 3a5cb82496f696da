/*
 * Lets the user choose one of four search distances, stored through SysParamManage. init reads the
 * saved distance and marks the matching row; any other value, including null when reading throws,
 * marks the fourth row. Tapping a row stores its value, moves the mark, sets result code 2 with a
 * "distance" extra and finishes. If storing throws, the exception is only printed and the screen
 * stays open with the mark unchanged.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.galravik.common.WPWException;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.SysParamManage;
import com.galravik.ui.R;

/**
 * <p>
 * 搜索范围设置界面
 * <p>
 */
public class CenterSearchScopeActivity extends Activity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press finishes; repeated key events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event); // 继续执行父类其他点击事件
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_center_searchscope);
		// Registered in Constant.activityList like the other screens that add themselves there.
		Constant.activityList.add(this);
		init();
	}

	private void init() {
		TextView titleTextView=(TextView) findViewById(R.id.title_TextView);
		titleTextView.setText("搜索范围设置");
		//返回
		ImageButton backButton=(ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 范围设置
		// 搜索范围设置---点击事件
		final LinearLayout ll1 = (LinearLayout) findViewById(R.id.suearchScope_layout1);
		final LinearLayout ll2 = (LinearLayout) findViewById(R.id.suearchScope_layout2);
		final LinearLayout ll3 = (LinearLayout) findViewById(R.id.suearchScope_layout3);
        final LinearLayout ll4 = (LinearLayout) findViewById(R.id.suearchScope_layout4);
		
		final ImageView imageView1 = (ImageView) findViewById(R.id.searchScope_image1);
		final ImageView imageView2 = (ImageView) findViewById(R.id.searchScope_image2);
		final ImageView imageView3 = (ImageView) findViewById(R.id.searchScope_image3);
		final ImageView imageView4 = (ImageView) findViewById(R.id.searchScope_image4);
		
		// Stays null if reading the saved distance throws, which falls through to the fourth row
		// below.
		String str = null;
		try {
			str = SysParamManage.getPram_Distance(getApplicationContext());
		} catch (WPWException e) {
			e.printStackTrace();
		}
		if("500".equals(str)){
			imageView1.setImageDrawable(getResources().getDrawable(R.drawable.select));
		}else if("1000".equals(str)){
			imageView2.setImageDrawable(getResources().getDrawable(R.drawable.select));
		}else if("2000".equals(str)){
			imageView3.setImageDrawable(getResources().getDrawable(R.drawable.select));
		}else{
			imageView4.setImageDrawable(getResources().getDrawable(R.drawable.select));
		}
		ll1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The value is stored before the marks change, so if storing throws the old
					// mark is left in place and the screen does not finish.
					SysParamManage.inputPram_Distance(getApplicationContext(),"500");
					cleanImages(imageView1, imageView2, imageView3, imageView4);
					imageView1.setImageDrawable(getResources().getDrawable(R.drawable.select));
					setIntent("500");
					finish();
					
				} catch (WPWException e) {
					e.printStackTrace();
				}
			}
		});
		ll2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					SysParamManage.inputPram_Distance(getApplicationContext(),"1000");
					cleanImages(imageView1, imageView2, imageView3, imageView4);
					imageView2.setImageDrawable(getResources().getDrawable(R.drawable.select));
					setIntent("1000");
					finish();
				} catch (WPWException e) {
					e.printStackTrace();
				}
			}
		});
		ll3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					SysParamManage.inputPram_Distance(getApplicationContext(),"2000");
					cleanImages(imageView1, imageView2, imageView3, imageView4);
					imageView3.setImageDrawable(getResources().getDrawable(R.drawable.select));
					setIntent("2000");
					finish();
				} catch (WPWException e) {
					e.printStackTrace();
				}
			}
		});
		ll4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The fourth row stores "5000", which the initial check reaches only through
					// its else branch.
					SysParamManage.inputPram_Distance(getApplicationContext(),"5000");
					cleanImages(imageView1, imageView2, imageView3, imageView4);
					imageView4.setImageDrawable(getResources().getDrawable(R.drawable.select));
					setIntent("5000");
					finish();
				} catch (WPWException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * 传回搜索范围设置
	 * @param str 搜索范围
	 */
	private void setIntent(String str){
		// The intent only carries the chosen value back to the caller through setResult; it is
		// never started.
		Intent aintent = new Intent(this,CenterSettingActivity.class);
		aintent.putExtra("distance", str);
		
		// Result code 2 together with the "distance" extra is what the calling screen receives
		// once this screen finishes.
		this.setResult(2, aintent);
	}
	
    /**
     * 清除选中标记
     * @param imageView1 选择的View1
     * @param imageView2 选择的View2
     * @param imageView3 选择的View3
     * @param imageView4 选择的View4
     */
	private void cleanImages(ImageView imageView1,ImageView imageView2,
			ImageView imageView3,ImageView imageView4){
		// All four marks are cleared so only the row just chosen shows the select image.
		imageView1.setImageDrawable(null);
		imageView2.setImageDrawable(null);
		imageView3.setImageDrawable(null);
		imageView4.setImageDrawable(null);
	}

}
