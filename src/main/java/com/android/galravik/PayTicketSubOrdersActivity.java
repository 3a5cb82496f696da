/*
 * Drives the order-confirmation and payment screen for a cinema seat booking. It shows the
 * screening, seats and a price for each offered pay method, with an optional deduction coupon. On
 * submit it either creates an order or updates an existing unpaid one (state "0"), may first fetch
 * an Alipay auth token, and then hands the order to the flow for the chosen pay type. State is
 * shared across the async callbacks and dialogs through fields, chiefly `payType`, `payTypes`,
 * `deductionMoney`, `ticketCount`, `order`, `guest` and `errorInfo`. `initInfo` can run more than
 * once: from `onCreate`, after the user-info fetch returns, and after a timeout restart.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.galravik.activity.GalravikApp;
import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.CreateTicketOrder;
import com.android.galravik.def.network.GetAuthToken;
import com.android.galravik.def.network.GetCardInfo;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements `AliPayListener` so that `notifyResult` receives the Alipay outcome, and
 * `TimeOutListener` so that `onTimeOut` runs when the order countdown reaches zero.
 */
public class PayTicketSubOrdersActivity extends Activity implements AliPayListener, TimeClock.TimeOutListener {

	/**
	 * Pay codes double as indexes into `payTypes` (length 9) and, as text, as the pay type sent to
	 * the server; `order.getPayType()` is parsed back into `payType`. `PAY_NO_SELECT` blocks
	 * `submit`.
	 */
	private static final int	PAY_NO_SELECT			= -1;
	private static final int	PAY_VIP					= 1;
	private static final int	PAY_EXCHANGE_CARD		= 2;
	private static final int	PAY_CUSTOM_CARD			= 3;

	private static final int	PAY_ALI					= 5;
	private static final int	PAY_UNION				= 6;
	private static final int	PAY_GALRAVIK_CARD		= 4;//旺票的储值卡
	private static final int	PAY_ZHAOSHANG_BANK		= 7;
	private static final int	PAY_MINGSHENG_BANK		= 8;

	/**
	 * Dialog ids are passed to `showDialog`/`onCreateDialog`. `DIALOG_ORDER_QUIT` and
	 * `DIALOG_ORDER_ANONYMOUS` share the value 5, so `showDialog(DIALOG_ORDER_QUIT)` builds the
	 * dialog under the `DIALOG_ORDER_ANONYMOUS` case.
	 */
	private static final int	DIALOG_PHONE_ERROR		= 0;
	private static final int	DIALOG_NET_CALLBACK_ERROR	= 1;
	private static final int	DIALOG_PHONE_INVALID	= 2;
	private static final int	DIALOG_ORDER_TIMEOUT	= 3;
	private static final int	DIALOG_TA_ORDER_TIMEOUT	= 4;
	private static final int	DIALOG_ORDER_QUIT		= 5;
	private static final int    DIALOG_ORDER_SUBORDER_QUIT = 11;
	private static final int    DIALOG_ORDER_SUBORDER_CANCELORDER = 12;
	private static final int	DIALOG_ORDER_ANONYMOUS	= 5;
	private static final int	DIALOG_NOT_LOGIN		= 6;
	private static final int	DIALOG_VIP_PAY_NOT_LOGIN = 8;

	private static final int	DIALOG_ORDER_SUCCESS	= 7;

	/**
	 * An empty user id means not logged in; "0" marks an anonymous order. `getUserInfo`,
	 * `onResume` and the not-login dialog replace this object.
	 */
	Guest				guest;
	ScreeningPlan		screenPlan;
	Order				order;
	TimeClock			mClock;
	/**
	 * Seat ids joined by '|'. For a new order, `ticketCount` is its piece count; it is sent
	 * unchanged to order creation.
	 */
	String				seatList;
	String				seatNameList		= "";//=seatList 格式为：6排|8排:影片排数|影片座位号
	TextView			orderPriceView;
	EditText			mobileView;
	EditText			deductionView;
	TextView			deductionMoneyView;
	ToggleButton		deductionBtn;
	LinearLayout		clockLayout;
	/**
	 * Message shown by `DIALOG_NET_CALLBACK_ERROR`. It must be set before that dialog is shown,
	 * since the dialog reads it when built.
	 */
	String				errorInfo			= "";

	int					ticketCount;
	/**
	 * Coupon amount in yuan. It is subtracted only when the selected pay type is priced in "元",
	 * and is reset to 0 when the coupon toggle is unchecked.
	 */
	double				deductionMoney		= 0;

	/**
	 * Selects which timeout dialog `onTimeOut` shows and is passed on to the payment-success
	 * screen.
	 */
	boolean							isMyOrder	= true;
	String							from		= "";

	/**
	 * Keyed by "DHCardInfo" and "TPCardInfo"; `initInfo` reads both keys to show card counts.
	 */
	Map<String, List<Card>>			myCards;

	Intent							intent;
	AlertDialog						promptDialog;
	Dialog							listDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pay_suborders);
		// Adds this activity to the list held in `Constant`.
		Constant.activityList.add(this);

		((TextView) findViewById(R.id.title_TextView)).setText("提交订单");
		MobclickAgent.onEvent(this, "2009");

		ImageButton mImageButton = (ImageButton) findViewById(R.id.titleBack);
		mImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		((LinearLayout) findViewById(R.id.pay_viewingcode)).setVisibility(View.GONE);
		// Starts from the stored guest so the screen can render before the network refresh in
		// `getUserInfo` completes.
		guest = Preference.getGuest(this);
		intent = getIntent();
		from = intent.getStringExtra("FROM");

		screenPlan = (ScreeningPlan) intent.getSerializableExtra("SCREENINGPLAN");
		seatList = intent.getStringExtra("SEATLIST");
		seatNameList = intent.getStringExtra("SEATNAMELIST");
		order = (Order) intent.getSerializableExtra("ORDER");
		mClock = (TimeClock) findViewById(R.id.myClock);
		clockLayout = (LinearLayout) this.findViewById(R.id.timeclock_layout);

		// Only a logged-in user triggers the refresh. Its callback calls `initInfo` again, so the
		// layout is drawn twice in that case.
		if (!TextUtils.isEmpty(guest.getUserID())) {
			//如果是会员登录则通过接口两个接口，获取guest和myCards
			getUserInfo();
		}

		// An order passed in with state "0" is an existing unpaid order. This enables the
		// countdown in `initInfo` and routes `submit` to `updateOrder`. Setting the id to "0" lets
		// an anonymous user pass the login check in `submit`.
		if (order != null && order.getOrderState().equals("0")) {
			isNewOrder = false;
			if (TextUtils.isEmpty(guest.getUserID())) {
				guest.setUserID("0");//匿名下单
			}
		}

		initInfo();
	}

	/**
	 * Sends login and card-info queries as one batched request. The responses come back as a list
	 * in the same order: index 0 is the login and index 1 is the cards.
	 */
	private void getUserInfo() {
		List<Map> parameters = new ArrayList<Map>();
		String userName = Preference.getUserName(this);
		String password = Preference.getPassword(this);

		parameters.add(Parameters.UserLogin(userName, password));
		parameters.add(Parameters.GetCardInfo(userName, password));
		AssemblyInfo mTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {

			@Override
			public void onFinished(GalraVikNetResponse response) {
				@SuppressWarnings("unchecked")
				List<JSONObject> list = (List<JSONObject>) response.result;
				// Both responses are needed before index 1 is read. Each part is applied on its
				// own when its ErrorInfo is empty, so one failure does not discard the other.
				if (list.size() > 1) {
					Map<String, Object> guestMap = JsonParser.UserLogin(list.get(0));
					Map<String, Object> cardMap = JsonParser.GetCardInfo(list.get(1));
					String errorInfo1 = (String) guestMap.get("ErrorInfo");
					String errorInfo2 = (String) cardMap.get("ErrorInfo");
					if (TextUtils.isEmpty(errorInfo1)) {
						guest = (Guest) guestMap.get("Data");
						Preference.saveGuest(PayTicketSubOrdersActivity.this, guest);
					}
					if (TextUtils.isEmpty(errorInfo2)) {
						myCards = (Map<String, List<Card>>) cardMap.get("Data");
						// The cards are also stored on the application object, where other screens
						// can read them.
						GalravikApp mGalravikApp = (GalravikApp) getApplicationContext();
						mGalravikApp.setBundleCards(myCards);
					}

					// Redraws with the refreshed guest and cards, e.g. to show the VIP balance and
					// the number of bound cards.
					initInfo();
				}
			}

			@Override
			public void onException(GalraVikNetException e) {

			}

			@Override
			public void onCanceled() {
			}
		}, parameters);
		mTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// When the stored guest now has a different user id from the one held, for example after
		// logging in from the not-login dialog, user info and cards are fetched again.
		if(!TextUtils.isEmpty(Preference.getGuest(PayTicketSubOrdersActivity.this).getUserID())) {
			String lastUserID = guest.getUserID();
			guest = Preference.getGuest(PayTicketSubOrdersActivity.this);
			if (!lastUserID.equals(guest.getUserID())) {
				getUserInfo();
			}
		}
		
		// Reloads the countdown from the order on every resume, so the clock reflects time spent
		// in other screens.
		if (mClock != null) {
			System.out.println("ticket-->" + order);
			if(order!=null) {
				mClock.setTime(TimeClockManager.findClockTime(order));
				mClock.setOrderId(order.getOrderID());
			}
			
		}

		Log.e("Preference.isAliStartInstall", "Preference.isAliStartInstall-->" + Preference.isAliStartInstall);
		// The flag is consumed once and reported through `notifyResult` as status "-1", which
		// takes the failure branch.
		if (Preference.isAliStartInstall) {
			Preference.isAliStartInstall = false;
			notifyResult("-1", "操作未成功");
		}
	}

	@Override
	public void notifyResult(String status, String memo) {
		// Status must be numeric, or `parseInt` throws. 9000 opens the success screen. Any other
		// status shows `DIALOG_ORDER_SUBORDER_CANCELORDER` when `payType` is 5 (`PAY_ALI`);
		// otherwise it shows dialog 5.
		switch (Integer.parseInt(status)) {
		case 9000:

			ActivityCenter.gotoPay_Success((Activity) this, "支付宝支付", false, order, isMyOrder);
			break;
		default:
			if (payType == 5) {
				showDialog(DIALOG_ORDER_SUBORDER_CANCELORDER);
			} else {
				showDialog(DIALOG_ORDER_QUIT);
			}

			break;
		}
	}

	/**
	 * Asks the server to release the order's seats. The progress dialog is shown before `execute`
	 * and dismissed in each callback.
	 */
	private void cancelOrder() {
		List<Map> parameters = new ArrayList<Map>();

		parameters.add(Parameters.ReleaseOrder(order.getOrderID()));

		AssemblyInfo mTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {

			@Override
			public void onFinished(GalraVikNetResponse response) {
				GalraVikDialog.getInstance().dismissDialog();
				@SuppressWarnings("unchecked")
				List<JSONObject> list = (List<JSONObject>) response.result;
				// Only the ErrorInfo of the reply is used, read through the server-time parser. An
				// empty value means the seats were released, and the screen closes.
				Map<String, Object> map = JsonParser.ServerTime(list.get(0));
				String errorInfo = (String) map.get("ErrorInfo");
				if (!TextUtils.isEmpty(errorInfo)) {
					Toast.makeText(PayTicketSubOrdersActivity.this, errorInfo, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(PayTicketSubOrdersActivity.this, "您所选择的座位已释放", Toast.LENGTH_LONG).show();

					finish();

				}
			}

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				Toast.makeText(PayTicketSubOrdersActivity.this, "操作异常，请善后重试！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}
		}, parameters);

		GalraVikDialog.getInstance().showDialog(PayTicketSubOrdersActivity.this, "正在提交数据，请稍后", mTask, true);

		mTask.execute();

	}

	private void toAli() {
		// The activity is passed as both the context and the listener, so the payment result comes
		// back to `notifyResult`.
		AliPay aliPay = new AliPay(this, this);
		aliPay.pay(order,this);
	}

	private void toUnionPay() {
		BankPay bankPay = new BankPay(this);
		// Uses the payment content stored on the order by the server response.
		bankPay.pay(order.getPayContent());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Once an order exists, leaving requires confirmation through the quit dialog. Without one,
	 * the screen simply closes.
	 */
	private void exit() {
		if (order != null) {
			showDialog(DIALOG_ORDER_SUBORDER_QUIT);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) so that `exit` decides whether to close. Other keys keep
		// the default handling.
		boolean returnValue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			exit();

			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}

	@Override
	public void onTimeOut() {
		System.out.println("onTimeOut");
		// State "2" makes the next `submit` create a new order rather than update this one, since
		// updates require state "0".
		order.setOrderState("2");
		if (isMyOrder) {
			showDialog(DIALOG_ORDER_TIMEOUT);

		} else {
			showDialog(DIALOG_TA_ORDER_TIMEOUT);
		}
	}

	/**
	 * Binds the views and draws the order data. It must run after `order`, `guest`, `seatList` and
	 * `screenPlan` are set. Listeners are reattached on every call.
	 */
	private void initInfo() {
		TextView filmNameView = (TextView) findViewById(R.id.pay_ticket_filmname);
		TextView cinemaNameView = (TextView) findViewById(R.id.pay_ticket_cinemaname);
		TextView ticketnum = (TextView) findViewById(R.id.pay_ticket_num);
		TextView screenplanView = (TextView) findViewById(R.id.pay_ticket_filmsession);
		TextView typeView = (TextView) findViewById(R.id.pay_ticket_filmtype);
		TextView vipBalanceView = (TextView) findViewById(R.id.pay_vip_vipbla);
		TextView seatInfo1View = (TextView) findViewById(R.id.pay_ticket_filmseat);
		TextView exchangeCardNameView = (TextView) findViewById(R.id.pay_vip_dhkname);
		TextView customCardNameView = (TextView) findViewById(R.id.pay_vip_tkname);
		TextView exchangeCardNumberView = (TextView) findViewById(R.id.pay_vip_dhkbla);
		TextView customCardNumberView = (TextView) findViewById(R.id.pay_vip_tkbla);
		Button payBtn = (Button) findViewById(R.id.pay_ticket_submit);
		// The button label depends on both the channel type and the guest's user type being "1".
		if (Constant.CHANNETYPE.equals("1") && guest != null && guest.getUserType().equals("1")) {
			payBtn.setText("支付宝支付");
		} else {
			payBtn.setText("立即提交");
		}
		orderPriceView = (TextView) findViewById(R.id.pay_ticket_totalamount);
		mobileView = (EditText) findViewById(R.id.pay_ticket_phoneno);
		deductionView = (EditText) findViewById(R.id.pay_ticket_dkjno);
		deductionMoneyView = (TextView) findViewById(R.id.pay_ticket_moneydkj);
		deductionBtn = (ToggleButton) findViewById(R.id.pay_vip_querydkj);
		// Checking the toggle validates the typed coupon on the server. Unchecking clears the
		// amount and reprices the current selection.
		deductionBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					getDeductibleTicket();
				} else {
					deductionMoney = 0;
					deductionMoneyView.setText("--");
					setPayTypeSelect(payType);
					deductionView.setText("");
				}

			}
		});
		LinearLayout aliLayout = (LinearLayout) findViewById(R.id.pay_vip_layoutzfb);
		LinearLayout dhCardLayout = (LinearLayout) findViewById(R.id.pay_vip_layoutdhk);
		LinearLayout tpCardLayout = (LinearLayout) findViewById(R.id.pay_vip_layouttk);
		LinearLayout selectVipLayout = (LinearLayout) findViewById(R.id.pay_vip_layoutvip);

		// New order: the seat count comes from `seatList`, e.g. "a|b|c" gives 3. The mobile field
		// is filled only while empty, so repeated `initInfo` calls keep a number the user typed.
		if (order == null) {
			ticketCount = seatList.split("\\|").length;
			seatInfo1View.setText(Html.fromHtml(intent.getStringExtra("INFO")));
			Constant.lastseat = intent.getStringExtra("INFO");

			if (TextUtils.isEmpty(mobileView.getText().toString())) {
				if (Constant.CHANNETYPE.equals("1")) {
					if (!TextUtils.isEmpty(guest.getAlipayMobile())) {
						mobileView.setText(guest.getAlipayMobile());
					} else {
						mobileView.setText(guest.getMobile());
					}
				} else {
					mobileView.setText(guest.getMobile());
				}

			}
		} else {
			// Existing order: seat names are '|'-separated "row:seat" pairs, and each piece needs
			// a ':'. For example, "6:8|6:9" gives "6排8座   6排9座   " and a count of 2.
			seatNameList = order.getSeatName();
			seatList = order.getSeatInfo();
			String seatInfo = order.getSeatName();//seatInfo**必需要与上述seatList和seatNameList对应
			if (!TextUtils.isEmpty(seatInfo)) {
				String[] ss = seatInfo.split("\\|");
				String seatText = "";
				ticketCount = ss.length;
				for (int i = 0; i < ticketCount; i++) {
					String[] sss = ss[i].split(":");
					seatText += sss[0] + "排" + sss[1] + "座   ";
				}
				seatInfo1View.setText(seatText);
			}
			if (!TextUtils.isEmpty(order.getPayType())) {
				payType = Integer.parseInt(order.getPayType());
			}

			// A coupon already applied to the order is shown and locked. Its amount is loaded into
			// `deductionMoney` so the price includes it.
			if (order.getDeductionPrice() != 0 && !TextUtils.isEmpty(order.getDeductionCode())) {
				deductionView.setText(order.getDeductionCode());
				deductionView.setEnabled(false);
				deductionBtn.setClickable(false);
				deductionMoney = order.getDeductionPrice();
			}
			if (!TextUtils.isEmpty(order.getMobile())) {
				mobileView.setText(order.getMobile());
			}
		}

		// The countdown and its timeout callback are used only for an existing unpaid order.
		if (!isNewOrder) {
			clockLayout.setVisibility(View.VISIBLE);
			mClock.setTime(TimeClockManager.findClockTime(order));
			mClock.setTimeOutListener(this);
		} else {
			clockLayout.setVisibility(View.GONE);
		}

		// Without a screening plan, no entries go into `payTypes`, so no pay row gets a click
		// listener.
		if (screenPlan != null) {
			filmNameView.setText(screenPlan.getFilmName());
			cinemaNameView.setText(screenPlan.getCinemaName());
			ticketnum.setText(ticketCount + "张");
			// Splits the begin time into time and date. The weekday label comes from `DAY_OF_WEEK`
			// (1 = Sunday … 7 = Saturday). On a parse failure the weekday is left empty.
			String time = Util.stringPattern(screenPlan.getBeginTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
			String date = Util.stringPattern(screenPlan.getBeginTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
			String week = "";
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d = sd.parse(date);
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(d);
				week = Util.getBigWeek(calendar.get(GregorianCalendar.DAY_OF_WEEK));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			screenplanView.setText(date + " " + week + " " + time);

			if (screenPlan.getIsImax().equals("1")) {
				typeView.setText(screenPlan.getLanguage() + "|" + screenPlan.getType() + "|" + "IMAX");
			} else {
				typeView.setText(screenPlan.getLanguage() + "|" + screenPlan.getType());
			}

			// Each `PayType` is stored at its own code, so the select loop can match a selection
			// by array index. VIP and Alipay are priced per ticket in yuan.
			payTypes[PAY_VIP] = new PayType(PAY_VIP, "VIP账户余额", screenPlan.getVipPrice(), "元", selectVipLayout, 0);

			payTypes[PAY_ALI] = new PayType(PAY_ALI, "支付宝", screenPlan.getUserPrice(), "元", aliLayout, 0);

			// The VIP balance and the "bound" card labels are shown only for a real member: the id
			// is non-empty and not "0", and neither the user type nor the type is "1".
			if (!TextUtils.isEmpty(guest.getUserID()) && !guest.getUserID().equals("0") && !guest.getUserType().equals("1") && !guest.getType().equals("1")) {
				vipBalanceView.setVisibility(TextView.VISIBLE);
				vipBalanceView.setText("￥" + guest.getVIPBalance() + "元");
				exchangeCardNameView.setText("已绑定兑换卡");
				customCardNameView.setText("已绑定通票卡");
			} else {
				vipBalanceView.setVisibility(TextView.GONE);
				exchangeCardNameView.setText("兑换卡");
				customCardNameView.setText("通票卡");
			}

			String str = String.format("VIP票价：￥%1$s元/张", screenPlan.getVipPrice() + "");
			str += "\r\n" + String.format("普通票价：￥%1$s元/张", screenPlan.getUserPrice() + "");

			// Exchange-card payment is offered only when the plan has a nonzero exchange-card
			// point price.
			if (screenPlan.getDHCard() != 0) {
				str += "\r\n" + String.format("兑换卡：%1$s点/张", screenPlan.getDHCard() + "");
				dhCardLayout.setVisibility(View.VISIBLE);

				payTypes[PAY_EXCHANGE_CARD] = new PayType(PAY_EXCHANGE_CARD, "兑换卡", screenPlan.getDHCard(), "点", dhCardLayout, 0);

			} else {
				dhCardLayout.setVisibility(View.GONE);
			}
			// A gold point price takes precedence over silver. For example, gold 0 and silver 2
			// gives 2 points per ticket; gold 3 gives 3 regardless of silver.
			if (screenPlan.getTPGoldCard() == 0 && screenPlan.getTPSilverCard() != 0) {
				tpCardLayout.setVisibility(View.VISIBLE);
				str += "\r\n" + String.format("通票卡：%1$s点/张", screenPlan.getTPSilverCard() + "");

				payTypes[PAY_CUSTOM_CARD] = new PayType(PAY_CUSTOM_CARD, "通票卡", screenPlan.getTPSilverCard(), "点", tpCardLayout, 0);
			} else if (screenPlan.getTPGoldCard() != 0) {
				tpCardLayout.setVisibility(View.VISIBLE);
				str += "\r\n" + String.format("通票卡：%1$s点/张", screenPlan.getTPGoldCard() + "");

				payTypes[PAY_CUSTOM_CARD] = new PayType(PAY_CUSTOM_CARD, "通票卡", screenPlan.getTPGoldCard(), "点", tpCardLayout, 0);
			} else if (screenPlan.getTPGoldCard() == 0 && screenPlan.getTPSilverCard() == 0) {
				tpCardLayout.setVisibility(View.GONE);
			}

			// Both card lists must be present in the map, because `size()` is called on each.
			if (myCards != null && !myCards.isEmpty()) {

				exchangeCardNumberView.setVisibility(TextView.VISIBLE);
				exchangeCardNumberView.setText(myCards.get("DHCardInfo").size() + "张");
				customCardNumberView.setVisibility(TextView.VISIBLE);
				customCardNumberView.setText(myCards.get("TPCardInfo").size() + "张");

			} else {
				exchangeCardNumberView.setVisibility(TextView.GONE);
				customCardNumberView.setVisibility(TextView.GONE);
			}
		}

		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// Index 0 is unused. A row reacts only when it is not already selected. Selecting the
		// exchange card disables the coupon field.
		for (int i = 1; i < payTypes.length; i++) {
			if (payTypes[i] != null) {
				final PayType type = payTypes[i];
				type.getView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (payType != type.getIndex()) {
							payType = type.getIndex();
							setPayTypeSelect(payType);
							if (payType != PAY_EXCHANGE_CARD) {
								deductionView.setEnabled(true);
							} else {
								deductionView.setEnabled(false);
							}

						}
					}
				});
			}
		}

		//是否隐藏充值和使用充值卡支付
		if (guest.getUserID().equals("0") || guest.getType().equals("1") || guest.getUserType().equals("1")) {
			// Hidden after the rows were set up above, so anonymous or type "1" users cannot pick
			// VIP, exchange-card or pass-card payment.
			selectVipLayout.setVisibility(View.GONE);
			dhCardLayout.setVisibility(View.GONE);
			tpCardLayout.setVisibility(View.GONE);
		}

		// Every call ends with Alipay selected, which also replaces a pay type parsed from an
		// existing order earlier in this method.
		payType = PAY_ALI;

		setPayTypeSelect(payType);

	}

	/**
	 * Captured in `submit` and sent unchanged by `creatOrder` and `updateOrder`.
	 */
	String			reciveMobile	= "";
	String			deductionNo		= "";

	int				payType		= -1;
	/**
	 * Nine slots cover codes 0–8. Slots stay null for pay types this screen does not set up.
	 */
	PayType[]		payTypes	= new PayType[9];
	boolean			isNewOrder	= true;
	/**
	 * Sent as-is with every create-order request; nothing in this class changes it.
	 */
	String			activityId	= "";

	/**
	 * With an empty code, a toast is shown and the toggle is unchecked, which runs the toggle
	 * listener's reset branch. No request is sent.
	 */
	private void getDeductibleTicket() {
		List<Map> parameters = new ArrayList<Map>();
		String deduction = deductionView.getText().toString();
		if (TextUtils.isEmpty(deduction)) {
			Toast.makeText(PayTicketSubOrdersActivity.this, "请先输入抵扣券编号", Toast.LENGTH_SHORT).show();
			deductionView.requestFocus();
			deductionBtn.setChecked(false);
		} else {
			parameters.add(Parameters.QueryDeductibleTicket(screenPlan.getCinemaID(), screenPlan.getScreeningPlanNo(), Constant.citycode, deduction));
			AssemblyInfo mTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {

				@Override
				public void onFinished(GalraVikNetResponse response) {
					GalraVikDialog.getInstance().dismissDialog();
					@SuppressWarnings("unchecked")
					List<JSONObject> list = (List<JSONObject>) response.result;
					Map<String, Object> map = new HashMap<String, Object>();
					map = JsonParser.QueryDeductibleTicket(list.get(0));
					errorInfo = (String) map.get("ErrorInfo");
					if (TextUtils.isEmpty(errorInfo)) {
						// The first element of Data is the coupon amount. It is rounded to at most
						// two decimals with US symbols so the result always parses with '.', e.g.
						// "7.456" becomes 7.46.
						String[] deductionInfo = (String[]) map.get("Data");
						DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

						deductionMoney = parseDouble(df.format(parseDouble(deductionInfo[0])));
						setPayTypeSelect(payType);

					} else {
						// Unchecking the toggle zeroes the amount through its listener before the
						// error dialog is shown.
						deductionBtn.setChecked(false);
						showDialog(DIALOG_NET_CALLBACK_ERROR);
					}
				}

				@Override
				public void onException(GalraVikNetException e) {
					GalraVikDialog.getInstance().dismissDialog();
					deductionBtn.setChecked(false);
				}

				@Override
				public void onCanceled() {
					GalraVikDialog.getInstance().dismissDialog();
				}
			}, parameters);
			GalraVikDialog.getInstance().showDialog(PayTicketSubOrdersActivity.this, "正在加载。。。", mTask, false);
			mTask.execute();
		}

	}

	/**
	 * Marks the chosen row and shows its total. For yuan-priced types the total is unit price ×
	 * tickets − coupon, e.g. 35 × 2 − 10 = 60.
	 */
	private void setPayTypeSelect(int index) {
		for (int i = 1; i < payTypes.length; i++) {
			if (payTypes[i] != null) {
				final PayType type = payTypes[i];
				ImageView selectImage = (ImageView) type.getView().findViewById(R.id.right_image);
				if (index == i) {
					selectImage.setImageResource(R.drawable.wp_37_xuanzhong);
					if (type.unit.equals("元")) {
						deductionView.setEnabled(true);
						deductionBtn.setEnabled(true);
						
						if (deductionBtn.isChecked()) {
							deductionMoneyView.setText("-￥" + deductionMoney + "元");
						}else {
							deductionMoneyView.setText("--");
						}
						
						double price = type.price * ticketCount - deductionMoney;
						// A coupon covering the whole amount is refused. For example, 35 × 1 − 40
						// = −5 reverts to 35. Unchecking the toggle then zeroes `deductionMoney`
						// and re-enters this method through the listener.
						if (deductionMoney != 0 && price <=0) {
							price = type.price * ticketCount;
							deductionBtn.setChecked(false);
							errorInfo = "抱歉，您不能使用抵扣券抵扣全部订单金额，请使用其它抵扣券";
							showDialog(DIALOG_NET_CALLBACK_ERROR);
						}
						
						DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
						// Rounds the displayed total to two decimals, e.g. 33.333 becomes 33.33.
						price = parseDouble(df.format(price));
						
						orderPriceView.setText("￥" + price + "元");
						
					} else {

						// Point-priced cards show count × points with their unit, e.g. 2 × 3 gives
						// "6点". The coupon field and toggle are disabled for them.
						orderPriceView.setText((type.price * ticketCount )+ "" + type.unit);
						deductionView.setEnabled(false);
						deductionBtn.setEnabled(false);
						deductionMoneyView.setText("--");
					}

				} else {
					selectImage.setImageResource(R.drawable.wp_37_weixuan);
				}
			}
		}
		// No selection shows no total. A nonzero coupon amount is shown as a bare number.
		if (index == -1) {
			orderPriceView.setText("--");
			if (deductionMoney !=0) {
				deductionMoneyView.setText(deductionMoney + "");
			}else {
				deductionMoneyView.setText("--");
			}
			
		}
		
	}

	/**
	 * Returns 0 instead of throwing for null or unparsable text.
	 */
	double parseDouble(String str) {
		double value = 0;
		try {
			value = Double.parseDouble(str);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Checks run in order: empty mobile, mobile format, a selected pay type, then login. Only when
	 * all pass does it create or update the order.
	 */
	private void submit() {

		reciveMobile = mobileView.getText().toString().trim();
		deductionNo = deductionView.getText().toString().trim();
		if (TextUtils.isEmpty(reciveMobile)) {
			errorInfo = "请输入手机号";
			showDialog(DIALOG_NET_CALLBACK_ERROR);
			mobileView.requestFocus();
		} else if (!Util.isMobile(reciveMobile)) {
			showDialog(DIALOG_PHONE_ERROR);
			mobileView.requestFocus();
		} else if (payType == PAY_NO_SELECT) {
			Toast.makeText(this, "请选择一种支付方式", Toast.LENGTH_LONG).show();
		} else {
			// An empty user id means not logged in. Choosing VIP gets a login-only prompt, while
			// other types may continue anonymously.
			if (TextUtils.isEmpty(guest.getUserID())) {
				if (payType == PAY_VIP) {
					showDialog(DIALOG_VIP_PAY_NOT_LOGIN);
				} else {
					showDialog(DIALOG_NOT_LOGIN);
				}
			} else {
				isNewOrder = true;
				if (order != null && order.getOrderState().equals("0")) {//如果已经有订单则为更新pay、mobile、deduction
					isNewOrder = false;
				}
				if (isNewOrder) {
					creatOrder();
				} else {
					updateOrder();
				}
			}
		}
	}

	/**
	 * Sends the screening, seats, pay type, mobile, user id, coupon and seat names. The progress
	 * dialog stays up until the success dialog or the auth-token step dismisses it.
	 */
	private void creatOrder() {
		// 创建新的订单
		CreateTicketOrder mTask = new CreateTicketOrder(new GalraVikNetRequestTask.GalraVikNetCallback() {

			@Override
			public void onFinished(GalraVikNetResponse response) {
				order = (Order) response.result;
				// State "0" marks the new order as unpaid, so a later `submit` updates it instead
				// of creating another.
				order.setOrderState("0");

				// For Alipay, with an Alipay user id known, the auth token is fetched first. That
				// path shows the success dialog itself.
				if (!TextUtils.isEmpty(Constant.ALIPAY_USER_ID) && order != null && order.getPayType().equals(PAY_ALI + "")) {
					getAuthToken(true);
				} else {
					GalraVikDialog.getInstance().dismissDialog();
					showDialog(DIALOG_ORDER_SUCCESS);
				}

			}

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				errorInfo = e.getMessage();
				showDialog(DIALOG_NET_CALLBACK_ERROR);
			}

			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}
		}, screenPlan.getScreeningPlanNo(), screenPlan.getCinemaID(), seatList, payType + "", reciveMobile, guest.getUserID(), deductionNo, seatNameList, activityId);
		GalraVikDialog.getInstance().showDialog(PayTicketSubOrdersActivity.this, "正在提交数据，请稍后", mTask, true);
		mTask.execute();

	}

	/**
	 * Batches the order update with a server-time query. Replies return in request order: index 0
	 * is the order and index 1 is the time.
	 */
	private void updateOrder() {
		List<Map> parameters = new ArrayList<Map>();
		parameters.add(Parameters.UpdateOrderInfo(order.getOrderID(), payType + "", reciveMobile, guest.getUserID(), deductionNo));
		parameters.add(Parameters.ServerTime());

		AssemblyInfo mTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {

			@Override
			public void onFinished(GalraVikNetResponse response) {

				@SuppressWarnings("unchecked")
				List<JSONObject> list = (List<JSONObject>) response.result;
				if (list != null && list.size() > 1) {
					Map<String, Object> orderInfoMap = new HashMap<String, Object>();
					orderInfoMap = JsonParser.parseOnlineOrderInfo(list.get(0));
					errorInfo = (String) orderInfoMap.get("ErrorInfo");
					String setverTime = (String) JsonParser.ServerTime(list.get(1)).get("Data");
					Log.e("setverTime", setverTime + "***************");
					if (!TextUtils.isEmpty(errorInfo)) {
						GalraVikDialog.getInstance().dismissDialog();
						showDialog(DIALOG_NET_CALLBACK_ERROR);
					} else {
						// The local variable shadows the field. The refreshed order gets state
						// "0", the plan number, the server time and the mobile, then replaces the
						// field before payment.
						Order order = (Order) orderInfoMap.get("Data");
						order.setOrderState("0");
						order.setScreeningPlanNo(screenPlan.getScreeningPlanNo());
						order.setCurrentTime(setverTime);
						order.setMobile(reciveMobile);
						PayTicketSubOrdersActivity.this.order = order;
						
						// Same Alipay token detour as in `creatOrder`. Passing false makes the
						// token callback go straight to `toPay`.
						if (!TextUtils.isEmpty(Constant.ALIPAY_USER_ID) && order != null && order.getPayType().equals(PAY_ALI + "")) {
							getAuthToken(false);
						} else {
							
							toPay(order);
							GalraVikDialog.getInstance().dismissDialog();
						}
					}
				}
			}

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				errorInfo = e.getMessage();
				showDialog(DIALOG_NET_CALLBACK_ERROR);
			}

			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}
		}, parameters);
		GalraVikDialog.getInstance().showDialog(PayTicketSubOrdersActivity.this, "正在提交数据，请稍后", mTask, true);
		mTask.execute();
	}

	private void taPay() {
		String phone = mobileView.getText().toString().trim();
		if (!Util.isMobile(phone)) {
			showDialog(DIALOG_PHONE_ERROR);
			mobileView.requestFocus();
		} else if (payType == PAY_NO_SELECT) {
			Toast.makeText(this, "请选择一种支付方式", Toast.LENGTH_LONG).show();
		} else {
			ActivityCenter.gotoSelectCantactPerson(this, "提交订单", false, screenPlan, deductionNo, seatList, payType + "", phone);

		}

	}

	/**
	 * Sends the order to the flow for the selected pay type. Any type without its own case, such
	 * as PAY_GALRAVIK_CARD, reloads bound cards first and then opens card payment.
	 */
	private void toPay(Order order) {

		switch (payType) {
		case PAY_VIP:
			ActivityCenter.gotoPay_VIP(this, "提交订单", false, order, screenPlan);

			break;
		case PAY_EXCHANGE_CARD:
			// 兑换卡
			toCardPay();
			break;
		case PAY_CUSTOM_CARD:// 通票卡
			toCardPay();
			break;
		case PAY_ALI:
			toAli();
			break;
		case PAY_UNION:
			toUnionPay();
			break;
		default:
			getBundleCards();
			break;
		}
	}

	private void getBundleCards() {
		// Logs in with the guest's mobile and the stored password. It stores the returned cards on
		// the application object before opening card payment for the current order.
		GetCardInfo mTask = new GetCardInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {

			@Override
			public void onFinished(GalraVikNetResponse response) {
				GalraVikDialog.getInstance().dismissDialog();
				GalravikApp mGalravikApp = (GalravikApp) getApplicationContext();
				mGalravikApp.setBundleCards((Map) response.result);
				ActivityCenter.gotoPay_Card((Activity) PayTicketSubOrdersActivity.this, "提交订单", false, order, PayTicketSubOrdersActivity.this.screenPlan);

			}

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
			}

			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}
		}, guest.getMobile(), Preference.getPassword(this));

		GalraVikDialog.getInstance().showDialog(PayTicketSubOrdersActivity.this, "正在提交数据，请稍后", mTask, true);
		mTask.execute();
	}

	private void toCardPay() {
		// Relies on the cards already held by the application object; unlike `getBundleCards`,
		// nothing is fetched first.
		ActivityCenter.gotoPay_Card(this, "提交订单", false, order, screenPlan);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog returnDialog = null;
		if (!this.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			switch (id) {
			case DIALOG_PHONE_ERROR:
				builder.setMessage("您输入的手机号码格式不正确，请重新输入");
				builder.setCancelable(false);
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				promptDialog = builder.create();
				returnDialog = promptDialog;
				break;
			case DIALOG_NOT_LOGIN:
				builder.setMessage("您还未登录，继续提交并支付订单，我们将无法为您保存订单历史数据");
				builder.setCancelable(false);
				builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						ActivityCenter.startLoginActivity(PayTicketSubOrdersActivity.this, "提交订单", true, false);
					}
				});
				builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Continuing anonymously replaces the guest with one whose id is "0".
						// `submit` then passes the login check and creates the order.
						guest = new Guest();
						guest.setUserID("0");
						submit();
					}
				});
				promptDialog = builder.create();
				returnDialog = promptDialog;
				break;
			case DIALOG_ORDER_TIMEOUT:
				builder.setMessage("抱歉，您的订单超时未支付，已被自动取消。要重新提交订单吗？");
				builder.setCancelable(false);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Restarting after a timeout switches the screen back to new-order mode
						// and redraws it. The next `submit` sees state "2" and creates a new
						// order.
						order.setOrderState("2");
						isNewOrder = true;
						initInfo();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();
					}
				});
				promptDialog = builder.create();
				returnDialog = promptDialog;
				break;
			case DIALOG_TA_ORDER_TIMEOUT:
				builder.setMessage("抱歉，您的订单超时未支付，已被自动取消。");
				builder.setCancelable(false);
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();
					}
				});
				promptDialog = builder.create();
				returnDialog = promptDialog;
				break;
			case DIALOG_PHONE_INVALID:
				builder.setMessage("亲，订单不能推送给自己支付哦，请选择其他代付人吧");
				builder.setCancelable(false);
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				promptDialog = builder.create();
				returnDialog = promptDialog;
				break;
			case DIALOG_ORDER_ANONYMOUS:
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
						ActivityCenter.gotoUpdateOnlineActivity(PayTicketSubOrdersActivity.this, "提交订单", true, order, screenPlan);

					}
				});
				promptDialog = builder.create();
				returnDialog = promptDialog;
				break;
			case DIALOG_NET_CALLBACK_ERROR:
				builder.setMessage(errorInfo);
				builder.setCancelable(false);
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Removing the cached dialog makes the next error rebuild it with the
						// current `errorInfo`; otherwise the first message would reappear.
						removeDialog(DIALOG_NET_CALLBACK_ERROR);
					}
				});
				promptDialog = builder.create();
				returnDialog = promptDialog;
				break;
			case DIALOG_ORDER_SUCCESS:
				String text = "";
				text = "您的订单已成功提交，请在%1$d分钟内完成支付。";
				// The payment window in the message is chosen by the order: 15 minutes when
				// `isCountDown15Min` is true, otherwise 10.
				if (order.isCountDown15Min()) {
					text = String.format(text, 15);
				} else {
					text = String.format(text, 10);
				}
				builder.setMessage(text);
				builder.setCancelable(false);
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Payment starts only after the user acknowledges the success message.
						toPay(order);
					}
				});
				promptDialog = builder.create();
				returnDialog = promptDialog;
				break;
			case DIALOG_VIP_PAY_NOT_LOGIN:
				builder.setMessage("您选择使用VIP帐户余额进行支付，请先登录后才可以使用");
				builder.setCancelable(false);

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						ActivityCenter.startLoginActivity(PayTicketSubOrdersActivity.this, "提交订单", false, false);

					}
				});
				promptDialog = builder.create();
				returnDialog = promptDialog;
				break;

			case DIALOG_ORDER_SUBORDER_QUIT:
				builder.setMessage("订单已经生成，是否确定取消订单？");
				builder.setCancelable(false);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Confirming opens the online-order screen for this order.
						ActivityCenter.gotoOrderOnlineActivity(PayTicketSubOrdersActivity.this, "", true, order, false);

					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});
				promptDialog = builder.create();
				returnDialog = promptDialog;
				break;
			case DIALOG_ORDER_SUBORDER_CANCELORDER:
				builder.setMessage("退出支付过程。");
				builder.setCancelable(false);
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

						// Releases the order's seats on the server, and the screen closes once
						// that succeeds.
						cancelOrder();
					}
				});
				promptDialog = builder.create();
				returnDialog = promptDialog;
				break;
			default:
				// Unknown ids get an empty dialog, which is kept in `listDialog`.
				returnDialog = builder.create();
				listDialog = returnDialog;
				break;
			}
		}
		return returnDialog;
	}

	/**
	 * The flag records whether the order was just created: true leads to the success dialog, false
	 * goes straight to `toPay`. Each of the three callbacks continues that way, so a token failure
	 * or cancel does not stop payment.
	 */
	private void getAuthToken(final boolean newOrder) {

		GetAuthToken mTask = new GetAuthToken(new GalraVikNetRequestTask.GalraVikNetCallback() {

			@Override
			public void onFinished(GalraVikNetResponse response) {
				GalraVikDialog.getInstance().dismissDialog();
				@SuppressWarnings("unchecked")
				List<AuthToken> list = (List<AuthToken>) response.result;
				// Only the first token is used, and only when the order exists and the list is
				// non-empty.
				if (order != null && list != null && list.size() > 0) {
					order.setAuthToken(list.get(0).getAccess_token());
				}

				if (!newOrder) {

					toPay(order);
				} else {
					showDialog(DIALOG_ORDER_SUCCESS);
				}
			}

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				if (!newOrder) {

					toPay(order);
				} else {
					showDialog(DIALOG_ORDER_SUCCESS);
				}
			}

			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
				if (!newOrder) {
					toPay(order);
				} else {
					showDialog(DIALOG_ORDER_SUCCESS);
				}
			}
		}, Constant.ALIPAY_USER_ID, Constant.APP_ID);
		mTask.execute();

	}
}
