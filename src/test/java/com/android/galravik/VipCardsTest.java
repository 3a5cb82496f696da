package com.android.galravik;

import static com.android.galravik.TestSupport.logIn;
import static com.android.galravik.TestSupport.next;
import static com.android.galravik.TestSupport.startServer;
import static com.android.galravik.TestSupport.tab;
import static com.android.galravik.TestSupport.text;
import static com.android.galravik.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.CreateTicketOrder;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.utils.Preference;
import com.galravik.ui.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** VIP recharge, VIP account details, card binding. */
@RunWith(RobolectricTestRunner.class)
public class VipCardsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		startServer();
		logIn();
	}

	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** The screen that a tap on this entry of the center opens. */
	private static <T extends Activity> T fromCenter(int entry) {
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		center.findViewById(entry).performClick();
		return next(center);
	}

	/** The words that the list's rows show, row by row. */
	private static String rows(Activity activity, int list) {
		ListView view = (ListView) activity.findViewById(list);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			words(view.getAdapter().getView(i, null, view), out.append('\n'));
		}
		return out.toString();
	}

	private static void words(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				words(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** Runs one of the app's request tasks and returns what its parser gave (or its exception). */
	private static Object call(String what, Function<GalraVikNetRequestTask.GalraVikNetCallback, GalraVikNetRequestTask> task) {
		Object[] result = new Object[1];
		task.apply(new GalraVikNetRequestTask.GalraVikNetCallback() {
			public void onFinished(GalraVikNetResponse response) {
				result[0] = response.result;
			}

			public void onException(GalraVikNetException e) {
				result[0] = e;
			}

			public void onCanceled() {
				result[0] = "canceled";
			}
		}).execute();
		waitFor(what, () -> result[0] != null);
		return result[0];
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aVipPaymentMadeEarlierShowsInTheConsumptionList() {
		// 像支付页那样：登录用户下单（VIP支付），再以支付密码用VIP余额支付
		Guest guest = Preference.getGuest(context);
		String plan = "101-2-" + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "1700";
		Order order = (Order) call("the order", cb -> new CreateTicketOrder(cb, plan, "101", "0202", "1",
				"13800138000", guest.getUserID(), "", "2:2", ""));
		List<Map> pay = new ArrayList<Map>();
		pay.add(Parameters.VipPayOrder(guest.getUserID(), "123456", order.getOrderID(), true,
				Preference.getUserName(context), Preference.getPassword(context)));
		Object paid = call("the VIP payment", cb -> new AssemblyInfo(cb, pay));
		assertArrayEquals(new String[] {"1", "3"},
				(String[]) JsonParser.VipPayOrder(((List<JSONObject>) paid).get(0)).get("Data"));

		CenterMyAccountActivity account = fromCenter(R.id.center_myAccount);
		account.findViewById(R.id.myaccount_layout2).performClick();
		CenterVIPPayDetailsActivity details = next(account);
		CenterVIPConsumptionListActivity consumption = tab(details, "消费记录");
		LocalDate today = LocalDate.now();
		String newest = "\n" + today.format(DateTimeFormatter.ofPattern("yyyy年MM月 \ndd MM月")) + " 胡同里的夏天 1张 ￥30.00元 ";
		String shown = rows(consumption, R.id.vipconsumption_listView);
		assertTrue(shown, shown.startsWith(newest));
		CenterVIPRechargeListActivity recharges = tab(details, "充值记录");
		assertEquals("\n2024年01月 \n01 01月 支付宝 ￥200.00元 ", rows(recharges, R.id.viprecharge_listView));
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

	@Test
	public void aRechargeThatAlipayLeavesUnpaidLeavesTheBalanceAsItWas() {
		CenterMyAccountActivity account = fromCenter(R.id.center_myAccount);
		account.findViewById(R.id.myaccount_layout1).performClick();
		CenterVIPRechargeActivity recharge = next(account);
		assertEquals("200.00", text(recharge, R.id.vip_money));
		type(recharge, R.id.vip_edit, "50");
		recharge.findViewById(R.id.vip_payment).performClick();
		alert("VIP账户充值未完成").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		recharge.findViewById(R.id.titleBack).performClick();
		assertTrue(recharge.isFinishing());
		assertEquals("200.00", text(account, R.id.myaccount_money));
		assertEquals("200.00", Preference.getGuest(context).getVIPBalance());

		// 支付宝答复已付：充值页关闭，账户页收到结果后显示新余额
		account.findViewById(R.id.myaccount_layout1).performClick();
		Intent request = shadowOf(account).peekNextStartedActivityForResult().intent;
		recharge = next(account);
		type(recharge, R.id.vip_edit, "50");
		recharge.findViewById(R.id.vip_payment).performClick();
		alert("VIP账户充值未完成").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		recharge.notifyResult("9000", "");
		alert("VIP账户充值成功").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(recharge.isFinishing());
		shadowOf(account).receiveResult(request, shadowOf(recharge).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		// recreate() 换了一个账户页实例
		Activity shown = ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(account), "controller")).get();
		assertEquals("250.0", text(shown, R.id.myaccount_money));
	}

	@Test
	public void aRechargeNeedsAnAmountAboveZero() {
		CenterVIPRechargeActivity recharge = Robolectric.setupActivity(CenterVIPRechargeActivity.class);
		recharge.findViewById(R.id.vip_payment).performClick();
		assertEquals("请输入充值金额", toast());
		type(recharge, R.id.vip_edit, "0");
		recharge.findViewById(R.id.vip_payment).performClick();
		assertEquals("充值金额不正确，请重新输入", toast());
	}

	/** The new-card screen, opened from the card screen's add button. */
	private static CenterBindCardNewCardActivity newCard(CenterBindCardActivity cards) {
		cards.findViewById(R.id.titleAdd).performClick();
		return next(cards);
	}

	@Test
	public void bindingACardAddsItToItsTab() {
		CenterBindCardActivity cards = fromCenter(R.id.center_myfilmcard);
		assertEquals("\n卡号：DH10000001 有效期：2099-12-31 23:59:59 积分：10 ",
				rows(tab(cards, "已绑定的兑换卡"), R.id.bindcardcashcard_listView));
		tab(cards, "已绑定的通卡");
		assertEquals("绑定通卡没有数据！", toast());

		CenterBindCardNewCardActivity newCard = newCard(cards);
		type(newCard, R.id.bindcardnewcard_cardno, "TP20000001");
		type(newCard, R.id.bindcardnewcard_cardpwd, "444444");
		newCard.findViewById(R.id.bindcardnewcard_submit).performClick();
		waitFor("the binding", newCard::isFinishing);
		shadowOf(cards).receiveResult(newCard.getIntent(), shadowOf(newCard).getResultCode(), shadowOf(newCard).getResultIntent());
		CenterBindCardActivity reloaded = next(cards);
		assertEquals("\n卡号：TP20000001 有效期：2099-12-31 23:59:59 积分：20 ",
				rows(tab(reloaded, "已绑定的通卡"), R.id.bindcardpasscard_listView));
	}

	@Test
	public void aCardIsRefusedWithAWrongPasswordOrWithoutANumber() {
		CenterBindCardNewCardActivity newCard = newCard(fromCenter(R.id.center_myfilmcard));
		type(newCard, R.id.bindcardnewcard_cardno, "DH10000002");
		type(newCard, R.id.bindcardnewcard_cardpwd, "999999");
		newCard.findViewById(R.id.bindcardnewcard_submit).performClick();
		waitFor("the refusal", () -> "绑定失败:卡号或密码错误".equals(toast()));

		type(newCard, R.id.bindcardnewcard_cardno, "");
		newCard.findViewById(R.id.bindcardnewcard_submit).performClick();
		assertEquals("请输入卡号", toast());
		assertFalse(newCard.isFinishing());
	}
}
