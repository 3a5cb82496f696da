package com.android.galravik;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.galravik.utils.Constant;
import com.android.galravik.utils.MoveBg;
import com.galravik.ui.R;

/**
 * 登录/注册
 */
public class CenterLoginAndRegAllActivity extends TabActivity {

	private TabHost _tabHost;
	private TextView bgImage;
	//平移距离
	private int startLeft = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_loginandreg_all);
		Constant.activityList.add(this);
		bgImage = (TextView) findViewById(R.id.bg_img);
		TextView titleTextView = (TextView) findViewById(R.id.title_TextView);
		titleTextView.setText("登录/注册");
		ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		_tabHost = getTabHost();
		// FROM 和 SHOWTRUSTLOGIN 转给登录页
		Intent login = new Intent(this, CenterLoginActivity.class);
		if (getIntent().getExtras() != null) {
			login.putExtras(getIntent().getExtras());
		}
		createTab("登录", login);
		createTab("注册", new Intent(this, CenterRegistrationActivity.class));
		_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {
				int toX = _tabHost.getCurrentTab() * bgImage.getWidth();
				MoveBg.moveFrontBg(bgImage, startLeft, toX, 0, 0);
				startLeft = toX;
			}
		});
	}

	private void createTab(String tag, Intent intent) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
		((TextView) view.findViewById(R.id.tv_tab)).setText(tag);
		_tabHost.addTab(_tabHost.newTabSpec(tag).setIndicator(view).setContent(intent));
	}
}
