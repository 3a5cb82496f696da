package com.android.galravik;

import static com.android.galravik.TestSupport.next;
import static com.android.galravik.TestSupport.shows;
import static com.android.galravik.TestSupport.startServer;
import static com.android.galravik.TestSupport.tab;
import static com.android.galravik.TestSupport.text;
import static com.android.galravik.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.galravik.def.utils.Preference;
import com.galravik.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, log out, my center and account, change passwords. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		startServer();
	}

	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** Waits for an alert with these words, and returns it. */
	private static AlertDialog alert(String words) {
		AlertDialog[] dialog = new AlertDialog[1];
		waitFor("the alert \"" + words + "\"", () -> {
			dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			return dialog[0] != null && dialog[0].isShowing()
					&& shadowOf(dialog[0]).getMessage().toString().contains(words);
		});
		return dialog[0];
	}

	/** Logs in on the login screen, and returns it. */
	private CenterLoginActivity logIn(String name, String password) {
		CenterLoginActivity login = Robolectric.setupActivity(CenterLoginActivity.class);
		type(login, R.id.login_name, name);
		type(login, R.id.login_pwd, password);
		login.findViewById(R.id.login_loginBtn).performClick();
		return login;
	}

	/** Logs in; only a login that the server accepts closes the screen. */
	private void logInAs(String name, String password) {
		CenterLoginActivity login = logIn(name, password);
		waitFor("the login", login::isFinishing);
	}

	/** Fills the registration with the SMS code that the phone got, password pass88, and submits it. */
	private static void register(CenterRegistrationActivity reg, String phone, String nickname) {
		type(reg, R.id.registration_telNo, phone);
		reg.findViewById(R.id.registration_getVerificationCode).performClick();
		waitFor("the SMS code", () -> !reg.verificationCode.isEmpty());
		type(reg, R.id.registration_verificationCode, reg.verificationCode);
		type(reg, R.id.registration_pwd, "pass88");
		type(reg, R.id.registration_pwd_two, "pass88");
		type(reg, R.id.registration_nickname, nickname);
		((CheckBox) reg.findViewById(R.id.registration_msgRadioBtn)).setChecked(true);
		reg.findViewById(R.id.login_registrationBtn).performClick();
	}

	private static boolean loginPanelShows(Activity center) {
		return center.findViewById(R.id.center_loginandreg_id).getVisibility() == View.VISIBLE
				&& center.findViewById(R.id.center_usermsg_id).getVisibility() == View.GONE;
	}

	/** The center, opened from the film screen's tab bar. */
	private CenterActivity centerFromTabBar() {
		MovieActivity movies = Robolectric.setupActivity(MovieActivity.class);
		movies.findViewById(R.id.bottom_center_layout_ly).performClick();
		return next(movies);
	}

	@Test
	public void registerANewUserAndLogInWithIt() {
		ActivityController<CenterActivity> centerController = Robolectric.buildActivity(CenterActivity.class).setup();
		CenterActivity center = centerController.get();
		assertTrue(loginPanelShows(center));
		center.findViewById(R.id.center_loginandreg_id).performClick();
		CenterLoginAndRegAllActivity loginAndReg = next(center);
		CenterLoginActivity login = tab(loginAndReg, "登录");
		login.findViewById(R.id.login_registrationBtn).performClick();
		CenterRegistrationActivity reg = next(login);

		register(reg, "13900139000", "新影迷");
		waitFor("the registration", reg::isFinishing);
		assertEquals("恭喜，您已注册成功", ShadowToast.getTextOfLatestToast());
		centerController.pause().resume();
		center = centerController.get();
		assertFalse(loginPanelShows(center));
		assertEquals("13900139000", text(center, R.id.center_loginandreg_usermsg_name));
		assertEquals("新影迷", text(center, R.id.center_loginandreg_usermsg_nc));

		type(login, R.id.login_name, "13900139000");
		type(login, R.id.login_pwd, "pass88");
		login.findViewById(R.id.login_loginBtn).performClick();
		waitFor("the login", login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("新影迷", Preference.getGuest(context).getNickname());
	}

	@Test
	public void theCenterAndMyAccountShowTheUsersNameAndBalance() {
		logInAs("13800138000", "abc123");
		CenterActivity center = centerFromTabBar();
		assertEquals("13800138000", text(center, R.id.center_loginandreg_usermsg_name));
		assertEquals("小影", text(center, R.id.center_loginandreg_usermsg_nc));
		assertEquals("200.00", text(center, R.id.center_loginandreg_usermsg_ye));

		center.findViewById(R.id.center_myAccount).performClick();
		CenterMyAccountActivity account = next(center);
		assertEquals("我的账户", text(account, R.id.center_title_TextView));
		assertEquals("13800138000", text(account, R.id.myaccount_no));
		assertEquals("小影", text(account, R.id.myaccount_nickName));
		assertEquals("200.00", text(account, R.id.myaccount_money));
	}

	@Test
	public void entriesOfTheCenterAndSettingsAskALoggedOutUserToLogIn() {
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		center.findViewById(R.id.center_myAccount).performClick();
		assertEquals("您未登录，请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(center).getNextStartedActivity());

		center.findViewById(R.id.center_Setting).performClick();
		CenterSettingActivity settings = next(center);
		assertEquals(View.GONE, settings.findViewById(R.id.btnzx).getVisibility());
		ShadowToast.reset();
		settings.findViewById(R.id.setting_layout1).performClick();
		assertEquals("您未登录，请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() {
		CenterLoginActivity login = logIn("13800138000", "wrong1");
		alert("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", Preference.getGuest(context).getType());
	}

	@Test
	public void anEmptyPhoneNumberIsRefused() {
		CenterRegistrationActivity reg = Robolectric.setupActivity(CenterRegistrationActivity.class);
		reg.findViewById(R.id.login_registrationBtn).performClick();
		alert("请先输入手机号后，再提交注册");

		logIn("", "abc123");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhoneThatHasAnAccountCannotRegisterAgain() {
		CenterRegistrationActivity reg = Robolectric.setupActivity(CenterRegistrationActivity.class);
		register(reg, "13800138000", "又一个");
		alert("该手机号已注册");
		assertFalse(reg.isFinishing());
	}

	@Test
	public void changeTheLoginPasswordAndLogInWithTheNewOne() {
		logInAs("13800138000", "abc123");
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		center.findViewById(R.id.center_Setting).performClick();
		CenterSettingActivity settings = next(center);
		settings.findViewById(R.id.setting_layout1).performClick();
		CenterEditLoginPwdActivity edit = next(settings);
		type(edit, R.id.editloginpwd_old, "abc123");
		type(edit, R.id.editloginpwd_new1, "xyz789");
		type(edit, R.id.editloginpwd_new2, "xyz789");
		edit.findViewById(R.id.editloginpwd_submit).performClick();
		alert("修改成功").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(edit.isFinishing());

		logInAs("13800138000", "xyz789");
	}

	@Test
	public void changeThePayPasswordWithTheSmsCode() {
		logInAs("13800138000", "abc123");
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		center.findViewById(R.id.center_Setting).performClick();
		CenterSettingActivity settings = next(center);
		settings.findViewById(R.id.setting_layout2).performClick();
		CenterEditTransactionPwdActivity edit = next(settings);
		edit.findViewById(R.id.edittransactionpwd_getVerificationCode).performClick();
		waitFor("the SMS code", () -> !edit.verificationCode.isEmpty());
		type(edit, R.id.edittransactionpwd_newPwd1, "654321");
		type(edit, R.id.edittransactionpwd_newPwd2, "654321");
		type(edit, R.id.edittransactionpwd_verificationCode, "000000".equals(edit.verificationCode) ? "111111" : "000000");
		edit.findViewById(R.id.edittransactionpwd_submit).performClick();
		alert("您输入的验证码不正确，请重新输入").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(edit.isFinishing());

		type(edit, R.id.edittransactionpwd_verificationCode, edit.verificationCode);
		edit.findViewById(R.id.edittransactionpwd_submit).performClick();
		alert("支付密码设置成功");
	}

	@Test
	public void logOutReturnsTheCenterToTheLoginPanel() {
		logInAs("13800138000", "abc123");
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		assertFalse(loginPanelShows(center));
		center.findViewById(R.id.center_Setting).performClick();
		CenterSettingActivity settings = next(center);
		settings.findViewById(R.id.btnzx).performClick();
		assertTrue(settings.isFinishing());
		CenterActivity after = next(settings);
		assertTrue(loginPanelShows(after));
		assertTrue(shows(after, "登录/注册"));
	}
}
