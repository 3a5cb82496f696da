/*
 * Collects a phone number, password, confirmation, nickname, agreement tick and SMS code, checks
 * them in a fixed order, then submits them through GuestRegister. Tapping the code link runs
 * getVerificationCode, which records the request time and phone, stores the code returned by
 * GetVerificationCode and starts a timer that marks the code outdated after validyTime.
 * postRegister compares the typed code and phone against those stored values, so a code must be
 * fetched before any registration can succeed. On success the guest, user name and encoded
 * password go to Preference and the activity finishes; every failure restores the form and reports
 * the problem.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.network.GetVerificationCode;
import com.android.galravik.def.network.GuestRegister;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.DES;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.util.Map;

// 注册页面
public class CenterRegistrationActivity extends Activity implements
		View.OnClickListener {
	// 手机号码
	private EditText phoneText;
	private LinearLayout wait_layout_ly;// 进度条
	private ScrollView registscroll;// 滚动条

	// 密码错误
	private String[] errorMessage_password = { "密码最短为6位，请重新输入",
			"密码最长为16位，请重新输入", "密码应为字母或数字混合，请重新输入" };

	// 验证码响应后的接受类
	String verificationCode = "";
	/**
	 * Phone the current verificationCode was sent to, set together with it on a successful
	 * request; postRegister rejects a submit whose phone differs from this.
	 */
	String verificationPhone = "";
	// 2分钟后，可以再次获取验证码
	private long waitTime = 120000;
	// 对话框失败
	private static final int DIALOG_NET_FAIL = 2;
	// 获取验证码的计时
	private long startTime;
	/**
	 * Both hold SystemClock.elapsedRealtime milliseconds; stopTime is only refreshed when the code
	 * link is tapped while a request is pending.
	 */
	private long stopTime;

	// 过期时间为15分钟
	private long validyTime = 900000;

	/**
	 * Becomes true when a code request starts and is cleared only on failure, cancellation or a
	 * phone mismatch at submit, so after a successful request the 120000 ms throttle stays in
	 * force.
	 */
	private boolean isGettingVerfication = false;
	// 验证码过期计时
	static CountDownTimer countDownTimer;
	private TextView getVerficationBtn;
	// 可用时间
	boolean changeAble = false;
	/**
	 * Set by the timer's onFinish once validyTime (900000 ms) has passed, and reset to false each
	 * time a new timer starts.
	 */
	boolean isVerficationOutdate = false;
	String nickname;
	String errorInfo = "";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back finishes the screen; repeated key events fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event); // 继续执行父类其他点击事件
	}
	
	// 点击监听
	@Override
	public void onClick(View v) {
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_center_registration);
		registscroll = (ScrollView) findViewById(R.id.registscroll);
		wait_layout_ly = (LinearLayout) findViewById(R.id.wait_layout_ly);
		// The form starts visible and the waiting layout hidden; postRegister swaps them while the
		// request runs and each callback swaps them back, except a success that finishes the
		// screen.
		registscroll.setVisibility(View.VISIBLE);
		wait_layout_ly.setVisibility(View.GONE);

		Constant.activityList.add(this);
		MobclickAgent.onEvent(this, "2022");

		// 获取手机号码
		phoneText = (EditText) findViewById(R.id.registration_telNo);

		// 协议文本
		TextView agreement_textBtn = (TextView) findViewById(R.id.registration_msg);
		agreement_textBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityCenter.startActivity(CenterRegistrationActivity.this,
						new CenterAgreementActivity(), "注册", false);

			}
		});
		// 验证码
		getVerficationBtn = (TextView) findViewById(R.id.registration_getVerificationCode);
		getVerficationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 2分钟后，可以再次获取验证码
				long currentTime = SystemClock.elapsedRealtime();
				// Example: a tap 30000 ms after startTime gives curWaitTime 30000, below 120000,
				// so needTime is 90 s (min 1, second 30) and a toast appears instead of a new
				// request.
				if (isGettingVerfication) {
					stopTime = currentTime;
					// 等待时间
					long curWaitTime = stopTime - startTime;
					System.out.println("stopTime-->" + stopTime);
					if (stopTime - startTime < waitTime) {
						int needTime = (int) ((waitTime - curWaitTime) / 1000);
						int min = needTime / 60;
						int second = needTime % 60;
						String text = String.format(
								"获取验证码请求已发送，请稍等后再试", min, second);
						Toast.makeText(CenterRegistrationActivity.this, text,
								Toast.LENGTH_LONG).show();
					} else {
						getVerificationCode();
					}
				} else {
					getVerificationCode();
				}
			}
		});
		// 提交
		Button submitButton = (Button) findViewById(R.id.login_registrationBtn);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postRegister();

			}
		});

	}

	// 输入框错误提示对话框
	private void showAlertDialog(String message) {

		AlertDialog alert = new AlertDialog.Builder(this).setMessage(message)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();
		alert.show();
	}

	// 信息提示类
	public String getMessage(int index) {
		// Maps a verify code to its message; -1 or any other out-of-range index yields an empty
		// string.
		return index >= 0 && index < errorMessage_password.length ? errorMessage_password[index] : "";

	}

	private void postRegister() {

		// Each check focuses the offending field and returns, so only the first problem found is
		// reported.
		String user = phoneText.getText().toString().trim();
		boolean isMobile = false;
		if (user == null || user.length() == 0) {
			phoneText.requestFocus();
			showAlertDialog("请先输入手机号后，再提交注册");
			return;
		} else {
			isMobile = Util.isMobile(user);
			if (!isMobile) {
				phoneText.requestFocus();
				showAlertDialog("您输入的手机号码格式不正确，请重新输入");
				return;
			}
		}
		// 密码设置
		EditText loginPassView = (EditText) findViewById(R.id.registration_pwd);
		String password = loginPassView.getText().toString().trim();
		if (password == null || password.length() == 0) {
			Toast.makeText(this, "请填写密码", Toast.LENGTH_LONG).show();
			loginPassView.requestFocus();
			return;
		}
		// verify returns -1 when the password passes; any index 0 to 2 selects an
		// errorMessage_password entry.
		int code = verify(password);
		if (code >= 0) {
			Toast.makeText(this, getMessage(code), Toast.LENGTH_LONG).show();
			loginPassView.requestFocus();
			return;
		}

		// 确认密码
		EditText passConfirmText = (EditText) findViewById(R.id.registration_pwd_two);
		String passConfirm = passConfirmText.getText().toString();
		if (passConfirm == null || passConfirm.length() == 0) {
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
			passConfirmText.requestFocus();
			return;
		} else {
			if (!password.equals(passConfirm)) {
				showAlertDialog("您两次输入的密码不匹配，请重新输入");
				passConfirmText.requestFocus();
				return;
			}
		}
		// 昵称
		EditText nicknameText = (EditText) findViewById(R.id.registration_nickname);
		nickname = nicknameText.getText().toString();
		if (nickname == null || nickname.length() == 0) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_LONG).show();
			nicknameText.requestFocus();
			return;
		}
		// 同意协议
		CheckBox agreeCheck = (CheckBox) findViewById(R.id.registration_msgRadioBtn);
		if (!agreeCheck.isChecked()) {
			showAlertDialog("请先阅读使用协议，并选择同意后，再提交注册");

			agreeCheck.requestFocus();
			return;
		}
		// 验证码是否为空
		EditText verificationCodeView = (EditText) findViewById(R.id.registration_verificationCode);
		String veri = verificationCodeView.getText().toString().trim();
		if (veri == null || veri.length() == 0) {
			showAlertDialog("您输入的验证码不正确，请重新输入");
			verificationCodeView.requestFocus();
			return;
		}
		// 判断验证码是否是本次的
		if (!verificationCodeView.getText().toString().trim()
				.equals(verificationCode)) {
			showAlertDialog("您输入的验证码不正确，请重新输入");
			verificationCodeView.requestFocus();
			return;
		}
		// 手机号码是否一致
		if (!user.equals(verificationPhone)) {
			verificationCodeView.setText("");
			verificationCode = "";
			isGettingVerfication = false;
			Toast.makeText(this, "您获取验证码的手机号与当前注册手机号不统一，请重新获取验证码",
					Toast.LENGTH_LONG).show();
			return;
		}
		// 验证码是否过期
		if (isVerficationOutdate) {
			showAlertDialog("您输入的验证码已过期，请重新获取验证码");
			getVerficationBtn.requestFocus();
			return;
		}

		// 显示等待进度
		registscroll.setVisibility(View.GONE);
		wait_layout_ly.setVisibility(View.VISIBLE);
		// 注册
		GuestRegister asyncTask = new GuestRegister(new GalraVikNetRequestTask.GalraVikNetCallback() {

			@Override
			public void onException(GalraVikNetException e) {
				registscroll.setVisibility(View.VISIBLE);
				wait_layout_ly.setVisibility(View.GONE);
				showDialog(DIALOG_NET_FAIL);
			}

			@Override
			public void onFinished(GalraVikNetResponse result) {
				GalraVikDialog.getInstance().dismissDialog();
				@SuppressWarnings("unchecked")
				Map<String, Object> resultMap = (Map<String, Object>) result.result;
				// A missing or empty ErrorInfo means success, and Data then holds the Guest to
				// save.
				errorInfo = (String) resultMap.get("ErrorInfo");
				if (TextUtils.isEmpty(errorInfo)) {
					Guest guest = (Guest) resultMap.get("Data");
					// 成功了
					Toast.makeText(CenterRegistrationActivity.this,
							"恭喜，您已注册成功", Toast.LENGTH_LONG).show();

					Preference.saveGuest(CenterRegistrationActivity.this, guest);
					Preference.saveUserName(CenterRegistrationActivity.this, user);
					// The password is stored as the result of DES.encoderPwdByMd5 passed through
					// DES.getEncString, not as typed.
					Preference.savePassword(CenterRegistrationActivity.this, DES.getEncString(DES.encoderPwdByMd5(password)));
					 // The timer is stopped here because it is static and would otherwise keep
					 // running after this screen finishes.
					 if(countDownTimer != null){
						 countDownTimer.cancel();
						 countDownTimer = null;
					 }
					finish();
				} else {
					registscroll.setVisibility(View.VISIBLE);
					wait_layout_ly.setVisibility(View.GONE);
					showAlertDialog(errorInfo);
				}
			}

			@Override
			public void onCanceled() {
				registscroll.setVisibility(View.VISIBLE);
				wait_layout_ly.setVisibility(View.GONE);

			}
		}, user, password, nickname);
		asyncTask.execute();
	}

	/**
	 * Starts the validity window for a newly received code, replacing any timer left from an
	 * earlier request.
	 */
	private void countDownTime() {
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		// Ticks every 1000 ms only log the remaining time; only onFinish changes state.
		countDownTimer = new CountDownTimer(validyTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				Log.e("millisUntilFinished-->", "millisUntilFinished-->"+ millisUntilFinished);
			}

			@Override
			public void onFinish() {
				isVerficationOutdate = true;
			}
		};
		// Cleared before start so a fresh code counts as valid even if an earlier timer had
		// already expired.
		isVerficationOutdate = false;
		countDownTimer.start();
	}

	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		final String phone = phoneText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			phoneText.requestFocus();
			String info = "请先输入手机号后，再重新获取验证码";
			showAlertDialog(info);
			return;
		}

		if (!Util.isMobile(phone)) {
			phoneText.requestFocus();
			String info = "您输入的手机号码格式不正确，请重新输入";
			showAlertDialog(info);
			return;
		}

		// startTime is taken before the request is sent, so the two-minute wait counts from the
		// tap, not from the reply.
		startTime = SystemClock.elapsedRealtime();// 获得系统自启动开始到现在的毫秒数；
		isGettingVerfication = true;

		GetVerificationCode asyncTask = new GetVerificationCode(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					@Override
					public void onFinished(GalraVikNetResponse result) {
						// The response result is the code itself; it is paired with the phone it
						// was requested for, then the validity timer starts.
						verificationCode = (String) result.result;
						verificationPhone = phone;

						countDownTime();
					}

					@Override
					public void onException(GalraVikNetException e) {
						// A failed request clears the flag so the next tap sends a new request at
						// once.
						isGettingVerfication = false;
						String info = "网络好像不畅通，请再试一下";
						Toast.makeText(CenterRegistrationActivity.this, info,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onCanceled() {
						isGettingVerfication = false;
					}
				}, phone);
		// The toast is shown before the request runs, whatever its outcome.
		Toast.makeText(this, "获取验证码请求已发送，请注意查收短信",
				Toast.LENGTH_SHORT).show();
		asyncTask.execute();
	}

	// 密码校验
	public int verify(String passWord) {
		// Returns 0 if shorter than 6, 1 if longer than 16, 2 if any character is not an ASCII
		// letter or digit, else -1; "abc12" gives 0, and "abc_123" leaves "_" after the replace,
		// giving 2.
		if (passWord.length() < 6) {
			// 设置长度
			return 0;
		}
		if (passWord.length() > 16) {
			// 设置长度
			return 1;
		}
		String verifyPass = passWord.replaceAll("[a-zA-Z0-9]", "");
		if (verifyPass.length() != 0) {
			return 2;
		}
		return -1;
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG_NET_FAIL is built here; it is shown through showDialog when registration
		// throws.
		if (id == DIALOG_NET_FAIL) {
			return new AlertDialog.Builder(this).setMessage("网络好像不畅通，请再试一下")
					.setNegativeButton("确定", null).create();
		}
		return super.onCreateDialog(id);
	}

}
