/*
 * Shows the list of current promotions. onCreate shows a waiting layout and, when the network is
 * up, runs ChannelThread on a one-thread pool; the thread loads the list into cllist and then
 * posts message 1 to handler. The handler runs on the main thread and either binds the list
 * adapter or shows a no-activities notice. Tapping a row opens BrowserActivity with the row's URL
 * plus the guest's mobile number as a query parameter. The back key asks whether to quit, and on
 * confirm finishes every activity in Constant.activityList before ending the process.
 */
package com.android.galravik;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.activity.BaseActivity;
import com.android.galravik.adapter.ChannelListAdapter;
import com.android.galravik.common.ChannelActivityInfo;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.pojo.ChannelActionData;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 活动内容
 *
 */
@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChannelActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * wait_layout_ly is shown while loading and again when the list comes back empty; linfilnlist
	 * holds the list once data arrives.
	 */
	private LinearLayout wait_layout_ly, linfilnlist;
	private Handler handler;
	private ListView channellist;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Written by ChannelThread on a background thread and read on the main thread by the handler
	 * and the item click listener; null until a load finishes.
	 */
	private List<ChannelActionData> cllist = null;

	/**
	 * Shown in place of the waiting layout when no network is available at start.
	 */
	private View errLoadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "2014");
		// The loader is initialized here before any adapter is created, because each adapter
		// receives it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView();
		createNavMenu();
		ImageButton back = (ImageButton) findViewById(R.id.titleBack);
		back.setBackgroundResource(R.drawable.wp_titlebj);
		ImageView bottom_promotion = (ImageView) findViewById(R.id.bottom_promotion);
		bottom_promotion.setBackgroundResource(R.drawable.wp_22_huodonghuangselogo);
		TextView home_bottom_shopping_tv = (TextView) findViewById(R.id.home_bottom_shopping_tv);
		home_bottom_shopping_tv.setTextColor(getResources().getColor(R.color.juse));
		channellist = (ListView) findViewById(R.id.channellist);
		errLoadView=findViewById(R.id.err_load_view);
		// The empty click listeners on the error and waiting views make those views clickable, so
		// they consume taps instead of passing them to views underneath.
		errLoadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		errLoadView.setVisibility(View.GONE);
		
		wait_layout_ly = (LinearLayout) findViewById(R.id.wait_layout_ly);

		linfilnlist = (LinearLayout) findViewById(R.id.linfilnlist);
		
		wait_layout_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		channellist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes cllist directly, so the adapter's rows must follow cllist's
				// order.
				String url = cllist.get(position).getActivityUrl();
				Guest loginPeople = Preference.getGuest(ChannelActivity.this);
				// Appends with '&' when the URL already has a query and with '?' otherwise, e.g.
				// "a.html" becomes "a.html?mobile=" followed by the number.
				if (url.contains("?")) {
					url = url + "&mobile=" + loginPeople.getMobile();
				} else {
					url = url + "?mobile=" + loginPeople.getMobile();
				}
				Intent i = new Intent();
				i.putExtra("tittle", "详情");
				i.putExtra("urlz", url);
				i.setClass(ChannelActivity.this, BrowserActivity.class);
				startActivityForResult(i, 0);
			}
		});

		// Created in onCreate without a Looper argument, so it is bound to the main thread's
		// looper and handleMessage can safely update views.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 1 is the only one sent, by ChannelThread after loading. A null or empty
				// list keeps the waiting layout visible and reuses it for the no-activities text.
				case 1:
					if (cllist != null && cllist.size() > 0) {
						channellist.setAdapter(new ChannelListAdapter(ChannelActivity.this, ChannelActivity.this, cllist, imageLoader));
						wait_layout_ly.setVisibility(View.GONE);
						linfilnlist.setVisibility(View.VISIBLE);
						errLoadView.setVisibility(View.GONE);
					} else {
						wait_layout_ly.setVisibility(View.VISIBLE);
						linfilnlist.setVisibility(View.GONE);
						errLoadView.setVisibility(View.GONE);
						ToastUtil.show(ChannelActivity.this, "今天没有活动，敬请期待！");
						final TextView texttishi = (TextView) findViewById(R.id.texttishi);
						texttishi.setText("今天没有活动，改天再来吧！");
					}
					break;
				}
			}
		};

		wait_layout_ly.setVisibility(View.VISIBLE);
		linfilnlist.setVisibility(View.GONE);

		if ((cllist == null) || (cllist.size() == 0)) {
			if (Constant.isNetworkAvailable(ChannelActivity.this)) {
				// shutdown() right after execute() lets the queued task run to the end and then
				// releases the thread; no further tasks can be submitted to this pool.
				ExecutorService pool = Executors.newFixedThreadPool(1);
				Thread t = new ChannelThread();
				pool.execute(t);
				pool.shutdown();
			} else {
				wait_layout_ly.setVisibility(View.GONE);
				errLoadView.setVisibility(View.VISIBLE);
				Toast.makeText(ChannelActivity.this, "网络不通畅...", Toast.LENGTH_SHORT).show();
			}
		} else {
			channellist.setAdapter(new ChannelListAdapter(ChannelActivity.this, ChannelActivity.this, cllist, imageLoader));
			wait_layout_ly.setVisibility(View.GONE);
			linfilnlist.setVisibility(View.VISIBLE);
			errLoadView.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the promotion list off the main thread and signals handler when it is done.
	 */
	class ChannelThread extends Thread {

		String type;

		public ChannelThread() {

		}

		@Override
		public void run() {
			Looper.prepare();
			cllist = new ArrayList<ChannelActionData>();
			// Requests type "0" with empty user, city and activity ids. The list is assigned
			// before the message is sent, so the handler sees the finished result.
			cllist = getChannelData("0", "", "", "");
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Returns an empty list when getChannel throws WPWException, so the handler shows the
	 * no-activities state rather than an error; whatever getChannel returns otherwise passes
	 * straight through.
	 */
	private List<ChannelActionData> getChannelData(String Type, String UserID, String CityID, String ActivityID) {
		List<ChannelActionData> cllist = new ArrayList<ChannelActionData>();
		try {
			cllist = ChannelActivityInfo.getChannel(Type, UserID, CityID, ActivityID);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		return cllist;
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_channel;
	}

	@Override
	protected String getPageTitle() {
		return "活动内容";
	}

	@Override
	public void onClick(View source) {
	}

	/**
	 * Only the first back press (repeat count 0) opens the exit dialog, and the event is consumed;
	 * other keys go to the default handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			AlertDialog.Builder exitbuilder = new AlertDialog.Builder(this); // 创建对话框构建器
			exitbuilder.setMessage("您要退出网票网吗？");
			// 设置参数
			exitbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Finishes every registered activity, then System.exit(0) ends the whole
					// process.
					if (Constant.activityList != null && Constant.activityList.size() > 0) {
						for (Activity activity : Constant.activityList) {
							activity.finish();
						}
					}
					System.exit(0);
				}
			});
			exitbuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog exitdialog = exitbuilder.create();
			// Not cancelable, so the back key and outside taps do not close the dialog and the
			// user must pick one of the two buttons.
			exitdialog.setCancelable(false);
			exitdialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Returning true consumes only this key code; every other key keeps its normal
					// behaviour inside the dialog.
					if (keyCode == 84)//拦截搜索键事件
						return true;
					else
						return false;
				}
			});
			exitdialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// While Constant.showwait is set, resuming hides the waiting layout and shows the list
		// container even if no list has loaded yet.
		if (Constant.showwait) {
			wait_layout_ly.setVisibility(View.GONE);
			linfilnlist.setVisibility(View.VISIBLE);
		}
	}

	protected void onPause() {
	    super.onPause();
	    // Paired with the onResume call, so the analytics library can time the page session.
	    MobclickAgent.onPause(this);
	}
}
