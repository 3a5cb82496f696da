package com.android.galravik;

import static com.android.galravik.TestSupport.logIn;
import static com.android.galravik.TestSupport.next;
import static com.android.galravik.TestSupport.shows;
import static com.android.galravik.TestSupport.startServer;
import static com.android.galravik.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.utils.Constant;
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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Films, promotions and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class FilmsTest {

	@Before
	public void setUp() {
		startServer();
	}

	/** The launch up to the film list (list style, as a non-WiFi user picks it). */
	private MovieActivity launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog[] dialog = new AlertDialog[1];
		waitFor("the style dialog", () -> (dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog()) != null
				&& dialog[0].isShowing());
		dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MovieActivity movies = next(welcome);
		waitFor("the hot films", () -> rows(movies, R.id.movielist).size() > 0);
		return movies;
	}

	/** The rows a list shows, one text per row (its views' texts joined). */
	private static List<String> rows(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add(texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			b.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
		}
		return b.toString();
	}

	private static void tapRow(Activity activity, int listId, int position) {
		AdapterView<?> list = activity.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String releaseDate(int days) {
		return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日上映"));
	}

	private MovieDetailActivity openDetail(MovieActivity movies, int position) {
		tapRow(movies, R.id.movielist, position);
		MovieDetailActivity detail = next(movies);
		waitFor("the comments", () -> ((ListView) detail.findViewById(R.id.listpinglun)).getAdapter() != null);
		return detail;
	}

	private static int indexOf(List<String> rows, String words) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(words)) {
				return i;
			}
		}
		throw new AssertionError(words + " not in " + rows);
	}

	@Test
	public void theFilmListShowsTheHotFilmsAndTheUpcomingOnesByDate() {
		MovieActivity movies = launch();
		List<String> hot = rows(movies, R.id.movielist);
		assertEquals(3, hot.size());
		assertTrue(hot.get(indexOf(hot, "胡同里的夏天")).contains("温暖怀旧 8.0"));

		movies.findViewById(R.id.button_2).performClick();
		waitFor("the upcoming films", () -> rows(movies, R.id.movielist).get(0).contains("上映"));
		List<String> coming = rows(movies, R.id.movielist);
		assertEquals(2, coming.size());
		assertTrue(coming.get(0), coming.get(0).contains("深海迷城 " + releaseDate(20) + " 美国|冒险/悬疑"));
		assertTrue(coming.get(1).contains("长安十二时辰外传 " + releaseDate(45)));
	}

	@Test
	public void upcomingFilmsSortByDateWithUndatedOnesFirst() {
		MovieActivity movies = launch();
		List<FilmDataDetail> films = new ArrayList<FilmDataDetail>();
		for (String time : new String[] { "2030-03-01 00:00:00", null, "2030-01-15 10:00:00", "not a date" }) {
			FilmDataDetail f = new FilmDataDetail();
			f.setScreeningTime(time);
			films.add(f);
		}
		List<String> times = new ArrayList<String>();
		for (FilmDataDetail f : movies.setDateSort(films)) {
			times.add(f.getScreeningTime());
		}
		assertEquals("2030-01-15 10:00:00", times.get(2));
		assertEquals("2030-03-01 00:00:00", times.get(3));
	}

	@Test
	public void withoutANetworkTheFilmListShowsTheErrorView() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MovieActivity movies = Robolectric.buildActivity(MovieActivity.class).setup().get();
		assertEquals("网络不通畅...", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, movies.findViewById(R.id.err_load_view).getVisibility());
		assertEquals(View.GONE, movies.findViewById(R.id.wait_layout_ly).getVisibility());
	}

	@Test
	public void theBannerOpensItsLinkInTheBrowserAndItsCloseButtonHidesIt() {
		MovieActivity movies = launch();
		View banner = movies.findViewById(R.id.gallery);
		View pages = banner.findViewById(R.id.myImageScrollView);
		waitFor("the banner's picture", () -> ((android.view.ViewGroup) pages).getChildCount() == 1);

		long now = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		BrowserActivity browser = next(movies);
		assertEquals("详情", TestSupport.text(browser, R.id.title_TextView));
		String link = Constant.TradeCore_Msg.filmTopAdmanageList.get(0).getLinkURL();
		assertTrue(link.endsWith("img/banner.png"));
		assertEquals(link, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

		movies.findViewById(R.id.myControlView_x).performClick();
		assertEquals(View.GONE, banner.getVisibility());
		assertFalse(Constant.TradeCore_Msg.ishaveFilmTopAd);
	}

	@Test
	public void theStyleSwitchesBetweenListAndPostersForTheSession() {
		MovieActivity movies = launch();
		movies.findViewById(R.id.skiphome).performClick();
		MovieActivityHbt posters = next(movies);
		assertTrue(movies.isFinishing());
		Gallery gallery = posters.findViewById(R.id.gallery1);
		// the two poster ads, then the three hot films
		assertEquals(5, gallery.getAdapter().getCount());

		// a film is opened by tapping its poster once it is the selected one
		waitFor("the posters", () -> gallery.getChildCount() > 0);
		gallery.setSelection(3, false);
		waitFor("the selected poster's film", () -> TestSupport.text(posters, R.id.textmoivename).length() > 0);
		String film = TestSupport.text(posters, R.id.textmoivename);
		assertEquals(Constant.TradeCore_Msg.ryfdlist.get(1).getFilmName(), film);
		gallery.performItemClick(gallery.getSelectedView(), 3, 3);
		MovieDetailActivity detail = next(posters);
		assertEquals(film, TestSupport.text(detail, R.id.textpianming));

		// the film tab keeps the chosen style
		posters.findViewById(R.id.bottom_movie_layout_ly).performClick();
		assertEquals(MovieActivityHbt.class.getName(),
				shadowOf(posters).getNextStartedActivity().getComponent().getClassName());

		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		posters.findViewById(R.id.skiphome).performClick();
		MovieActivity list = next(posters);
		assertEquals("LB", Constant.CURR_MODE);
		assertEquals(3, rows(list, R.id.movielist).size());
	}

	@Test
	public void aFilmOpensItsDetailWithItsCommentsAndGradeCounts() {
		MovieActivity movies = launch();
		int row = indexOf(rows(movies, R.id.movielist), "星际远航");
		MovieDetailActivity detail = openDetail(movies, row);

		assertEquals("星际远航", TestSupport.text(detail, R.id.textpianming));
		assertEquals("好评 1   中评 1   差评 0", TestSupport.text(detail, R.id.textView13));
		List<String> comments = rows(detail, R.id.listpinglun);
		assertEquals(2, comments.size());
		assertTrue(comments.get(1).contains("小影 好评 2024-05-01 特效太棒了，值得二刷！"));
		Gallery stills = detail.findViewById(R.id.film_gallery);
		waitFor("the stills", () -> stills.getAdapter().getCount() == 1);
		detail.findViewById(R.id.moretext).performClick();
		assertEquals("一支探险队穿越虫洞寻找新家园。", TestSupport.text(next(detail), R.id.textjuqing));

		detail.findViewById(R.id.buyimmediate).performClick();
		Intent buy = shadowOf(detail).getNextStartedActivity();
		assertEquals(CinemaActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("1", buy.getStringExtra("filmid"));
	}

	@Test
	public void aPostedCommentComesBackInTheFilmsList() {
		logIn();
		MovieActivity movies = launch();
		MovieDetailActivity detail = openDetail(movies, indexOf(rows(movies, R.id.movielist), "胡同里的夏天"));
		assertEquals(1, rows(detail, R.id.listpinglun).size());

		detail.findViewById(R.id.btnpinglun).performClick();
		MovieFilmPlActivity write = next(detail);
		((EditText) write.findViewById(R.id.editcom)).setText("配乐很好听");
		assertEquals("还可输入95个字", TestSupport.text(write, R.id.tip));
		write.findViewById(R.id.radiobtnz).performClick();
		write.findViewById(R.id.skiphome).performClick();
		waitFor("the comment to be posted", write::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		shadowOf(detail).receiveResult(write.getIntent(), shadowOf(write).getResultCode(),
				shadowOf(write).getResultIntent());
		waitFor("the new comment", () -> rows(detail, R.id.listpinglun).size() == 2);
		assertTrue(rows(detail, R.id.listpinglun).get(0).contains("小影 中评"));
		assertTrue(rows(detail, R.id.listpinglun).get(0).contains("配乐很好听"));
		assertEquals("好评 1   中评 1   差评 0", TestSupport.text(detail, R.id.textView13));
	}

	@Test
	public void writingACommentAsksAGuestToLogInFirst() {
		MovieActivity movies = launch();
		MovieDetailActivity detail = openDetail(movies, 0);
		detail.findViewById(R.id.btnpinglun).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有登录，要现在登录吗？", shadowOf(ask).getMessage().toString());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void anEmptyCommentIsRefused() {
		logIn();
		Intent intent = new Intent().putExtra("filmid", "2");
		MovieFilmPlActivity write = Robolectric.buildActivity(MovieFilmPlActivity.class, intent).setup().get();
		((EditText) write.findViewById(R.id.editcom)).setText("   ");
		write.findViewById(R.id.skiphome).performClick();
		assertEquals("请填写评价、评论后发表。", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());
	}

	/** 我的 → 我的关注: the center fetches the user's followed films and opens their list. */
	private static CenterActivity myAttention() {
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		center.findViewById(R.id.center_myAttention).performClick();
		return center;
	}

	@Test
	public void wantToSeeAddsTheFilmToMyFollowedFilms() {
		logIn();
		MovieActivity movies = launch();
		movies.findViewById(R.id.button_2).performClick();
		waitFor("the upcoming films", () -> rows(movies, R.id.movielist).get(0).contains("上映"));
		MovieDetailActivity detail = openDetail(movies, 1);
		Button want = detail.findViewById(R.id.buyimmediate);
		waitFor("the want-to-see state", () -> want.getText().toString().equals("想看"));
		want.performClick();
		waitFor("the want-to-see answer", () -> want.getText().toString().equals("取消想看"));
		assertEquals("想看成功!", ShadowToast.getTextOfLatestToast());

		CenterFilmActivity mine = next(myAttention());
		List<String> films = rows(mine, R.id.list);
		assertEquals(2, films.size());
		assertTrue(films.get(0).contains("深海迷城 " + releaseDate(20)));
		assertTrue(films.get(1).contains("长安十二时辰外传 " + releaseDate(45)));

		// 在我的关注中取消后，详情按服务器所记显示想看
		ListView list = mine.findViewById(R.id.list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_cancel).performClick();
		waitFor("the row to go", () -> list.getAdapter().getCount() == 1);
		Button again = openDetail(movies, 1).findViewById(R.id.buyimmediate);
		waitFor("the server's state", () -> again.getText().toString().equals("想看"));
	}

	@Test
	public void aFollowedFilmOpensItsDetailAndCancellingRemovesIt() {
		logIn();
		CenterFilmActivity mine = next(myAttention());
		ListView list = mine.findViewById(R.id.list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.layout_film_info).performClick();
		MovieDetailActivity detail = next(mine);
		waitFor("the film fetched by its number", () -> TestSupport.text(detail, R.id.textpianming).equals("深海迷城"));

		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_cancel).performClick();
		waitFor("the row to go", () -> list.getAdapter().getCount() == 0);
		CenterActivity center = myAttention();
		waitFor("the empty answer", () -> "您没有关注影片".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(center).getNextStartedActivity());
	}

	@Test
	public void aPromotionOpensTheBrowserWithItsAddress() {
		logIn();
		MovieActivity movies = launch();
		movies.findViewById(R.id.bottom_promotion_layout_ly).performClick();
		ChannelActivity channel = next(movies);
		waitFor("the promotions", () -> rows(channel, R.id.channellist).size() == 2);
		assertTrue(rows(channel, R.id.channellist).get(0).contains("周二半价"));

		tapRow(channel, R.id.channellist, 0);
		BrowserActivity browser = next(channel);
		String url = browser.getIntent().getStringExtra("urlz");
		assertTrue(url, url.endsWith("img/banner.png?mobile=13800138000"));
		assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
