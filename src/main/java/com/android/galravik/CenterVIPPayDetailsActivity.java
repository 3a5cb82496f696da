/*
 * Hosts a two-tab screen of VIP account history: one tab lists recharge orders and the other lists
 * consumption records. The lists arrive as serializable intent extras and are handed to the tab
 * activities through their static fields, each one assigned just before its tab is added. Once
 * both tabs exist, updateTabStyle sizes the tab bar and the sliding background. Each tab change
 * calls onClicks, which slides that background under the selected tab and keeps its offset in
 * startLeft.
 */
package com.android.galravik;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.galravik.def.pojo.ConsumeHistory;
import com.android.galravik.def.pojo.VIPOrder;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.MoveBg;
import com.galravik.ui.R;

import java.util.List;

/**
 * VIP交易明细
 *
 */

public class CenterVIPPayDetailsActivity extends TabActivity implements
        TabHost.OnTabChangeListener {

    private TabHost _tabHost;
    /**
     * Sliding background under the selected tab; updateTabStyle sets its width to one tab width.
     */
    private TextView bgImage;

    //平移距离
    private int startLeft = 0;
    private TabWidget tabWidget;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果是返回键,直接关闭当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_vippaydetails);
        //保存当前页面
        Constant.activityList.add(this);

        bgImage = (TextView) findViewById(R.id.bg_img);

        TextView titleTextView = (TextView)findViewById(R.id.title_TextView);
        titleTextView.setText("VIP账户明细");

        ImageButton backButton = (ImageButton)findViewById(R.id.titleBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        _tabHost = getTabHost();

        //接收充值记录和消费记录 并分别传入充值和消费活动界面
        Intent intent = getIntent();
        // Unchecked casts of the serialized extras; a missing extra yields null, which is passed
        // on to the tab activity unchanged.
        List<VIPOrder> rechargeorders = (List<VIPOrder>) intent.getSerializableExtra("VIPORDERLIST");
        List<ConsumeHistory> consumeHistory = (List<ConsumeHistory>) intent.getSerializableExtra("CONSUMELIST");

        AddTabPage1(rechargeorders);
        AddTabPage2(consumeHistory);
        // Must run after both tabs are added, because it styles the indicator views that addTab
        // created.
        updateTabStyle(_tabHost);
        _tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            public void onTabChanged(String tabId) {
                // Every tab change, whether by tap or by code, moves the background through
                // onClicks.
                onClicks();
            }
        });

    }

    /**
     * 添加tabhost
     */
    private void createTab(String tag, Intent intent) {
        // The tag also serves as the indicator text, so selecting a tab by tag uses the same
        // Chinese labels.
        _tabHost
                .addTab(_tabHost.newTabSpec(tag).setIndicator(createTabView(tag))
                        .setContent(intent));
    }

    /**
     * 创建选项卡视图
     */
    private View createTabView(String tag) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
                null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tab);
        tv.setText(tag);
        return view;
    }

    /**
     * 第一个tabhost
     */
    private void AddTabPage1(List<VIPOrder> vipOrderList) {
        Intent inboxinternt = new Intent();
        inboxinternt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        inboxinternt.setClass(this, CenterVIPRechargeListActivity.class);
        // Set before createTab, so the list is already in place when the tab's activity is created
        // and reads it from the static field.
        CenterVIPRechargeListActivity.rechargeorders = vipOrderList;
        createTab("充值记录", inboxinternt);
    }

    /**
     * 第二个tabhost
     */
    private void AddTabPage2(List<ConsumeHistory> consumeList) {
        Intent outinternt = new Intent();
        outinternt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        outinternt.setClass(this, CenterVIPConsumptionListActivity.class);
        CenterVIPConsumptionListActivity.consumeHistory = consumeList;
        createTab("消费记录", outinternt);
    }

    /**
     * Selects the tab whose tag equals tabId; any other tag is ignored.
     */
    public void onTabChanged(String tabId) {
        if (tabId.equals("充值记录")) {
            _tabHost.setCurrentTabByTag("充值记录");
        }
        if (tabId.equals("消费记录")) {
            _tabHost.setCurrentTabByTag("消费记录");
        }
    }

    /**
     * 切换选项卡时移动背景
     */
    public void onClicks() {

        // startLeft holds the background's current offset: with a 240-pixel background, moving to
        // the second tab goes from 0 to 240, and moving back to the first goes from 240 to 0.
        if (_tabHost.getCurrentTab() == 0) {
            MoveBg.moveFrontBg(bgImage, startLeft, 0, 0, 0);
            startLeft = 0;
        } else {
            MoveBg.moveFrontBg(bgImage, startLeft, bgImage.getWidth(), 0, 0);
            startLeft = bgImage.getWidth();
        }
    }

    private void updateTabStyle(TabHost mTabHost) {
        TabWidget tabwidget = _tabHost.getTabWidget();
        // The tab bar height is a seventeenth of the screen height; for example, 1280 / 17 gives
        // 75 pixels with integer division.
        tabwidget.getLayoutParams().height = Constant.getScreenHeight(this) / 17;

        TabWidget tabWidget = _tabHost.getTabWidget();
        RelativeLayout tabView;
        TextView tv;

        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tabView = (RelativeLayout) mTabHost.getTabWidget().getChildAt(i);
            // Each tab takes a third of the screen width, for example 720 / 3 = 240, so the two
            // tabs fill 480 pixels and the sliding background matches one tab.
            tabView.getLayoutParams().width = Constant.getScreenWidth(this) / 3;
            tv = (TextView) tabWidget.getChildAt(i).findViewById(R.id.tv_tab);
            tv.setTextSize(14);
            RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which turns the centering rule on so the label sits in
            // the middle of its tab.
            paramsRight.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            tv.setLayoutParams(paramsRight);
            // Runs on every pass, but all tabs have the same width, so the background always ends
            // up one tab wide.
            bgImage.setWidth(tabView.getLayoutParams().width);
        }

    }
}
