/*
 * Shows an unpaid ticket order, lets the user pick a different payment method, and then restarts
 * payment with that method. The activity reads the order and screening plan from its launch
 * intent. initInfo builds one PayType per method the screening plan offers, and setPayTypeSelect
 * redraws the selection marks and the order and pay prices whenever the field payType changes.
 * Submitting runs update, which sends the new pay type to the server and replaces the order with
 * the server's copy. It may then fetch an Alipay auth token before toPay routes to VIP, card,
 * Alipay or UnionPay payment. A TimeClock counts down the order's payment window, and onTimeOut
 * offers to resubmit or leave.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.GetAuthToken;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.AuthToken;
import com.android.galravik.def.pojo.Card;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.pojo.PayType;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.def.unionpay.BankPay;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.AliPay;
import com.android.galravik.def.utils.AliPayListener;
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
 * Receives Alipay results through notifyResult and order expiry through onTimeOut, and keeps all
 * order state in fields shared by the network callbacks and dialog handlers.
 */
public class PayChangePayTypeMyTicketActivity extends Activity  implements
		AliPayListener, TimeClock.TimeOutListener {
	
	/**
	 * These ids are passed to showDialog and handled in onCreateDialog; value 2 has no case there.
	 */
	private static final int DIALOG_NET_ERROR = 0;
	private static final int DIALOG_NET_CALLBACK_ERROR = 1;
	private static final int DIALOG_ORDER_TIMEOUT = 3;
	private static final int DIALOG_TA_ORDER_TIMEOUT = 4;
	private static final int DIALOG_ORDER_QUIT = 5;
	private static final int DIALOG_PAY_QUIT = 6;
	String from = "";
	String errorInfo = "";
	
	/** 支付方式的常量index */
	private static final int PAY_NO_SELECT = -1;
	/**
	 * Each constant is both an index into payTypes and the pay type code sent to the server in
	 * update, so changing a value changes the code the server sees.
	 */
	private static final int PAY_VIP = 1;
	private static final int PAY_EXCHANGE_CARD = 2;
	private static final int PAY_CUSTOM_CARD = 3;
	private static final int PAY_GALRAVIK_CARD = 4;
	private static final int PAY_ALI = 5;
	private static final int PAY_UNION = 6;
	private static final int PAY_ZHAOSHANG_BANK = 7;
	private static final int PAY_MINGSHENG_BANK = 8;

	/** 订单状态 */
	public static final int ORDER_STATE_UNPAY = 0;
	/**
	 * onTimeOut writes this value as a string into the order's state.
	 */
	public static final int ORDER_STATE_PAY_FAIL = 2;
	
	/**
	 * Starts as PAY_NO_SELECT and is overwritten from the order's own pay type in initInfo, then
	 * by taps on a method layout; toPay switches on this field, not on the order.
	 */
	int payType = PAY_NO_SELECT;
	
	Order order;
	ScreeningPlan screenPlan;
	/**
	 * Has size 9 so indexes 1 to 8 line up with the PAY_ constants; index 0 is never filled and
	 * every loop starts at 1, and a slot stays null when the plan does not offer that method.
	 */
	PayType[] payTypes = new PayType[9];
	boolean isMyOrder = true;
	/**
	 * Number of seats in the order, multiplied by the per-ticket price in setPayTypeSelect.
	 */
	int ticketCount;
	Map<String, List<Card>> myCards;
	AlertDialog promptDialog;
	// 倒计时timeClock
	TimeClock mClock;
	// 折扣信息
	double deductionMoney = 0.0;
	/**
	 * Logged-in user from Preference; onCreate sets an empty user id to "0", so later checks test
	 * for "0" to spot a user who is not logged in.
	 */
	Guest guest;
	Intent intent;
	
	/** 需要动态修改的TextView*/
	TextView orderPriceView;
	TextView payPriceView;
	TextView deductionMoneyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_changepaytype_myticket);
		// Registers the activity in a shared static list held by Constant.
		Constant.activityList.add(this);
		((TextView) findViewById(R.id.center_title_TextView)).setText("更换支付方式");
		
		// left back and right skiphome is listener
		ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DIALOG_ORDER_QUIT);
			}
		});
		
		TextView rightText = (TextView) findViewById(R.id.center_skiphome);
		rightText.setText("放弃");
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DIALOG_ORDER_QUIT);
			}
		});

		// 获取当前登录的用户信息
		guest = Preference.getGuest(this);
		// Normalising the empty id here lets the equals("0") checks in initInfo treat a missing id
		// as not logged in.
		if (TextUtils.isEmpty(guest.getUserID())) {
			guest.setUserID("0");
		}
		
		intent = getIntent();
		from = intent.getStringExtra("FROM");
		// The order and screening plan arrive as serializable extras; initInfo reads both and
		// guards each with a null check in most places.
		order = (Order) intent.getSerializableExtra("ORDER");
		Log.e("updateOrder", "order-->"+order);
		screenPlan = (ScreeningPlan) intent.getSerializableExtra("SCREENINGPLAN");
		initInfo();
	}

	/**
	 * Fills the ticket summary, creates a PayType for each offered method, hides methods that do
	 * not apply to this user, and wires the submit button and method taps. It must run after
	 * order, screenPlan and guest are set in onCreate.
	 */
	private void initInfo() {
		/**给底部的按钮添加点击事件*/
		Button paychangetel = (Button) findViewById(R.id.pay_ch_tel);
		paychangetel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent phoneintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(phoneintent);
			}
		});
		TextView filmNameView = (TextView) findViewById(R.id.pay_changetype_ticket_filmname);
		TextView screenplanView = (TextView) findViewById(R.id.pay_ticket_filmsession);
		TextView seatInfo1View = (TextView) findViewById(R.id.pay_ticket_filmseat);
		TextView cinemanameView = (TextView) findViewById(R.id.pay_ticket_cinemaname);
		TextView currentPaytypeView = (TextView) findViewById(R.id.pay_changetype_ticket_curpaytype);
		TextView ticketCountView = (TextView) findViewById(R.id.pay_changetype_ticket_filmcount);
		
		LinearLayout vipLayout= (LinearLayout) findViewById(R.id.pay_vip_layoutvip);
		TextView vipBalanceView = (TextView) findViewById(R.id.pay_vip_vipbla);
		LinearLayout aliLayout= (LinearLayout) findViewById(R.id.pay_vip_layoutzfb);
		LinearLayout exchangeCardLayout= (LinearLayout) findViewById(R.id.pay_vip_layoutdhk);
		LinearLayout customCardLayout= (LinearLayout) findViewById(R.id.pay_vip_layouttk);
		TextView exchangeCardNumberView = (TextView) findViewById(R.id.pay_vip_dhkbla);
		TextView customCardNumberView = (TextView) findViewById(R.id.pay_vip_tkbla);
		TextView exchangeCardNameView = (TextView) findViewById(R.id.pay_vip_dhkname);
		TextView customCardNameView = (TextView) findViewById(R.id.pay_vip_tkname);
		
		/** 电话号码 的 赋值*/
		TextView phoneView= (TextView) findViewById(R.id.pay_changetype_phoneno);
		phoneView.setText(order.getMobile());
		
		orderPriceView = (TextView) findViewById(R.id.pay_changetype_ticket_orderprice);
		payPriceView = (TextView) findViewById(R.id.pay_changetype_totalamount);
		deductionMoneyView= (TextView) findViewById(R.id.pay_changetype_moneydkj);;
		mClock = (TimeClock) findViewById(R.id.myClock);
		// The clock reports expiry to onTimeOut; its start time is set in onResume, once the order
		// is known.
		mClock.setTimeOutListener(this);

		if (order != null) {
			// The seat string holds one entry per ticket, separated by "|"; for example a value
			// with two entries joined by one "|" gives ticketCount 2.
			ticketCount = order.getSeatInfo().split("\\|").length;
			currentPaytypeView.setText(Util.payMethod(order.getPayType()));
			ticketCountView.setText(ticketCount + "张");
			/** 折扣金额 的 赋值*/
			deductionMoney = order.getDeductionPrice();
			deductionMoneyView.setText("￥"+deductionMoney+"元");
			// Preselects the order's current method, so the matching layout is marked when
			// setPayTypeSelect runs below.
			if (!TextUtils.isEmpty(order.getPayType())) {
				payType = Integer.parseInt(order.getPayType());
			}
		}

		if (screenPlan != null) {
			filmNameView.setText(screenPlan.getFilmName());
			cinemanameView.setText(screenPlan.getCinemaName());
			seatInfo1View.setText(Html.fromHtml(Constant.lastseat));
			String time = Util.stringPattern(screenPlan.getBeginTime(),
					"yyyy-MM-dd HH:mm:ss", "HH:mm");
			String date = Util.stringPattern(screenPlan.getBeginTime(),
					"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
			String week = "";
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			Date d1;
			try {
				d1 = f.parse(date);
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTime(d1);
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is handed to
				// Util.getBigWeek; if parsing fails, week stays empty and the session text keeps
				// only the date and time.
				int weekNumber = gc.get(Calendar.DAY_OF_WEEK);
				week = Util.getBigWeek(weekNumber);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			screenplanView.setText(date + " " + week + " " + time);

			String vipcard_tag = "\r\n"
					+ String.format("优惠票价：￥%1$s元/张", screenPlan.getVipPrice());
			String susercard_tag = "\r\n"
					+ String.format("普通票价：￥%1$s元/张", screenPlan.getUserPrice());
			
			/** vip */
			payTypes[PAY_VIP] = new PayType(PAY_VIP, "VIP账户余额",
					screenPlan.getVipPrice(), "元", vipLayout, 0);
			// Only the VIP entry gets an unselected background drawable here.
			payTypes[PAY_VIP].setUnselectBg(getResources().getDrawable(
					R.drawable.bg_white));

			// A user with id "0" or with type or user type "1" sees no VIP balance and the plain
			// card labels; others see their balance and the bound-card labels.
			if (TextUtils.isEmpty(guest.getUserID())
					|| guest.getUserID().equals("0")
					|| guest.getUserType().equals("1")
					|| guest.getType().equals("1")) {
				vipBalanceView.setVisibility(View.GONE);
				exchangeCardNameView.setText("兑换卡");
				customCardNameView.setText("通票卡");
			} else {
				vipBalanceView.setVisibility(View.VISIBLE);
				vipBalanceView.setText("￥" + guest.getVIPBalance() + "元");
				exchangeCardNameView.setText("已绑定兑换卡");
				customCardNameView.setText("已绑定通票卡");
			}
			// Hides the VIP layout for the same users; the block at the end of initInfo hides it
			// again together with both card layouts.
			if (guest.getUserID().equals("0")
					|| guest.getType().equals("1")
					|| guest.getUserType().equals("1"))
				vipLayout.setVisibility(View.GONE);
			else
				vipLayout.setVisibility(View.VISIBLE);

			/** alipay */
			payTypes[PAY_ALI] = new PayType(PAY_ALI, "支付宝",
					screenPlan.getUserPrice(), "元", aliLayout, 0);

			vipBalanceView.setText("￥" + guest.getVIPBalance() + "元");
			// An exchange card price of 0 means the plan has no exchange card option, so its
			// layout is hidden and its payTypes slot stays null.
			if (screenPlan.getDHCard() != 0) {
				String exchange_tag = "\r\n"
						+ String.format("兑换卡：%1$s点/张", screenPlan.getDHCard());
				exchangeCardLayout.setVisibility(View.VISIBLE);
				
				payTypes[PAY_EXCHANGE_CARD] = new PayType(PAY_EXCHANGE_CARD, "兑换卡",
						screenPlan.getDHCard(), "点", exchangeCardLayout, 0);
			} else {
				exchangeCardLayout.setVisibility(View.GONE);
			}
			/** 判断是不是设置card */
			if (screenPlan.getTPGoldCard() == 0
					&& screenPlan.getTPSilverCard() != 0) {
				// A non-zero gold card price wins over the silver price; the silver price is used
				// only when the gold price is 0, and both at 0 hides the layout.
				customCardLayout.setVisibility(View.VISIBLE);
				String custom_tag = "\r\n"
						+ String.format("通票卡：%1$s点/张", screenPlan.getTPSilverCard());
				
				payTypes[PAY_CUSTOM_CARD] = new PayType(PAY_CUSTOM_CARD, "通票卡",
						screenPlan.getTPSilverCard(), "点", customCardLayout, 0);
			} else if (screenPlan.getTPGoldCard() != 0) {
				customCardLayout.setVisibility(View.VISIBLE);
				String custom_tag = "\r\n"
						+ String.format("通票卡：%1$s点/张", screenPlan.getTPGoldCard());
				
				payTypes[PAY_CUSTOM_CARD] = new PayType(PAY_CUSTOM_CARD, "通票卡",
						screenPlan.getTPGoldCard(), "点", customCardLayout, 0);
			} else if (screenPlan.getTPGoldCard() == 0
					&& screenPlan.getTPSilverCard() == 0) {
				customCardLayout.setVisibility(View.GONE);
			}

			// Both counts show the size of the "DHCardInfo" list when the card map is non-empty;
			// otherwise both count views are hidden.
			if (myCards != null && !myCards.isEmpty()) {
				exchangeCardNumberView.setVisibility(View.VISIBLE);
				exchangeCardNumberView.setText(myCards.get("DHCardInfo").size()
						+ "张");
				customCardNumberView.setVisibility(View.VISIBLE);
				customCardNumberView.setText(myCards.get("DHCardInfo").size()
						+ "张");
			} else {
				exchangeCardNumberView.setVisibility(View.GONE);
				customCardNumberView.setVisibility(View.GONE);
			}

		}

		/** 确认更换支付方式 */
		Button okBtn = (Button) findViewById(R.id.pay_changetype_submit);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
			}
		});

		/**
		 * 按当前的付款方式(payType)设置选中状态,并更新订单价格和实际支付价格
		 */
		setPayTypeSelect(payType);

		// Each tap on an offered method stores its index in payType and redraws, and tapping the
		// method that is already selected does nothing; methods whose slot is null get no
		// listener.
		for (int i = 1; i < payTypes.length; i++) {
			if (payTypes[i] != null) {
				final PayType type = payTypes[i];
				type.getView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (payType != type.getIndex()) {
							payType = type.getIndex();
							setPayTypeSelect(payType);
						}
					}
				});
			}
		}

		// Runs after the plan block, so for users who are not logged in or have type "1" it
		// overrides the visibility set above and leaves only the non-card, non-VIP methods on
		// screen.
		if (guest.getUserID().equals("0")
				|| guest.getType().equals("1")
				|| guest.getUserType().equals("1")) {
			vipLayout.setVisibility(View.GONE);
			exchangeCardLayout.setVisibility(View.GONE);
			customCardLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置选中的支付方式图片,并且更改订单价格和实际支付价格
	 */
	private void setPayTypeSelect(int index) {
		// Marks the layout whose index equals index and unmarks all others; only the selected
		// entry changes the price texts.
		for (int i = 1; i < payTypes.length; i++) {
			if (payTypes[i] != null) {
				
				final PayType type = payTypes[i];
				ImageView selectImage = (ImageView) type.getView().findViewById(R.id.right_image);
				if (index == i) {
					selectImage.setImageResource(R.drawable.wp_37_xuanzhong);
					
					// Yuan-priced methods subtract the discount; for example price 35.0 with 2
					// tickets and deduction 10.0 shows an order price of 70.0 and a pay price of
					// 60.0.
					if (type.unit.equals("元")) {
						double payPrice = type.price * ticketCount
								- deductionMoney;
						deductionMoneyView.setText("￥"+deductionMoney+"元");
						payPriceView.setText("￥" + payPrice + "元");
						orderPriceView.setText("￥" + type.price * ticketCount + "元");
					} else {
						// Point-priced cards show price times ticket count followed by the unit,
						// for example 2 points per ticket and 3 tickets gives 6 points, and the
						// discount shows "--" because it does not apply.
						orderPriceView.setText((type.price * ticketCount) + type.unit);
						payPriceView.setText(type.price * ticketCount + type.unit);
						deductionMoneyView.setText("--");
					}
				} else {
					selectImage.setImageResource(R.drawable.wp_37_weixuan);
				}
			}
		}
		
		// No method matches -1 in the loop above, so all marks are cleared and the three price
		// fields show "--".
		if (index == PAY_NO_SELECT) {
			orderPriceView.setText("--");
			payPriceView.setText("--");
			deductionMoneyView.setText("--");
		}
	}

	/** 数据更改数据 */
	private void update() {
		// The server handles both entries in one request, and the response list follows the same
		// order: index 0 is the updated order and index 1 is the server time.
		List<Map> Parameterslist = new ArrayList<Map>();
		// Sends payType as a string code, so the order's pay type on the server becomes the method
		// chosen on this screen.
		Parameterslist.add(Parameters.UpdateOrderInfo(order.getOrderID(), payType+"", order.getMobile(), guest.getUserID(), ""));
		Parameterslist.add(Parameters.ServerTime());
		
		AssemblyInfo updateorder = new AssemblyInfo(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
					}
					@Override
					public void onException(GalraVikNetException e) {
						GalraVikDialog.getInstance().dismissDialog();
						errorInfo = e.getMessage();
						showDialog(DIALOG_NET_CALLBACK_ERROR);
					}
					@Override
					public void onFinished(GalraVikNetResponse result) {
						 @SuppressWarnings("unchecked")
						List<JSONObject> list = (List<JSONObject>) result.result;
						 // A response with fewer than two entries only dismisses the progress
						 // dialog, so the screen stays open with no message.
						 if(null != list && list.size()>1) {
							 Map<String,Object> map =JsonParser.parseOnlineOrderInfo(list.get(0));
							 errorInfo = (String) map.get("ErrorInfo");
							 String ServerTime = (String) JsonParser.ServerTime(list.get(1)).get("Data");
							 Log.e("setverTime", ServerTime+"***************");
							 // A non-empty ErrorInfo is shown through DIALOG_NET_CALLBACK_ERROR,
							 // which reads the errorInfo field set just above.
							 if(!TextUtils.isEmpty(errorInfo)) {
								 GalraVikDialog.getInstance().dismissDialog();
									showDialog(DIALOG_NET_CALLBACK_ERROR);
									return;
							 } else {
								 Order undateOrder = (Order) map.get("Data");
								 Log.e("updateOrder", "updateOrder-->"+undateOrder);
								 // The server's order is marked unpaid and given the plan number,
								 // server time and mobile from the old order; the time and mobile
								 // affect how TimeClockManager and later payment screens see it.
								 undateOrder.setOrderState("0");
								 undateOrder.setScreeningPlanNo(order.getScreeningPlanNo());
								 undateOrder.setCurrentTime(ServerTime);
								 undateOrder.setMobile(order.getMobile());
								 order = undateOrder;
								 Log.e("updateOrder", "order-->"+order);

								 // When an Alipay user id exists and the new pay type is "5"
								 // (PAY_ALI), the auth token is fetched first; getAuthToken then
								 // calls toPay, so the progress dialog stays up until it returns.
								 if (!TextUtils.isEmpty(Constant.ALIPAY_USER_ID) && order != null && order.getPayType().equals("5")) {
									 getAuthToken();
								} else {
									GalraVikDialog.getInstance().dismissDialog();
									toPay(undateOrder);
								}
							 }
						 } else {
							 // Only path in onFinished that neither pays nor shows an error.
							 GalraVikDialog.getInstance().dismissDialog();
						 }
					}
				},
				Parameterslist);
		updateorder.execute();
	}

	/**
	 * 获取支付宝授权token后发起支付
	 */
	private void getAuthToken() {
		// Every outcome, including cancel and error, ends in toPay, so a missing token never
		// blocks payment; the order just goes to Alipay without one.
		GetAuthToken getAuthToken = new GetAuthToken(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
						toPay(order);
					}

					@Override
					public void onException(GalraVikNetException e) {
						GalraVikDialog.getInstance().dismissDialog();
						toPay(order);
					}

					@Override
					public void onFinished(GalraVikNetResponse result) {
						GalraVikDialog.getInstance().dismissDialog();

						@SuppressWarnings("unchecked")
						List<AuthToken> list = (List<AuthToken>) result.result;

						// Stores the first returned token on the order before toPay hands it to
						// AliPay.
						if (order != null) {
							if (list != null && list.size() > 0) {
								order.setAuthToken(list.get(0).getAccess_token());
							}
						}
						toPay(order);
					}
				},
				Constant.ALIPAY_USER_ID, Constant.APP_ID);
		getAuthToken.execute();
	}

	/**
	 * Uses the managed-dialog API, so each id is built once and then reused by later showDialog
	 * calls until removeDialog is called for it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns no dialog when the activity is already closing, since building one then would
		// fail to attach.
		if (isFinishing()) {
            return null;
		}

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
		switch (id) {
		case DIALOG_NET_ERROR:
			builder.setMessage("网络好像不畅通，请再试一下");
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			promptDialog = builder.create();
			return promptDialog;
		case DIALOG_NET_CALLBACK_ERROR:
			builder.setMessage(errorInfo);
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// Removing the dialog forces the next showDialog to rebuild it, so it shows
					// the errorInfo current at that time rather than the first message.
					removeDialog(DIALOG_NET_CALLBACK_ERROR);
				}
			});
			promptDialog = builder.create();
			return promptDialog;
		case DIALOG_ORDER_TIMEOUT:
			builder.setMessage("抱歉，您的订单超时未支付，已被自动取消。要重新提交订单吗？");
			builder.setCancelable(false);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						
						// Yes leads back to order submission with the plan and order; No leads to
						// the online order screen.
						ActivityCenter.gotoSubmitOrderActivity(PayChangePayTypeMyTicketActivity.this, "更换支付方式", true, screenPlan, order, true);
					}
				});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						ActivityCenter.gotoOrderOnlineActivity(PayChangePayTypeMyTicketActivity.this,"更换支付方式", true, order, isMyOrder);
					}
				});
			promptDialog = builder.create();
			return promptDialog;
		case DIALOG_TA_ORDER_TIMEOUT:
			builder.setMessage("抱歉，您的订单超时未支付，已被自动取消。");
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ActivityCenter.gotoOrderOnlineActivity(PayChangePayTypeMyTicketActivity.this,"", true, order, isMyOrder);
						dialog.cancel();
					}
				});
			promptDialog = builder.create();
			return promptDialog;
		case DIALOG_ORDER_QUIT:
	        builder.setMessage("您确定要退出支付过程吗？");
	        builder.setPositiveButton("确定", 
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	dialog.cancel();
                        	ActivityCenter.gotoOrderOnlineActivity(PayChangePayTypeMyTicketActivity.this,"", true, order, isMyOrder);
                        }
            		});
	        builder.setNegativeButton("取消", 
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	dialog.cancel();
                        }
            		});
	        promptDialog = builder.create();
	        return promptDialog;
		case DIALOG_PAY_QUIT:
	        builder.setMessage("您将退出支付过程。需要使用其它的支付方式吗？");
	        builder.setCancelable(false);
	        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					ActivityCenter.gotoUpdateOnlineActivity(PayChangePayTypeMyTicketActivity.this, "提交订单", true, order, screenPlan);
				}
			});
	        promptDialog = builder.create();
	        return promptDialog;
		}
		return null;
	}

	@Override
	public void onTimeOut() {
		// Marks the local order as failed before asking the user, so any screen opened from these
		// dialogs gets the expired state.
		order.setOrderState("2");
		if (isMyOrder) {
			showDialog(DIALOG_ORDER_TIMEOUT);
		} else {
			showDialog(DIALOG_TA_ORDER_TIMEOUT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (mClock != null) {
			System.out.println("ticket-->" + order);
			if (order != null) {
				// The remaining time is worked out from the order each time the activity resumes,
				// so the countdown stays correct after returning from a payment app.
				mClock.setTime(TimeClockManager.findClockTime(order));
				mClock.setOrderId(order.getOrderID());
			}
		}

		// A pending Alipay install flag is cleared and reported as a failed result "-1", which
		// sends the user to the pay-quit dialog.
		if (Preference.isAliStartInstall) {
			Preference.isAliStartInstall = false;
			String resultInfo = "-1";
			String resultStatus = "操作未成功";
			notifyResult(resultInfo, resultStatus);
		}
	}

	/**
	 * 当支付宝支付的finished之后回调此函数
	 */
	@Override
	public void notifyResult(String resultInfo, String resultStatus) {
		// 对返回的resultInfo进行检测，判断是否支付成功或者失败
		if (Integer.parseInt(resultInfo) == 9000) {
			// Only resultInfo 9000 counts as success; every other code shows DIALOG_PAY_QUIT, and
			// a non-numeric code makes parseInt throw.
			ActivityCenter.gotoPay_Success(PayChangePayTypeMyTicketActivity.this, "支付宝支付",false, order, isMyOrder);
		} else {
			showDialog(DIALOG_PAY_QUIT);
		}
	}

	/**
	 * Starts payment for the method in payType; any other value, such as PAY_NO_SELECT, starts
	 * nothing.
	 */
	private void toPay(Order undateOrder) {
		// Only the VIP branch uses the argument; the others read the order field, which update has
		// already set to the same object.
		switch (payType) {
		case PAY_VIP:
			ActivityCenter.gotoPay_VIP(PayChangePayTypeMyTicketActivity.this, "更换支付方式", false, undateOrder, screenPlan);
			break;
		case PAY_EXCHANGE_CARD:
			toCardPay();
			break;
		case PAY_CUSTOM_CARD:
			toCardPay();
			break;
		case PAY_ALI:
			toAli(); 
			break;
		case PAY_UNION:
			toUnionPay();
			break;
		}
	}
	
	/**
	 * Exchange and custom cards share one card payment screen, which receives the order and plan.
	 */
	private void toCardPay(){
		ActivityCenter.gotoPay_Card(PayChangePayTypeMyTicketActivity.this, "提交订单", false, order, screenPlan);
	}
	
	/**
	 * The activity is passed as the listener, so the result comes back through notifyResult.
	 */
	private void toAli() {
		AliPay alipay = new AliPay(this, this);
		alipay.pay(order,this);
	}

	/**
	 * Hands the order's pay content to BankPay; its result comes back in onActivityResult under
	 * "pay_result".
	 */
	private void toUnionPay() {
		BankPay bankpay = new BankPay(PayChangePayTypeMyTicketActivity.this);
		bankpay.pay(order.getPayContent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back press is handled, so holding the key does not queue repeated quit
		// dialogs; returning true keeps the activity from finishing on its own.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			event.startTracking();
			showDialog(DIALOG_ORDER_QUIT);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("uppay", "onActivityResult() +++");
		// Only a "pay_result" extra is acted on: "success" opens the UnionPay success screen, any
		// other value shows the pay-quit dialog, and an intent without it is ignored.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("pay_result");
			if (result != null) {
				if (result.equals("success")) {
					ActivityCenter.gotoPay_Success(PayChangePayTypeMyTicketActivity.this, "银联无卡支付",false, order, isMyOrder);
				} else {
					showDialog(DIALOG_PAY_QUIT);
				}
				Log.e("uppay", "onActivityResult() ---");
			}
		}
	}
}
