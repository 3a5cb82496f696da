/*
 * Shows an offline viewing-code order passed in the intent, lets the user pick VIP balance or
 * Alipay to pay for it, sends the choice to the server, then starts the matching payment flow.
 * onCreate reads the guest and the order and picks one of two modes: submitting from order
 * details, or changing the pay type. initInfo fills the views and builds the payTypes slots keyed
 * by pay-type code, and the submit button calls update. update posts the change, replaces order
 * with the server's copy, may fetch an Alipay auth token, and then toPay dispatches on payType.
 * Payment outcomes come back through notifyResult, onResume and onActivityResult, which open the
 * success screen or offer another pay type.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更换支付方式
 * 
 */
public class PayChangePayTypeMyViewingActivity extends Activity implements
		AliPayListener {

	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int DIALOG_NET_ERROR = 0;
	private static final int DIALOG_PHONE_ERROR = 1;
	private static final int DIALOG_PHONE_INVALID = 2;
	private static final int DIALOG_ORDER_CHANGE_PAYTYPE = 4;
	private static final int DIALOG_ORDER_QUIT = 5;
	/**
	 * Pay-type codes; they also index payTypes and are compared with the order's pay type parsed
	 * as an int, so an order with pay type "5" matches PAY_ALI.
	 */
	private static final int PAY_VIP = 1;
	private static final int PAY_ALI = 5;
	private static final int PAY_UNION = 6;
	private static final int PAY_ZHAOSHANG_BANK = 7;
	private static final int PAY_MINGSHENG_BANK = 8;
	private static final int PAY_NO_SELECT = -1;
	private static final int PAY_CUSTOM_CARD = 3;
	private static final int PAY_GALRAVIK_CARD = 4;
	private static final int PAY_EXCHANGE_CARD = 5;

	Guest guest;
	Intent intent;
	String from = "";
	/**
	 * Current selection: it starts unselected, initInfo overwrites it with the order's pay type,
	 * row taps change it, and both update and toPay read it.
	 */
	int payType = PAY_NO_SELECT;
	/**
	 * Slots indexed by pay-type code, so codes up to 8 fit; slot 0 is never used because every
	 * loop starts at 1, and null slots are skipped.
	 */
	PayType[] payTypes = new PayType[9];
	int mBuyCount = 1;
	VSCodeOrder order;
	TextView phoneView;
	/**
	 * Message shown by DIALOG_NET_ERROR; each path that shows that dialog sets this first.
	 */
	String errorInfo = "";
	boolean isFromOrderInfo = false;
	double priceUnit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_changepaytype_myviewing);

		Constant.activityList.add(this);

		final TextView titleText = (TextView) findViewById(R.id.center_title_TextView);
		ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_ORDER_QUIT);
			}
		});
		final TextView rightText = (TextView) findViewById(R.id.center_skiphome);
		guest = Preference.getGuest(this);
		// An empty user id becomes "0", which initInfo treats as a guest who cannot use the VIP
		// row.
		if (TextUtils.isEmpty(guest.getUserID())) {
			guest.setUserID("0");
		}
		intent = getIntent();
		from = intent.getStringExtra("FROM");
		// Order-details mode keeps the phone field editable, shows the expiry date and hides the
		// right-hand link; the other mode makes the phone read-only and shows the current pay
		// type.
		if (from.equals("订单详情")) {
			isFromOrderInfo = true;
		}

		// The rest of the screen and update depend on this order; initInfo skips all order fields
		// when it is null.
		order = (VSCodeOrder) intent.getSerializableExtra("ORDER_OFFLINE");

		if (isFromOrderInfo) {
			titleText.setText("提交订单");
			rightText.setVisibility(View.GONE);
		} else {
			titleText.setText("更换支付方式");
			rightText.setText("放弃");
			rightText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(DIALOG_ORDER_QUIT);
				}
			});
		}
		initInfo();
	}

	private void initInfo() {
		TextView cinemaNameView = (TextView) findViewById(R.id.pay_changetype_viewingcode_cinemaname);
		TextView codetype = (TextView) findViewById(R.id.pay_changetype_viewingcode_type);
		TextView currentPaytypeView = (TextView) findViewById(R.id.pay_changetype_viewingcode_curpaytype);
		TextView codeView = (TextView) findViewById(R.id.pay_changetype_viewingcode_count);
		
		TextView djText = (TextView) findViewById(R.id.pay_viewingcode_dj);
		TextView serivcePhoneView = (TextView) findViewById(R.id.pay_change_servicephone);
		serivcePhoneView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:4001234567"));  
				startActivity(phoneIntent);  
			}
		});

		LinearLayout paytype1Layout = (LinearLayout) findViewById(R.id.pay_vip_layoutvip);
		TextView totalPriceView = (TextView) findViewById(R.id.pay_changetype_totalamount);
		LinearLayout paytype5Layout = (LinearLayout) findViewById(R.id.pay_vip_layoutzfb);

		LinearLayout voertimeLayout = (LinearLayout) findViewById(R.id.pay_viewingcode_voertimelayout);
		LinearLayout curPayTypeLayout = (LinearLayout) findViewById(R.id.pay_changetype_viewingcode_curpaytypelayout);

		phoneView = (TextView) findViewById(R.id.pay_changetype_phoneno);

		TextView vipBalaView = (TextView) findViewById(R.id.pay_vip_vipbla);
		vipBalaView.setText("￥" + guest.getVIPBalance() + "元");

		if (order != null) {
			mBuyCount = Util.parseInt(order.getBuyCount());
			// Unit price example: an order price of "60" with a buy count of "3" gives 20.0, shown
			// as ￥20.0元/份 because priceUnit + "" prints the double as is.
			priceUnit = Util.parseDouble(order.getOrderPrice()) / mBuyCount;
			djText.setText(order.getProductName() + ":"
					+ String.format("￥%1$s元", priceUnit + "") + "/份");
			
			// The VIP row is hidden for user id "0" or when either type field is "1"; its slot
			// then stays null, so it gets no click listener and no selection marker.
			if (TextUtils.isEmpty(guest.getUserID())
					|| guest.getUserID().equals("0")
					|| guest.getUserType().equals("1")
					|| guest.getType().equals("1")) {
				paytype1Layout.setVisibility(View.GONE);
			} else {
				paytype1Layout.setVisibility(View.VISIBLE);
				payTypes[PAY_VIP] = new PayType(PAY_VIP, "VIP账户余额",
						priceUnit, "元", paytype1Layout, 0);
			}

			/** 支付宝支付方式 */
			payTypes[PAY_ALI] = new PayType(PAY_ALI, "支付宝", priceUnit, "元",
					paytype5Layout, 0);

			// Preselects the order's existing type; if that code has no slot, such as union pay 6,
			// no row shows as selected but toPay still dispatches on it.
			payType = Util.parseInt(order.getPayType());

			currentPaytypeView.setText(Util.payMethod(order.getPayType()));
			cinemaNameView.setText(order.getCinemaName());
			codetype.setText(order.getProductName());
			totalPriceView.setText(String.format("￥%1$s元", order.getOrderPrice()));
			codeView.setText(" " + mBuyCount + "张");

			if (isFromOrderInfo) {
				curPayTypeLayout.setVisibility(View.GONE);
				phoneView.setVisibility(View.VISIBLE);
				voertimeLayout.setVisibility(View.VISIBLE);
				phoneView.setText(order.getMobile());
				serivcePhoneView.setVisibility(View.GONE);
				TextView validyView = (TextView) findViewById(R.id.pay_viewingcode_overduetime);
				validyView.setText(Util.stringPattern(order.getEndData(),
						"yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
			} else {
				curPayTypeLayout.setVisibility(View.VISIBLE);
				phoneView.setEnabled(false);
				phoneView.setText(order.getMobile());
				voertimeLayout.setVisibility(View.GONE);
			}
		}
		setPayTypeSelect(payType);
		// A tap on a different row updates payType and redraws every marker; a tap on the row
		// already selected does nothing.
		for (int i = 1; i < payTypes.length; i++) {
			if (payTypes[i] != null) {
				final PayType type = payTypes[i];
				type.getView().setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (payType != type.getIndex()) {
							payType = type.getIndex();
							setPayTypeSelect(payType);
						}
					}
				});
			}
		}

		Button okBtn = (Button) findViewById(R.id.pay_changetype_submit);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
			}
		});
	}

	/**
	 * The parameter shadows the field; only the slot whose index equals it gets the selected
	 * image, and all other filled slots get the unselected one.
	 */
	private void setPayTypeSelect(int payType) {
		for (int i = 1; i < payTypes.length; i++) {
			if (payTypes[i] != null) {
				PayType type = payTypes[i];
				ImageView selectImage = (ImageView) type.getView().findViewById(
						R.id.right_image);
				if (payType == i) {
					selectImage.setImageResource(R.drawable.wp_37_xuanzhong);
				} else {
					selectImage.setImageResource(R.drawable.wp_37_weixuan);
				}
			}
		}
	}

	private void getAuthToken() {
		// Every outcome dismisses the loading dialog that update left up and calls toPay, so a
		// failed or cancelled token request still goes on to payment, just without a token on the
		// order.
		GetAuthToken asyncTask = new GetAuthToken(
				new GalraVikNetRequestTask.GalraVikNetCallback() {

					@Override
					public void onException(GalraVikNetException e) {
						GalraVikDialog.getInstance().dismissDialog();
						toPay();
					}

					@Override
					public void onFinished(GalraVikNetResponse result) {
						GalraVikDialog.getInstance().dismissDialog();
						@SuppressWarnings("unchecked")
						List<AuthToken> list = (List<AuthToken>) (result.result);
						// The token is taken from the first entry only, and only when the list has
						// one.
						if (order != null && list != null && list.size() > 0) {
							order.setAuthToken(list.get(0).getAccess_token());
						}
						toPay();
					}

					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
						toPay();
					}
				}, Constant.ALIPAY_USER_ID, Constant.APP_ID);
		asyncTask.execute();
	}

	/**
	 * Uses order without a null check, so the submit button expects an order to have been passed
	 * in the intent.
	 */
	private void update() {
		String reciveMobile;
		
		if (isFromOrderInfo) {
			
			// In order-details mode the phone comes from the field and must be non-empty and pass
			// Util.isMobile; in the other mode the order's stored mobile is sent unchanged.
			reciveMobile = phoneView.getText().toString().trim();
			
			if (TextUtils.isEmpty(reciveMobile)) {
				errorInfo = "请输入手机号";
				showDialog(DIALOG_NET_ERROR);
				phoneView.requestFocus();
				return;
			}
			if (!Util.isMobile(reciveMobile)) {
				showDialog(DIALOG_PHONE_ERROR);
				phoneView.requestFocus();
				return;
			}
		} else {
			reciveMobile = order.getMobile();
		}

		List<Map> reqList = new ArrayList<Map>();
		reqList.add(Parameters.UpdateVSCodeOrderInfo(guest.getUserID(), reciveMobile, order.getOrderID(), payType));

		AssemblyInfo updateOrder = new AssemblyInfo(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					@SuppressWarnings("unchecked")
					public void onFinished(GalraVikNetResponse result) {
						// Only the first JSON object is parsed; an empty list just closes the
						// loading dialog and shows nothing.
						List<JSONObject> list = (List<JSONObject>) result.result;
						if (list.size() > 0) {
							Map<String, Object> map = JsonParser
									.UpdateVSCodeOrderInfo((JSONObject) list
											.get(0));
							errorInfo = (String) map.get("ErrorInfo");
							if (TextUtils.isEmpty(errorInfo)) {
								VSCodeOrder tempOrder = (VSCodeOrder) map.get("Data");
								if (tempOrder != null) {
									// The server's order replaces the local one, but these four
									// values are copied over from the current order first.
									tempOrder.setBuyCount(order.getBuyCount());
									tempOrder.setEndData(order.getEndData());
									tempOrder.setLatitude(order.getLatitude());
									tempOrder.setLongitude(order.getLongitude());
									order = tempOrder;
									Log.e("order", "order-->" + order);
									// Alipay orders, when an Alipay user id is configured, fetch
									// an auth token before paying; the loading dialog stays up
									// until getAuthToken's callback closes it.
									if (!TextUtils
											.isEmpty(Constant.ALIPAY_USER_ID)
											&& order != null
											&& order.getPayType().equals("5")) {
										getAuthToken();
									} else {
										GalraVikDialog.getInstance()
												.dismissDialog();
										toPay();
									}
								}else{
									// No order in the response: the loading dialog closes with no
									// message.
									GalraVikDialog.getInstance().dismissDialog();
								}
							} else {
								GalraVikDialog.getInstance().dismissDialog();
								showDialog(DIALOG_NET_ERROR);
							}
						}else{
							GalraVikDialog.getInstance().dismissDialog();
						}
					}

					public void onException(GalraVikNetException e) {
						GalraVikDialog.getInstance().dismissDialog();
						errorInfo = e.getMessage();
						showDialog(DIALOG_NET_ERROR);
					}

					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
					}
				}, reqList);
		// Shown before execute; every callback branch above dismisses it.
		GalraVikDialog.getInstance().showDialog(this, "正在加载，请稍后！", null, true);
		updateOrder.execute();
	}

	private void toPay() {
		// Only VIP, Alipay and union pay start a flow; any other code, including PAY_NO_SELECT,
		// does nothing.
		switch (payType) {
		case PAY_VIP:
			ActivityCenter.gotoPay_VIP(this, "提交订单", false, order);
			break;
		case PAY_ALI:
			toAli();
			break;
		case PAY_UNION:
			toUnionPay();
			break;
		}
	}

	private void toAli() {
		// The outcome comes back through notifyResult, because this activity is passed in as the
		// listener.
		new AliPay(this, this).payVsdoy(order, this);
	}

	private void toUnionPay() {
		// The union pay outcome comes back through onActivityResult.
		new BankPay(this).pay(order.getPayContent());
	}

	protected Dialog onCreateDialog(int id) {
		AlertDialog alertDialog = null;
		// Returns null while the activity is finishing, so no dialog is built then.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			switch (id) {
			case DIALOG_NET_ERROR:
				builder.setMessage(errorInfo);
				builder.setCancelable(false);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// removeDialog drops the cached dialog so the next showDialog
								// rebuilds it with the current errorInfo; without it the first
								// message would be shown again.
								removeDialog(DIALOG_NET_ERROR);
							}
						});
				break;
			case DIALOG_PHONE_ERROR:
				builder.setMessage("您输入的手机号码格式不正确，请重新输入");
				builder.setCancelable(false);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				break;
			case DIALOG_ORDER_CHANGE_PAYTYPE:
				// Offered after a failed or unfinished payment; confirming opens the update screen
				// with the current order so another pay type can be chosen.
				builder.setMessage("您将退出支付过程。需要使用其它的支付方式吗？");
				builder.setCancelable(false);
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								Log.e("UPDATE", "DIALOG_ORDER_CHANGE_PAYTYPE-->" + order);
								ActivityCenter.gotoUpdateOfflineActivity(
										PayChangePayTypeMyViewingActivity.this,
										"更换支付方式", true, order);
							}
						});
				break;
			case DIALOG_ORDER_QUIT:
				builder.setMessage("您确定要退出支付过程吗？");
				// Unlike the other dialogs this one stays cancelable; confirming leaves for the
				// offline order screen with the current order.
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								ActivityCenter.gotoOrderOfflineActivity(
										PayChangePayTypeMyViewingActivity.this,
										"VIP支付", true, order);

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				break;
			}
			alertDialog = builder.create();
		}
		return alertDialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Handles only the first back press: order-details mode closes at once, while the other
		// mode asks to quit, as the title back button does. Repeats and other keys get the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			event.startTracking();
			if (isFromOrderInfo) {
				finish();
			}else{
				showDialog(DIALOG_ORDER_QUIT);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void notifyResult(String returnCode, String msg) {
		// Return code 9000 opens the success screen; any other code, including the "-1" sent from
		// onResume, offers to change the pay type. The code must parse as an integer.
		if (Integer.parseInt(returnCode) == 9000) {
			ActivityCenter.gotoPay_Success_offLine(this, "支付宝支付", true, order);
		} else {
			showDialog(DIALOG_ORDER_CHANGE_PAYTYPE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The flag is cleared as soon as it is read, so it reports one failure per time it is set.
		if (Preference.isAliStartInstall) {
			Preference.isAliStartInstall = false;
			notifyResult("-1", "操作未成功");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.e("uppay", "onActivityResult() +++");
		// A pay_result of "success" opens the success screen and any other non-null value offers
		// to change the pay type; a null intent or a missing key does nothing.
		if (intent != null) {
			/*
			 * 支付控件返回字符串，success 代表支付成功
			 */
			String str = intent.getExtras().getString("pay_result");
			if (str != null) {
				if (str.equals("success")) {
					ActivityCenter.gotoPay_Success_offLine(this, "支付宝支付",
							true, order);
				} else {
					showDialog(DIALOG_ORDER_CHANGE_PAYTYPE);
				}
				Log.e("uppay", "onActivityResult() ---");
			}
		}
	}
}
