/*
 * Hosts the three ticket-order tabs. It copies the unpaid and paid order lists from the launching
 * intent into static fields of the first two child activities, then adds three intent-backed tabs
 * whose label also serves as the tab tag. Every tab indicator is restyled now and again after each
 * tab change. The statics must be set before the tabs are added, because each child activity reads
 * its list in its own onCreate. A first back press jumps to the home screen instead of finishing.
 */
package com.android.galravik;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.List;

public class CenterMyTicketOrderListActivity extends TabActivity
		implements OnTabChangeListener {

	private TabWidget tabWidget;
	/**
	 * Set once in onCreate from getTabHost() and used by every tab helper, so those helpers must
	 * run after that assignment.
	 */
	private TabHost _tabHost;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only an initial back press (repeat count 0) is consumed and sent home; held-down repeats
		// and every other key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			ActivityCenter.gotoHomeActivity(this, true);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_myticketorderlist);
		// Registers this activity in the shared activity list kept by Constant.
		Constant.activityList.add(this);
		Intent intent = getIntent();

		List<ListOrder> orderUnpayList = (List<ListOrder>) intent
				.getSerializableExtra("ORDER_UNPAY");
		List<ListOrder> orderSuccessList = (List<ListOrder>) intent
				.getSerializableExtra("ORDER_PAY_SUCCESS");
		List<ListOrder> orderList = (List<ListOrder>) intent
				.getSerializableExtra("ORDER_PAY_OTHER");
		// A missing extra leaves the child's static list as it was: either its initial empty list
		// or whatever an earlier launch stored.
		if (null != orderUnpayList) {
			CenterMyTicketOrderNoPayActivity.list = orderUnpayList;
		}
		if (null != orderSuccessList) {
			CenterMyTicketOrderPayActivity.list = orderSuccessList;
		}

		_tabHost = getTabHost();

		// Adding order fixes the indices 0, 1, 2 that updateTabStyle compares with
		// getCurrentTab(); the first tab added becomes current, which starts its activity.
		AddTabPage1();
		AddTabPage2();
		AddTabPage3();

		updateTabStyle(_tabHost);

		// Each switch reapplies the selected and unselected styling so the colours follow the
		// current tab.
		_tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				updateTabStyle(_tabHost);
			}
		});
	}

	/*********************************************
	 * 第一个Tab页的设定
	 *********************************************/
	private void AddTabPage1() {
		Intent inboxinternt = new Intent();
		// REORDER_TO_FRONT brings an already running instance of the tab activity forward instead
		// of stacking a new one.
		inboxinternt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		inboxinternt.setClass(this, CenterMyTicketOrderNoPayActivity.class);
		createTab("未支付", inboxinternt);
	}

	/**
	 * 第二个Tab页的设定
	 */
	private void AddTabPage2() {
		Intent outinternt = new Intent();
		outinternt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		outinternt.setClass(this, CenterMyTicketOrderPayActivity.class);
		createTab("已支付", outinternt);
	}

	/**
	 * 第三个Tab页的设定
	 */
	private void AddTabPage3() {
		Intent outinternt = new Intent();
		outinternt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		outinternt.setClass(this, CenterMyTicketOrderAllActivity.class);
		createTab("其他", outinternt);
	}

	@Override
	public void onTabChanged(String tabId) {
		// A tab id equal to one of the three child class names selects the tab carrying that same
		// tag; any other id changes nothing.
		if (tabId.equals("CenterMyTicketOrderNoPayActivity")) {
			_tabHost.setCurrentTabByTag("CenterMyTicketOrderNoPayActivity");
		}
		if (tabId.equals("CenterMyTicketOrderPayActivity")) {
			_tabHost.setCurrentTabByTag("CenterMyTicketOrderPayActivity");
		}
		if (tabId.equals("CenterMyTicketOrderAllActivity")) {
			_tabHost.setCurrentTabByTag("CenterMyTicketOrderAllActivity");
		}
	}

	private void createTab(String text, Intent intent) {
		// The label string doubles as the tab tag, so selecting a tab by tag needs the label text.
		_tabHost.addTab(_tabHost.newTabSpec(text)
				.setIndicator(createTabView(text)).setContent(intent));
	}

	private View createTabView(String text) {
		// 加载自定义view
		View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
				null);
		// The tab_indicator layout must contain a TextView with id tv_tab; updateTabStyle looks
		// the label up again by the same id.
		TextView tv = (TextView) view.findViewById(R.id.tv_tab);
		tv.setText(text);
		return view;
	}

	/**
	 * 写方法更新tab的样式
	 * 
	 * @param mTabHost
	 */
	private void updateTabStyle(TabHost mTabHost) {
		//设置tab高度
		// 获取到TabWidget  
		TabWidget tabwidget=  this._tabHost.getTabWidget();   
		// 获取到布局参数  
		LayoutParams params = tabwidget.getLayoutParams();  
		// 设置高度  
		params.height = Constant.getScreenHeight(this)/15;	 
		// The widget height has just been set to one fifteenth of the screen height, for example
		// 1920 / 15 = 128 px, by changing its params in place.
		TabWidget tabWidget = _tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			// The cast requires the root of tab_indicator to be a RelativeLayout; any other root
			// type throws ClassCastException.
			RelativeLayout tabView = (RelativeLayout) mTabHost.getTabWidget()
					.getChildAt(i);
			//设置tab宽度
			LayoutParams param  = tabView.getLayoutParams ();
			// The three tabs split the width evenly, e.g. 1080 / 3 = 360 px each; integer division
			// drops any remainder.
			param.width  = Constant.getScreenWidth(this)/3;	 
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					R.id.tv_tab);
			// With no unit given, the size is in scaled pixels.
			tv.setTextSize(16);
			// Fresh params on each call replace the label's previous layout, so repeated restyling
			// does not pile up rules.
			RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 使文本居中
			paramsRight.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			tv.setLayoutParams(paramsRight);
			// 使文本垂直居中
			tv.setGravity(Gravity.CENTER_VERTICAL);
			// The current tab gets blue text on tab_indicator_text_unselect; every other tab gets
			// white text on tab_indicator_text_select.
			if (mTabHost.getCurrentTab() == i) {
				tabView.setBackgroundResource(R.drawable.tab_indicator_text_unselect);
				tv.setTextColor(this.getResources().getColorStateList(
						R.color.blue));
			} else {
				tabView.setBackgroundResource(R.drawable.tab_indicator_text_select);
				tv.setTextColor(this.getResources().getColorStateList(
						android.R.color.white));
			}
		}
	}
}
