/*
 * Hosts the order screen as a TabActivity with two tabs: ticket orders
 * (CenterMyTicketOrderAllActivity, given the "orderList" extra) and viewing-code orders
 * (CenterMyViewingorderAllActivity, given "ORDER_TYPE"). Both values come from the launching
 * intent and are forwarded unchanged to the tab activities. After the tabs are added,
 * updateTabStyle sizes the tab strip from the screen size; it must run after both addTab calls
 * because it walks the widget's children. On every tab change onClicks slides the highlight
 * background, with startLeft remembering where it currently sits.
 */
package com.android.galravik;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.MoveBg;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单Activity
 * 
 */
public class CenterMyOrderActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	private TabHost _tabHost;
	private ImageView bgImage;
	private LinearLayout ll;
	/**
	 * Current left offset of the sliding highlight: 0 on the first tab, bgImage's width on the
	 * second.
	 */
	private int startLeft = 0;
	private List<ListOrder> list;
	private Map<String, String> map = new HashMap<String, String>();

	private void exit() {
		Intent intent = new Intent();
		intent.setClass(this, CenterActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_myorder);
		Constant.activityList.add(this);
		MobclickAgent.onEvent(this, "2016");
		bgImage = (ImageView) findViewById(R.id.bg_img);
		ll = (LinearLayout) this.findViewById(R.id.bg_img_layout);
		ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		_tabHost = getTabHost();
		Intent intent = getIntent();
		String orderType = (String) intent.getSerializableExtra("ORDER_TYPE");
		list = (List<ListOrder>) intent.getSerializableExtra("orderList");
		// add two tabpages
		AddTabPage1();
		AddTabPage2(orderType);

		updateTabStyle(_tabHost);// 更新标签样式
		// The registered listener is this anonymous one, not the class's own onTabChanged, so tab
		// changes are handled only by onClicks.
		_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				onClicks();
			}
		});
	}

	private void AddTabPage1() {
		Intent inboxinternt = new Intent();
		// REORDER_TO_FRONT brings an already running instance of the tab activity forward instead
		// of creating another.
		inboxinternt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		inboxinternt.setClass(this,
				CenterMyTicketOrderAllActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderList", (Serializable) list);
		inboxinternt.putExtras(bundle);
		createTab("影票订单", inboxinternt);
	}

	private void AddTabPage2(String orderType) {
		Intent outinternt = new Intent();
		outinternt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		outinternt.setClass(this,
				CenterMyViewingorderAllActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ORDER_TYPE", orderType);
		outinternt.putExtras(bundle);
		createTab("观影码订单", outinternt);
	}

	/**
	 * The same string is both the tab's tag and its indicator label, so the tags are the displayed
	 * labels.
	 */
	private void createTab(String tag, Intent intent) {
		_tabHost.addTab(_tabHost.newTabSpec(tag).setIndicator(createTabView(tag))
				.setContent(intent));
	}

	private View createTabView(String text) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tab);
		tv.setText(text);
		return view;
	}

	/**
	 * Example: with bgImage 180 px wide, switching to tab 1 moves the highlight from startLeft 0
	 * to 180 and stores 180, and switching back moves it from 180 to 0; any tab index other than 0
	 * is treated as the second tab.
	 */
	public void onClicks() {
		if (_tabHost.getCurrentTab() == 0) {
			MoveBg.moveFrontBg(ll, startLeft, 0, 0, 0);
			startLeft = 0;
		} else {
			MoveBg.moveFrontBg(ll, startLeft, bgImage.getWidth(), 0, 0);
			startLeft = bgImage.getWidth();
		}
	}

	private void updateTabStyle(TabHost mTabHost) {
		/****** 以下是更新了相应的TabWidget风格,还可在加以修改 *******/

		final TabWidget tabwidget = _tabHost.getTabWidget();
		// The strip is one seventeenth of the screen height, for example 100 px on a 1700 px tall
		// screen.
		tabwidget.getLayoutParams().height = Constant
				.getScreenHeight(CenterMyOrderActivity.this) / 17;
		final TabWidget tabWidget = _tabHost.getTabWidget();
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_id);
		// 更新相应的tabhost标签风格
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			RelativeLayout tabView = (RelativeLayout) mTabHost.getTabWidget()
					.getChildAt(i);
			// Each tab is a quarter of the screen width, for example 270 px on a 1080 px screen,
			// so the two tabs fill half the width.
			tabView.getLayoutParams().width = Constant
					.getScreenWidth(CenterMyOrderActivity.this) / 4;
			// 修改每个tab上面的TextView，调整其文字的大小
			final TextView tv = (TextView) tabWidget.getChildAt(i)
					.findViewById(R.id.tv_tab);
			tv.setTextSize(14);
			// Centres the label inside its tab; -1 is the value RelativeLayout uses for a true
			// rule.
			RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsRight.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
			tv.setLayoutParams(paramsRight);

			// These params are rebuilt on every pass, and each pass uses the same quarter-screen
			// width: the highlight is sized to one tab and the container below to two.
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
					tabView.getLayoutParams().width, titleLayout.getWidth() - 10);
			bgImage.setLayoutParams(params);
			RelativeLayout ll = (RelativeLayout) findViewById(R.id.myorder_tabWidget_linearLayout);
			android.widget.LinearLayout.LayoutParams paramsR = new android.widget.LinearLayout.LayoutParams(
					tabView.getLayoutParams().width * 2,
					titleLayout.getWidth() - 10);
			ll.setLayoutParams(paramsR);
		}

	}

	@Override
	public void onTabChanged(String tabId) {

		// Switches to the tab tagged with tabId only for these two tag names; any other id does
		// nothing.
		if (tabId.equals("CenterMyTicketOrderListActivity")) {
			_tabHost.setCurrentTabByTag("CenterMyTicketOrderListActivity");
		}
		if (tabId.equals("CenterMyViewingCodeOrderListActivity")) {
			_tabHost.setCurrentTabByTag("CenterMyViewingCodeOrderListActivity");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
