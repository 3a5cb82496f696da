/*
 * Builds the "other" page of the personal centre: it sets the title, wires a back button and makes
 * three of the four rows open the help, feedback and about screens. Each of those rows starts its
 * screen with request code 0. The hardware back key and the title back button both just finish
 * this activity.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

/**
 * 个人中心其他
 * 
 */
public class CenterOtherActivity extends Activity{

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing on the first back press stops the default back handling from also running;
		// repeated key events fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_other);
		// Registers the instance in the shared Constant.activityList before init wires the views.
		Constant.activityList.add(this);
		init();
	}
	//初始化
	private void init() {
		((TextView)findViewById(R.id.title_TextView)).setText("其他");
		ImageButton backButton=(ImageButton) findViewById(R.id.titleBack);//返回
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.other_layout1);//帮助中心
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.other_layout2);//意见反馈
		LinearLayout ll3 = (LinearLayout) findViewById(R.id.other_layout3);
		LinearLayout ll4 = (LinearLayout) findViewById(R.id.other_layout4);//关于
		
		ll1.setOnClickListener(new View.OnClickListener() {//帮助中心
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CenterOtherActivity.this,CenterHelpActivity.class);
				// All three rows use request code 0, so a returned result cannot be told apart by
				// code alone.
				CenterOtherActivity.this.startActivityForResult(intent, 0);
			}
		});
		ll2.setOnClickListener(new View.OnClickListener() {//意见反馈
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CenterOtherActivity.this,CenterFeedBackActivity.class);
				CenterOtherActivity.this.startActivityForResult(intent, 0);
			}
		});
		ll3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		ll4.setOnClickListener(new View.OnClickListener() {//关于
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CenterOtherActivity.this,CenterAboutActivity.class);
				CenterOtherActivity.this.startActivityForResult(intent, 0);
			}
		});
		
	}

}
