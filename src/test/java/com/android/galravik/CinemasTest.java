package com.android.galravik;

import static com.android.galravik.TestSupport.logIn;
import static com.android.galravik.TestSupport.next;
import static com.android.galravik.TestSupport.startServer;
import static com.android.galravik.TestSupport.started;
import static com.android.galravik.TestSupport.text;
import static com.android.galravik.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.galravik.bean.CinemaList;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The cinema tab and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaunchTest.CityGeocoder.class)
public class CinemasTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		startServer();
		LaunchTest.CityGeocoder.city = null;
	}

	/** The device stands at Tiananmen: 红星 (103) is nearest, then 星光 (101), then 银幕 (102). */
	private CinemaActivity openCinemaTab() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		LaunchTest.CityGeocoder.city = "北京";
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog[] dialog = new AlertDialog[1];
		waitFor("the list-mode question", () -> (dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog()) != null
				&& dialog[0].isShowing());
		dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MovieActivity movies = next(welcome);
		ListView films = movies.findViewById(R.id.movielist);
		waitFor("the film list", () -> films.getAdapter() != null && films.getAdapter().getCount() > 0);
		return cinemaTabFrom(movies);
	}

	/** Chooses the cinema tab in the tab bar and waits for its list. */
	private static CinemaActivity cinemaTabFrom(Activity from) {
		click(from.findViewById(R.id.bottom_cinema_layout_ly));
		CinemaActivity cinemas = next(from);
		waitFor("the cinema list", () -> names(cinemas.findViewById(R.id.cinemalist)).size() > 0
				&& cinemas.findViewById(R.id.wait_load_view).getVisibility() == View.GONE);
		return cinemas;
	}

	/** A click that the app's double-click guard lets through. */
	private static void click(View view) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		view.performClick();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((CinemaList) adapter.getItem(i)).getCinemaName());
		}
		return names;
	}

	@Test
	public void cinemaTabListsTheCitysCinemasNearestFirstUnderThreeTabs() {
		CinemaActivity cinemas = openCinemaTab();
		ListView list = cinemas.findViewById(R.id.cinemalist);
		assertEquals(List.of("红星电影院", "星光影城朝阳店", "银幕国际影城中关村店"), names(list));
		View nearest = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) nearest.findViewById(R.id.txtsq)).getText().toString().endsWith("1.3 km"));
		assertEquals("北京", ((TextView) cinemas.findViewById(R.id.skiphome)).getText().toString());

		// 影院页顶部广告：点击打开它的链接
		ViewGroup ads = cinemas.findViewById(R.id.myImageScrollView);
		waitFor("the cinema-top ad", () -> ads.getChildCount() == 1);
		long t = SystemClock.uptimeMillis();
		ads.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ads.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent ad = started(cinemas);
		assertEquals(BrowserActivity.class.getName(), ad.getComponent().getClassName());
		assertTrue(ad.getStringExtra("urlz").endsWith("img/banner.png"));

		cinemas.findViewById(R.id.radio_topic).performClick();
		assertEquals(List.of("星光影城朝阳店", "银幕国际影城中关村店"), names(list));
		list.performItemClick(null, 0, 0);
		Intent online = started(cinemas);
		assertEquals(CinemaMessage.class.getName(), online.getComponent().getClassName());
		assertEquals("101", ((CinemaList) online.getSerializableExtra("cinemalb")).getCinemaID());
		assertEquals(2, ((List<?>) online.getSerializableExtra("fdlist")).size());

		cinemas.findViewById(R.id.radio_pic).performClick();
		assertEquals(List.of("红星电影院"), names(list));
		list.performItemClick(null, 0, 0);
		Intent venue = started(cinemas);
		assertEquals(CinemaMessageGym.class.getName(), venue.getComponent().getClassName());
		assertEquals(2, ((List<?>) venue.getSerializableExtra("cvslist")).size());
	}

	@Test
	public void withTheServerDownATapClosesTheWaitAndTheListStays() throws Exception {
		CinemaActivity cinemas = openCinemaTab();
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		GalraVikNetRequestTask.BASE_URL = "http://localhost:" + closed.getLocalPort() + "/WebService.asmx";

		cinemas.findViewById(R.id.radio_topic).performClick();
		((ListView) cinemas.findViewById(R.id.cinemalist)).performItemClick(null, 0, 0);
		Dialog wait = GalraVikDialog.getInstance().dialog;
		waitFor("the failure toast", () -> "查询可上映影片失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wait.isShowing());

		// 刷新失败：保留缓存，列表照常显示
		CinemaActivity again = cinemaTabFrom(cinemas);
		assertEquals(List.of("红星电影院", "星光影城朝阳店", "银幕国际影城中关村店"), names(again.findViewById(R.id.cinemalist)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theSlideInFilterShowsOnlyTheChosenDistrictsCinemas() {
		CinemaActivity cinemas = openCinemaTab();
		ListView list = cinemas.findViewById(R.id.cinemalist);
		View left = cinemas.findViewById(R.id.layout_left);
		swipeLeft(list);
		waitFor("the filter panel", () -> left.getLeft() < 0);
		// 面板打开时点列表不进入影院（否则下面打开的将是红星电影院）
		list.performItemClick(null, 0, 0);

		ListView districts = cinemas.findViewById(R.id.lv_set);
		districts.performItemClick(null, ((ArrayAdapter<String>) districts.getAdapter()).getPosition("朝阳区"), 0);
		assertEquals(List.of("星光影城朝阳店"), names(list));
		waitFor("the panel to close", () -> left.getLeft() == 0);

		list.performItemClick(null, 0, 0);
		assertEquals("101", ((CinemaList) started(cinemas).getSerializableExtra("cinemalb")).getCinemaID());

		// 再次筛选：面板同样收起，点击的影院同样打开
		swipeLeft(list);
		waitFor("the filter panel again", () -> left.getLeft() < 0);
		districts.performItemClick(null, ((ArrayAdapter<String>) districts.getAdapter()).getPosition("海淀区"), 0);
		waitFor("the panel to close again", () -> left.getLeft() == 0);
		list.performItemClick(null, 0, 0);
		assertEquals("102", ((CinemaList) started(cinemas).getSerializableExtra("cinemalb")).getCinemaID());

		// 拖动时列表跟着手指走
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		for (int x = 280; x >= 240; x -= 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		assertEquals(-60, ((RelativeLayout.LayoutParams) left.getLayoutParams()).leftMargin);
	}

	private static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		for (int x = 260; x >= 20; x -= 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 102, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 102, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchFindsCinemasByNameAndOpensThem() {
		CinemaActivity cinemas = openCinemaTab();
		click(cinemas.findViewById(R.id.searchbtn));
		CinemaSearchActivity search = next(cinemas);
		EditText box = search.findViewById(R.id.searchbox);
		ListView results = search.findViewById(R.id.resultlist);

		box.setText("银幕");
		assertEquals(List.of("银幕国际影城中关村店"), names(results));
		results.performItemClick(null, 0, 0);
		Intent opened = started(search);
		assertEquals(CinemaMessage.class.getName(), opened.getComponent().getClassName());
		assertEquals("102", ((CinemaList) opened.getSerializableExtra("cinemalb")).getCinemaID());

		box.setText("不存在的影院");
		assertEquals(0, results.getAdapter().getCount());
	}

	@Test
	public void aMarkerTapOnTheMapShowsTheCinemaAndOpensIt() {
		CinemaActivity cinemas = openCinemaTab();
		click(cinemas.findViewById(R.id.titleBack));
		CinemaMapActivity map = next(cinemas);
		assertEquals("红星电影院", text(map, R.id.textcname));

		MapView view = map.findViewById(R.id.bmapsView);
		GeoPoint xingguang = new GeoPoint(39937500, 116455100);
		for (Overlay overlay : new ArrayList<Overlay>(view.getOverlays())) {
			if (overlay instanceof ItemizedOverlay) {
				((ItemizedOverlay<?>) overlay).onTap(xingguang, view);
			}
		}
		assertEquals("星光影城朝阳店", text(map, R.id.textcname));
		assertEquals("朝阳区三里屯路19号", text(map, R.id.textaddr));

		map.findViewById(R.id.toumingrel).performClick();
		Intent opened = started(map);
		assertEquals(CinemaMessage.class.getName(), opened.getComponent().getClassName());
		assertEquals("101", ((CinemaList) opened.getSerializableExtra("cinemalb")).getCinemaID());
	}

	@Test
	public void pickingACityShowsThatCitysCinemas() {
		CinemaActivity cinemas = openCinemaTab();
		cinemas.findViewById(R.id.skiphome).performClick();
		Intent pick = started(cinemas);
		CenterCityListActivity cities = Robolectric.buildActivity(CenterCityListActivity.class, pick).setup().get();
		assertEquals("北京", text(cities, R.id.name));
		ListView list = cities.findViewById(R.id.city_list);
		List<String> rows = new ArrayList<String>();
		View shanghai = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView alpha = row.findViewById(R.id.alpha), name = row.findViewById(R.id.name);
			rows.add((alpha.getVisibility() == View.VISIBLE ? alpha.getText() + " " : "") + name.getText());
			shanghai = shanghai == null && "上海".equals(name.getText().toString()) ? row : shanghai;
		}
		assertEquals(List.of("热门 北京", "上海", "B 北京", "C 成都", "G 广州", "S 上海"), rows);
		shanghai.findViewById(R.id.citylist_item_layout).performClick();
		assertTrue(cities.isFinishing());
		assertEquals(1, shadowOf(cities).getResultCode());

		shadowOf(cinemas).receiveResult(pick, 1, shadowOf(cities).getResultIntent());
		ListView shown = cinemas.findViewById(R.id.cinemalist);
		TextView city = cinemas.findViewById(R.id.skiphome);
		waitFor("Shanghai's cinemas", () -> "上海".equals(city.getText().toString()));
		assertEquals(List.of("浦江影城陆家嘴店"), names(shown));
		assertEquals("2", Constant.citycode);
	}

	/** Taps a row of the cinema list: the cinema's screen opens once its films are fetched. */
	private static <T extends Activity> T openRow(CinemaActivity cinemas, int row) {
		((ListView) cinemas.findViewById(R.id.cinemalist)).performItemClick(null, row, 0);
		return next(cinemas);
	}

	@Test
	public void theDetailShowsCommentsAndAPostedCommentComesBack() throws Exception {
		CinemaMessage xingguang = openRow(openCinemaTab(), 1);
		// 影院信息：在后台取前五条评论后打开详情
		xingguang.findViewById(R.id.imageButton1).performClick();
		CinemaDetail detail = next(xingguang);
		assertEquals("星光影城朝阳店", text(detail, R.id.textView1));
		ListView comments = detail.findViewById(R.id.listView1);
		assertEquals(List.of("座椅舒服，停车方便。"), comments(comments));

		detail.findViewById(R.id.textView5).performClick();
		Intent intro = started(detail);
		assertEquals("0", intro.getStringExtra("tzflag"));
		assertEquals("8个影厅，全部支持3D", intro.getStringExtra("detail"));
		detail.findViewById(R.id.imageView2).performClick();
		assertEquals("tel:010-64000001", started(detail).getData().toString());

		// 未登录时写评论先要登录
		detail.findViewById(R.id.textView10).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CenterLoginActivity login = next(detail);
		((EditText) login.findViewById(R.id.login_name)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_pwd)).setText("abc123");
		login.findViewById(R.id.login_loginBtn).performClick();
		waitFor("the login", login::isFinishing);

		detail.findViewById(R.id.textView10).performClick();
		Intent write = started(detail);
		CinemaPlActivity pl = Robolectric.buildActivity(CinemaPlActivity.class, write).setup().get();
		((EditText) pl.findViewById(R.id.editcom)).setText("音响效果很好");
		pl.findViewById(R.id.skiphome).performClick();
		waitFor("the comment to be sent", pl::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		shadowOf(detail).receiveResult(write, shadowOf(pl).getResultCode(), shadowOf(pl).getResultIntent());
		waitFor("the comments to reload", () -> comments(comments).size() == 2);
		assertEquals(List.of("音响效果很好", "座椅舒服，停车方便。"), comments(comments));
	}

	@Test
	public void anOftenVisitedCinemaLeadsTheListUntilRemovedAndAnAddedOneTakesItsPlace() {
		logIn();

		CinemaActivity cinemas = openCinemaTab();
		ListView list = cinemas.findViewById(R.id.cinemalist);
		assertEquals(List.of("星光影城朝阳店", "红星电影院", "银幕国际影城中关村店"), names(list));
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.textchangqu).getVisibility());

		// CinemaMessage's star: a tap on a marked cinema removes it, on another one adds it
		CinemaMessage xingguang = openRow(cinemas, 0);
		xingguang.findViewById(R.id.imageditu).performClick();
		waitFor("the removal", () -> "删除常去影院成功".equals(ShadowToast.getTextOfLatestToast()));
		cinemas = cinemaTabFrom(cinemas);
		assertEquals(List.of("红星电影院", "星光影城朝阳店", "银幕国际影城中关村店"), names(cinemas.findViewById(R.id.cinemalist)));

		CinemaMessage yinmu = openRow(cinemas, 2);
		yinmu.findViewById(R.id.imageditu).performClick();
		waitFor("the addition", () -> "添加常去影院成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.wp_2425_xingjuse, shadowOf(((ImageView) yinmu.findViewById(R.id.imageditu)).getDrawable()).getCreatedFromResId());
		cinemas = cinemaTabFrom(cinemas);
		assertEquals(List.of("银幕国际影城中关村店", "红星电影院", "星光影城朝阳店"), names(cinemas.findViewById(R.id.cinemalist)));
	}

	private static List<String> comments(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(R.id.txtneirong)).getText().toString());
		}
		return texts;
	}
}
