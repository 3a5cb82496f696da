/*
 * Shows the order summary for buying viewing codes and collects a payment choice and a
 * notification mobile number, then creates the order on the server and hands it to a payment flow.
 * onResume runs initUI, which reads the cinema, product, count, validity days and total price from
 * the launching Intent and fills the screen. A submit click is validated in submit, which calls
 * submitOrder. Its network callback stores the returned order in the shared order field and calls
 * toPay, first fetching an Alipay access token when needed. toPay dispatches to VIP balance,
 * Alipay or UnionPay; their results return through notifyResult or onActivityResult, which open a
 * success page or the quit dialog.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.bean.CinemaList;
import com.android.galravik.def.network.CreateVSCodeOrder;
import com.android.galravik.def.network.GetAuthToken;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.AuthToken;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.PayType;
import com.android.galravik.def.pojo.VSCodeOrder;
import com.android.galravik.def.unionpay.BankPay;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.AliPay;
import com.android.galravik.def.utils.AliPayListener;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implementing AliPayListener lets toAli pass this activity to AliPay, so Alipay outcomes come
 * back through notifyResult.
 */
public class PayViewingSubOrdersActivity extends Activity implements AliPayListener{
	TextView vipBalance;
	LinearLayout vipLayout;
	Guest guest;
	/**
	 * Dialog ids are passed to showDialog and matched in the switch inside onCreateDialog.
	 */
	private static final int DIALOG_PHONE_ERROR = 0;
	EditText vscodeMobile;
	private static final int DIALOG_ORDER_QUIT = 5;
	private static final int DIALOG_NOT_LOGIN = 6;
	private static final int DIALOG_VIP_PAY_NOT_LOGIN = 7;
	private static final int DIALOG_ORDER_SUBORDER_QUIT = 11;
	/**
	 * The pay-type values are indexes into payTypes and are also sent to the server as strings by
	 * submitOrder, which is why the Alipay check after order creation compares the returned pay
	 * type with "5".
	 */
	private static final int PAY_VIP = 1;
	private static final int PAY_EXCHANGE_CARD = 2;// 兑换卡支付
	private static final int PAY_CUSTOM_CARD = 3;// 一卡通支付
	private static final int PAY_GALRAVIK_CARD = 4;// 卡券系统后台的定制卡支付
	private static final int PAY_ALI = 5;
	private static final int PAY_UNION = 6;
	private static final int PAY_ZHAOSHANG_BANK = 7;
	private static final int PAY_MINGSHENG_BANK = 8;
	private static final int PAY_NO_SELECT = -1;
	private String mVSCodeType;

	private String mPrice;
	private String mLimitdays;
	private String mProductID;
	private int mBuyCount;
	private String mCinemaID;
	private String mCinemaName;
	CinemaList cinema;
	/**
	 * Total for the whole purchase, not per code; the per-code price shown on screen is this value
	 * divided by mBuyCount.
	 */
	private double mOrderPrice;// 观影码价格
	/**
	 * Holds the currently selected PAY_* index; initUI starts it at PAY_ALI, so the "no selection"
	 * branch in submit is reached only if this is reset elsewhere.
	 */
	int payType = PAY_NO_SELECT;
	private String mPayType;
	private String mMobile;
	private String mUserID;
	private String mActivityID;
	/**
	 * Indexed directly by the PAY_* constants, so a length of 9 covers indexes 1 to 8; slot 0 is
	 * never filled, and both loops over it start at 1.
	 */
	PayType[] payTypes = new PayType[9];
	public static final String EXTRA_CINEMANAME = "extra_cinemaname";
	public static final String EXTRA_CINEMAID = "extra_cinemaid";
	public static final String EXTRA_PRODUCTID = "extra_productid";
	public static final String EXTRA_BUYCOUNT = "extra_buycount";
	public static final String EXTRA_LIMITDAYS = "extra_limitdays";
	public static final String EXTRA_PRICE = "extra_price";
	public static final String EXTRA_VSCODETYPE = "extra_vscodetype";
	public static final String EXTRA_ORDERPRICE = "extra_order_price";

	/**
	 * Replaced by the order the server returns in submitOrder; every payment path and the dialog
	 * actions afterwards read this field.
	 */
	VSCodeOrder order = new VSCodeOrder();
	List<VSCodeOrder> list = new ArrayList<VSCodeOrder>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and reports the key as handled; every other key goes to the
		// default Activity handling.
		boolean res = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			res = true;
			break;

		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}

		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_suborders);
		// 将当前activity记录在activitylist中
		Constant.activityList.add(this);
		// 设置标题的文本
		TextView textView = (TextView) findViewById(R.id.title_TextView);
		textView.setText("提交订单");
		// Reports an analytics event to Umeng each time the screen is created.
		MobclickAgent.onEvent(this, "2009");
		ImageButton titleBackButton = (ImageButton) findViewById(R.id.titleBack);

		titleBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout pay_ticket = (LinearLayout) findViewById(R.id.pay_ticket);
		// The ticket section of the shared layout is hidden; this screen uses only the
		// viewing-code rows.
		pay_ticket.setVisibility(View.GONE);
	}

	/**
	 * Runs on every onResume, so the Intent extras are read again and click listeners are rebound
	 * each time the screen returns to the foreground.
	 */
	void initUI() {
		guest = Preference.getGuest(this);
		Intent intent = getIntent();
		cinema = (CinemaList) intent.getSerializableExtra("CINEMA");
		mCinemaName = intent.getStringExtra(EXTRA_CINEMANAME);
		mCinemaID = intent.getStringExtra(EXTRA_CINEMAID);
		mProductID = intent.getStringExtra(EXTRA_PRODUCTID);
		// A missing count becomes 0.
		mBuyCount = intent.getIntExtra(EXTRA_BUYCOUNT, 0);
		mLimitdays = intent.getStringExtra(EXTRA_LIMITDAYS);
		mPrice = intent.getStringExtra(EXTRA_PRICE);
		mVSCodeType = intent.getStringExtra(EXTRA_VSCODETYPE);
		mOrderPrice = intent.getDoubleExtra(EXTRA_ORDERPRICE, 0);
		String from = intent.getStringExtra("FROM");
		// 根据来源设置边框高度
		LinearLayout linearbiankuang = (LinearLayout) findViewById(R.id.linearbiankuang);
		// Coming from the "提交观影码" screen gives a shorter border of one sixth of the screen height,
		// otherwise seven twenty-fourths; on a 1920-pixel-high screen that is 320 versus 560
		// pixels.
		if (from != null && from.equals("提交观影码")) {
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					Constant.getScreenHeight(this) / 6);
			linearbiankuang.setLayoutParams(llp);
		} else {
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					Constant.getScreenHeight(this) * 7 / 24);
			linearbiankuang.setLayoutParams(llp);
		}

		vipLayout = (LinearLayout) findViewById(R.id.pay_vip_layoutvip);
		// 获取布局
		LinearLayout pay_vip_layoutzfb = (LinearLayout) findViewById(R.id.pay_vip_layoutzfb);
		TextView cinemaName = (TextView) findViewById(R.id.pay_viewingcode_cinemaname);// 影院名称
		TextView countType = (TextView) findViewById(R.id.pay_viewingcode_count);// 观影码的类型和数量
		TextView overdueTime = (TextView) findViewById(R.id.pay_viewingcode_overduetime);// 观影码到期时间
		TextView singlePrice = (TextView) findViewById(R.id.pay_viewingcode_price);// 观影码单价
		TextView totalPrice = (TextView) findViewById(R.id.pay_ticket_totalamount);// 观影码总额
		LinearLayout pay_vip_layoutdcc = (LinearLayout) findViewById(R.id.pay_vip_layoutdhk);
		LinearLayout payTk = (LinearLayout) findViewById(R.id.pay_vip_layouttk);
		LinearLayout payDate = (LinearLayout) findViewById(R.id.pay_ticket_timelayout);
		LinearLayout payDkj = (LinearLayout) findViewById(R.id.pay_ticket_dkj);
		pay_vip_layoutdcc.setVisibility(View.GONE);
		payTk.setVisibility(View.GONE);
		payDate.setVisibility(View.GONE);
		payDkj.setVisibility(View.GONE);

		vipBalance = (TextView) findViewById(R.id.pay_vip_vipbla);// VIP帐户余额
		// The balance text is set only when the stored guest has a non-empty balance; otherwise
		// the layout's own text stays.
		if (!TextUtils.isEmpty(guest.getVIPBalance())) {
			vipBalance.setText("￥" + guest.getVIPBalance() + "元");

		}

		payTypes[PAY_ALI] = new PayType(PAY_ALI, "支付宝", mOrderPrice, "元",
				pay_vip_layoutzfb, 0);// 初始化支付方式

		// The VIP row is hidden for user id "0", for user type "1", or for type "1"; in all other
		// cases it is shown. The Alipay row is always created.
		if (guest.getUserID().equals("0") || guest.getUserType().equals("1")
				|| guest.getType().equals("1")) {
			vipLayout.setVisibility(View.GONE);
		} else {
			payTypes[PAY_VIP] = new PayType(PAY_VIP, "VIP账户余额", mOrderPrice, "元",
					vipLayout, 0);
			vipLayout.setVisibility(View.VISIBLE);
		}

		// vip余额初始化
		payTypes[PAY_VIP] = new PayType(PAY_VIP, "VIP账户余额", mOrderPrice, "元",
				vipLayout, 0);

		// 观影码提交后订单通知
		vscodeMobile = (EditText) findViewById(R.id.pay_ticket_phoneno);

		vscodeMobile.setText(guest.getMobile());
		// On channel type "1" the stored Alipay mobile wins when it is non-empty, with the account
		// mobile as fallback; other channels always use the account mobile.
		if (Constant.CHANNETYPE.equals("1")) {
			if (!TextUtils.isEmpty(guest.getAlipayMobile())) {
				vscodeMobile.setText(guest.getAlipayMobile());
			} else if (TextUtils.isEmpty(guest.getAlipayMobile())) {
				vscodeMobile.setText(guest.getMobile());
			}
		} else {
			vscodeMobile.setText(guest.getMobile());
		}

		Button submit = (Button) findViewById(R.id.pay_ticket_submit);// 提交订单
		// The button label only changes to an explicit Alipay label for channel "1" combined with
		// user type "1".
		if (Constant.CHANNETYPE.equals("1") && guest != null
				&& guest.getUserType().equals("1")) {
			submit.setText("支付宝支付");
		} else {
			submit.setText("立即提交");
		}
		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View paramView) {

				submit();
			}
		});

		// 观影码信息赋值
		cinemaName.setText(mCinemaName);// 影院名称
		countType.setText(mVSCodeType + "    " + mBuyCount + "张");// 类型和数量
		// Turns the validity period in days into a calendar date counted from today.
		overdueTime.setText(getYouxiaoDate(mLimitdays));
		// Double division: an 80.0 total over 2 codes shows 40.0, while a count of 0 gives
		// Infinity or NaN rather than throwing.
		singlePrice.setText("￥" + mOrderPrice / mBuyCount);
		totalPrice.setText("￥" + mOrderPrice + "元");// 总金额默认

		// Alipay is preselected and its check mark drawn before any click listener is attached.
		payType = PAY_ALI;// 设置默认支付宝支付
		setPayTypeSelect(payType);

		// Only rows that were given a PayType get a listener; tapping the row that is already
		// selected changes nothing.
		for (int i = 1; i < payTypes.length; i++) {// 每种支付方式点击事件
			if (payTypes[i] != null) {
				final PayType type = payTypes[i];
				type.getView().setOnClickListener(new View.OnClickListener() {// 点击支付方式的响应事件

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
	}

	/**
	 * Checks run in a fixed order: a pay type must be chosen, then the mobile number must pass
	 * Util.isMobile, then a user id must exist; the first failure shows its message and stops.
	 */
	private void submit() {

		if (payType == PAY_NO_SELECT) {
			Toast.makeText(this, "你没选择任何支付方式，请选择支付方式后再重试！",
					Toast.LENGTH_SHORT).show();
		} else {
			String mobile = vscodeMobile.getText().toString().trim();
			if (!Util.isMobile(mobile)) {
				showDialog(DIALOG_PHONE_ERROR);
				vscodeMobile.requestFocus();
			} else {
				// With no user id, VIP payment offers only login, while other types also allow
				// continuing without logging in.
				if (TextUtils.isEmpty(guest.getUserID())) {
					if (payType == PAY_VIP)
						showDialog(DIALOG_VIP_PAY_NOT_LOGIN);
					else
						showDialog(DIALOG_NOT_LOGIN);
				} else {
					// The activity id is always sent as "0"; the count and pay type are sent as
					// strings.
					submitOrder(mCinemaID, mProductID, "" + mBuyCount, payType
							+ "", "0", vscodeMobile.getText().toString()
							.trim(), guest.getUserID(), cinema
							.getCityID());
				}
			}
		}
	}

	// 设置支付方式的选择
	private void setPayTypeSelect(int selectIndex) {
		// Draws the selected image on the row whose index matches selectIndex and the unselected
		// image on every other existing row.
		for (int i = 1; i < payTypes.length; i++) {
			if (payTypes[i] != null) {
				final PayType type = payTypes[i];
				ImageView selectImageView = (ImageView) type.getView()
						.findViewById(R.id.right_image);
				if (selectIndex == i) {
					selectImageView
							.setImageResource(R.drawable.wp_37_xuanzhong);
				} else {
					selectImageView.setImageResource(R.drawable.wp_37_weixuan);
				}
			}
		}
	}

	// 获取支付宝access_token，无论结果如何都继续支付
	private void getAuthToken() {
		// The payment step follows whether the token request finishes, is cancelled or fails; only
		// a non-empty result adds a token to the order.
		GetAuthToken asyncTask = new GetAuthToken(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					@Override
					public void onFinished(GalraVikNetResponse response) {
						GalraVikDialog.getInstance().dismissDialog();
						List<AuthToken> result = (List<AuthToken>) response.result;
						// Only the first token in the result list is used.
						if (order != null && null != result && result.size() > 0) {
							order.setAuthToken(result.get(0)
									.getAccess_token());

						}
						toPay();
					}

					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
						toPay();
					}

					@Override
					public void onException(GalraVikNetException exception) {
						GalraVikDialog.getInstance().dismissDialog();
						toPay();
					}
				},Constant.ALIPAY_USER_ID,Constant.APP_ID
		);
		asyncTask.execute();
	}

	/**
	 * Shows a progress dialog, sends the order request, and on a non-empty response chooses
	 * between the token step and direct payment.
	 */
	private void submitOrder(String cinemaID, String productID,
			String buyCount, String payType, String activityID, String mobile,
			String userID, String cityID) {

		CreateVSCodeOrder asyncTask = new CreateVSCodeOrder(
				new GalraVikNetRequestTask.GalraVikNetCallback() {

					@Override
					public void onFinished(GalraVikNetResponse response) {
						list = (List<VSCodeOrder>) response.result;

						if (null != list && !list.isEmpty()) {
							// When the server returns several orders, the last one in the list is
							// used.
							order = list.get(list.size() - 1);
							order.setBuyCount(mBuyCount + "");
							if (cinema != null) {
								order.setLatitude(cinema.getLatitude()
										+ "");
								order.setLongitude(cinema.getLongitude()
										+ "");
							}
							// 获取支付宝access_token
							if (!TextUtils.isEmpty(Constant.ALIPAY_USER_ID) && order != null
									&& order.getPayType().equals("5")) {
								getAuthToken();

							} else {

								GalraVikDialog.getInstance().dismissDialog();
								toPay();
							}

						} else {// 订单生成失败
							// An empty or missing response only closes the progress dialog, so no
							// payment starts and the user can submit again.
							GalraVikDialog.getInstance().dismissDialog();
						}

					}

					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
					}

					@Override
					public void onException(GalraVikNetException exception) {
						GalraVikDialog.getInstance().dismissDialog();
					}
				}, cinemaID, productID, buyCount, payType, activityID, mobile,
				userID, cityID);

		// The progress dialog receives the task and is shown before execute starts the request.
		GalraVikDialog.getInstance().showDialog(PayViewingSubOrdersActivity.this,
				"正在提交订单，请稍后...", asyncTask, true);

		asyncTask.execute();
	}

	private void toPay() {
		// Only VIP, Alipay and UnionPay start a payment; any other selected index leaves the
		// created order unpaid with no message.
		switch (payType) {

		case PAY_VIP:
			payVIP();
			break;
		case PAY_ALI:// 支付宝支付
			toAli();
			break;
		case PAY_UNION:// 银联支付
			upPay();
			break;

		default:
			break;
		}
	}

	// VIP帐户余额支付

	private void payVIP() {
		// Hands the created order to the VIP balance payment screen.
		ActivityCenter.gotoPay_VIP(this, "提交订单", false, order);
	}

	// 支付宝支付

	private void toAli() {
		// The result of this Alipay payment is reported back through notifyResult.
		AliPay aliPay = new AliPay(this, (AliPayListener) this);
		aliPay.payVsdoy(order, this);
	}

	// 银联支付

	private void upPay() {
		BankPay pay = new BankPay(this);
		// UnionPay is driven by the payment content returned inside the server order.
		pay.pay(order.getPayContent());// 银联支付
	}

	/**
	 * Receives the UnionPay result from the returned Intent's "pay_result" extra: "success" opens
	 * the success page, any other non-null value shows the quit dialog, and a null Intent or
	 * missing value does nothing.
	 */
	protected void onActivityResult(int request, int resultCode, Intent data) {
		// =============银联================
		super.onActivityResult(request, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			String str = bundle.getString("pay_result");
			if (str != null) {
				if (str.equals("success")) {
					ActivityCenter.gotoPay_Success_offLine(this, "支付宝支付",
							true, order);
				} else {
					showDialog(DIALOG_ORDER_QUIT);
				}
				Log.e("uppay", "onActivityResult() ---");

			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returning null while finishing avoids building a dialog for an activity that is closing.
		if (isFinishing()) {
			return null;
		}
		// Android caches dialogs shown through showDialog by id, so each case here is built once
		// and then reused for this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {

		case DIALOG_PHONE_ERROR:

			builder.setMessage("您输入的手机号码格式不正确，请重新输入");
			builder.setCancelable(false);
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			return builder.create();
		case DIALOG_ORDER_QUIT:// 支付宝支付

			builder.setMessage("您将退出支付过程。需要使用其它的支付方式吗？");
			builder.setCancelable(false);
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							ActivityCenter.gotoUpdateOfflineActivity(
									PayViewingSubOrdersActivity.this,
									"选观影码", true, order);

						}
					});

			break;

		case DIALOG_NOT_LOGIN: {// 未登录

			builder.setMessage("您还未登录，继续提交并支付订单，我们将无法为您保存订单历史数据");
			builder.setCancelable(false);
			builder.setPositiveButton("登录",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							ActivityCenter.startLoginActivity(
									PayViewingSubOrdersActivity.this,
									"提交订单", true, false);
						}
					});

			builder.setNegativeButton("继续",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Continuing without login swaps in a guest with user id "0", so the
							// repeated submit passes the empty-id check and submits under id "0".
							guest = new Guest();
							guest.setUserID("0");
							submit();
						}
					});
		}
			return builder.create();
		case DIALOG_VIP_PAY_NOT_LOGIN: {// 未登录vip帐户支付

			builder.setMessage("您选择使用VIP帐户余额进行支付，请先登录后才可以使用");
			builder.setCancelable(false);

			builder.setNegativeButton("登录",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Login opened from the VIP prompt passes false as the third flag,
							// unlike the plain login prompt, which passes true.
							ActivityCenter.startLoginActivity(
									PayViewingSubOrdersActivity.this,
									"提交订单", false, false);
						}
					});
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		}
			return builder.create();

		case DIALOG_ORDER_SUBORDER_QUIT:// 取消已生成的订单

			builder.setMessage("订单已经生成，是否确定取消订单？");
			builder.setCancelable(false);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							ActivityCenter.gotoOrderOfflineActivity(
									PayViewingSubOrdersActivity.this,
									"VIP支付", true, order);

						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});

		default:
			break;
		}

		return builder.create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The flag is cleared before reporting, so the failure result "-1" reaches notifyResult
		// only once and shows the quit dialog.
		if (Preference.isAliStartInstall) {
			Preference.isAliStartInstall = false;
			notifyResult("-1", "操作未成功");
		}
		// initUI must run before the lines below, because it is what sets vipBalance and
		// vipLayout.
		initUI();
		guest = Preference.getGuest(this);
		if (!TextUtils.isEmpty(guest.getVIPBalance())) {
			vipBalance.setText("￥" + guest.getVIPBalance() + "元");
		}

		// vip余额初始化
		if (guest.getUserID().equals("0") || guest.getUserType().equals("1")
				|| guest.getType().equals("1")) {
			if (vipLayout != null)
				vipLayout.setVisibility(View.GONE);
		} else {
			if (vipLayout != null)
				vipLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void notifyResult(String resultState, String s) {
		// A result code of 9000 counts as success; anything else, including "-1", shows the quit
		// dialog, and a non-numeric code throws NumberFormatException.
		if (Integer.parseInt(resultState) == 9000) {
			ActivityCenter.gotoPay_Success_offLine(this, "支付宝支付", true, order);
		} else {
			showDialog(DIALOG_ORDER_QUIT);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * @param time
	 *            天数
	 * @return 返回日期 格式为yyyy年MM月dd日
	 */
	public String getYouxiaoDate(String time) {
		String youxiaodate;
		Calendar cal = Calendar.getInstance();
		// The day count must be a numeric string; for example "30" moves the calendar thirty days
		// past today before it is formatted.
		int day = Integer.valueOf(time);
		cal.add(Calendar.DATE, day);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		youxiaodate = sdf.format(cal.getTime());
		return youxiaodate;
	}

}
