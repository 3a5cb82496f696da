/*
 * Shows one viewing-code order passed in the intent, lets the user refresh it from the server, and
 * decides where to go on leaving. onCreate stores the entry point, the order and its state on
 * entry, then renders. getOrderInfo replaces the order with the first server result and renders
 * again; initInfo fills the fields and wires the submit button. exit() compares the entry state
 * with the current order's state, so a refresh that changed the state makes leaving navigate
 * rather than simply finish.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.common.WPWException;
import com.android.galravik.def.network.GetOfflineOrder;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Cinema;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.VSCodeOrder;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.SysParamManage;
import com.galravik.ui.R;

import java.util.List;

public class CenterMyViewingOrderDetailActivity extends Activity {
	Guest guest;
	VSCodeOrder ticket;
	/**
	 * Recomputed on each render: true when the order state is empty or "3", false otherwise; the
	 * submit listener reads it at click time.
	 */
	boolean isSuccessOrder = true;
	/**
	 * Id for the showDialog/onCreateDialog pair; the Activity builds this dialog on first use and
	 * reuses it afterwards.
	 */
	private static final int DIALOG_ORDER_ANONYMOUS = 5;

	/**
	 * Replaced in onCreate by the FROM extra; that extra must be supplied, because exit() calls
	 * equals on this value.
	 */
	String from = "";
	/**
	 * Replaced in onCreate by the order state seen on entry; a refresh changes ticket but never
	 * this value.
	 */
	String orderState = "";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event runs exit(); repeats and other keys go to the default handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			exit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	private void exit() {
		// Arriving from "订单列表" with an unchanged state just finishes. Otherwise a guest with user
		// id "0" is asked to confirm. Other users go to the order list when arriving from the
		// list, or to MovieActivity from anywhere else, and this screen then finishes.
		if (from.equals("订单列表") && orderState.equals(ticket.getOrderState())) {
			finish();
		} else {
			if (guest.getUserID().equals("0")){
				showDialog(DIALOG_ORDER_ANONYMOUS);
			} else {
				if (from.equals("订单列表")) {
					ActivityCenter.getAssemblyOrder(this, "1",
							CenterMyOrderActivity.class, null);
				} else {
					Intent intent = new Intent(this, MovieActivity.class);
					startActivity(intent);
				}
				finish();
			}
		}
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_ORDER_ANONYMOUS) {
			return new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("确定离开此页面吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						// Confirming finishes without opening another screen; the negative button
						// has no listener and only dismisses.
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("取消", null).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_myviewingorder_detail);
		// Registers this activity in the shared activity list kept by Constant.
		Constant.activityList.add(this);
		ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		// 设置右上角刷新按钮
		TextView refTextView = (TextView) findViewById(R.id.center_skiphome);
		refTextView.setText("刷新");
		refTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The refresh button always passes true, so it shows the loading dialog and any
				// prompts.
				getOrderInfo(true);
			}
		});

		TextView titleTextView = (TextView) findViewById(R.id.center_title_TextView);
		titleTextView.setText("观影码订单详情");

		Intent intent = getIntent();
		from = intent.getStringExtra("FROM");
		// ORDER_OFFLINE must be present: its state is read on the next line, and every later step
		// uses the order.
		ticket = (VSCodeOrder) intent.getSerializableExtra("ORDER_OFFLINE");
		orderState = ticket.getOrderState();
		guest = Preference.getGuest(this);
		initInfo();
	}

	private void getOrderInfo(final boolean isShowDialog) {

		// Local query state that shadows the field: order state "3" maps to "2", any other state
		// to "1", e.g. state "5" queries with "1".
		String orderState = "1";
		String payFlag = ticket.getOrderState();
		if (payFlag.equals("3")) {
			orderState = "2";
		} else {
			orderState = "1";
		}

		// The callbacks touch the loading dialog and prompts only when isShowDialog is true, so a
		// silent call shows nothing on failure or on an empty result.
		GetOfflineOrder getOrderTask = new GetOfflineOrder(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					public void onCanceled() {
						if (isShowDialog) {
							GalraVikDialog.getInstance().dismissDialog();
						}
					}

					@Override
					public void onException(GalraVikNetException e) {
						if (isShowDialog) {
							GalraVikDialog.getInstance().dismissDialog();
							Util.showDialog(
									CenterMyViewingOrderDetailActivity.this,
									"提示",
									"网络好像不畅通，请再试一下",
									R.drawable.infoicon, null);
						}
					}

					@Override
					public void onFinished(GalraVikNetResponse result) {
						if (isShowDialog) {
							GalraVikDialog.getInstance().dismissDialog();
						}
						// Only the first returned order is used; a null or empty list keeps the
						// current order on screen.
						List<VSCodeOrder> list = (List<VSCodeOrder>) result.result;
						if (list != null && list.size() > 0) {
							// The orderState field is left unchanged, which is what lets exit()
							// notice that the refreshed state differs from the entry state.
							ticket = list.get(0);
							initInfo();
						} else {
							if (isShowDialog) {
								Util.showDialog(
										CenterMyViewingOrderDetailActivity.this,
										"提示", "此订单无效", R.drawable.infoicon,
										null);
							}
						}

					}
				}, orderState, ticket.getOrderID(), guest.getUserID());
		// The loading dialog is shown with the task before execute() starts it.
		if (isShowDialog) {
			GalraVikDialog.getInstance()
					.showDialog(
							CenterMyViewingOrderDetailActivity.this,
							"正在加载。。。",
							getOrderTask, true);
		}
		getOrderTask.execute();

	}

	private void initInfo() {

		TextView orderNumber = (TextView) findViewById(R.id.myviewingorder_detail_orderno); // 订单号
		TextView cinemaName = (TextView) findViewById(R.id.myviewingorder_detail_cinemaname); // 影院名称
		TextView useDate = (TextView) findViewById(R.id.myviewingorder_detail_validterm); // 有效日期
		TextView count = (TextView) findViewById(R.id.myviewingorder_detail_count); // 份数
		TextView type = (TextView) findViewById(R.id.myviewingorder_detail_tickettype); // 电影票类型
		TextView mobile = (TextView) findViewById(R.id.myviewingorder_detail_tel); // 取票电话
		TextView moneyView = (TextView) findViewById(R.id.myviewingorder_detail_orderprice); // 金额
		TextView cityView = (TextView) findViewById(R.id.myviewingorder_detail_city); // 城市

		TextView payTypeView = (TextView) findViewById(R.id.myviewingorder_detail_paytype); // 支付方式
		TextView serialnumberView = (TextView) findViewById(R.id.myviewingorder_detail_serialnumber); // 流水号

		Button submit = (Button) findViewById(R.id.myviewingorder_detail_submit); // 提交按钮

		// With no order, the views keep their layout contents and the submit button gets no
		// listener.
		if (ticket != null) {

			// 刷新后订单状态可能已变化，重新判断
			isSuccessOrder = true;
			if (!TextUtils.isEmpty(ticket.getOrderState())
					&& !ticket.getOrderState().equals("3")) {
				isSuccessOrder = false;
			}
			Cinema cinema = new Cinema();
			cinema.setCinemaID(ticket.getCinemaID());
			cinema.setLatitude(ticket.getLatitude());
			cinema.setLongitude(ticket.getLongitude());
			cinema.setCinemaName(ticket.getCinemaName());

			orderNumber.setText(ticket.getOrderID());
			cinemaName.setText(ticket.getCinemaName());
			// The buy count is shown with the 份 suffix appended.
			count.setText(ticket.getBuyCount() + "份");
			// Keeps only the year-month-day part of the end timestamp.
			useDate.setText(Util.stringPattern(ticket.getEndData(),
					"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

			type.setText(ticket.getProductName());
			cityView.setText(ticket.getCityName());

			mobile.setText(ticket.getMobile());
			// The price is placed between the leading escaped sign and the 元 suffix.
			moneyView.setText(String.format("\uffe5%1$s元", ticket.getOrderPrice()));
			serialnumberView.setText(ticket.getCodeNo());

			// Util.payMethod maps the pay-type value to the text shown.
			payTypeView.setText(Util.payMethod(ticket.getPayType()));

			if (isSuccessOrder) {
				submit.setText("继续购买");
			} else {
				submit.setText("重新支付");
			}

			// Each render sets a new listener that replaces the previous one; which branch runs is
			// decided at click time from isSuccessOrder.
			submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isSuccessOrder) {
						try {
							String cityName = SysParamManage
									.getPram_City(CenterMyViewingOrderDetailActivity.this);
							// Continuing a purchase goes ahead only when the city from
							// SysParamManage equals the order's city; otherwise the user is told
							// to switch city first.
							if (cityName.equals(ticket.getCityName())) {
								Toast.makeText(
										CenterMyViewingOrderDetailActivity.this,
										"此处跳转到选择观影码界面", Toast.LENGTH_LONG).show();
							} else {
								showAlertDialog("订单中的影院不再当前城市中，请先切换城市后再继续购买");
							}
						} catch (WPWException e) {
							// A WPWException while reading the city shows a generic retry message.
							e.printStackTrace();
							showAlertDialog("操作异常，请稍后重试");
						}
					} else {
						// Any order not in state "3" goes to the update screen with the entry
						// label "订单详情" and the current order.
						ActivityCenter.gotoUpdateOfflineActivity(
								CenterMyViewingOrderDetailActivity.this,
								"订单详情", false, ticket);
					}
				}
			});
		}
	}

	private void showAlertDialog(String message) {
		// Single-button alert whose button cancels the dialog and does nothing else.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
	    .setMessage(message)
	    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
	        public void onClick (DialogInterface dialog,
	                    int which) {
	               dialog.cancel();
	        }
	    }).create();
	    alertDialog.show();
	}
}
