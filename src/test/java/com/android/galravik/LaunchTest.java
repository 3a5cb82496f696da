package com.android.galravik;

import static com.android.galravik.TestSupport.next;
import static com.android.galravik.TestSupport.startServer;
import static com.android.galravik.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** J01: the launch, from the launcher's WelcomeActivity to the film screen. */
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
}
