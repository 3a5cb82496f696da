/*
 * Lets a logged-in guest pay from their VIP balance for either an online seat order (an Order
 * passed as "ORDER") or an offline code order (a VSCodeOrder passed as "ORDER_OFFLINE"). onCreate
 * reads the intent extras and the stored Guest, then initInfo fills whichever layout applies and
 * wires the buttons. Submitting calls postVipPay, which sends a VipPayOrder request; on success it
 * opens the success screen or the in-process dialog, then quietly refreshes the guest through
 * getUserInfo(false). The fields isOnlineTicket, order, vsCodeOrder, guest and errorInfo carry
 * state between the network callbacks and onCreateDialog, which builds every prompt raised through
 * showDialog. For online orders a TimeClock restarted in onResume calls onTimeOut when the payment
 * window runs out.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.GetScreeningPlan;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.def.pojo.VSCodeOrder;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.def.widget.TimeClock;
import com.android.galravik.def.widget.TimeClockManager;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付页面 VIP(已有Vip)
 */
public class Pay_VIPActivity extends Activity implements TimeClock.TimeOutListener {
	/**
	 * Kept so the quit dialog can read the SCREENINGPLAN extra again when the user leaves.
	 */
	Intent intent;
	String from = "";
	/**
	 * Only assigned in initInfo, and only when isOnlineTicket is false, so it stays null for
	 * online orders.
	 */
	VSCodeOrder vsCodeOrder;
	Order order;
	ScreeningPlan screenPlan;
	/**
	 * Set to false in onCreate when no ORDER extra arrives. It then picks the layout, which order
	 * id is paid, and every navigation target below.
	 */
	boolean isOnlineTicket  = true;
	/**
	 * Chooses between the two timeout dialogs and is passed along to the order and success
	 * screens.
	 */
	boolean isMyOrder = true ;
	EditText payPasswordView;
	/**
	 * Holds the server's ErrorInfo text or an exception message. DIALOG_NET_EXCEPTION uses it as
	 * its message at the moment the dialog is built.
	 */
	String errorInfo ="";
	/* 对话框ID */
	private static final int DIALOG_NET_ERROR = 0;
	private static final int DIALOG_PASSWORD_ERROR = 1;
	private static final int DIALOG_COUNT_NOTENOUGH = 2;
	private static final int DIALOG_ORDER_TIMEOUT = 3;
	private static final int DIALOG_TA_ORDER_TIMEOUT = 4;
	private static final int DIALOG_ORDER_QUIT = 5;
	private static final int DIALOG_NET_EXCEPTION=6;
	private static final int DIALOG_ORDER_IN_PROCESS=7;
	/* 订单状态 */
	public static final int ORDER_STATE_PAY_FAIL = 2;
	public static final int ORDER_STATE_PAY_SUCCESS = 3;
	/**
	 * onActivityResult only reloads the screen for results that carry this request code and
	 * RESULT_OK.
	 */
	public static final int ACTIVITY_REQ_CODE = 6235;
	/**
	 * Refers to whichever dialog onCreateDialog built last; each case overwrites it.
	 */
	AlertDialog promptDialog;
	Guest guest;
	/**
	 * Countdown widget. Its listener and time are set only for online orders.
	 */
	TimeClock mClock;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay__vip);
		// Registers this screen in the shared activity list kept in Constant.
		Constant.activityList.add(this);
		((TextView)findViewById(R.id.center_title_TextView)).setText("VIP账户余额支付");
		MobclickAgent.onEvent(this,"2010");
		ImageButton backButton = (ImageButton)findViewById(R.id.titleBack);
		// The title back button does not finish the screen; it asks through the quit dialog, as
		// the hardware back key does in onKeyDown.
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_ORDER_QUIT);
				
			}
		});
		TextView rightText = (TextView)findViewById(R.id.center_skiphome); 
		rightText.setText("放弃");
		rightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(DIALOG_ORDER_QUIT);
			}
		});
		intent = getIntent();
		/* 接受Activity调用后的数据 */
		from = intent.getStringExtra("FROM");
		guest = Preference.getGuest(this);
		order = (Order)intent.getSerializableExtra("ORDER");
		screenPlan =(ScreeningPlan) intent.getSerializableExtra("SCREENINGPLAN");
		// A missing ORDER extra switches to offline mode. This must be decided before initInfo,
		// which branches on it.
		if(order ==null){
			isOnlineTicket = false;
		}
		initInfo();
	}

	/**
	 * 组装数据
	 *
	 */
	private void initInfo() {
		// Uses the CALL action, which dials straight away rather than opening the dialer.
		Button payviptel = (Button) findViewById(R.id.pay_vip_tel);
		payviptel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击免费咨询，电话咨询
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:4001234567"));
				startActivity(phoneIntent);

			}
		});
		LinearLayout onlineLayout = (LinearLayout) findViewById(R.id.pay_vip_onlinelayout);
		LinearLayout offlineLayout =(LinearLayout)findViewById(R.id.pay_vip_offlinelayout);
		LinearLayout timeClockLayout = (LinearLayout) findViewById(R.id.timeclock_layout);
		TextView cinemaNameView = (TextView)findViewById(R.id.pay_vip_cinemaname);
		TextView seatcinemaNameView = (TextView)findViewById(R.id.pay_vip_seatcinemaname);
		TextView phonenoView = (TextView) findViewById(R.id.pay_vip_phoneno);
		TextView codeView =(TextView)findViewById(R.id.pay_vip_code);
		TextView dateView = (TextView)findViewById(R.id.pay_vip_timeover);
		TextView vsorderPriceView =(TextView)findViewById(R.id.pay_vip_totalamount);
		TextView vsorderPriceViewgym =(TextView)findViewById(R.id.pay_vip_totalamountgym);
		TextView filmNameView = (TextView) findViewById(R.id.pay_vip_filmname);
		TextView screenplanView = (TextView) findViewById(R.id.pay_vip_filmsession);
		TextView seatInfo1View = (TextView) findViewById(R.id.pay_vip_filmseat);
		TextView orderPriceView = (TextView)findViewById(R.id.pay_vip_filmprice);
		// Binds the same view id as vsorderPriceView, so in online mode the order's pay price
		// replaces any offline total written to it.
		TextView payPriceView = (TextView)findViewById(R.id.pay_vip_totalamount);
		TextView deductionView = (TextView) findViewById(R.id.pay_vip_dkprice);
		TextView ticketCountView= (TextView) findViewById(R.id.pay_vip_count);
		payPasswordView = (EditText)findViewById(R.id.pay_vip_pwd);

		TextView vipBalanceView = (TextView) findViewById(R.id.pay_vip_balance);
		// Balance comes from the cached Guest, so it only changes after getUserInfo or
		// onActivityResult reloads the guest and calls initInfo again.
		vipBalanceView.setText("￥"
				+ guest.getVIPBalance() + "元");

		mClock = (TimeClock)findViewById(R.id.myClock);
		// Only online orders show the countdown and register this activity as its timeout
		// listener. Offline mode hides it and takes its order from ORDER_OFFLINE.
		if(isOnlineTicket){
			onlineLayout.setVisibility(View.VISIBLE);
			offlineLayout.setVisibility(View.GONE);
			timeClockLayout.setVisibility(View.VISIBLE);
			mClock.setTimeOutListener(this);
		}else{
			onlineLayout.setVisibility(View.GONE);
			offlineLayout.setVisibility(View.VISIBLE);
			vsCodeOrder = (VSCodeOrder)intent.getSerializableExtra("ORDER_OFFLINE");
			timeClockLayout.setVisibility(View.GONE);
		}
		if(vsCodeOrder!=null){
			Log.e("vsCodeOrder", "vsCodeOrder-->" + vsCodeOrder);
			phonenoView.setText(vsCodeOrder.getMobile());
			cinemaNameView.setText(vsCodeOrder.getCinemaName());
			codeView.setText(vsCodeOrder.getProductName()+"    "+vsCodeOrder.getBuyCount()+"张");
			// Reformats the end date from "yyyy-MM-dd HH:mm:ss" to a year-month-day form, dropping
			// the time.
			dateView.setText(Util.stringPattern(vsCodeOrder.getEndData(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
			vsorderPriceView.setText(String.format("￥%1$s元", vsCodeOrder.getOrderPrice()));
			vsorderPriceViewgym.setText(String.format("￥%1$s元", vsCodeOrder.getOrderPrice()));
		}

		if(order!=null){
			filmNameView.setText(order.getFilmName());
			seatInfo1View.setText(Html.fromHtml(Constant.lastseat));
			phonenoView.setText(order.getMobile());
			seatcinemaNameView.setText(order.getCinemaName());
			// Ticket count is the number of '|'-separated pieces of the seat info, for example
			// "A|B|C" gives 3张. String.split drops trailing empty pieces, so "A|B|" gives 2.
			ticketCountView.setText(order.getSeatInfo().split("\\|").length+"张");
			orderPriceView.setText(String.format("￥%1$s元", order.getOrderPrice()));
			payPriceView.setText(String.format("￥%1$s元", order.getPayPrice()));
			// The deduction line is only filled when the deduction is non-zero; otherwise the view
			// keeps its layout text.
			if(order.getDeductionPrice()!=0)deductionView.setText(String.format("￥%1$s元", order.getDeductionPrice()));
			// The film time is split into an "HH:mm" part and a "yyyy-MM-dd" part. The date part
			// is then parsed again only to get the weekday for the label.
			String time = Util.stringPattern(order.getFilmTime(),"yyyy-MM-dd HH:mm", "HH:mm");
			String date = Util.stringPattern(order.getFilmTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
			String week ="";
			SimpleDateFormat sd =new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d = sd.parse(date);
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(d);
				week = Util.getBigWeek(calendar.get(Calendar.DAY_OF_WEEK));

			} catch (ParseException e) {
				e.printStackTrace();
			}
			screenplanView.setText(date+" "+week+" "+time);
		}
		/* 点击刷新 */
		Button refreshBtn = (Button) findViewById(R.id.pay_vip_refresh);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A refresh shows a progress dialog, and after a successful reply initInfo runs
				// again with the new guest data.
				getUserInfo(true);
			}
		});
		/* 点击充值 */
		Button rechargeBtn = (Button) findViewById(R.id.pay_vip_recharge);
		// The recharge button is hidden when either the guest type or the user type is "1". With a
		// null guest its visibility is left as the layout sets it.
		if(guest!=null&&(guest.getType().equals("1")||guest.getUserType().equals("1"))){
			rechargeBtn.setVisibility(View.GONE);
		}else if(guest!=null){
			rechargeBtn.setVisibility(View.VISIBLE);
		}
		rechargeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityCenter.gotoVipRechargeActivityForResult(Pay_VIPActivity.this, "VIP支付", false);
			}
		});
		/* 点击提交 */
		Button okBtn = (Button) findViewById(R.id.pay_vip_submit);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				postVipPay();
			}
		});
	}
	/**
	 * 获取用户信息
	 */
	private void getUserInfo(final boolean showDialog) {
		// Logs in again with the stored user name and password to get current guest data,
		// including the balance.
		List <Map>parameters = new ArrayList<Map>();
		parameters.add(Parameters.UserLogin(Preference.getUserName(this), Preference.getPassword(this)));
		AssemblyInfo asyncTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {
			@Override
			public void onFinished(GalraVikNetResponse result) {
				// showDialog decides three things: whether the progress dialog and the error toast
				// appear, and whether the screen is rebuilt after success.
				if(showDialog){
					GalraVikDialog.getInstance().dismissDialog();
				}
				List<JSONObject> resultList = (List<JSONObject>) result.result;
				// An empty result list is ignored, and the cached guest is kept.
				if (resultList.size() > 0) {
					Map<String, Object> guestResult = JsonParser
							.UserLogin(resultList.get(0));
					String errorInfoGuest = (String) guestResult
							.get("ErrorInfo");
					// Only a reply with empty ErrorInfo replaces the guest and saves it to
					// Preference. Errors are dropped without a message.
					if (TextUtils.isEmpty(errorInfoGuest)) {
						guest = (Guest)guestResult.get("Data");
						/* 保存最新的数据 */
						Preference.saveGuest(Pay_VIPActivity.this, guest);
						/* 刷新当前支付信息 */
						if(showDialog){
							// Background refreshes after payment skip initInfo, so the screen is
							// not redrawn while it navigates away.
							initInfo();
						}
					}
				}
			}
			@Override
			public void onCanceled() {
				if(showDialog){
					GalraVikDialog.getInstance().dismissDialog();
				}
			}
			@Override
			public void onException(GalraVikNetException e) {
				if(showDialog){
					GalraVikDialog.getInstance().dismissDialog();
					Toast.makeText(Pay_VIPActivity.this, "网络好像不畅通，请再试一下", Toast.LENGTH_LONG).show();
				}		
			}
		}, parameters);
		// The progress dialog is handed the task and shown before execute, so it is visible for
		// the whole request.
		if(showDialog){
			GalraVikDialog.getInstance().showDialog(Pay_VIPActivity.this,
					"正在提交数据，请稍后", asyncTask,true);
		}
		asyncTask.execute();

	}
	/**
	 * 提交订单，网络调用
	 */
	private void postVipPay() {
		// The password is trimmed; a blank entry stops here with a toast and focus on the field,
		// and no request is sent.
		final String password = payPasswordView.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this,"请输入支付密码",Toast.LENGTH_LONG).show();
			payPasswordView.requestFocus();
		} else {
			List <Map>parameters = new ArrayList<Map>();
			// Online mode pays the Order's id and offline mode the VSCodeOrder's id. Both send the
			// stored login credentials along with the pay password.
			if(isOnlineTicket){
				parameters.add(Parameters.VipPayOrder( guest.getUserID(), password,
						order.getOrderID(), isOnlineTicket,Preference.getUserName(Pay_VIPActivity.this),Preference.getPassword(Pay_VIPActivity.this)));
			}else{
				parameters.add(Parameters.VipPayOrder( guest.getUserID(), password,
						vsCodeOrder.getOrderID(), isOnlineTicket,Preference.getUserName(Pay_VIPActivity.this),Preference.getPassword(Pay_VIPActivity.this)));
			}
			AssemblyInfo asyncTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {
				@Override
				public void onFinished(GalraVikNetResponse result) {
					GalraVikDialog.getInstance().dismissDialog();
					List<JSONObject> resultList = (List<JSONObject>) result.result;
					// An empty result list only dismisses the progress dialog; the user sees
					// nothing else.
					if (resultList.size() > 0) {
						Map<String, Object> resultMap = JsonParser
								.VipPayOrder(resultList.get(0));
						errorInfo = (String) resultMap.get("ErrorInfo");
						if (TextUtils.isEmpty(errorInfo)) {
							// Data is a String array: element 0 is the pay state ("1" means
							// accepted) and element 1 the new order state. State "3" opens the
							// success screen; any other state shows the in-process dialog.
							String[] payResult = (String[]) resultMap.get("Data");
							String payState = payResult[0];
							if (!TextUtils.isEmpty(payState)
									&& payState.equals("1")) {
								//更新订单状态
								if(isOnlineTicket){
									// The order state is updated before navigating, so the success
									// screen and the order screen receive the new state.
									order.setOrderState(payResult[1]);
									if(payResult[1].equals("3")){
										ActivityCenter.gotoPay_Success(Pay_VIPActivity.this, "VIP账户余额支付", true, order, isMyOrder);
									}else{
										showDialog(DIALOG_ORDER_IN_PROCESS);
									}	
								}else{
									if(payResult[1].equals("3")){
										ActivityCenter.gotoPay_Success_offLine(Pay_VIPActivity.this, "VIP账户余额支付", true, vsCodeOrder);
									}else{
										showDialog(DIALOG_ORDER_IN_PROCESS);
									}					
								}
								//刷新用户信息
								getUserInfo(false);
		
							} else {
								Toast.makeText(Pay_VIPActivity.this, "支付失败", Toast.LENGTH_LONG).show();
							}
						} else {		
							// A non-empty ErrorInfo is already stored in errorInfo, which this
							// dialog displays.
							showDialog(DIALOG_NET_EXCEPTION);			
						}
					}
				}

				@Override
				public void onCanceled() {
					GalraVikDialog.getInstance().dismissDialog();
				}
				@Override
				public void onException(GalraVikNetException e) {
					GalraVikDialog.getInstance().dismissDialog();
					// The exception message is stored, but DIALOG_NET_ERROR shows its own fixed
					// text.
					errorInfo= e.getMessage();
					showDialog(DIALOG_NET_ERROR);
				}
			}, parameters);
			GalraVikDialog.getInstance().showDialog(Pay_VIPActivity.this,
					"正在提交数据，请稍后", asyncTask,isOnlineTicket);
			asyncTask.execute();
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// While the activity is finishing no dialog is built, and null is returned.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			switch (id) {
			case DIALOG_NET_ERROR: {
				builder.setMessage("网络好像不畅通，请再试一下");
				builder.setCancelable(false);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				promptDialog = builder.create();
				return promptDialog;
			}
			case DIALOG_PASSWORD_ERROR:{
				builder.setMessage("您输入的支付密码不正确，请重新输入");
				builder.setCancelable(false);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				promptDialog = builder.create();
				return promptDialog;
			}
			case DIALOG_COUNT_NOTENOUGH:{
				builder.setMessage("您的VIP账户余额不足，请充值后再支付");
				builder.setCancelable(false);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				promptDialog = builder.create();
				return promptDialog;
			}
			// The online timeout offers two paths. Confirm resubmits the same order with the
			// screening plan from the intent; cancel opens the online order screen.
			case DIALOG_ORDER_TIMEOUT:{
				builder.setMessage("抱歉，您的订单超时未支付，已被自动取消。" +
						"要重新提交订单吗？");
				builder.setCancelable(false);
				/* 点击确定 继续操作 */
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								ActivityCenter.gotoSubmitOrderActivity(Pay_VIPActivity.this, "VIP支付", true, screenPlan, order, isMyOrder);
							}
						});
				/* 点击取消 放弃操作 */
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								ActivityCenter.gotoOrderOnlineActivity(Pay_VIPActivity.this, "VIP支付", true, order, isMyOrder);
							}
						});

				promptDialog = builder.create();
				return promptDialog;
			}
			case DIALOG_TA_ORDER_TIMEOUT:{
				builder.setMessage("抱歉，您的订单超时未支付，已被自动取消。");
				builder.setCancelable(false);
				/* 点击确定 关闭提示 */
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
			
				promptDialog = builder.create();
				return promptDialog;
			}
			// The only cancelable prompt. Confirm leaves for the update screen of the matching
			// order type, passing the order so another payment method can be picked.
			case DIALOG_ORDER_QUIT:{
				builder.setMessage("您将退出支付过程。需要使用其它的支付方式吗？");
				builder.setCancelable(true);
				/* 点击取消 继续操作 */
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				/* 点击确定 放弃操作 */
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								
								if(isOnlineTicket){
									// Rereads the plan from the intent rather than using the
									// field.
									screenPlan = (ScreeningPlan) intent.getSerializableExtra("SCREENINGPLAN");
									//Pay_VIP --> UpdateOnline
									ActivityCenter.gotoUpdateOnlineActivity(Pay_VIPActivity.this, "VIP支付", true, order, screenPlan);
								}else{
									ActivityCenter.gotoUpdateOfflineActivity(Pay_VIPActivity.this, "VIP支付", true, vsCodeOrder);
								}
							
							}
						});
				promptDialog = builder.create();
				return promptDialog;
			}
			// showDialog reuses a dialog once created, so the message here is fixed when it is
			// first built.
			case DIALOG_NET_EXCEPTION:{			
				builder.setMessage(errorInfo);
				builder.setCancelable(false);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								// Removing the dialog after dismissal forces the next showing to
								// be rebuilt with the current errorInfo.
								Pay_VIPActivity.this.removeDialog(DIALOG_NET_EXCEPTION);
							}
						});
				promptDialog = builder.create();
				return promptDialog;
			}
			// Not cancelable and has no negative button, so the only way out is viewing the order.
			case DIALOG_ORDER_IN_PROCESS:{
				builder.setMessage("支付完成，您的订单正在处理中");
				builder.setCancelable(false);
				
				builder.setPositiveButton("查看订单",
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								if(isOnlineTicket){
									ActivityCenter.gotoOrderOnlineActivity(Pay_VIPActivity.this, "VIP支付", true, order, isMyOrder);
								}else{
									ActivityCenter.gotoOrderOfflineActivity(Pay_VIPActivity.this, "VIP支付", true, vsCodeOrder);
								}
							
							}
						});
				promptDialog = builder.create();
				return promptDialog;			
			}
			default:
				break;
			}
		}
		// Unknown ids, and any id while finishing, produce no dialog.
		return null;
	}

	/**
	 * Called by the TimeClock, which is only registered in online mode, so order is present here.
	 */
	public void onTimeOut() {
		/* 界面更改，提示订单超时，并询问客户是否继续重接单并进入支付流程 */
		order.setOrderState("2");
		if(isMyOrder){
			showDialog(DIALOG_ORDER_TIMEOUT);
		}else{
			showDialog(DIALOG_TA_ORDER_TIMEOUT);
		}
	
	}
	/*
	 * 获取场次信息
	 */
	private void getScreeningPlan(){
		System.out.print("getScreeningPlans");
		GetScreeningPlan asyncTask = new GetScreeningPlan(new GalraVikNetRequestTask.GalraVikNetCallback() {
			
			@Override
			public void onFinished(GalraVikNetResponse result) {
				GalraVikDialog.getInstance().dismissDialog();
				// An empty list makes get(0) throw; the exception is caught, so the user stays on
				// this screen without a message.
				try{
					ScreeningPlan plan = ((List<ScreeningPlan>)result.result).get(0);				
					ActivityCenter.gotoSubmitOrderActivity(Pay_VIPActivity.this, "VIP支付", true, plan, order, isMyOrder);
				}catch (Exception e) {
				}
			}
			
			@Override
			public void onException(GalraVikNetException e) {
				
			}
			
			@Override
			public void onCanceled() {
				
			}
		}, order.getFilmID(), order.getCinemaID(), order.getScreeningPlanNo());
		GalraVikDialog.getInstance().showDialog(this, "正在加载。。。", asyncTask, true);
		asyncTask.execute();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// On each resume the clock takes the remaining time TimeClockManager keeps for this order.
		// The countdown therefore goes on after the user returns from another screen.
		if (mClock != null) {
			System.out.println("ticket-->" + order);

			if (order != null) {
				mClock.setTime(TimeClockManager.findClockTime(order));
				mClock.setOrderId((order.getOrderID()));
			}

		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is taken and turned into the quit prompt.
		// Held-key repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			showDialog(DIALOG_ORDER_QUIT);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 充值后刷新当前界面内容 */
		if(resultCode==RESULT_OK&&requestCode==ACTIVITY_REQ_CODE){
			 guest = Preference.getGuest(this);
			 initInfo();
		}
	}
}
