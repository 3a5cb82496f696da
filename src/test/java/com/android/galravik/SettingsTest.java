package com.android.galravik;

import static com.android.galravik.TestSupport.next;
import static com.android.galravik.TestSupport.shows;
import static com.android.galravik.TestSupport.startServer;
import static com.android.galravik.TestSupport.text;
import static com.android.galravik.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.galravik.bean.VersionInfo;
import com.android.galravik.common.CheckClientVersion;
import com.android.galravik.def.network.CheckVersion;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask.GalraVikNetCallback;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.network.getVersion;
import com.android.galravik.def.pojo.VersionData;
import com.android.galravik.utils.ReadWriteList;
import com.android.galravik.utils.SysParamManage;
import com.galravik.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The settings screen and what it opens, the other page, the version calls. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		startServer();
	}

	/** Taps a row of the screen and starts the screen it opens, with the same intent. */
	private static <T extends Activity> T open(Activity from, int row) {
		from.findViewById(row).performClick();
		return next(from);
	}

	/** 我的 → 设置. */
	private static CenterSettingActivity settings() {
		return open(Robolectric.setupActivity(CenterActivity.class), R.id.center_Setting);
	}

	/** 我的 → 其他: the center's row of that name opens the other page. */
	private static CenterOtherActivity other() {
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		ArrayList<View> rows = new ArrayList<View>();
		center.getWindow().getDecorView().findViewsWithText(rows, "其他", View.FIND_VIEWS_WITH_TEXT);
		((View) rows.get(0).getParent()).performClick();
		return next(center);
	}

	/** Hands a finished screen's result back to the screen that opened it. */
	private static void giveResult(Activity to, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Runs the launch (without a location fix) until the film list shows. */
	private void launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor("the list-style question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MovieActivity movies = next(welcome);
		ListView list = movies.findViewById(R.id.movielist);
		waitFor("the film list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}

	@Test
	public void theListStyleChosenInSettingsMakesTheFilmTabOpenTheList() {
		CenterSettingActivity settings = settings();
		assertEquals("海报", text(settings, R.id.center_defType));
		CenterBrowsingActivity browsing = open(settings, R.id.setting_layout6);
		browsing.findViewById(R.id.browsing_layout2).performClick();
		giveResult(settings, browsing);
		assertEquals("列表", text(settings, R.id.center_defType));

		MovieActivityHbt posters = Robolectric.setupActivity(MovieActivityHbt.class);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		posters.findViewById(R.id.bottom_movie_layout_ly).performClick();
		assertEquals(MovieActivity.class.getName(),
				shadowOf(posters).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRadiusChosenInSettingsIsSaved() throws Exception {
		CenterSettingActivity settings = settings();
		assertEquals("500米", text(settings, R.id.center_defDistance));
		CenterSearchScopeActivity scope = open(settings, R.id.setting_layout5);
		assertNotNull(((ImageView) scope.findViewById(R.id.searchScope_image1)).getDrawable());
		scope.findViewById(R.id.suearchScope_layout3).performClick();
		giveResult(settings, scope);

		assertEquals("2000", SysParamManage.getPram_Distance(context));
		assertEquals("2000米", text(settings, R.id.center_defDistance));
		scope = open(settings, R.id.setting_layout5);
		assertNull(((ImageView) scope.findViewById(R.id.searchScope_image1)).getDrawable());
		assertNotNull(((ImageView) scope.findViewById(R.id.searchScope_image3)).getDrawable());
	}

	@Test
	public void switchingPushOffKeepsTheLaunchFromStartingThePushService() throws Exception {
		CenterSettingActivity settings = settings();
		settings.findViewById(R.id.setting_pushswitch).performClick();
		assertEquals("CLOSE", SysParamManage.getPram_PUSH(context));

		launch();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void clearingTheCacheEmptiesItAndShowsZero() {
		launch();
		CenterSettingActivity settings = settings();
		assertNotEquals("0.00K", text(settings, R.id.center_defSize));

		settings.findViewById(R.id.setting_layout9).performClick();
		assertEquals("0.00K", text(settings, R.id.center_defSize));
		assertEquals("缓存已清除！", ShadowToast.getTextOfLatestToast());
		ReadWriteList cache = new ReadWriteList(context);
		assertEquals("0.00K", cache.getFileSize());
		assertNull(cache.getDataFromSD("1"));
	}

	@Test
	public void theOtherPageOpensHelpAndAbout() {
		CenterOtherActivity other = other();
		Activity help = open(other, R.id.other_layout1);
		assertEquals("帮助中心", text(help, R.id.title_TextView));
		assertTrue(shows(help, "如何购票"));
		Activity about = open(other, R.id.other_layout4);
		assertEquals("关于我们", text(about, R.id.title_TextView));
	}

	@Test
	public void feedbackWithoutTextOrWithABadEmailIsRefused() {
		CenterOtherActivity other = other();
		CenterFeedBackActivity feedback = open(other, R.id.other_layout2);
		EditText message = feedback.findViewById(R.id.feed_back_msgText);
		EditText email = feedback.findViewById(R.id.feed_back_yx);
		View send = feedback.findViewById(R.id.feed_back_sendMsg);
		send.performClick();
		assertEquals("请输入反馈信息!", ShadowToast.getTextOfLatestToast());
		message.append("选座很方便");
		assertEquals("剩余字数115", text(feedback, R.id.feed_back_count));
		send.performClick();
		assertEquals("请输入联系邮箱!", ShadowToast.getTextOfLatestToast());
		email.setText("user@mail");
		send.performClick();
		assertEquals("邮箱格式不正确，请重新输入!", ShadowToast.getTextOfLatestToast());
	}

	/** Collects what a network task hands its callback. */
	private static class Answer implements GalraVikNetCallback {
		Object result;
		String error;

		@Override
		public void onFinished(GalraVikNetResponse response) {
			result = response.result;
		}

		@Override
		public void onCanceled() {
			error = "cancelled";
		}

		@Override
		public void onException(GalraVikNetException e) {
			error = e.getMessage();
		}

		Object await() {
			waitFor("the server's answer", () -> result != null || error != null);
			assertNull(error);
			return result;
		}
	}

	@Test
	public void theVersionCallsReturnTheStandInsVersion() throws Exception {
		VersionInfo checked = CheckClientVersion.getVersion();
		assertEquals("1.0", checked.getVersionNo());
		assertEquals("0", checked.getIsforce());

		Answer listed = new Answer();
		new CheckVersion(listed, "01").execute();
		VersionData first = (VersionData) ((List<?>) listed.await()).get(0);
		assertEquals("1.0", first.getVersionNo());

		Answer got = new Answer();
		new getVersion(got, "1").execute();
		VersionData latest = (VersionData) got.await();
		assertEquals("1.0", latest.getVersionNo());
		assertEquals(checked.getUrl(), latest.getUrl());
	}
}
