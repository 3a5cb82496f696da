/*
 * Shows one movie ticket order, taken from the "ORDER" intent extra, and lets the user retry
 * payment or cancel it while it is unpaid. initInfo draws every view from the current ticket, and
 * it runs again each time the ticket changes: after a refresh, a cancel, a retry, or a countdown
 * timeout. The ticket, the guest and the two action buttons are shared between initInfo and the
 * network callbacks. getOrder reloads the order from the server on every resume, and also when the
 * refresh label is tapped.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.GetOnlineOrder;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.def.widget.TimeClock;
import com.android.galravik.def.widget.TimeClockManager;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.ReadWriteList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CenterMyTicketOrderDetailActivity extends Activity implements TimeClock.TimeOutListener {

	/**
	 * 网络异常
	 */
	private static final int DIALOG_NET_ERROR = 0;

	/**
	 * 密码错误
	 */
	@SuppressWarnings("unused")
	private static final int DIALOG_PASSWORD_ERROR = 1;

	/**
	 * 场次数量不足
	 */
	@SuppressWarnings("unused")
	private static final int DIALOG_COUNT_NOTENOUGH = 2;

	/**
	 * 订单超时
	 */
	@SuppressWarnings("unused")
	private static final int DIALOG_ORDER_TIMEOUT = 3;

	/**
	 * 座位已被他人抢走,订单超时
	 */
	@SuppressWarnings("unused")
	private static final int DIALOG_TA_ORDER_TIMEOUT = 4;

	/**
	 * Confirmation shown by exit when the guest ID is "0", which onCreate assigns to guests
	 * without an ID; its OK button finishes the activity.
	 */
	@SuppressWarnings("unused")
	private static final int DIALOG_ORDER_ANONYMOUS = 5;
	
	
	/***
	 * 0 未支付
	 */
	public static final int ORDER_STATE_UNPAY = 0;
	/***
	 * 1,正在处理中
	 */
	public static final int ORDER_STATE_DEALING = 1;
	/***
	 * 2 支付失败
	 */
	@SuppressWarnings("unused")
	public static final int ORDER_STATE_PAY_FAIL = 2;
	/***
	 * 3 支付成功
	 */
	public static final int ORDER_STATE_PAY_SUCCESS = 3;
	/***
	 * 6 退款状态: 已退款
	 */
	@SuppressWarnings("unused")
	public static final int ORDER_STATE_REFUND_SUCCESS = 6;

	/***
	 * 5 退款状态: 申请退款
	 */
	@SuppressWarnings("unused")
	public static final int ORDER_STATE_TO_REFUND = 5;
	/***
	 * -1 用户取消订单
	 */
	public static final int ORDER_STATE_CANCEL = -1;

	/**
	 * Order being shown; getOrder replaces it with the server's copy, and cancelOrder and
	 * onTimeOut change its state in place.
	 */
	Order ticket;

	Button orderBtn1, orderBtn2;

	Guest guest;

	TimeClock mClock;
	
	
	/**
	 * Value of the "FROM" extra, which exit compares with the order-list label to pick the screen
	 * to return to.
	 */
	String from = "";
	
	String orderState = "";
	
	
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean b = true;
         // Only the first back press is handled here, so a held key does not trigger exit more
         // than once; other keys use the default handling.
         if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
        	 exit();
        	 
        	 b = false;
         } else {  
             b =  super.onKeyDown(keyCode, event); 
         }  
         return b;
	}

    private void exit() {

		// Logged-in users are sent on to another screen, while anonymous users are asked to
		// confirm instead.
		if (!guest.getUserID().equals("0")) {
			if (from.equals("订单列表")) {
				// Arriving from the order list returns there; any other origin opens
				// MovieActivity.
				ActivityCenter.getAssemblyOrder(this, "1",
						CenterMyOrderActivity.class, null);

			} else {
				Intent intent = new Intent(this, MovieActivity.class);
				startActivity(intent);
			}

			finish();
		} else {
			showDialog(DIALOG_ORDER_ANONYMOUS);
		}

	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_myticketorder_detail);
		
		// Registered in the shared activity list, presumably so these screens can be closed
		// together elsewhere.
		Constant.activityList.add(CenterMyTicketOrderDetailActivity.this);

		ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				exit();
			}
		});

		TextView refTextView = (TextView) findViewById(R.id.center_skiphome);
		refTextView.setText("刷新");

		refTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getOrder(true);

			}
		});

		TextView title = (TextView) findViewById(R.id.center_title_TextView);
		title.setText("影票订单详情");

		MobclickAgent.onEvent(this, "2013");

		Intent intent = getIntent();
		// Both extras are needed here: the order state is read at once, and exit calls equals on
		// the "FROM" value.
		from = intent.getStringExtra("FROM");
		ticket = (Order) intent.getSerializableExtra("ORDER");
		orderState = ticket.getOrderState();

		guest = Preference.getGuest(this);

		String guestId = guest.getUserID();
		// An empty ID is normalised to "0" so that exit and getOrder always get a non-empty guest
		// ID.
		if (TextUtils.isEmpty(guestId)) {

			guest.setUserID("0");
		}
		
		initInfo();

	}

	/**
	 * The list of URIs is static and synchronized, so it is shared by all instances of this
	 * listener. An image fades in over 500 ms only the first time its URI finishes loading; later
	 * loads of the same URI appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete( String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * The image loader is set up again on each redraw. Both buttons are hidden first, so only the
	 * unpaid branch shows them again.
	 */
	private void initInfo() {

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.w_pic_100x100)
				.showImageForEmptyUri(R.drawable.w_pic_100x100)
				.showImageOnFail(R.drawable.w_pic_100x100).cacheInMemory(true)
				.cacheOnDisc(true).build();

		ImageView image = (ImageView) findViewById(R.id.mytickgetorder_detail_pic);
		
		
		ReadWriteList rws = new  ReadWriteList(this);
		// Cached film details are searched for this order's film to find a poster URL. No break is
		// used, so the last matching entry wins.
		List<FilmDataDetail> sdfmrlist = (List<FilmDataDetail>) rws.getDataFromSD("2");
		
		String picPath = "";
		
		String filmId = ticket.getFilmID();
		
		if(sdfmrlist!=null && sdfmrlist.size()!=0 ){
			
			if(filmId!=null && !"".equals(filmId)){
			
				for(int i=0;i<sdfmrlist.size();i++){
					
					FilmDataDetail sdfm = sdfmrlist.get(i);
					
					if(filmId.equals(sdfm.getFilmID())){
						
						picPath = sdfm.getPictureUrl();
					}
				}
			}
		}
		
		// If no match is found, picPath stays empty and the loader shows the w_pic_100x100 stub
		// image.
		imageLoader.displayImage(picPath, image, options,
				new AnimateFirstDisplayListener());

		TextView orderNumber = (TextView) findViewById(R.id.mytickgetorder_detail_orderno);
		TextView cinemaName = (TextView) findViewById(R.id.mytickgetorder_detail_cinemaname);
		TextView filmName = (TextView) findViewById(R.id.mytickgetorder_detail_filmname);
		TextView startTimeView = (TextView) findViewById(R.id.mytickgetorder_detail_session);
		TextView seat = (TextView) findViewById(R.id.mytickgetorder_detail_setno);
		TextView payType = (TextView) findViewById(R.id.mytickgetorder_detail_paytype);
		TextView mobile = (TextView) findViewById(R.id.mytickgetorder_detail_telno);

		TextView status = (TextView) findViewById(R.id.mytickgetorder_detail_orderstate);

		mClock = ((TimeClock) findViewById(R.id.mytickgetorder_detail_ordertime));

		TextView price = (TextView) findViewById(R.id.mytickgetorder_detail_orderprice);

		orderBtn1 = (Button) findViewById(R.id.mytickgetorder_detail_submit1);
		orderBtn2 = (Button) findViewById(R.id.mytickgetorder_detail_submit2);

		TextView serialnumber = (TextView) findViewById(R.id.mytickgetorder_detail_serialnumber);
		TextView verificationCode = (TextView) findViewById(R.id.mytickgetorder_detail_pwd);

		orderBtn1.setVisibility(View.GONE);
		orderBtn2.setVisibility(View.GONE);

		if (ticket.getSerialNo() != null) {

			serialnumber.setText(ticket.getSerialNo());
		} else {

			serialnumber.setText("--");
		}

		if (ticket.getVerificationCode() != null) {

			verificationCode.setText(ticket.getVerificationCode());
		} else {

			verificationCode.setText("--");
		}

		if (ticket != null) {

			// Only unpaid orders show the countdown clock, which is set up from TimeClockManager
			// and this order ID. Every other state shows the status text instead.
			if (ticket.getOrderState().equals("0")) {
				
				mClock.setVisibility(View.VISIBLE);
				status.setVisibility(View.GONE);
				mClock.setTime(TimeClockManager.findClockTime(ticket));
				mClock.setOrderId(ticket.getOrderID());
			} else {

				mClock.setVisibility(View.GONE);
				status.setVisibility(View.VISIBLE);
			}

			orderNumber.setText(ticket.getOrderID());
			cinemaName.setText(ticket.getCinemaName());
			filmName.setText(ticket.getFilmName());

			// The film time is split into a date and an hour part. For example, "2013-05-01
			// 19:30:00" is shown as "2013-05-01 19:30 | " followed by the hall name.
			String time = Util.stringPattern(ticket.getFilmTime(),
					"yyyy-MM-dd HH:mm:ss", "HH:mm");
			String date = Util.stringPattern(ticket.getFilmTime(),
					"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

			startTimeView.setText(date + " " + time + " | "
					+ ticket.getHallName());

			String seatInfo = ticket.getSeatName();

			if (!TextUtils.isEmpty(seatInfo)) {

				// Seats come as "row:col" pairs separated by "|". For example, "5:7|5:8" is shown
				// as "5排7座   5排8座   ".
				String[] ss = seatInfo.split("\\|");
				String seatText = "";

				for (int i = 0; i < ss.length; i++) {

					String[] sss = ss[i].split(":");

					seatText += sss[0] + "排" + sss[1] + "座" + "   ";
				}
				seat.setText(seatText);
			}

			payType.setText(Util.payMethod(ticket.getPayType()));

			mobile.setText(ticket.getMobile());
			mClock.setTimeOutListener(this);

			// Pay types "2" and "3" show the points paid, falling back to the order price if there
			// are none. For example, points "120" is shown as "120点". Other pay types show the
			// amount paid, falling back to the order price, so an empty pay price with order price
			// "70" is shown as "￥70元".
			if (!ticket.getPayType().equals("3")
					&& !ticket.getPayType().equals("2")) {

				if (TextUtils.isEmpty(ticket.getPayPrice())) {

					price.setText(String.format("￥%1$s元",
							ticket.getOrderPrice()));
				} else {

					price.setText(String.format("￥%1$s元", ticket.getPayPrice()));
				}
			} else {

				if (TextUtils.isEmpty(ticket.getPayPoint())) {
					
					price.setText(String.format("￥%1$s元",
							ticket.getOrderPrice()));
				} else {

					price.setText(ticket.getPayPoint() + "点");
				}

			}

			// The state must be a number, or Integer.valueOf throws. Every state except 0 sets the
			// clock to zero, and unknown codes leave the status text empty.
			if (!TextUtils.isEmpty(ticket.getOrderState())) {

				String s = "";

				switch (Integer.valueOf(ticket.getOrderState())) {
				case -1:
					s = "用户取消订单";
					
					if (mClock != null)
						mClock.setTime(0);
					payFailState();
					break;

				case 0:
					s = "未支付";
					unpayState();
					break;

				case 1:
					
					if (mClock != null)
						mClock.setTime(0);
					
					s = "正在处理中";
					
					break;
				case 2:
					if (mClock != null)
						mClock.setTime(0);
					s = "支付失败";
					payFailState();
					break;

				case 3:
					if (mClock != null)
						mClock.setTime(0);
					s = "购票成功";
					payFailState();
					break;

				case 4:

					s = "正在处理中";

					if (mClock != null)
						mClock.setTime(0);
					break;

				case 5:
					if (mClock != null)
						mClock.setTime(0);
					s = "准备退款";
					payFailState();
					break;

				case 6:
					if (mClock != null)
						mClock.setTime(0);
					s = "退款成功";
					payFailState();
					break;

				default:
					break;
				}

				status.setText(s);

			}
		}

	}

	/**
	 * Called for the cancelled, failed, succeeded and refund states; its body is empty, so these
	 * states rely on initInfo having already hidden the buttons.
	 */
	private void payFailState() {

	}

	/***
	 * 未支付的时候
	 */
	private void unpayState() {

		orderBtn1.setVisibility(View.VISIBLE);
		orderBtn2.setVisibility(View.VISIBLE);

		// 显示重新支付和取消订单的提交按钮
		orderBtn1.setText("重新支付");
		orderBtn2.setText("取消订单");
		// 显示提交
		orderBtn1.setVisibility(View.VISIBLE);
		orderBtn2.setVisibility(View.VISIBLE);

		orderBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payAgain();
			}
		});
		orderBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelOrder();
			}
		});

	}

	private void payAgain() {

		// Two requests are sent in one batch: the screening plan first and the server time second.
		// The callback reads the results at index 0 and index 1 in the same order.
		List<Map> list = new ArrayList<Map>();
		list.add(Parameters.GetScreeningPlanList(ticket.getFilmID(),
				ticket.getCinemaID(), ticket.getScreeningPlanNo()));
		list.add(Parameters.ServerTime());

		AssemblyInfo asyncTask = new AssemblyInfo(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					@Override
					public void onFinished(GalraVikNetResponse result) {

						GalraVikDialog.getInstance().dismissDialog();

						List<JSONObject> resultList = (List<JSONObject>) result.result;

						Map<String, Object> resultPlanMap = JsonParser
								.GetScreeningPlanList(resultList.get(0));

						// 获取异常
						String errorInfo = (String) resultPlanMap
								.get("ErrorInfo");

						String serverTime = (String) JsonParser.ServerTime(
								resultList.get(1)).get("Data");

						DateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:SS");

						long currentTime = 0l;

						try {

							currentTime = formatter.parse(serverTime).getTime();

							formatter.parse(ticket.getEffectiveTime()).getTime();

						} catch (Exception e) {

							e.printStackTrace();
						}

						if (!TextUtils.isEmpty(errorInfo)) {
							Toast.makeText(
									CenterMyTicketOrderDetailActivity.this,
									errorInfo, Toast.LENGTH_LONG).show();

						} else {

							// If the server time parsed, it is stored on the ticket and the screen
							// is redrawn, so the countdown is based on the server clock.
							if (currentTime != 0) {

								ticket.setCurrentTime(serverTime);
								initInfo();
							}

							List<ScreeningPlan> planList = (List<ScreeningPlan>) resultPlanMap
									.get("Data");

							// The first returned plan is passed with the ticket to the order
							// submission screen, labelled as coming from the order detail page.
							if (planList.size() > 0) {

								ScreeningPlan plan = planList.get(0);

								ActivityCenter
										.gotoSubmitOrderActivity(
												CenterMyTicketOrderDetailActivity.this,
												"订单详情", false, plan, ticket, true);

							} else {

								Toast.makeText(
										CenterMyTicketOrderDetailActivity.this,
										"没有场次了", Toast.LENGTH_LONG).show();
							}
						}

					}

					@Override
					public void onException(GalraVikNetException e) {
						GalraVikDialog.getInstance().dismissDialog();
						showDialog(DIALOG_NET_ERROR);
					}

					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
					}
				}, list);

		GalraVikDialog.getInstance().showDialog(this, "正在提交数据，请稍后",
				asyncTask, true);

		asyncTask.execute();
	}

	private void cancelOrder() {

		List<Map> list = new ArrayList<Map>();
		// Asks the server to release this order's seats.
		list.add(Parameters.ReleaseOrder(ticket.getOrderID()));

		AssemblyInfo asyncTask = new AssemblyInfo(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					@Override
					public void onFinished(GalraVikNetResponse result) {
						GalraVikDialog.getInstance().dismissDialog();

						List<JSONObject> resultList = (List<JSONObject>) result.result;

						String errorInfo = (String) JsonParser.ServerTime(
								resultList.get(0)).get("ErrorInfo");

						if (!TextUtils.isEmpty(errorInfo)) {

							Toast.makeText(
									CenterMyTicketOrderDetailActivity.this,
									errorInfo, Toast.LENGTH_LONG).show();
						} else {

							String s = (String) JsonParser.ServerTime(
									resultList.get(0)).get("Data");

							// On success the state changes to cancelled only on the local ticket.
							// Redrawing then hides the buttons and shows the cancelled status.
							ticket.setOrderState("-1");
							initInfo();

							Toast.makeText(
									CenterMyTicketOrderDetailActivity.this,
									"您所选择的座位已释放", Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void onException(GalraVikNetException e) {
						GalraVikDialog.getInstance().dismissDialog();
						showDialog(DIALOG_NET_ERROR);
					}

					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
					}
				}, list);

		GalraVikDialog.getInstance().showDialog(this, "正在提交数据，请稍后",
				asyncTask, true);

		asyncTask.execute();
	}

	@Override
	public void onTimeOut() {
		ticket.setOrderState("2");
		initInfo();
		showDialog(DIALOG_ORDER_TIMEOUT);
	}

	/**
	 * Latest refresh task started by getOrder.
	 */
	GetOnlineOrder getOrderTask;

	/**
	 * The query type depends on the order state: 0 sends "1", 3 sends "2", and anything else,
	 * including a state that cannot be parsed (payFlag stays -1), sends "3". With isShowDialog
	 * false, no progress dialog is shown and network errors are ignored silently.
	 */
	private void getOrder(final boolean isShowDialog) {

		String orderState = "";

		int payFlag = -1;

		try {
			payFlag = Integer.valueOf(ticket.getOrderState());
		} catch (Exception e) {

		}

		// 查询类型: 未支付订单查 "1", 购票成功查 "2", 其余查 "3"
		if (payFlag == 0) {

			orderState = "1";

		} else if (payFlag == 3) {

			orderState = "2";
		} else {

			orderState = "3";
		}

		getOrderTask = new GetOnlineOrder(
				new GalraVikNetRequestTask.GalraVikNetCallback() {

					@Override
					public void onFinished(GalraVikNetResponse result) {

						if (isShowDialog) {
							GalraVikDialog.getInstance().dismissDialog();
						}

						// The server's order fully replaces the local ticket before the screen is
						// redrawn.
						ticket = (Order) result.result;

						initInfo();
					}

					@Override
					public void onException(GalraVikNetException e) {
						if (isShowDialog) {
							GalraVikDialog.getInstance().dismissDialog();
							showDialog(DIALOG_NET_ERROR);
						}

					}

					@Override
					public void onCanceled() {

						if (isShowDialog) {
							GalraVikDialog.getInstance().dismissDialog();
						}
					}

				}, orderState, ticket.getOrderID(), guest.getUserID());
		if (isShowDialog) {
			GalraVikDialog.getInstance().showDialog(this, "正在加载。。。",
					getOrderTask, true);
		}

		getOrderTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A silent refresh runs on every resume, including the first one after onCreate.
		getOrder(false);

		// The clock is set right away from the ticket currently held. An unpaid order restarts its
		// remaining time, and any other state stops the clock.
		if (mClock != null && ticket != null) {

			if (!ticket.getOrderState().equals("0")) {

				mClock.setTime(0);
			} else {
				mClock.setTime(TimeClockManager.findClockTime(ticket));
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the network error, order timeout and leave confirmation dialogs; any other ID is
		// passed to the default handler.
		switch (id) {
		case DIALOG_NET_ERROR:
			return new AlertDialog.Builder(this).setMessage("网络好像不畅通，请再试一下")
					.setPositiveButton("确定", null).create();
		case DIALOG_ORDER_TIMEOUT:
			return new AlertDialog.Builder(this).setMessage("抱歉，您的订单超时未支付，已被自动取消。")
					.setPositiveButton("确定", null).create();
		case DIALOG_ORDER_ANONYMOUS:
			return new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("确定离开此页面吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("取消", null).create();
		default:
			return super.onCreateDialog(id);
		}
	}

}
