package com.android.galravik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.albetor.sdk.utils.PrefsUtil;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.DesUtil;
import com.android.galravik.utils.SysParamManage;
import com.galravik.ui.R;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Helpers the tests share: the web service's stand-in, waiting for the app's background work, and
 * reading what a screen shows.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the web service's stand-in (once), makes it forget what earlier tests stored, points
	 * the app at it and clears the app's process-wide state that earlier tests left.
	 */
	public static void startServer() {
		GalraVikNetRequestTask.BASE_URL = StandInServer.start();
		StandInServer.reset();
		Constant.activityList.clear();
		Constant.citycode = "1";
		Constant.CURR_MODE = "";
		Constant.CURR_PAGE = "";
		Constant.TradeCore_Msg.cmlist = null;
		Constant.TradeCore_Msg.ryfdlist = null;
		Constant.TradeCore_Msg.syfdlist = null;
		Constant.TradeCore_Msg.attentionlist = null;
		Constant.TradeCore_Msg.ishaveFilmTopAd = true;
		Constant.TradeCore_Msg.ishaveCinemaTopAd = true;
		Constant.isHbtStyle = 0;
		Constant.lastseat = "";
		Constant.ticket = null;
		Constant.SELECTTYPE = "";
		Constant.ITEMNAME = "";
		Constant.showwait = false;
		Preference.TimeInterval = 0;
		// 每个测试是一个新进程：缓存的偏好设置和对话框单例属于上一个测试的应用
		ReflectionHelpers.setStaticField(SysParamManage.class, "sharedPreferences", null);
		ReflectionHelpers.setStaticField(GalraVikDialog.class, "mInstance", null);
		ReflectionHelpers.setStaticField(PrefsUtil.class, "preferences", null);
		ReflectionHelpers.setStaticField(DesUtil.class, "lastClickTime", -1L);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs the main looper, where the app's background work posts its results, until done. */
	public static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity to start another one, and returns the intent without starting it. */
	public static Intent started(Activity from) {
		Intent[] started = new Intent[1];
		waitFor("a screen started from " + from.getClass().getSimpleName(),
				() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for the activity to start another one, and starts that one as the system would. */
	public static <T extends Activity> T next(Activity from) {
		return start(started(from));
	}

	/** The screen of a tab, started as the host starts it (Robolectric's TabHost only keeps the tab's intent). */
	public static <T extends Activity> T tab(TabActivity host, String tag) {
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host.getTabHost()).getSpecByTag(tag));
		return start(spec.getContentAsIntent());
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs the stand-in's registered user in on the app's login screen. */
	public static void logIn() {
		CenterLoginActivity login = Robolectric.setupActivity(CenterLoginActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_pwd)).setText("abc123");
		login.findViewById(R.id.login_loginBtn).performClick();
		waitFor("the login", login::isFinishing);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Whether a TextView under root shows text containing the given words. */
	public static boolean shows(View root, String words) {
		if (root instanceof TextView && root.isShown()
				&& ((TextView) root).getText().toString().contains(words)) {
			return true;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), words)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean shows(Activity activity, String words) {
		return shows(activity.getWindow().getDecorView(), words);
	}
}
