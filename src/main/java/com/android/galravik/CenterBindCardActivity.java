/*
 * Shows the user's bound cards in a two-tab host. The "BINDCARDS" intent extra carries a map whose
 * "DHCardInfo" and "TPCardInfo" lists are handed to the two tab activities through their static
 * list fields before the tabs are created, so each child reads its list in its own onCreate. The
 * title-bar add button opens the new-card screen for a result. When that screen returns result
 * code 20 with a non-empty "result" string, the bound cards are fetched again and this activity
 * restarts itself with the fresh map. Tab switches slide a highlight view between the two tab
 * positions, and startLeft tracks where the highlight last stopped.
 */
package com.android.galravik;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Card;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.MoveBg;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CenterBindCardActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	private TabHost _tabHost;
	private TextView bgImage;
	private TabWidget tabWidget;
	/**
	 * X offset in pixels where the highlight currently sits: 0 for the first tab, the highlight's
	 * width for the second. onClicks animates from this value and then updates it.
	 */
	private int startLeft = 0;
	/**
	 * Both lists start empty and are replaced by the lists in the BINDCARDS map when that extra
	 * exists; a missing key in the map yields null here.
	 */
	List<Card> cashCardList = new ArrayList<Card>();
	List<Card> passCardList = new ArrayList<Card>();
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-press event, with repeat count 0, finishes the screen; held-key
		// repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;

	}

	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_bindcard);
		// Registers this instance in the shared activity list kept in Constant.
		Constant.activityList.add(this);
		
		bgImage = (TextView)findViewById(R.id.bg_img);
		//设置标题
		TextView title_TextView = (TextView) this.findViewById(R.id.center_title_TextView);
		title_TextView.setText("卡产品绑定");
		
		MobclickAgent.onEvent(this, "2018");

		// 顶部返回按钮
		ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 新卡绑定按钮
		ImageButton addButton = (ImageButton) findViewById(R.id.titleAdd);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toNewCard();
			}
		});
		
		_tabHost = getTabHost();
		
		// This extra is absent when the refresh in getBundleCards got an error, and then both tabs
		// keep the empty default lists.
		Map<String, List<Card>> cards = (Map<String, List<Card>>) this.getIntent().getSerializableExtra("BINDCARDS");
		
		if(cards != null){
			cashCardList = cards.get("DHCardInfo");
			passCardList = cards.get("TPCardInfo");
		}
		
		// 已绑定的兑换卡
		AddTabPage1();
		// 已绑定的通卡
		AddTabPage2();
		
		// Must run after both tabs are added, because it sizes each indicator it finds in the tab
		// widget.
		updateTabStyle(_tabHost);
		
		// Each tab switch runs onClicks to slide the highlight under the newly selected tab.
		_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			public void onTabChanged(String tabId) {
				onClicks();
				
			}			
		});
	}

	/**
	 * 重新获取已绑定的卡并刷新页面
	 */
	private void getBundleCards() {
		// 封装请求参数 GetCardInfo
		List<Map> dataList = new ArrayList<Map>();
		// The request is a single-entry list built from the user name and password stored in
		// Preference.
		Map<String, Object> card = Parameters.GetCardInfo(Preference.getUserName(this),
				Preference.getPassword(this));
		dataList.add(card);

		// 提交请求，解析返回数据
		AssemblyInfo asyncTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {

			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				showAlertDialog("操作异常，请稍后重试");
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onFinished(GalraVikNetResponse result) {
				GalraVikDialog.getInstance().dismissDialog();
				
				// The response is cast to a list of JSON objects, and only element 0 is parsed as
				// the card info.
				List<JSONObject> resultData = (List<JSONObject>) result.result;
				
				// 得到绑定卡信息返回结果
				Map<String, Object> mapCard = JsonParser
						.GetCardInfo(resultData.get(0));
				String errorInfo = (String) mapCard.get("ErrorInfo");
				
				Intent startIntent = new Intent(
						CenterBindCardActivity.this, CenterBindCardActivity.class);
				
				// On an error the new instance starts without extras, so both tabs show empty
				// lists.
				if(TextUtils.isEmpty(errorInfo)){
					Bundle bundle = new Bundle();
					bundle.putSerializable("BINDCARDS", (Serializable)mapCard.get("Data"));
					startIntent.putExtras(bundle);
				}
				
				// Starting a fresh copy of this activity rebuilds both tabs, since the tab
				// contents read their static lists only when created; finish then removes the old
				// copy.
				startActivity(startIntent);

				finish();

			}

		}, dataList);

		// Shown before execute so that every callback path has a dialog to dismiss.
		GalraVikDialog.getInstance().showDialog(CenterBindCardActivity.this,
				"正在提交数据，请稍后", null, true);

		asyncTask.execute();
	}

	/**
	 * Modal message with one button that only closes it; here it reports a failed refresh.
	 */
	private void showAlertDialog(String message) {
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).create().show();
	}

	/**
	 * 第一个Tab内的页面----我的兑换卡
	 */
	private void AddTabPage1() {
		Intent inboxinternt = new Intent();
		inboxinternt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		inboxinternt.setClass(this, CenterBindCardCashCardActivity.class);
		// Static handoff: the child activity reads this field in its onCreate, so it is set before
		// createTab adds the tab that launches it.
		CenterBindCardCashCardActivity.cashCardList = cashCardList;
		
		String tag = "已绑定的兑换卡";
		createTab(tag, inboxinternt);
	}

	/**
	 * 第二个Tab内的页面----我的通卡
	 */
	private void AddTabPage2() {
		Intent outinternt = new Intent();
		outinternt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		outinternt.setClass(this, CenterBindCardPassCardActivity.class);
		CenterBindCardPassCardActivity.passCardList = passCardList;
		
		String tag = "已绑定的通卡";
		createTab(tag, outinternt);
	}
	
	/**
	 * 前往新卡绑定页面
	 */
	private void toNewCard(){
		Intent intent= new Intent();
        intent.setClass(this, CenterBindCardNewCardActivity.class);
        // onActivityResult does not check request code 100; only result code 20 triggers a reload.
        startActivityForResult(intent, 100);
	}
	
	@Override   
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
		// CenterBindCardNewCardActivity sets code 20 with "result"="success" after a successful
		// bind. Other codes, such as a back press, skip the reload and never touch data.
		if(20 == resultCode){
			Bundle bundle = data.getExtras();
		    String result = bundle.getString("result");
		    if( result != null && !"".equals(result) ){
		    	// 重新加载页面
				getBundleCards();
		    }
		}
	    super.onActivityResult(requestCode, resultCode, data);   
	}  
	
	
	/**
	 * 第三个Tab内的页面----绑定新卡
	 */
	private void AddTabPage3() {
		Intent outinternt = new Intent();
		outinternt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		outinternt.setClass(this, CenterBindCardNewCardActivity.class);
		
		String tag = "绑定新卡";
		createTab(tag, outinternt);
	}

	

	/**
	 * The tag is both the tab id passed to tab-change listeners and the text on the indicator.
	 */
	private void createTab(String tag, Intent intent) {
		_tabHost.addTab(_tabHost.newTabSpec(tag)
				.setIndicator(createTabView(tag))
				.setContent(intent));
	}

	/**
	 * Inflated without a parent, so the tab widget supplies its layout params on addTab;
	 * updateTabStyle later finds its text view by R.id.tv_tab.
	 */
	private View createTabView(String tag) {
		// 为Tab按钮设置文字
		View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tab);
		tv.setText(tag);
		return view;
	}


	public void onTabChanged(String tabId) {
		if (tabId.equals("CenterBindCardCashCardActivity")) {
			_tabHost.setCurrentTabByTag("CenterBindCardCashCardActivity");
		}
		
		if (tabId.equals("CenterBindCardPassCardActivity")) {
			_tabHost.setCurrentTabByTag("CenterBindCardPassCardActivity");
		}
		
		if (tabId.equals("CenterBindCardPassCardActivity")) {
			_tabHost.setCurrentTabByTag("CenterBindCardPassCardActivity");
		}
		
	}
	
	/**
	 * Tab 0 slides the highlight back to x=0, and any other tab slides it to the highlight's own
	 * width, which updateTabStyle set to the tab width. On a 1080-pixel-wide screen, moving to the
	 * second tab animates from 0 to 360 and stores 360 in startLeft.
	 */
	public void onClicks() {
		if (_tabHost.getCurrentTab() == 0) {
			MoveBg.moveFrontBg(bgImage, startLeft , 0,
					0, 0);
			startLeft = 0;
		}else{
			
			MoveBg.moveFrontBg(bgImage, startLeft , bgImage
					.getWidth(), 0, 0);
			startLeft = bgImage.getWidth();
		}
	}

	/**
	 * The tab bar is a seventeenth of the screen height and each indicator a third of the screen
	 * width: 1920x1080 gives 112-pixel-tall tabs, each 360 wide. The text is centred at 14sp, and
	 * the highlight takes the tab width.
	 */
	private void updateTabStyle(TabHost mTabHost) {
		// 设置tab高度
		TabWidget tabwidget = _tabHost.getTabWidget();
		tabwidget.getLayoutParams().height = (Constant.getScreenHeight(this) / 17);

		TabWidget tabWidget = _tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			RelativeLayout tabView = (RelativeLayout) mTabHost.getTabWidget()
					.getChildAt(i);
			// 设置Tab每个按钮的宽度
			tabView.getLayoutParams().width = (Constant.getScreenWidth(this) / 3);

			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					R.id.tv_tab);
			// 设置Tab每个按钮的字体大小
			tv.setTextSize(14);
			RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsRight.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			tv.setLayoutParams(paramsRight);
			
			bgImage
			.setWidth(tabView.getLayoutParams().width);
		}
	}
	
	/**
	 * Paired with the onPause call so that Umeng analytics can time the visit.
	 */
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
