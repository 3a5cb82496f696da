package com.android.galravik;

import static com.android.galravik.TestSupport.logIn;
import static com.android.galravik.TestSupport.next;
import static com.android.galravik.TestSupport.startServer;
import static com.android.galravik.TestSupport.started;
import static com.android.galravik.TestSupport.tab;
import static com.android.galravik.TestSupport.text;
import static com.android.galravik.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.CreateTicketOrder;
import com.android.galravik.def.network.CreateVSCodeOrder;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetRequestTask.GalraVikNetCallback;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.def.pojo.VSCodeOrder;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.Preference;
import com.galravik.ui.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** My orders, a ticket order's detail (re-pay, cancel, refresh), a viewing-code order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private String user;
	private ScreeningPlan plan;

	@Before
	public void setUp() {
		startServer();
		logIn();
		user = Preference.getGuest(context).getUserID();
	}

	/** Runs one of the app's requests and returns its result. */
	private static Object call(Function<GalraVikNetCallback, GalraVikNetRequestTask> make) {
		Object[] out = new Object[1];
		make.apply(new GalraVikNetCallback() {
			public void onFinished(GalraVikNetResponse response) {
				out[0] = response.result;
			}

			public void onCanceled() {
				out[0] = "canceled";
			}

			public void onException(GalraVikNetException e) {
				out[0] = e;
			}
		}).execute();
		waitFor("the request", () -> out[0] != null);
		return out[0];
	}

	@SuppressWarnings("unchecked")
	private static List<JSONObject> assembly(Map<?, ?>... calls) {
		return (List<JSONObject>) call(cb -> new AssemblyInfo(cb, Arrays.<Map>asList(calls)));
	}

	/** A ticket order of film 1 at cinema 101, made as the order screen makes it (Alipay). */
	@SuppressWarnings("unchecked")
	private Order ticketOrder(String seats, String names) {
		if (plan == null) {
			plan = ((List<ScreeningPlan>) JsonParser.GetScreeningPlanList(
					assembly(Parameters.GetScreeningPlanList("1", "101", null)).get(0)).get("Data")).get(0);
		}
		return (Order) call(cb -> new CreateTicketOrder(cb, plan.getScreeningPlanNo(), "101", seats, "5",
				"13800138000", user, "", names, ""));
	}

	@SuppressWarnings("unchecked")
	private VSCodeOrder codeOrder() {
		return ((List<VSCodeOrder>) call(cb -> new CreateVSCodeOrder(cb, "103", "P1", "2", "5", "0",
				"13800138000", user, "1"))).get(0);
	}

	private void vipPay(String orderId, boolean ticket) {
		JSONObject result = assembly(Parameters.VipPayOrder(user, "123456", orderId, ticket,
				Preference.getUserName(context), Preference.getPassword(context))).get(0);
		assertEquals("true", result.optString("Success"));
	}

	/** 我的 → 我的订单. */
	private static CenterMyOrderActivity myOrders() {
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		center.findViewById(R.id.center_myOrder).performClick();
		return next(center);
	}

	private static ListAdapter rows(Activity screen, int list) {
		return ((ListView) screen.findViewById(list)).getAdapter();
	}

	/** Taps row i of a list; the row opens its order's detail. */
	private static <T extends Activity> T open(Activity screen, int list, int i, int tapped) {
		ListView view = screen.findViewById(list);
		view.getAdapter().getView(i, null, view).findViewById(tapped).performClick();
		return next(screen);
	}

	private static boolean visible(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static CenterMyTicketOrderDetailActivity ticketDetail() {
		CenterMyTicketOrderAllActivity tickets = tab(myOrders(), "影票订单");
		return open(tickets, R.id.myticket_all_listView, 0, R.id.myticketorder_item_selectLayout);
	}

	@Test
	public void myOrdersListBothTicketOrdersWithTheirStates() {
		Order unpaid = ticketOrder("0202|0203", "2:2|2:3");
		Order paid = ticketOrder("0205", "2:5");
		vipPay(paid.getOrderID(), true);

		CenterMyTicketOrderAllActivity tickets = tab(myOrders(), "影票订单");
		ListAdapter rows = rows(tickets, R.id.myticket_all_listView);
		assertEquals(2, rows.getCount());
		ListOrder first = (ListOrder) rows.getItem(0), second = (ListOrder) rows.getItem(1);
		assertEquals(unpaid.getOrderID() + " 0", first.getOrderID() + " " + first.getOrderState());
		assertEquals(paid.getOrderID() + " 3", second.getOrderID() + " " + second.getOrderState());
		View row = rows.getView(1, null, null);
		assertEquals("星际远航", ((TextView) row.findViewById(R.id.myticketorder_item_filmname)).getText().toString());

		CenterMyTicketOrderDetailActivity detail = open(tickets, R.id.myticket_all_listView, 1,
				R.id.myticketorder_item_selectLayout);
		assertEquals("购票成功", text(detail, R.id.mytickgetorder_detail_orderstate));
		assertFalse(visible(detail, R.id.mytickgetorder_detail_submit1));
	}

	@Test
	public void ticketDetailShowsSeatsRepaysAndCancelReleasesThem() {
		Order order = ticketOrder("0202|0203", "2:2|2:3");
		CenterMyTicketOrderDetailActivity detail = ticketDetail();
		assertEquals(order.getOrderID(), text(detail, R.id.mytickgetorder_detail_orderno));
		assertEquals("2排2座   2排3座   ", text(detail, R.id.mytickgetorder_detail_setno));
		assertTrue(visible(detail, R.id.mytickgetorder_detail_ordertime));

		detail.findViewById(R.id.mytickgetorder_detail_submit1).performClick();
		Intent pay = started(detail);
		assertEquals(PayTicketSubOrdersActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("订单详情", pay.getStringExtra(ActivityCenter.EXTRA_FROM));
		assertTrue(pay.getBooleanExtra(ActivityCenter.EXTRA_IS_MY_ORDER, false));
		assertEquals(order.getOrderID(), ((Order) pay.getSerializableExtra("ORDER")).getOrderID());
		assertEquals(plan.getScreeningPlanNo(),
				((ScreeningPlan) pay.getSerializableExtra("SCREENINGPLAN")).getScreeningPlanNo());

		detail.findViewById(R.id.mytickgetorder_detail_submit2).performClick();
		waitFor("the release", () -> "您所选择的座位已释放".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户取消订单", text(detail, R.id.mytickgetorder_detail_orderstate));
		assertFalse(visible(detail, R.id.mytickgetorder_detail_submit2));
		assertTrue(ticketOrder("0202|0203", "2:2|2:3") instanceof Order);
	}

	@Test
	public void cancellingAnOrderPaidMeanwhileIsRefusedAndRefreshShowsItPaid() {
		Order order = ticketOrder("0202|0203", "2:2|2:3");
		CenterMyTicketOrderDetailActivity detail = ticketDetail();
		vipPay(order.getOrderID(), true);

		detail.findViewById(R.id.mytickgetorder_detail_submit2).performClick();
		waitFor("the refusal", () -> "订单已支付，不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未支付", text(detail, R.id.mytickgetorder_detail_orderstate));

		detail.findViewById(R.id.center_skiphome).performClick();
		waitFor("the refresh", () -> "购票成功".equals(text(detail, R.id.mytickgetorder_detail_orderstate)));
		assertFalse(visible(detail, R.id.mytickgetorder_detail_submit1));
	}

	@Test
	public void viewingCodeOrderShowsInItsTabOpensItsDetailAndRepays() {
		VSCodeOrder order = codeOrder();
		CenterMyViewingorderAllActivity codes = tab(myOrders(), "观影码订单");
		waitFor("the viewing-code orders", () -> rows(codes, R.id.myviewing_all_listView).getCount() == 2);

		CenterMyViewingOrderDetailActivity detail = open(codes, R.id.myviewing_all_listView, 0,
				R.id.myviewingorder_item_selectLayout);
		assertEquals(order.getOrderID(), text(detail, R.id.myviewingorder_detail_orderno));
		assertEquals("红星电影院", text(detail, R.id.myviewingorder_detail_cinemaname));
		assertEquals("2份", text(detail, R.id.myviewingorder_detail_count));
		assertEquals("重新支付", text(detail, R.id.myviewingorder_detail_submit));

		detail.findViewById(R.id.myviewingorder_detail_submit).performClick();
		Intent repay = started(detail);
		assertEquals(PayChangePayTypeMyViewingActivity.class.getName(), repay.getComponent().getClassName());
		assertEquals("订单详情", repay.getStringExtra(ActivityCenter.EXTRA_FROM));
		assertEquals(order.getOrderID(),
				((VSCodeOrder) repay.getSerializableExtra(ActivityCenter.EXTRA_OFFLINE_ORDER)).getOrderID());

		vipPay(order.getOrderID(), false);
		detail.findViewById(R.id.center_skiphome).performClick();
		waitFor("the refresh", () -> "继续购买".equals(text(detail, R.id.myviewingorder_detail_submit)));
		assertFalse(text(detail, R.id.myviewingorder_detail_serialnumber).isEmpty());
	}

	@Test
	public void withNoTicketOrdersTheTicketTabSaysThereIsNoData() {
		tab(myOrders(), "影票订单");
		assertEquals("影票订单没有数据！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineOrderListShowsPaidViewingCodeOrdersInItsPaidTab() {
		VSCodeOrder order = codeOrder();
		vipPay(order.getOrderID(), false);
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		ActivityCenter.getOfflineOrderList(center);
		CenterMyTicketOrderListActivity list = next(center);

		CenterMyTicketOrderPayActivity paid = tab(list, "已支付");
		ListAdapter rows = rows(paid, R.id.myticket_pay_listView);
		assertEquals(1, rows.getCount());
		assertEquals(order.getOrderID(), ((ListOrder) rows.getItem(0)).getOrderID());
	}
}
