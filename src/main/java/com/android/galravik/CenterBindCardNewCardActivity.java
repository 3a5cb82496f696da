/*
 * Lets the user enter a card number and password and bind that card to the signed-in member.
 * Submitting checks both fields, then sends one AssemblyInfo batch of two requests: the bind
 * request built from the member's user ID and the card, and a fetch of all bound cards using the
 * stored credentials. When the first response reports Success "true", it returns result code 20
 * with "result"="success" so CenterBindCardActivity reloads, and it finishes. Otherwise a toast
 * shows the server's message. A query path through queryCard and showCardMsg can look up one
 * card's type, points and expiry, show them in a hidden panel, and bind from that panel's button
 * through the same submit.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.QueryCardInfo;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Card;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户中心，新卡绑定页面
 */
public class CenterBindCardNewCardActivity extends Activity {
	/**
	 * Hidden in onCreate; showCardMsg makes it visible once a card lookup returns a card.
	 */
	LinearLayout bingdcardnewcardlayout;
	/**
	 * Read from Preference in onCreate; its user ID goes into the bind request.
	 */
	Guest guest;
	/**
	 * Holds the card returned by a lookup for showCardMsg, and getBundleCards replaces it with the
	 * typed number and password.
	 */
	Card card = null;
	AlertDialog promptDialog;
	/**
	 * Indexed by the numeric card type, with index 0 left blank, so type "1" shows 兑换卡, "2" shows
	 * 通票卡 and "3" shows 网票卡.
	 */
	String[] cardTypeText = {"","兑换卡", "通票卡", "网票卡"};
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_NET_ERROR = 0;
	private static final int DIALOG_PASSWORD_ERROR = 1;
	private static final int DIALOG_COUNT_NOTENOUGH = 2;
	private static final int DIALOG_ORDER_TIMEOUT = 3;
	private static final int DIALOG_TA_ORDER_TIMEOUT = 4;
	/**
	 * Message of the last network exception, read when the DIALOG_NET_ERROR dialog is built.
	 */
	String netBackResult = "";
	EditText newCardText;
	EditText newPwdText;
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Same back handling as the tab host: the first back press finishes, and everything else
		// goes to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_bindcardnewcard);
		Constant.activityList.add(this);

		// 设置标题
		TextView title_TextView = (TextView) this
				.findViewById(R.id.title_TextView);
		title_TextView.setText("新卡绑定");
		
		ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 获取会员信息
		guest = Preference.getGuest(this);

		bingdcardnewcardlayout = (LinearLayout) findViewById(R.id.bingdcardnewcard_layout2);
		// Stays hidden until a lookup fills it in.
		bingdcardnewcardlayout.setVisibility(View.GONE);

		newCardText = (EditText) findViewById(R.id.bindcardnewcard_cardno);
		newPwdText = (EditText) findViewById(R.id.bindcardnewcard_cardpwd);

		Button queryButton = (Button) findViewById(R.id.bindcardnewcard_submit);
		
		// The submit button goes straight to binding without the lookup step.
		queryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getBundleCards();
			}

		});
	}

	/**
	 * 查询卡信息
	 */
	private void queryCard() {
		newCardText = (EditText) findViewById(R.id.bindcardnewcard_cardno);
		newPwdText = (EditText) findViewById(R.id.bindcardnewcard_cardpwd);

		String cardNoText = newCardText.getText().toString();
		String passwordText = newPwdText.getText().toString();

		// The card number is checked first, so if both fields are empty only its toast shows and
		// it gets the focus.
		if (TextUtils.isEmpty(cardNoText)) {
			Toast.makeText(CenterBindCardNewCardActivity.this, "请输入卡号",
					Toast.LENGTH_LONG).show();
			newCardText.requestFocus();
			return;
		} else if (TextUtils.isEmpty(passwordText)) {
			Toast.makeText(CenterBindCardNewCardActivity.this, "请输入密码",
					Toast.LENGTH_LONG).show();
			newPwdText.requestFocus();
			return;
		}

		final QueryCardInfo asyncTask = new QueryCardInfo(
				new GalraVikNetRequestTask.GalraVikNetCallback() {

					@Override
					public void onFinished(GalraVikNetResponse result) {
						GalraVikDialog.getInstance().dismissDialog();

						// A failed cast or display error is caught and ignored, so the panel stays
						// as it was.
						try {
							card = (Card) result.result;
							showCardMsg();
						} catch (Exception e) {
						}
					}

					@Override
					public void onException(GalraVikNetException e) {
						GalraVikDialog.getInstance().dismissDialog();
						// Stored before showDialog because onCreateDialog reads this field when it
						// builds the error dialog.
						netBackResult = e.getMessage();
						showDialog(DIALOG_NET_ERROR);
					}

					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
					}

				}, cardNoText, passwordText);
		GalraVikDialog.getInstance().showDialog(
				CenterBindCardNewCardActivity.this, "正在提交数据，请稍后", asyncTask, true);
		asyncTask.execute();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// No dialog is built once finish has been called, so a callback that arrives after the
		// user left shows nothing.
		if (isFinishing()) {
			return null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {

		case DIALOG_NET_ERROR:
			builder.setMessage(netBackResult);
			// Every dialog here is non-cancelable, so its button is the only way to close it.
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			promptDialog = builder.create();
			return promptDialog;

		case DIALOG_PASSWORD_ERROR:
			builder.setMessage("您输入的支付密码不正确，请重新输入");
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			promptDialog = builder.create();
			return promptDialog;

		case DIALOG_COUNT_NOTENOUGH:
			builder.setMessage("您的VIP账户余额不足，请充值后再支付");
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			promptDialog = builder.create();
			return promptDialog;

		case DIALOG_ORDER_TIMEOUT:
			builder.setMessage("抱歉，您的订单超时未支付，已被自动取消。要重新提交订单吗？");
			builder.setCancelable(false);
			// Both buttons of this dialog only close it.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}

			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			promptDialog = builder.create();
			return promptDialog;

		case DIALOG_TA_ORDER_TIMEOUT:
			builder.setMessage("抱歉，您的订单超时未支付，已被自动取消。");
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			promptDialog = builder.create();
			return promptDialog;
		}
		return null;
	}

	/**
	 * 显示信息
	 */
	private void showCardMsg() {
		if (card != null) {
			bingdcardnewcardlayout.setVisibility(View.VISIBLE);

			TextView cardNoMsg = (TextView) findViewById(R.id.bindcardnewcard_msg_cardno);
			TextView cardTypeMsg = (TextView) findViewById(R.id.bindcardnewcard_msg_cardtype);
			TextView cardOverdueTimeMsg = (TextView) findViewById(R.id.bindcardnewcard_msg_overduetime);
			TextView cardPointMsg = (TextView) findViewById(R.id.bindcardnewcard_msg_point);
			Button bindButton = (Button) findViewById(R.id.bindcardnewcard_msg_bindbutton);

			// Util.parseInt turns the type string into a cardTypeText index, so "2" shows 通票卡.
			if (!TextUtils.isEmpty(card.getCardType())) {
				cardTypeMsg.setText(cardTypeText[Util.parseInt(card
						.getCardType())]);
			}

			if (!TextUtils.isEmpty(card.getPoint())) {
				cardPointMsg.setText(card.getPoint() + "点");
			}

			if (!TextUtils.isEmpty(card.getOverdueTime())) {
				// Reformats the expiry from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd", dropping the
				// time.
				String date = Util.stringPattern(card.getOverdueTime(),
						"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
				cardOverdueTimeMsg.setText(date);
			}

			if (!TextUtils.isEmpty(card.getCardNo())) {
				cardNoMsg.setText(card.getCardNo());
			}
			
			// The bind button runs getBundleCards, which reads the number and password from the
			// input fields rather than from the looked-up card.
			bindButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getBundleCards();
				}
			});
		}
	}
	
	/**
	 * 绑定新卡
	 */
	private void getBundleCards() {
		// 封装请求参数 BindCardInfo---GetCardInfo
		List<Map> dataList = new ArrayList<Map>();
		// The input fields are read fresh on each submit, so any edits made after a lookup are
		// what gets bound.
		String cardNoText = newCardText.getText().toString();
		String passwordText = newPwdText.getText().toString();

		if (TextUtils.isEmpty(cardNoText)) {
			Toast.makeText(CenterBindCardNewCardActivity.this, "请输入卡号",
					Toast.LENGTH_LONG).show();
			newCardText.requestFocus();
			return;
		} else if (TextUtils.isEmpty(passwordText)) {
			Toast.makeText(CenterBindCardNewCardActivity.this, "请输入密码",
					Toast.LENGTH_LONG).show();
			newPwdText.requestFocus();
			return;
		}

		// Replaces any looked-up card; only the number and password are set before it goes into
		// BindCardInfo.
		card = new Card();
		card.setCardNo(cardNoText);
		card.setPassword(passwordText);

		Map<String, Object> dataMap = Parameters.BindCardInfo(guest.getUserID(), card);
		dataList.add(dataMap);

		// This local map shadows the card field and adds the bound-card fetch as the second entry
		// of the same batch.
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
				Util.showDialog(CenterBindCardNewCardActivity.this, "网络好像不畅通，请再试一下", null);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onFinished(GalraVikNetResponse result) {
				GalraVikDialog.getInstance().dismissDialog();
				List<JSONObject> resultData = (List<JSONObject>) result.result;
				// Both responses are needed; with fewer than two entries nothing happens and the
				// screen stays open.
				if (resultData.size() > 1) {
					// 得到绑定卡信息返回结果
					Map<String, Object> mapBindCard = JsonParser
							.parseMessageResultForBindCard(resultData.get(0));
					// On failure the Data field holds the server's message, which is appended to
					// the failure toast.
					String errorInfo = (String) mapBindCard.get("Data");
					String success = (String) mapBindCard.get("Success");
					
					// Success is compared as the string "true", and any other value, such as
					// "false", counts as a failure.
					if (success.equals("true")) {
						// 解析已绑定卡信息返回结果
						JsonParser.GetCardInfo(resultData.get(1));
						
						Intent data= new Intent();
					    data.putExtra("result", "success");
						
						// Result code 20 and a non-empty "result" are exactly what
						// CenterBindCardActivity.onActivityResult checks before it reloads.
						CenterBindCardNewCardActivity.this.setResult(20, data);
						CenterBindCardNewCardActivity.this.finish(); 
					} else {
						Toast.makeText(CenterBindCardNewCardActivity.this,
								"绑定失败:" + errorInfo, Toast.LENGTH_LONG).show();
					}
				}
			}

		}, dataList);

		// Shown before execute so that each callback can dismiss it.
		GalraVikDialog.getInstance().showDialog(
				CenterBindCardNewCardActivity.this, "正在提交数据，请稍后", asyncTask, true);

		asyncTask.execute();
	}
}
