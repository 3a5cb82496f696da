/*
 * Shows the screen that follows a successful payment, using the order, the offline-code order and
 * the flags passed in the launching intent. onCreate reads those extras, fills the step texts for
 * an online or offline ticket, and may send an AddAliPassInfo request. That request goes out only
 * when the stored preference allows it and the online order's pay type is "5". Both the title back
 * button and the hardware back key call exit, which marks the order as paid and opens the matching
 * order screen.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.network.AddAliPassInfo;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequest;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.pojo.VSCodeOrder;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

/**
 * 支付成功页面
 * 
 */
public class PaySuccessActivity extends Activity{

	/**
	 * Used on the online path; exit reads it when isOnlineTicket is true, so the intent must
	 * supply the order that matches ISONLINE.
	 */
	Order order;
	/**
	 * Used on the offline path; exit reads it when isOnlineTicket is false.
	 */
	VSCodeOrder vsCodeOrder;
	/**
	 * exit converts this to the string "3" and stores it as the order state before handing the
	 * order on.
	 */
	public static final int ORDER_STATE_PAY_SUCCESS = 3;
	
	String from = "";
	boolean isOnlineTicket = true;
	
	Guest guest;
	boolean isMyOrder = true;
	
	Intent intent;
	
	EditText payPasswordView;
	/**
	 * Type code sent with the order ID in the AddAliPassInfo request; only the online value is
	 * used in this class.
	 */
	static final String ALIPASSORDERTYPEONLINE = "1";
	static final String ALIPASSORDERTYPEOFFLINE = "2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		
		Constant.activityList.add(this);
		
		TextView titleView = (TextView)findViewById(R.id.title_TextView);
		titleView.setText("支付成功");
		
		ImageButton backImageButton = (ImageButton)findViewById(R.id.titleBack);
		backImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		
		guest = Preference.getGuest(this);
		
		intent = this.getIntent();
		
		from =  intent.getStringExtra("FROM");
		order = (Order) this.getIntent().getSerializableExtra("ORDER");
		vsCodeOrder = (VSCodeOrder) this.getIntent().getSerializableExtra("ORDER_OFFLINE");
		// Both boolean extras default to true when absent, so a bare intent is treated as the
		// user's own online order.
		isMyOrder = this.getIntent().getBooleanExtra("ISMYORDER", true);
		isOnlineTicket = this.getIntent().getBooleanExtra("ISONLINE", true);
		
		// Runs after isOnlineTicket is read, because initInfo branches on it.
		initInfo();
		
		if (Preference.getAlipass(this) && order!=null && !TextUtils.isEmpty(order.getPayType())) {
			if (order.getPayType().equals("5")) {
				if (isOnlineTicket) {
					AddAliPassInfo task = new AddAliPassInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {

						@Override
						public void onException(GalraVikNetException e) {
							reAddAliPass();
						}

						@Override
						public void onFinished(GalraVikNetResponse result) {
							 
							// The result is cast to String; a non-empty message is shown, while an
							// empty one counts as a failure and triggers the single retry.
							String msg = (String) result.result;
							if (!TextUtils.isEmpty(msg)) {
								Toast.makeText(PaySuccessActivity.this, msg, Toast.LENGTH_LONG).show();
							}else {
								reAddAliPass();
							}
						}

						@Override
						public void onCanceled() {
							reAddAliPass();
						}

					},order.getOrderID(),ALIPASSORDERTYPEONLINE);
					task.execute(new GalraVikNetRequest[0]);
				}
			}
		}
	}
	
	
	/**
	 * Sends the same request once more; its callbacks never retry, so at most two requests go out
	 * per screen.
	 */
	private void reAddAliPass() {
			if (order!=null) {
				AddAliPassInfo task = new AddAliPassInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {

					@Override
					public void onException(GalraVikNetException e) {

					}

					@Override
					public void onFinished(GalraVikNetResponse result) {
						String msg = (String) result.result;
						if (!TextUtils.isEmpty(msg)) {
							Toast.makeText(PaySuccessActivity.this, msg, Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onCanceled() {

					}

				},order.getOrderID(),ALIPASSORDERTYPEONLINE);
				task.execute(new GalraVikNetRequest[0]);
			}
	}
	
	/**
	 * Sets the two step labels and the second step's icon to the online or offline variant.
	 */
	private void initInfo() {
		TextView t1 = (TextView) findViewById(R.id.step1);
		TextView t2 = (TextView) findViewById(R.id.step2);
		ImageView t2_image = (ImageView) findViewById(R.id.step2_image);
		if (isOnlineTicket) {
			t1.setText("收到验票码");
			t2.setText("凭验票码到自助机具\n打印影票");
			t2_image.setImageResource(R.drawable.s_step_icon2);
		} else {
			t1.setText("收到观影码");
			t2.setText("在有效期内，凭观影 码\n至影院前台换取影票");
			t2_image.setImageResource(R.drawable.s_step_icon4);
		}
	}
	
	private void exit() {
		if (isOnlineTicket) {
			order.setOrderState(ORDER_STATE_PAY_SUCCESS + "");
			ActivityCenter.gotoOrderOnlineActivity(PaySuccessActivity.this, "VIP支付", true, order, isMyOrder);//跳转到影票订单列表
		} else {
			vsCodeOrder.setOrderState(ORDER_STATE_PAY_SUCCESS + "");
			ActivityCenter.gotoOrderOfflineActivity(PaySuccessActivity.this, "VIP支付", true, vsCodeOrder);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 makes a held key act once, and returning true consumes
		// the event so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can time the page session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
