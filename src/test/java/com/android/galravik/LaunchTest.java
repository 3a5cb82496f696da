package com.android.galravik;

import static com.android.galravik.TestSupport.next;
import static com.android.galravik.TestSupport.startServer;
import static com.android.galravik.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.android.galravik.def.utils.Preference;
import com.android.galravik.msgpush.PushMsgService;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.SysParamManage;
import com.galravik.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The launch, from the launcher's WelcomeActivity to the film screen; the tab bar; push messages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaunchTest.CityGeocoder.class)
public class LaunchTest {

	/** The device's geocoder: it knows one city, or none. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		static String city;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			List<Address> found = new ArrayList<Address>();
			if (city != null) {
				Address address = new Address(Locale.CHINA);
				address.setLocality(city + "市");
				address.setAddressLine(0, city + "市中心");
				found.add(address);
			}
			return found;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		startServer();
		CityGeocoder.city = null;
	}

	private void locateIn(String city, double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		CityGeocoder.city = city;
	}

	/** Runs the launch until the dialog with the given words shows, and answers it. */
	private void answerDialog(String words, int button) {
		AlertDialog[] dialog = new AlertDialog[1];
		waitFor("the dialog \"" + words + "\"", () -> {
			dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			return dialog[0] != null && dialog[0].isShowing()
					&& shadowOf(dialog[0]).getMessage().toString().contains(words);
		});
		dialog[0].getButton(button).performClick();
	}

	private MovieActivity launchToFilmList(WelcomeActivity welcome) {
		// 非 WiFi 网络下默认的海报模式会询问是否切换到列表模式
		answerDialog("是否切换到列表模式", AlertDialog.BUTTON_POSITIVE);
		MovieActivity movies = next(welcome);
		ListView list = movies.findViewById(R.id.movielist);
		waitFor("the film list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return movies;
	}

	@Test
	public void launchReachesTheFilmScreenWithTheCitysFilms() throws Exception {
		locateIn("北京", 39.91, 116.40);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		MovieActivity movies = launchToFilmList(welcome);

		assertEquals("北京", SysParamManage.getPram_City(context));
		assertEquals("1", Constant.citycode);
		ListView list = movies.findViewById(R.id.movielist);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(Constant.TradeCore_Msg.ryfdlist.get(i).getFilmName());
		}
		assertEquals(Set.of("星际远航", "胡同里的夏天", "功夫熊猫侠"), new HashSet<String>(names));
		assertTrue(welcome.isFinishing());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushMsgService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void aGpsCityOtherThanTheSavedOneIsOfferedAndTakesOver() throws Exception {
		SysParamManage.inputPram_City(context, "北京");
		locateIn("上海", 31.23, 121.47);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		answerDialog("当前定位城市为：上海，是否覆盖当前城市？", AlertDialog.BUTTON_POSITIVE);
		launchToFilmList(welcome);
		assertEquals("上海", SysParamManage.getPram_City(context));
		assertEquals("2", Constant.citycode);
	}

	@Test
	public void withoutALocationFixTheDefaultCityIsUsed() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		launchToFilmList(welcome);

		assertEquals("对不起，没有搜索到相关数据！", ShadowToast.getTextOfLatestToast());
		assertEquals("北京", SysParamManage.getPram_City(context));
		assertEquals("1", Constant.citycode);
	}

	@Test
	public void theTabsOpenTheirScreensAndBackAsksToLeave() {
		MovieActivity movies = launchToFilmList(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		int[] tabs = { R.id.bottom_cinema_layout_ly, R.id.bottom_promotion_layout_ly, R.id.bottom_center_layout_ly };
		Class<?>[] screens = { CinemaActivity.class, ChannelActivity.class, CenterActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			movies.findViewById(tabs[i]).performClick();
			Intent opened = shadowOf(movies).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			if (i == 0) {
				assertEquals("false", opened.getStringExtra("filmid"));
				// 紧跟的第二次点击被当作误操作
				movies.findViewById(tabs[i]).performClick();
				assertNull(shadowOf(movies).getNextStartedActivity());
			}
		}
		// 即将上映之后点影片：只打开一个影片页
		movies.findViewById(R.id.button_2).performClick();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		movies.findViewById(R.id.bottom_movie_layout_ly).performClick();
		assertEquals("jjsy", shadowOf(movies).getNextStartedActivity().getStringExtra("filmflag"));
		assertNull(shadowOf(movies).getNextStartedActivity());

		movies.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		movies.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您要退出网票网吗？", shadowOf(leave).getMessage().toString());
		leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(movies.isFinishing());
	}

	@Test
	public void aPushMessageFromTheServerOpensInPushMsgActivity() {
		PushMsgService service = Robolectric.buildService(PushMsgService.class).create().startCommand(0, 1).get();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the push notification", () -> shadowOf(manager).getAllNotifications().size() == 1);

		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// 下一条消息的通知不改变这一条打开的消息
		ReflectionHelpers.callInstanceMethod(service, "showNotification", ClassParameter.from(String.class, "2"),
				ClassParameter.from(String.class, "下一条"));
		assertEquals(2, shadowOf(manager).getAllNotifications().size());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		Robolectric.buildActivity(PushMsgActivity.class, open).setup();
		AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("《深海迷城》预售开启，关注即可第一时间购票！", shadowOf(shown).getMessage().toString());
		assertEquals("1", Preference.getShowPushMSGID(context));
	}
}
