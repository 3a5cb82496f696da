package com.android.galravik;

import static com.android.galravik.TestSupport.logIn;
import static com.android.galravik.TestSupport.next;
import static com.android.galravik.TestSupport.startServer;
import static com.android.galravik.TestSupport.text;
import static com.android.galravik.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.galravik.bean.CinemaList;
import com.android.galravik.bean.SeatList;
import com.android.galravik.common.GetScreeningPlan;
import com.android.galravik.common.GetSeatList;
import com.android.galravik.def.network.CreateTicketOrder;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.seat.SeatActivity;
import com.galravik.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Showtimes at a cinema, seat selection and the ticket order, from the cinema's row in the
 * cinema list on. Payment success follows the VIP payment in PaymentsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

	@Before
	public void setUp() {
		startServer();
	}

	/** After the launch (no location fix: 北京), the screen that a cinema's row opens in the cinema tab's list. */
	static <T extends Activity> T fromCinemaList(String cinemaId) {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor("the list-style question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MovieActivity movies = next(welcome);
		movies.findViewById(R.id.bottom_cinema_layout_ly).performClick();
		CinemaActivity cinemas = next(movies);
		ListView rows = cinemas.findViewById(R.id.cinemalist);
		waitFor("the cinema list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		int row = 0;
		while (!((CinemaList) rows.getAdapter().getItem(row)).getCinemaID().equals(cinemaId)) {
			row++;
		}
		rows.performItemClick(null, row, 0);
		return next(cinemas);
	}

	/** 星光影城朝阳店 (101) with 星际远航 chosen in its film gallery (second of its two films). */
	private static CinemaMessage openCinema() {
		CinemaMessage screen = fromCinemaList("101");
		((Gallery) screen.findViewById(R.id.gallery2)).setSelection(1);
		// 影片画廊与价格选择框在首次布局后各自再取一次今天的场次：等这些都到了再操作
		settle(screen.findViewById(R.id.listtimes), "the first plans");
		return screen;
	}

	/** Waits until the list has kept its adapter for half a second, so the fetches started before have all arrived. */
	private static void settle(ListView list, String what) {
		Object[] shown = new Object[1];
		long[] since = new long[1];
		waitFor(what, () -> {
			if (list.getAdapter() != shown[0]) {
				shown[0] = list.getAdapter();
				since[0] = System.currentTimeMillis();
			}
			return shown[0] != null && System.currentTimeMillis() - since[0] > 500;
		});
	}

	private static String date(int day) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, day);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Picks a day on the cinema screen and waits until the list holds that day's plans, or says there are none. */
	private static ListView showDay(CinemaMessage screen, int radio, int day) {
		ListView list = screen.findViewById(R.id.listtimes);
		screen.findViewById(radio).performClick();
		View none = screen.findViewById(R.id.data_no_view);
		waitFor("the plans of " + date(day), () -> {
			if (list.getAdapter() == null || list.getAdapter().getCount() == 0 && !none.isShown()) {
				return false;
			}
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (!((ScreeningPlan) list.getAdapter().getItem(i)).getFilmTime().startsWith(date(day))) {
					return false;
				}
			}
			return true;
		});
		return list;
	}

	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Each row as "begin end language|type hall price struck-price". */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(cell(row, R.id.texttime) + " " + cell(row, R.id.textover) + " " + cell(row, R.id.textlantype) + " "
					+ cell(row, R.id.txtyupiao) + " " + cell(row, R.id.textxj) + " " + cell(row, R.id.textyj));
		}
		return out;
	}

	/** The seat screen of tomorrow's 19:30 plan of 星际远航 at 星光影城朝阳店, opened by its row. */
	private static SeatActivity openSeats() throws Exception {
		CinemaMessage screen = openCinema();
		ListView list = showDay(screen, R.id.radio_tomorrow, 1);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		SeatActivity seats = next(screen);
		AbsoluteLayout map = seats.findViewById(R.id.seat_layout);
		waitFor("the seat map", () -> map.getChildCount() > 0);
		return seats;
	}

	/** The seat's view on the map of hall 101-1 (6 rows of 8). */
	private static View seat(SeatActivity seats, int row, int col) {
		return ((AbsoluteLayout) seats.findViewById(R.id.seat_layout)).getChildAt((row - 1) * 8 + col - 1);
	}

	private static int image(View seat) {
		return shadowOf(seat.getBackground()).getCreatedFromResId();
	}

	/** Taps seats; the first tap on the overview only zooms in. */
	private static void choose(SeatActivity seats, int row, int... cols) {
		if (!seats.ISBIGSEAT) {
			seat(seats, row, cols[0]).performClick();
		}
		for (int col : cols) {
			seat(seats, row, col).performClick();
		}
	}

	private static AlertDialog dialogSaying(String words) {
		AlertDialog[] dialog = new AlertDialog[1];
		waitFor("the dialog \"" + words + "\"", () -> {
			dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			return dialog[0] != null && dialog[0].isShowing()
					&& (String.valueOf(shadowOf(dialog[0]).getMessage()).contains(words)
							|| String.valueOf(shadowOf(dialog[0]).getTitle()).contains(words));
		});
		return dialog[0];
	}

	/** Seats 2:3 and 2:4 of the plan chosen and confirmed: the order screen. */
	static PayTicketSubOrdersActivity submitScreen() throws Exception {
		SeatActivity seats = openSeats();
		choose(seats, 2, 3, 4);
		seats.findViewById(R.id.ok).performClick();
		return next(seats);
	}

	/** The seat states the stand-in now gives for a plan, as "row:col=state". */
	private static List<String> standInSeats(String planNo, String... seats) throws Exception {
		List<String> wanted = Arrays.asList(seats);
		List<String> out = new ArrayList<String>();
		for (SeatList s : GetSeatList.getSeatList(planNo, "101")) {
			if (wanted.contains(s.getSeatName())) {
				out.add(s.getSeatName() + "=" + s.getSeatState());
			}
		}
		return out;
	}

	/** Tomorrow's 19:30 plan of 星际远航 at 星光影城朝阳店. */
	private static ScreeningPlan tomorrowsPlan() throws Exception {
		ScreeningPlan plan = null;
		for (ScreeningPlan p : GetScreeningPlan.getScreeningPlan("1", "101", "")) {
			plan = p.getBeginTime().equals(date(1) + " 19:30:00") ? p : plan;
		}
		return plan;
	}

	/** An unpaid order of seats 2:3 and 2:4 of the plan, made as the order screen makes it. */
	private static Order orderOnStandIn(ScreeningPlan plan, String payType) {
		Order[] order = new Order[1];
		new CreateTicketOrder(new GalraVikNetRequestTask.GalraVikNetCallback() {
			public void onFinished(GalraVikNetResponse response) {
				order[0] = (Order) response.result;
				order[0].setOrderState("0");
			}

			public void onException(GalraVikNetException e) {
				throw new AssertionError(e);
			}

			public void onCanceled() {
			}
		}, plan.getScreeningPlanNo(), "101", "0203|0204", payType, "13800138000", "1001", "", "2:3|2:4", "").execute();
		waitFor("the order", () -> order[0] != null);
		return order[0];
	}

	@Test
	public void aCinemasFilmShowsItsPlansByDay() throws Exception {
		CinemaMessage screen = openCinema();
		assertEquals("星光影城朝阳店", text(screen, R.id.textView1));
		waitFor("the chosen film", () -> text(screen, R.id.textView3).equals("星际远航"));

		ListView list = showDay(screen, R.id.radio_tomorrow, 1);
		assertEquals(Arrays.asList("10:00开始 12:05结束 英语|3D 1号厅 ¥45.0 ¥90", "14:30开始 16:35结束 英语|3D 1号厅 ¥45.0 ¥90",
				"19:30开始 21:35结束 英语|3D 1号厅 ¥45.0 ¥90", "23:00开始 01:05结束 英语|3D 1号厅 ¥45.0 ¥90"), rows(list));
		// 余票：48 座中 4 座已售，九成多空着
		View row = list.getAdapter().getView(0, null, list);
		ImageView seatsLeft = row.findViewById(R.id.textfanhuiimage);
		seatsLeft.performClick();
		waitFor("the seats left", () -> shadowOf(seatsLeft.getDrawable()).getCreatedFromResId() != R.drawable.yupiao0);
		assertEquals(R.drawable.yupiao1, shadowOf(seatsLeft.getDrawable()).getCreatedFromResId());
		assertEquals(4, showDay(screen, R.id.radio_after, 2).getAdapter().getCount());

		// 今天只剩尚未开场的场次
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		long left = Arrays.asList(600, 870, 1170, 1380).stream().filter(m -> m > minute).count();
		assertEquals(left, showDay(screen, R.id.radio_today, 0).getAdapter().getCount());
		assertEquals(left == 0, screen.findViewById(R.id.data_no_view).isShown());
	}

	@Test
	public void thePriceTypesShowCardPointsOrNotSupported() throws Exception {
		CinemaMessage screen = openCinema();
		ListView list = showDay(screen, R.id.radio_tomorrow, 1);
		Spinner prices = screen.findViewById(R.id.spinner);

		prices.setSelection(1);
		waitFor("the VIP price", () -> rows(list).toString().startsWith("[10:00开始 12:05结束 英语|3D 1号厅 ¥40.0 ¥90"));
		// 换一天仍是所选的价格（价格选择框的两次取数都到了之后）
		settle(list, "the VIP plans");
		assertTrue(rows(showDay(screen, R.id.radio_after, 2)).get(0).endsWith("¥40.0 ¥90"));
		prices.setSelection(2);
		waitFor("exchange-card points", () -> rows(list).toString().startsWith("[10:00开始 12:05结束 英语|3D 1号厅 1点 ¥90"));
		prices.setSelection(5);
		waitFor("the net-ticket card", () -> rows(list).toString().startsWith("[10:00开始 12:05结束 英语|3D 1号厅 不支持 ¥90"));
	}

	@Test
	public void theSeatMapShowsTakenAndFreeSeats() throws Exception {
		SeatActivity seats = openSeats();

		assertEquals("星际远航", text(seats, R.id.filmname));
		assertEquals("1号厅 荧幕位置", text(seats, R.id.screen));
		assertEquals(R.drawable.s_seat_sold_s, image(seat(seats, 1, 4)));
		assertEquals(R.drawable.s_seat_sold_s, image(seat(seats, 3, 3)));
		assertEquals(R.drawable.s_seat_s, image(seat(seats, 1, 3)));
		assertEquals(R.drawable.s_seat_love_s, image(seat(seats, 6, 4)));

		// 放大后点选空座变为已选，已售座位点了不变
		choose(seats, 1, 3, 4);
		assertEquals(R.drawable.s_seat_selected_l, image(seat(seats, 1, 3)));
		assertEquals(R.drawable.s_seat_sold_l, image(seat(seats, 1, 4)));
		assertEquals("1 张", text(seats, R.id.seat_select2));

		// 选情侣座后两指捏合缩小（中间抬起过一指，第二指的 id 是 2）：已选的座位仍显示已选
		seat(seats, 6, 3).performClick();
		seats.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 200));
		seats.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP, 100));
		assertFalse(seats.ISBIGSEAT);
		assertEquals(R.drawable.s_seat_selected_s, image(seat(seats, 6, 4)));
		assertEquals(R.drawable.s_seat_selected_s, image(seat(seats, 1, 3)));
	}

	private static MotionEvent twoFingers(int action, float apart) {
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i * 2;
			fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			places[i] = new MotionEvent.PointerCoords();
			places[i].x = 50 + i * apart;
			places[i].y = 100;
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, places, 0, 0, 1f, 1f, 0, 0, 0, 0);
	}

	@Test
	public void twoChosenSeatsBecomeAnOrderOnTheStandInAndQuittingThePaymentReleasesThem() throws Exception {
		logIn();
		PayTicketSubOrdersActivity submit = submitScreen();
		assertTrue(text(submit, R.id.pay_ticket_filmseat).matches("2排3座\\s*,\\s*2排4座\\s*"));
		assertEquals("2张", text(submit, R.id.pay_ticket_num));
		assertEquals("13800138000", text(submit, R.id.pay_ticket_phoneno));
		assertEquals("￥90.0元", text(submit, R.id.pay_ticket_totalamount));
		waitFor("the VIP balance", () -> text(submit, R.id.pay_vip_vipbla).equals("￥200.00元"));

		submit.findViewById(R.id.pay_ticket_submit).performClick();
		AlertDialog created = dialogSaying("您的订单已成功提交，请在15分钟内完成支付。");
		String plan = submit.order.getScreeningPlanNo();
		assertEquals("0203|0204", submit.order.getSeatInfo());
		assertEquals(Arrays.asList("2:3=N", "2:4=N"), standInSeats(plan, "2:3", "2:4"));

		// 支付宝以占位私钥签名失败，退出支付并释放座位
		created.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		dialogSaying("退出支付过程。").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the release", submit::isFinishing);
		assertEquals("您所选择的座位已释放", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("2:3=Y", "2:4=Y"), standInSeats(plan, "2:3", "2:4"));
	}

	@Test
	public void thePayOptionAndADeductionTicketSetTheAmountAndThePayment() throws Exception {
		logIn();
		PayTicketSubOrdersActivity submit = submitScreen();
		waitFor("the user's cards", () -> text(submit, R.id.pay_vip_dhkbla).equals("1张"));
		submit.findViewById(R.id.pay_vip_layoutdhk).performClick();
		assertEquals("2.0点", text(submit, R.id.pay_ticket_totalamount));
		submit.findViewById(R.id.pay_vip_layoutvip).performClick();
		assertEquals("￥80.0元", text(submit, R.id.pay_ticket_totalamount));

		ToggleButton deduction = submit.findViewById(R.id.pay_vip_querydkj);
		deduction.performClick();
		assertEquals("请先输入抵扣券编号", ShadowToast.getTextOfLatestToast());
		((EditText) submit.findViewById(R.id.pay_ticket_dkjno)).setText("DK100002");
		deduction.performClick();
		dialogSaying("抵扣券已过期").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(deduction.isChecked());
		((EditText) submit.findViewById(R.id.pay_ticket_dkjno)).setText("DK100001");
		deduction.performClick();
		waitFor("the deduction", () -> text(submit, R.id.pay_ticket_totalamount).equals("￥70.0元"));
		assertEquals("-￥10.0元", text(submit, R.id.pay_ticket_moneydkj));

		submit.findViewById(R.id.pay_ticket_submit).performClick();
		dialogSaying("请在15分钟内完成支付").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("70.00", submit.order.getPayPrice());
		assertEquals("1", submit.order.getPayType());
		Intent vip = shadowOf(submit).getNextStartedActivity();
		assertEquals(Pay_VIPActivity.class.getName(), vip.getComponent().getClassName());
		assertEquals(submit.order.getOrderID(), ((Order) vip.getSerializableExtra("ORDER")).getOrderID());
	}

	@Test
	public void aSixthSeatIsRefused() throws Exception {
		SeatActivity seats = openSeats();
		choose(seats, 2, 1, 2, 3, 4);
		// 情侣座成对选中，四座之后也被拒绝
		seat(seats, 6, 3).performClick();
		dialogSaying("最多只能选五个").dismiss();
		assertEquals(R.drawable.s_seat_love_l, image(seat(seats, 6, 3)));

		choose(seats, 2, 5, 6);
		dialogSaying("最多只能选五个");
		assertEquals("5 张", text(seats, R.id.seat_select2));
		assertEquals(R.drawable.s_seat_l, image(seat(seats, 2, 6)));
	}

	@Test
	public void noSeatOrALoneSeatLeftIsRefused() throws Exception {
		SeatActivity seats = openSeats();
		seats.findViewById(R.id.ok).performClick();
		dialogSaying("您还没有选择座位").dismiss();

		choose(seats, 2, 2);
		seats.findViewById(R.id.ok).performClick();
		dialogSaying("不能留下单个空座");
		assertTrue(shadowOf(seats).getNextStartedActivity() == null);
	}

	@Test
	public void submittingWithNoMobileIsRefused() throws Exception {
		PayTicketSubOrdersActivity submit = submitScreen();
		assertEquals("", text(submit, R.id.pay_ticket_phoneno));
		submit.findViewById(R.id.pay_ticket_submit).performClick();
		dialogSaying("请输入手机号").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(submit.order == null);

		// 未登录：继续则匿名下单；订单生成后返回，确认后转到订单详情
		((EditText) submit.findViewById(R.id.pay_ticket_phoneno)).setText("13900139000");
		submit.findViewById(R.id.pay_ticket_submit).performClick();
		dialogSaying("您还未登录").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		dialogSaying("请在15分钟内完成支付");
		assertEquals("13900139000", submit.order.getMobile());

		submit.findViewById(R.id.titleBack).performClick();
		dialogSaying("订单已经生成，是否确定取消订单？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent detail = shadowOf(submit).getNextStartedActivity();
		assertEquals(CenterMyTicketOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(submit.order.getOrderID(), ((Order) detail.getSerializableExtra("ORDER")).getOrderID());
		assertTrue(submit.isFinishing());
	}

	@Test
	public void anUnpaidOrdersCountdownEndsInItsRelease() throws Exception {
		logIn();
		ScreeningPlan plan = tomorrowsPlan();
		orderOnStandIn(plan, "5");
		// 订单详情的“重新支付”带着未支付的订单回到提交订单页
		CenterMyTicketOrderDetailActivity detail = OrdersTest.ticketDetail();
		detail.findViewById(R.id.mytickgetorder_detail_submit1).performClick();
		PayTicketSubOrdersActivity submit = next(detail);
		assertTrue(submit.findViewById(R.id.timeclock_layout).isShown());
		assertTrue(text(submit, R.id.pay_ticket_filmseat).contains("2排3座"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertTrue(text(submit, R.id.myClock).matches("(9|10) : \\d\\d"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		dialogSaying("抱歉，您的订单超时未支付，已被自动取消。要重新提交订单吗？");
		waitFor("the release", () -> {
			try {
				return standInSeats(plan.getScreeningPlanNo(), "2:3", "2:4").equals(Arrays.asList("2:3=Y", "2:4=Y"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
