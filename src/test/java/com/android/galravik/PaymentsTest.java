package com.android.galravik;

import static com.android.galravik.TestSupport.next;
import static com.android.galravik.TestSupport.startServer;
import static com.android.galravik.TestSupport.started;
import static com.android.galravik.TestSupport.tab;
import static com.android.galravik.TestSupport.text;
import static com.android.galravik.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.CreateTicketOrder;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.network.GetOfflineOrder;
import com.android.galravik.def.network.GetOnlineOrder;
import com.android.galravik.def.network.GetScreeningPlan;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.def.pojo.VSCodeOrder;
import com.android.galravik.def.utils.DES;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * VIP balance, cards, Alipay, UnionPay, change of pay method, payment success, viewing codes at a
 * venue cinema, change of pay method of a viewing-code order.
 * The payments start on the order screen (reached as in TicketsTest), at the venue cinema's row or
 * in my orders; the tests of a pay screen's own rules open it as the order screen does, with the
 * order it makes.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

	/** Collects the answer of one of the app's requests. */
	static class Answer implements GalraVikNetRequestTask.GalraVikNetCallback {
		Object result;
		String error;
		boolean done;

		public void onFinished(GalraVikNetResponse response) {
			result = response.result;
			done = true;
		}

		public void onCanceled() {
			done = true;
		}

		public void onException(GalraVikNetException e) {
			error = e.getMessage();
			done = true;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private Guest guest;
	private ScreeningPlan plan;

	@Before
	public void setUp() {
		startServer();
	}

	private static Object await(GalraVikNetRequestTask task, Answer answer) {
		task.execute();
		waitFor("the stand-in's answer", () -> answer.done);
		assertNull(answer.error);
		return answer.result;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static JSONObject batch(Map call) {
		Answer a = new Answer();
		List<Map> calls = new ArrayList<Map>();
		calls.add(call);
		return ((List<JSONObject>) await(new AssemblyInfo(a, calls), a)).get(0);
	}

	/** Logs 13800138000 in and stores the user as the login screen does. */
	private void logIn() {
		String password = DES.getEncString(DES.encoderPwdByMd5("abc123"));
		guest = (Guest) JsonParser.UserLogin(batch(Parameters.UserLogin("13800138000", password))).get("Data");
		Preference.saveGuest(context, guest);
		Preference.saveUserName(context, "13800138000");
		Preference.savePassword(context, password);
	}

	/** A new unpaid ticket order for the latest showing of the film, as the order screen makes it. */
	@SuppressWarnings("unchecked")
	private Order ticketOrder(String cinemaId, String seats, String seatNames, String payType) {
		Answer a = new Answer(), b = new Answer();
		List<ScreeningPlan> plans = (List<ScreeningPlan>) await(new GetScreeningPlan(a, "1", cinemaId), a);
		plan = plans.get(plans.size() - 1);
		Order order = (Order) await(new CreateTicketOrder(b, plan.getScreeningPlanNo(), plan.getCinemaID(), seats, payType,
				"13800138000", guest.getUserID(), "", seatNames, ""), b);
		order.setOrderState("0");
		Constant.lastseat = seatNames;
		return order;
	}

	private Order storedTicketOrder(Order order) {
		Answer a = new Answer();
		return (Order) await(new GetOnlineOrder(a, order.getOrderID(), guest.getUserID()), a);
	}

	@SuppressWarnings("unchecked")
	private VSCodeOrder storedCodeOrder(String orderId) {
		Answer a = new Answer();
		return ((List<VSCodeOrder>) await(new GetOfflineOrder(a, "1", orderId, guest.getUserID()), a)).get(0);
	}

	/** Starts a pay screen as the order screen does (ActivityCenter.gotoPay_VIP / gotoPay_Card / gotoUpdateOnlineActivity). */
	private <T extends Activity> T open(Class<T> screen, String from, String key, Serializable order) {
		Bundle extras = new Bundle();
		extras.putString("FROM", from);
		extras.putSerializable(key, order);
		extras.putSerializable("SCREENINGPLAN", plan);
		return Robolectric.buildActivity(screen, new Intent(context, screen).putExtras(extras)).setup().get();
	}

	private static AlertDialog dialogSaying(String message) {
		waitFor("the dialog " + message, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Seats 2:3 and 2:4 ordered on the order screen with the given pay option: the pay screen it opens. */
	private static <T extends Activity> T payScreen(int option) throws Exception {
		PayTicketSubOrdersActivity submit = TicketsTest.submitScreen();
		waitFor("the user's cards", () -> text(submit, R.id.pay_vip_dhkbla).equals("1张"));
		click(submit, option);
		click(submit, R.id.pay_ticket_submit);
		dialogSaying("您的订单已成功提交，请在15分钟内完成支付。").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return next(submit);
	}

	/** The VIP balance pays, the success screen shows the steps and leads to the order. */
	@Test
	public void vipBalancePaysTheTicketOrderAndTheSuccessScreenLeadsToItsDetail() throws Exception {
		logIn();
		Pay_VIPActivity vip = payScreen(R.id.pay_vip_layoutvip);
		assertEquals("￥200.00元", text(vip, R.id.pay_vip_balance));
		assertEquals("￥80.00元", text(vip, R.id.pay_vip_totalamount));

		type(vip, R.id.pay_vip_pwd, "123456");
		click(vip, R.id.pay_vip_submit);
		PaySuccessActivity success = next(vip);
		Order order = (Order) success.getIntent().getSerializableExtra("ORDER");
		assertEquals("3", order.getOrderState());
		assertEquals("3", storedTicketOrder(order).getOrderState());
		waitFor("the new balance kept", () -> "120.00".equals(Preference.getGuest(context).getVIPBalance()));
		assertEquals("收到验票码", text(success, R.id.step1));
		assertEquals("凭验票码到自助机具\n打印影票", text(success, R.id.step2));

		click(success, R.id.titleBack);
		Intent detail = started(success);
		assertEquals(CenterMyTicketOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", ((Order) detail.getSerializableExtra("ORDER")).getOrderState());
		assertTrue(success.isFinishing());
	}

	/** The pay screens' service lines call the hotline. */
	@Test
	public void theServiceLinesCallTheHotline() {
		logIn();
		Order order = ticketOrder("101", "0201", "2:1", "1");
		Pay_VIPActivity vip = open(Pay_VIPActivity.class, "提交订单", "ORDER", order);
		click(vip, R.id.pay_vip_tel);
		Intent call = started(vip);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());

		PayCardActivity card = open(PayCardActivity.class, "提交订单", "ORDER", order);
		click(card, R.id.pay_card_tel);
		assertEquals("tel:4000000000", started(card).getDataString());
	}

	@Test
	public void vipPaymentNeedsThePayPasswordAndEnoughBalance() {
		logIn();
		Order order = ticketOrder("102", "0101|0102|0103", "1:1|1:2|1:3", "1");
		Pay_VIPActivity vip = open(Pay_VIPActivity.class, "提交订单", "ORDER", order);

		click(vip, R.id.pay_vip_submit);
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());

		type(vip, R.id.pay_vip_pwd, "123456");
		click(vip, R.id.pay_vip_submit);
		dialogSaying("VIP账户余额不足，请先充值");
		assertEquals("0", storedTicketOrder(order).getOrderState());
	}

	@Test
	public void boundExchangeCardPaysTheTicketOrder() throws Exception {
		logIn();
		PayCardActivity card = payScreen(R.id.pay_vip_layoutdhk);
		ViewGroup bound = (ViewGroup) card.findViewById(R.id.layout_card_bundle);
		assertEquals("DH10000001", text(card, R.id.name));

		bound.getChildAt(0).performClick();
		type(card, R.id.pay_card_paypwd, "123456");
		click(card, R.id.pay_changetype_submit);
		Intent success = started(card);
		assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("3", storedTicketOrder((Order) success.getSerializableExtra("ORDER")).getOrderState());
	}

	@Test
	public void typedCardWithAWrongPasswordIsRefused() {
		logIn();
		Order order = ticketOrder("101", "0302", "3:2", "2");
		PayCardActivity card = open(PayCardActivity.class, "提交订单", "ORDER", order);

		click(card, R.id.right_image2);
		type(card, R.id.pay_card_cardno, "DH10000002");
		type(card, R.id.pay_card_cardpwd, "000000");
		type(card, R.id.pay_card_paypwd, "123456");
		click(card, R.id.pay_changetype_submit);
		dialogSaying("卡号或密码错误：DH10000002");
		assertEquals("0", storedTicketOrder(order).getOrderState());
	}

	@Test
	public void changingToAlipayUpdatesTheOrderWhichStaysUnpaid() throws Exception {
		logIn();
		Pay_VIPActivity vip = payScreen(R.id.pay_vip_layoutvip);
		click(vip, R.id.titleBack);
		dialogSaying("您将退出支付过程。需要使用其它的支付方式吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		PayChangePayTypeMyTicketActivity change = next(vip);
		assertEquals("VIP账户余额 ", text(change, R.id.pay_changetype_ticket_curpaytype));
		click(change, R.id.pay_vip_layoutzfb);
		assertEquals("￥90.0元", text(change, R.id.pay_changetype_totalamount));
		click(change, R.id.pay_changetype_submit);
		dialogSaying("您将退出支付过程。需要使用其它的支付方式吗？");
		Order stored = storedTicketOrder((Order) vip.getIntent().getSerializableExtra("ORDER"));
		assertEquals("5", stored.getPayType());
		assertEquals("0", stored.getOrderState());
	}

	/** The user's unpaid viewing-code order, whose pay type is UnionPay, re-paid from 我的订单. */
	@Test
	public void unionPayOfAnOrderFromMyOrdersNeedsItsPluginAndLeavesItUnpaidThenVipShowsItsValidity() {
		logIn();
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		click(center, R.id.center_myOrder);
		Activity codes = tab(next(center), "观影码订单");
		ListView list = codes.findViewById(R.id.myviewing_all_listView);
		waitFor("the order", () -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.myviewingorder_item_selectLayout).performClick();
		CenterMyViewingOrderDetailActivity detail = next(codes);
		assertEquals("银联无卡支付", text(detail, R.id.myviewingorder_detail_paytype));
		click(detail, R.id.myviewingorder_detail_submit);
		PayChangePayTypeMyViewingActivity change = next(detail);
		assertEquals("银联无卡支付", text(change, R.id.pay_changetype_viewingcode_curpaytype));
		click(change, R.id.pay_changetype_submit);
		dialogSaying("获取支付控件失败，请先安装银联安全支付控件~");

		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.unionpay.uppay";
		plugin.applicationInfo = new ApplicationInfo();
		plugin.applicationInfo.packageName = plugin.packageName;
		shadowOf(context.getPackageManager()).installPackage(plugin);
		click(change, R.id.pay_changetype_submit);
		dialogSaying("您将退出支付过程。需要使用其它的支付方式吗？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("0", storedCodeOrder(change.order.getOrderID()).getOrderState());

		click(change, R.id.pay_vip_layoutvip);
		click(change, R.id.pay_changetype_submit);
		Pay_VIPActivity vip = next(change);
		assertEquals(LocalDate.now().plusDays(90).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), text(vip, R.id.pay_vip_timeover));
	}

	@Test
	public void twoViewingCodesMakeAnOrderThatAlipayLeavesUnpaidAndTheVipBalanceThenPays() throws Exception {
		logIn();
		CinemaMessageGym gym = TicketsTest.fromCinemaList("103");
		assertEquals("双人3D", text(gym, R.id.txttype1));
		assertEquals("2D通兑券", text(gym, R.id.txttype2));
		click(gym, R.id.rel2);
		click(gym, R.id.jiahao2);
		click(gym, R.id.jiahao2);
		click(gym, R.id.btnxz);

		PayViewingSubOrdersActivity sub = next(gym);
		assertEquals("2D通兑券    2张", text(sub, R.id.pay_viewingcode_count));
		assertEquals("￥35.0", text(sub, R.id.pay_viewingcode_price));
		click(sub, R.id.pay_ticket_submit);
		AlertDialog other = dialogSaying("您将退出支付过程。需要使用其它的支付方式吗？");
		VSCodeOrder order = storedCodeOrder(sub.order.getOrderID());
		assertEquals("2", order.getBuyCount());
		assertEquals("70.00", order.getOrderPrice());
		assertEquals("0", order.getOrderState());

		// 换用VIP余额支付
		other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PayChangePayTypeMyViewingActivity change = next(sub);
		assertEquals("支付宝", text(change, R.id.pay_changetype_viewingcode_curpaytype));
		click(change, R.id.pay_vip_layoutvip);
		click(change, R.id.pay_changetype_submit);
		Pay_VIPActivity vip = next(change);
		assertEquals("1", storedCodeOrder(order.getOrderID()).getPayType());
		assertEquals("￥70.00元", text(vip, R.id.pay_vip_totalamountgym));
		type(vip, R.id.pay_vip_pwd, "123456");
		click(vip, R.id.pay_vip_submit);
		Intent success = started(vip);
		assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("3", storedCodeOrder(order.getOrderID()).getOrderState());
	}

	@Test
	public void buyingViewingCodesNeedsACountAndALogin() throws Exception {
		CinemaMessageGym gym = TicketsTest.fromCinemaList("103");
		click(gym, R.id.btnxz);
		assertEquals("请选择您要购买的观影码类型！", ShadowToast.getTextOfLatestToast());

		click(gym, R.id.jiahao1);
		click(gym, R.id.btnxz);
		dialogSaying("您还没有登录，要现在登录吗？");
		assertNull(shadowOf(gym).getNextStartedActivity());
	}
}
