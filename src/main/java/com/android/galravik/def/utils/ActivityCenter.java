/*
 * Static navigation helpers: each builds an Intent for one target screen, puts its arguments into
 * extras under the shared key constants, starts that screen and finishes the calling activity when
 * asked. Online ticket orders travel as Order under EXTRA_ONLINE_ORDER and offline voucher orders
 * as VSCodeOrder under EXTRA_OFFLINE_ORDER. getOfflineOrderList and getAssemblyOrder first fetch
 * order data through an AssemblyInfo task while a loading dialog shows. They then parse each JSON
 * response's Data list and open a list screen with the result.
 */
package com.android.galravik.def.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.galravik.CenterLoginAndRegAllActivity;
import com.android.galravik.CenterMyOrderActivity;
import com.android.galravik.CenterMyTicketOrderDetailActivity;
import com.android.galravik.CenterMyTicketOrderListActivity;
import com.android.galravik.CenterMyViewingOrderDetailActivity;
import com.android.galravik.CenterVIPRechargeActivity;
import com.android.galravik.PayCardActivity;
import com.android.galravik.PayChangePayTypeMyTicketActivity;
import com.android.galravik.PayChangePayTypeMyViewingActivity;
import com.android.galravik.PaySuccessActivity;
import com.android.galravik.PayTicketSubOrdersActivity;
import com.android.galravik.PayViewingSubOrdersActivity;
import com.android.galravik.Pay_VIPActivity;
import com.android.galravik.bean.CinemaList;
import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.def.pojo.VSCodeOrder;
import com.android.galravik.bean.CinemaSupportVsCodeType;
import com.galravik.ui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ActivityCenter {
	public static final String EXTRA_LIST_PAY_SUCCESS_ORDER = "ORDER_PAY_SUCCESS";
	public static final String EXTRA_LIST_PAY_OTHER_ORDER = "ORDER_PAY_OTHER";
	public static final String EXTRA_LIST_UNPAY_ORDER = "ORDER_UNPAY";
	/**
	 * Holds an Order in every helper that sets it; EXTRA_OFFLINE_ORDER below holds a VSCodeOrder
	 * instead.
	 */
	public static final String EXTRA_ONLINE_ORDER = "ORDER";
	public static final String EXTRA_OFFLINE_ORDER = "ORDER_OFFLINE";
	/**
	 * Also carries the isShowDetail flag in gotoOrderOnlineActivity and the isShowList flag in
	 * gotoOrderOnlineListActivity.
	 */
	public static final String EXTRA_IS_MY_ORDER = "ISMYORDER";
	/**
	 * Only gotoPay_Success_offLine sets this key, always to false; gotoPay_Success leaves it out.
	 */
	public static final String EXTRA_IS_ONLINE_ORDER = "ISONLINE";

	/**
	 * 我的home
	 */
	public static final void gotoHomeActivity(Activity activity,
											  boolean isfinish) {
		// Opens CenterMyOrderActivity without any extras.
		Intent intent = new Intent(activity, CenterMyOrderActivity.class);

		activity.startActivity(intent);

		// Finishing after startActivity means the new screen is already queued, and Back will not
		// return to the caller.
		if (isfinish) {
			activity.finish();
		}

	}

	/** --------begin 购票首页模块---------------- **/
	public static final String EXTRA_SCREEN_PLAN = "SCREENINGPLAN";
	public static final String EXTRA_SEAT_LIST = "SEATLIST";
	public static final String EXTRA_ORDER = "orderList";
	public static final String EXTRA_CINEMA = "CINEMA";
	public static final String EXTRA_FILM = "FILM";
	public static final String EXTRA_ORDER_TYPE = "ORDER_TYPE";
	public static final String EXTRA_FROM = "FROM";

	/**
	 * 提交订单
	 */
	public static final void gotoSubmitOrderActivity(Activity activity,
													 String from, boolean isfinish,
													 ScreeningPlan mPlan, String totalPrice, String sealList, String seatNameList) {
		Intent intent = new Intent(activity, PayTicketSubOrdersActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_SCREEN_PLAN, mPlan);
		// "INFO" and "SEATNAMELIST" are literal keys with no EXTRA_ constant, so the receiving
		// screen must use these exact strings.
		bundle.putString("INFO", totalPrice);
		bundle.putString(EXTRA_SEAT_LIST, sealList);
		bundle.putString("SEATNAMELIST", seatNameList);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	/**
	 * Same target as the overload above, but it passes an Order and the isMyOrder flag instead of
	 * the price and seat strings.
	 */
	public static final void gotoSubmitOrderActivity(Activity activity,
													 String from, boolean isfinish,
													 ScreeningPlan mPlan, Order order, boolean isMyOrder) {
		Intent intent = new Intent(activity, PayTicketSubOrdersActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putBoolean(EXTRA_IS_MY_ORDER, isMyOrder);
		bundle.putSerializable(EXTRA_SCREEN_PLAN, mPlan);
		bundle.putSerializable(EXTRA_ONLINE_ORDER, order);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}
	public static final String EXTRA_CINEMAID = "extra_cinemaid";
	public static final String EXTRA_PRODUCTID = "extra_productid";
	public static final String EXTRA_CINEMANAME = "extra_cinemaname";
	public static final String EXTRA_BUYCOUNT = "extra_buycount";
	public static final String EXTRA_ORDERPRICE = "extra_order_price";
	public static final String EXTRA_PRICE = "extra_price";
	public static final String EXTRA_LIMITDAYS = "extra_limitdays";
	public static final String EXTRA_VSCODETYPE = "extra_vscodetype";
	
	/**
	 * 线下提交订单
	 */
	public static final void gotoSubmitCodeOrderActivity(Activity activity,
														 String from, boolean isfinish,
														 CinemaList mCinema,
														 CinemaSupportVsCodeType mVsCodeTypeData,
														 double order_price, int buycount, String limitdays) {
		Intent intent = new Intent(activity, PayViewingSubOrdersActivity.class);
		// mCinema is dereferenced directly, so it must be non-null, unlike mVsCodeTypeData below.
		intent.putExtra(EXTRA_CINEMAID, mCinema.getCinemaID());
		intent.putExtra(EXTRA_CINEMANAME, mCinema.getCinemaName());
		intent.putExtra(EXTRA_BUYCOUNT, buycount);
		intent.putExtra(EXTRA_FROM, from);
		intent.putExtra(EXTRA_LIMITDAYS, limitdays);	
		// Stored as a double extra and buycount as an int extra, so they must be read back with
		// the matching typed getters.
		intent.putExtra(EXTRA_ORDERPRICE, order_price);
		// With a null mVsCodeTypeData the price, product id and product name extras are all the
		// empty string.
		intent.putExtra(EXTRA_PRICE, mVsCodeTypeData==null?"":mVsCodeTypeData.getPrice());
		intent.putExtra(EXTRA_PRODUCTID, mVsCodeTypeData==null?"":mVsCodeTypeData.getProductID());
		intent.putExtra(EXTRA_VSCODETYPE, mVsCodeTypeData==null?"":mVsCodeTypeData.getProductName());
		// Sends the whole cinema object as well as its id and name taken above.
		intent.putExtra(EXTRA_CINEMA, mCinema);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	/**
	 * 选择卡支付
	 */
	public static final void gotoPay_VIP(Activity activity, String from,
										 boolean isfinish, VSCodeOrder order) {
		// Offline overload: the VSCodeOrder goes under EXTRA_OFFLINE_ORDER and no screening plan
		// is sent.
		Intent intent = new Intent(activity, Pay_VIPActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_OFFLINE_ORDER, order);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	/**
	 * Online overload: the Order goes under EXTRA_ONLINE_ORDER together with its ScreeningPlan.
	 */
	public static final void gotoPay_VIP(Activity activity, String from,
										 boolean isfinish, Order order, ScreeningPlan mPlan) {
		Intent intent = new Intent(activity, Pay_VIPActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_ONLINE_ORDER, order);
		bundle.putSerializable(EXTRA_SCREEN_PLAN, mPlan);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	/**
	 * 选择支付方式
	 */
	public static final void gotoPay_Card(Activity activity, String from,
										  boolean isfinish, Order order, ScreeningPlan mPlan) {
		// Same extras as the online gotoPay_VIP, but it opens PayCardActivity.
		Intent intent = new Intent(activity, PayCardActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_ONLINE_ORDER, order);
		bundle.putSerializable(EXTRA_SCREEN_PLAN, mPlan);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	/**
	 * 支付完成
	 */
	public static final void gotoPay_Success(Activity activity, String from,
											  boolean isfinish, Order order, boolean isMyOrder) {
		// Online success: sets EXTRA_IS_MY_ORDER but not EXTRA_IS_ONLINE_ORDER, which only the
		// offline variant below writes.
		Intent intent = new Intent(activity, PaySuccessActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_ONLINE_ORDER, order);
		bundle.putBoolean(EXTRA_IS_MY_ORDER, isMyOrder);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	/**
	 * 线下支付完成
	 */
	public static final void gotoPay_Success_offLine(Activity activity,
													 String from, boolean isfinish, VSCodeOrder order) {
		// Same target as gotoPay_Success, told apart by the offline order key and the false
		// EXTRA_IS_ONLINE_ORDER flag.
		Intent intent = new Intent(activity, PaySuccessActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_OFFLINE_ORDER, order);
		bundle.putBoolean(EXTRA_IS_ONLINE_ORDER, false);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	/**
	 * 线上订单更换支付方式
	 */
	public static final void gotoUpdateOnlineActivity(Activity activity,
													  String from, boolean isfinish, Order order, ScreeningPlan mPlan) {
		// Sends the same order and plan extras as gotoPay_Card, to
		// PayChangePayTypeMyTicketActivity.
		Intent intent = new Intent(activity,
				PayChangePayTypeMyTicketActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_ONLINE_ORDER, order);
		bundle.putSerializable(EXTRA_SCREEN_PLAN, mPlan);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	/**
	 * 充值卡
	 *
	 * @param activity
	 * @param from
	 * @param isfinish
	 */
	public static final void gotoVipRechargeActivityForResult(Activity activity, String from,
															  boolean isfinish) {
		Intent intent = new Intent(activity, CenterVIPRechargeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		intent.putExtras(bundle);
		// The caller's onActivityResult receives this screen's result under request code 6235.
		activity.startActivityForResult(intent, 6235);
		if (isfinish) {
			activity.finish();
		}
	}
	
	/**
	 * 线下订单更换支付方式
	 */
	public static final void gotoUpdateOfflineActivity(Activity activity,
													   String from, boolean isfinish, VSCodeOrder order) {
		// Offline counterpart of gotoUpdateOnlineActivity; it carries only the VSCodeOrder.
		Intent intent = new Intent(activity,
				PayChangePayTypeMyViewingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_OFFLINE_ORDER, order);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	// 跳转线下代金券界面
	public static final void gotoOrderOfflineActivity(Activity activity, String from, boolean isfinish, VSCodeOrder mOrder) {
		Intent intent = new Intent(activity, CenterMyViewingOrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_OFFLINE_ORDER, mOrder);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	// 跳转到订单详情界面
	public static final void gotoOrderOnlineActivity(Activity activity, String from, boolean isfinish, Order mOrder, boolean isShowDetail) {
		// isShowDetail is stored under EXTRA_IS_MY_ORDER, not under a key of its own.
		Intent intent = new Intent(activity, CenterMyTicketOrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_ONLINE_ORDER, mOrder);
		bundle.putBoolean(EXTRA_IS_MY_ORDER, isShowDetail);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	// 跳转到我的订单线上列表
	public static final void gotoOrderOnlineListActivity(Activity activity, String from, boolean isfinish, boolean isShowList, List<ListOrder> orderList, Class<?> cls, String query_order_type) {
		// The caller chooses the target class, so one helper serves every online list screen.
		Intent intent = new Intent(activity, cls);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putBoolean(EXTRA_IS_MY_ORDER, isShowList);
		// The order type string, possibly null, is passed through unchanged for the list screen.
		bundle.putSerializable(EXTRA_ORDER_TYPE, query_order_type);
		// The cast succeeds only for a Serializable List implementation; getAssemblyOrder passes
		// an ArrayList.
		bundle.putSerializable(EXTRA_ORDER, (Serializable) orderList);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	// 跳转到我的订单线下列表
	public static final void gotoOrderOfflineListActivity(Activity activity, String from, boolean isfinish, List<ListOrder> orderList) {
		// The offline list goes under EXTRA_LIST_PAY_SUCCESS_ORDER, not EXTRA_ORDER as in the
		// online list helper.
		Intent intent = new Intent(activity, CenterMyTicketOrderListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_LIST_PAY_SUCCESS_ORDER, (Serializable) orderList);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	/***
	 * 跳转到选择联系人（空实现）
	 * @param activity
	 * @param from
	 * @param isfinish
	 * @param plan
	 * @param totalPrice
	 * @param sealList
	 * @param payType
	 * @param api
	 */
	public static final void gotoSelectCantactPerson(Activity activity, String from, boolean isfinish, ScreeningPlan plan, String totalPrice, String sealList, String payType, String api) {
	}
	
	/** --------end 购票首页模块---------------- **/

	/** --------begin 登陆注册模块---------------- **/
	public static final void startActivity(Activity from_activity,
											Activity target_activity, String from, boolean is_finish) {
		// Only the class of target_activity is used; the instance itself is not started.
		Intent intent = new Intent(from_activity, target_activity.getClass());
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		intent.putExtras(bundle);
		// Request code 0 here and in startLoginActivity, so a caller cannot tell the two apart by
		// request code.
		from_activity.startActivityForResult(intent, 0);
		if (is_finish) {
			from_activity.finish();
		}
	}
	/**
	 * 跳转登录
	 *
	 */
	public static final void startLoginActivity(Activity from_activity,
												String from, boolean isShowTrustLogin, boolean is_finish) {
		// Besides EXTRA_FROM, the login screen gets the trust-login flag under the literal key
		// "SHOWTRUSTLOGIN".
		Intent intent = new Intent(from_activity, CenterLoginAndRegAllActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putBoolean("SHOWTRUSTLOGIN", isShowTrustLogin);
		intent.putExtras(bundle);
		from_activity.startActivityForResult(intent, 0);
		if (is_finish) {
			from_activity.finish();
		}
	}

	/***
	 * 再次购票
	 */
	public static final void gotoTicketBuyAgain(Activity activity,
												String from, boolean isfinish, ScreeningPlan mPlan, Order order) {
		// Same target and extras as the Order overload of gotoSubmitOrderActivity, except that
		// EXTRA_IS_MY_ORDER is not set.
		Intent intent = new Intent(activity,
				PayTicketSubOrdersActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FROM, from);
		bundle.putSerializable(EXTRA_SCREEN_PLAN, mPlan);
		bundle.putSerializable(EXTRA_ONLINE_ORDER, order);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		if (isfinish) {
			activity.finish();
		}
	}

	/**
	 * 获取线下订单数据
	 * @param activity
	 */
	public static void getOfflineOrderList(final Activity activity) {
		// Each Map is one request spec; AssemblyInfo gets the whole list and returns one JSON
		// response per request.
		List<Map> mOfflineOrderInfoList = new ArrayList<Map>();
		Guest mGuest = Preference.getGuest(activity);
		// The stored guest's user id is sent in the request and later reused as the from value for
		// the list screen.
		final String guest_id = mGuest.getUserID();
		mOfflineOrderInfoList.add(Parameters.offlineOrderInfo(guest_id, "2"));

		// The callback runs after the task completes; each branch first dismisses the loading
		// dialog shown below.
		AssemblyInfo asyncTask = new AssemblyInfo(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					@Override
					public void onFinished(GalraVikNetResponse result) {
						GalraVikDialog.getInstance().dismissDialog();
						List<JSONObject> mJSONObjectList = (List<JSONObject>) result.result;
						// Reads only the first response, matching the single request added above,
						// and takes the list held under its "Data" entry.
						List<ListOrder> orderList = (List<ListOrder>) JsonParser.parseOrderList(mJSONObjectList.get(0)).get("Data");
						gotoOrderOfflineListActivity(activity, guest_id, false, orderList);
					}

					@Override
					public void onException(GalraVikNetException e) {
						GalraVikDialog.getInstance().dismissDialog();
						Util.showDialog(activity, "提示", "网络好像不畅通，请再试一下", R.drawable.infoicon, null);
					}

					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
					}
				}, mOfflineOrderInfoList);
		// The dialog is shown before execute, so it is already up when any callback dismisses it.
		GalraVikDialog.getInstance().showDialog(activity, "正在加载。。。", asyncTask, true);
		asyncTask.execute();
	}

	/**
	 * 获取订单
	 * @param activity
	 * @param from
	 * @param query_order_type // 为null时拉取1和2的数据，为4时拉取1、2、3的数据，否则只拉取该类型的数据
	 */
	public static void getAssemblyOrder(final Activity activity,
										final String from, final Class<?> cls, final String query_order_type) {
		// Between one and three request specs are added here; onFinished reads the responses back
		// by index in this order.
		List<Map> mOrderInfoList = new ArrayList<Map>();
		Guest mGuest = Preference.getGuest(activity);
		final String guest_id = mGuest.getUserID();
		// Example: null requests types "1" and "2", "4" requests "1", "2" and "3", and "3"
		// requests only "3".
		if (query_order_type == null) {
			mOrderInfoList.add(Parameters.onlineMyOrderInfo(guest_id, "1", from));
			mOrderInfoList.add(Parameters.onlineMyOrderInfo(guest_id, "2", from));
		} else if (query_order_type.equals("4")){
			mOrderInfoList.add(Parameters.onlineMyOrderInfo(guest_id, "1", from));
			mOrderInfoList.add(Parameters.onlineMyOrderInfo(guest_id, "2", from));
			mOrderInfoList.add(Parameters.onlineMyOrderInfo(guest_id, "3", from));
		} else {
			mOrderInfoList.add(Parameters.onlineMyOrderInfo(guest_id, query_order_type, from));
		}

		AssemblyInfo asyncTask = new AssemblyInfo(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					@Override
					public void onFinished(GalraVikNetResponse result) {
						GalraVikDialog.getInstance().dismissDialog();
						List<JSONObject> mJSONObjectList = (List<JSONObject>) result.result;
						// With no responses nothing is opened; the dialog has already been
						// dismissed just above.
						if (mJSONObjectList.size() > 0) {
							// Despite the variable names, this list gathers the Data orders of
							// every response, in request order.
							List<ListOrder> orderSuccessList = new ArrayList<ListOrder>();
							List<ListOrder> orderUnpayList = (List<ListOrder>) JsonParser.parseOrderList(mJSONObjectList.get(0)).get("Data");
							// A response with no Data list is skipped, so one empty type does not
							// block the merge of the others.
							if (orderUnpayList != null) {
								orderSuccessList.addAll(orderUnpayList);
							}

							// The size checks let the same code handle one, two or three
							// responses; with "4", all three lists are appended.
							if (mJSONObjectList.size() >= 2) {
								List<ListOrder> orderList = (List<ListOrder>) JsonParser.parseOrderList(mJSONObjectList.get(1)).get("Data");
								if (orderList != null) {
									orderSuccessList.addAll(orderList);
								}
							}

							if (mJSONObjectList.size() >= 3) {
								List<ListOrder> mJson2 = (List<ListOrder>) JsonParser.parseOrderList(mJSONObjectList.get(2)).get("Data");
								if (mJson2 != null) {
									orderSuccessList.addAll(mJson2);
								}
							}

							// The guest id goes in as from, and true finishes the calling activity
							// once the merged list screen opens.
							gotoOrderOnlineListActivity(activity,
									guest_id, true, true, orderSuccessList,
									cls, query_order_type);
						}
					}

					@Override
					public void onException(GalraVikNetException e) {
						// A network failure dismisses the loader and shows a retry notice; no
						// screen is opened.
						GalraVikDialog.getInstance().dismissDialog();
						Util.showDialog(
								activity, "提示", "网络好像不畅通，请再试一下",
								R.drawable.infoicon, null);
					}

					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
					}
				}, mOrderInfoList);
		// Same pattern as getOfflineOrderList: the dialog is linked to the task and shown before
		// the task runs.
		GalraVikDialog.getInstance().showDialog(activity, "正在加载",
				asyncTask, true);
		asyncTask.execute();
	}
}
