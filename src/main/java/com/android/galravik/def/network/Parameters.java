/*
 * Builds the request descriptions for a cinema-ticketing backend: each static method returns a
 * fresh map whose "APIName" entry names the remote operation and whose "Parameters" entry is a
 * JSON array holding one JSON object of string fields. Nothing is sent from here; a caller passes
 * the returned map on to whatever performs the request. Methods share no state and need no call
 * order, apart from reading Constant.WIDTH for the poster size and calling DES.getEncString for
 * the two password fields. Optional inputs are left out of the object when TextUtils.isEmpty
 * reports them empty. JSONException is only printed, so a partly filled map is still returned.
 */
package com.android.galravik.def.network;

import android.text.TextUtils;

import com.android.galravik.def.pojo.Card;
import com.android.galravik.def.pojo.Cinema;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.def.utils.DES;
import com.android.galravik.utils.Constant;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders and string constants, so callers use it without an instance and each
 * call's result is independent of every other call.
 */
public final class Parameters {

	/**
	 * 查询标记
	 * 
	 * @param userId
	 * @param Type
	 * @return
	 */
	public static final Map<String, Object> MarkInfo(String userId, String Type) {
		// A new HashMap per call means the caller owns the result and can add entries, such as
		// shared request fields, without affecting later calls.
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "MarkInfo");

		// The server payload is always wrapped as an array holding exactly one object, so later
		// builders follow the same shape even for a single field.
		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", userId);
			inputObject.put("Type", Type);
		} catch (JSONException e) {
			// The failure is only printed, and the lines below still run, so the caller gets a map
			// whose object holds whatever fields were put before the exception.
			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 获取在线订单类型
	 */
	public static final String ORDER_TYPE_OLINE = "1";
	/**
	 * These two values match the OrderState codes listed for onlineTaOrderInfo ("0" unpaid, "3"
	 * paid), which differ from the list codes below.
	 */
	public static final String ORDER_STATE_TYPE_PAY_SUCCESS = "3";
	public static final String ORDER_STATE_TYPE_UNPAY = "0";

	/**
	 * 我的在线订单状态
	 */
	public static final String ORDER_LIST_STATE_TYPE_PAY_SUCCESS = "2";
	/**
	 * These three values match the OrderState codes listed for onlineMyOrderInfo, where "1" is
	 * unpaid, "2" paid and "3" other, so a caller must pick the set that belongs to the method it
	 * calls.
	 */
	public static final String ORDER_LIST_STATE_TYPE_UNPAY = "1";
	public static final String ORDER_LIST_STATE_TYPE_OTHER = "3";

	/**
	 * TA的订单列表
	 * 
	 * @param userId
	 * @param OrderState
	 *            0 未支付 3 已支付成功
	 * @param mobile
	 * @return
	 */
	public static final Map<String, Object> onlineTaOrderInfo(String userId,
			String OrderState, String mobile) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "QueryOrderInfo");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// OrderType is fixed at "2" here, while onlineMyOrderInfo takes it from the caller and
			// offlineOrderInfo fixes it at "3"; all three reach the same QueryOrderInfo operation.
			inputObject.put("OrderType", "2");
			inputObject.put("Mobile", mobile);
			inputObject.put("UserID", userId);
			inputObject.put("OrderState", OrderState);
			// Page and size are fixed at "0" and "100", so these order queries can only ask for
			// that single block of up to 100 rows.
			inputObject.put("CurrentPage", "0");
			inputObject.put("PageNum", "100");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 我的在线订单列表
	 * 
	 * @param userId
	 * @param OrderState
	 *            1 未支付 2已支付成功 3 其他
	 * @return
	 */
	public static final Map<String, Object> onlineMyOrderInfo(String userId,
			String OrderState, String orderType) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "QueryOrderInfo");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// orderType is sent exactly as given, so the caller decides which order category
			// QueryOrderInfo returns.
			inputObject.put("OrderType", orderType);
			inputObject.put("UserID", userId);
			inputObject.put("OrderState", OrderState);
			inputObject.put("CurrentPage", "0");
			inputObject.put("PageNum", "100");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 离线订单列表
	 * 
	 * @param userId
	 * @return
	 */
	public static final Map<String, Object> offlineOrderInfo(String userId,
			String OrderState) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "QueryOrderInfo");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// Same query as the online builders but with OrderType fixed at "3" and no Mobile
			// field.
			inputObject.put("OrderType", "3");
			inputObject.put("UserID", userId);
			inputObject.put("OrderState", OrderState);
			inputObject.put("CurrentPage", "0");
			inputObject.put("PageNum", "100");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 释放离线订单
	 * 
	 * @param OrderID
	 * @return
	 */
	public static final Map<String, Object> ReleaseOrder(String OrderID) {

		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "ReleaseOrder");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// Only the order ID is sent; the server operation decides what releasing means.
			inputObject.put("OrderID", OrderID);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * Looks up a user's saved cinemas by user ID alone, with no paging fields.
	 */
	public static final Map<String, Object> GetOftenCinemaList(String userId) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetOftenCinemaList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", userId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 关注的影片列表
	 * 
	 * @param userId
	 * @return
	 */
	public static final Map<String, Object> GetAttentionFilmList(String userId) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetAttentionFilmList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", userId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 影院列表
	 * 
	 * @param CityID
	 * @return
	 */
	public static final Map<String, Object> GetCinemaList(String CityID) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetCinemaList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// The single-argument form sends only CityID and no paging fields, unlike the
			// overloads below.
			inputObject.put("CityID", CityID);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * Default paging for this overload is page "0" with "10" rows; the four- and five-argument
	 * overloads let the caller set the page and then the size.
	 */
	public static final Map<String, Object> GetCinemaList(String CityID,
			String filmId, String cinemaId) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetCinemaList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("CityID", CityID);
			// TextUtils.isEmpty is true for both null and "", so either case leaves FilmID out of
			// the object instead of sending an empty value.
			if (!TextUtils.isEmpty(filmId)) {
				inputObject.put("FilmID", filmId);
			}
			if (!TextUtils.isEmpty(cinemaId)) {
				inputObject.put("CinemaID", cinemaId);
			}
			inputObject.put("CurrentPage", "0");
			inputObject.put("PageNum", "10");

		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * currentPage is turned into text, so 2 is sent as "2", while the page size stays at "10".
	 */
	public static final Map<String, Object> GetCinemaList(String CityID,
			String filmId, String cinemaId, int currentPage) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetCinemaList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("CityID", CityID);
			if (!TextUtils.isEmpty(filmId)) {
				inputObject.put("FilmID", filmId);
			}
			if (!TextUtils.isEmpty(cinemaId)) {
				inputObject.put("CinemaID", cinemaId);
			}
			inputObject.put("CurrentPage", String.valueOf(currentPage));
			inputObject.put("PageNum", "10");

		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * Both paging numbers come from the caller; for example currentPage 1 and pageNum 20 become
	 * "1" and "20".
	 */
	public static final Map<String, Object> GetCinemaList(String CityID,
			String filmId, String cinemaId, int currentPage, int pageNum) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetCinemaList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();

		try {
			inputObject.put("CityID", CityID);
			if (!TextUtils.isEmpty(filmId)) {
				inputObject.put("FilmID", filmId);
			}
			if (!TextUtils.isEmpty(cinemaId)) {
				inputObject.put("CinemaID", cinemaId);
			}
			inputObject.put("CurrentPage", String.valueOf(currentPage));
			inputObject.put("PageNum", String.valueOf(pageNum));

		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 通过影院ID，城市ID获取影片列表
	 * 
	 * @param CinemaID
	 * @param cityId
	 * @return
	 */
	public static final Map<String, Object> GetFilmList(String CinemaID,
			String cityId) {
		Map<String, Object> parmas = new HashMap<String, Object>();

		parmas.put("APIName", "GetFilmList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("CityID", cityId);
			// This overload always sends CityID and CinemaID and fixes FilmType, whereas
			// getFilmList takes the type from the caller and leaves out empty IDs.
			inputObject.put("FilmType", "1");// 1 在映 2即将上映
			inputObject.put("CinemaID", CinemaID);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * Builds an AddFilmComment request; parentCommentID and commentType are passed through
	 * unchanged, so the caller chooses whether this is a reply and what kind of comment it is.
	 */
	public static final Map<String, Object> sendFilmComment(String filmID,
			String userID, String nickname, String content,
			String parentCommentID, String commentType) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "AddFilmComment");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// URLEncoder turns the text into its UTF-8 percent-encoded form, so "a b" becomes
			// "a+b". Both encodings run before any put, so if one fails the object stays empty but
			// is still sent.
			String s = URLEncoder.encode(content, "UTF-8");
			String s1 = URLEncoder.encode(nickname, "UTF-8");
			inputObject.put("UserID", userID);
			inputObject.put("Nickname", s1);
			inputObject.put("FilmID", filmID);
			inputObject.put("CommentContent", s);

			inputObject.put("ParentCommentID", parentCommentID);
			inputObject.put("CommentType", commentType);
		} catch (Exception e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 评论影院
	 * 
	 * @param cinemaID
	 * @param userID
	 * @param nickname
	 * @param content
	 * @param parentCommentID
	 * @param commentType
	 * @return
	 */
	public static final Map<String, Object> sendCinemaComment(String cinemaID,
			String userID, String nickname, String content,
			String parentCommentID, String commentType) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "AddFilmComment");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// Only the comment body is URL-encoded before it is placed in the object; the other
			// fields go in as given.
			String s = URLEncoder.encode(content, "UTF-8");
			inputObject.put("UserID", userID);
			inputObject.put("CinemaID", cinemaID);
			inputObject.put("Nickname", nickname);
			inputObject.put("CommentContent", s);

			inputObject.put("ParentCommentID", parentCommentID);
			inputObject.put("CommentType", commentType);
		} catch (Exception e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 获取VIP支付记录
	 * 
	 * @param UserID
	 * @return
	 */
	public static final Map<String, Object> GetVipConsumpList(String UserID) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetVipConsumpList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", UserID);
			// The VIP payment and recharge history builders both ask for page "0" with up to "100"
			// rows.
			inputObject.put("CurrentPage", "0");
			inputObject.put("PageNum", "100");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 获取VIP充值记录
	 * 
	 * @param UserID
	 * @return
	 */
	public static final Map<String, Object> GetVipRechargeList(String UserID) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetVipRechargeList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", UserID);
			inputObject.put("CurrentPage", "0");
			inputObject.put("PageNum", "100");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 查询优惠券
	 * 
	 * @param CinemaID
	 * @param ScreeningPlanseqno
	 * @param CityID
	 * @param DeductionNo
	 * @return
	 */
	public static final Map<String, Object> QueryDeductibleTicket(
			String CinemaID, String ScreeningPlanseqno, String CityID,
			String DeductionNo) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "QueryDeductibleTicket");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("CityID", CityID);
			inputObject.put("CinemaID", CinemaID);
			// The argument named ScreeningPlanseqno is sent under the key ScreeningPlanNo, the
			// same key GetScreeningPlanList and SeatfreeStatus use.
			inputObject.put("ScreeningPlanNo", ScreeningPlanseqno);
			inputObject.put("DeductionNo", DeductionNo);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 对订单的支付类型进行更新
	 * 
	 * @param OrderID
	 * @param payType
	 * @return
	 */
	public static final Map<String, Object> UpdateOrderInfo(String OrderID,
			String payType, String mobile, String userID, String deductionNo) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "UpdateOrderInfo");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("OrderID", OrderID);
			inputObject.put("PayType", payType);
			inputObject.put("Mobile", mobile);
			inputObject.put("UserID", userID);
			// DeductionNo is added only when it is non-empty, so an update without a deduction
			// sends no such key at all.
			if (!TextUtils.isEmpty(deductionNo)) {
				inputObject.put("DeductionNo", deductionNo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 获取服务器时间
	 * 
	 * @return
	 */
	public static final Map<String, Object> ServerTime() {
		Map<String, Object> parmas = new HashMap<String, Object>();
		// Only the APIName is set, so this map has no "Parameters" entry; code that reads it must
		// not assume that key exists.
		parmas.put("APIName", "ServerTime");

		return parmas;
	}

	/**
	 * 增加经常去的影院
	 * 
	 * @param UserID
	 * @param cinema
	 * @return
	 */
	public static final Map<String, Object> AddOftenCinema(String UserID,
			Cinema cinema) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "AddOftenCinema");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", UserID);

			// The cinema ID is nested as CinemaInfo, an array holding one object. Since only
			// JSONException is caught, a null cinema throws NullPointerException out of this
			// method.
			JSONArray cinemaInfoData = new JSONArray();
			JSONObject object1 = new JSONObject();
			object1.put("CinemaID", cinema.getCinemaID());
			cinemaInfoData.put(object1);
			inputObject.put("CinemaInfo", cinemaInfoData);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 删除经常去的影院
	 * 
	 * @param UserID
	 * @param cinemaID
	 * @return
	 */
	public static final Map<String, Object> DeleteOftenCinema(String UserID,
			String cinemaID) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "DeleteOftenCinema");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", UserID);

			JSONArray cinemaInfoData = new JSONArray();
			JSONObject object1 = new JSONObject();
			// Same nested CinemaInfo shape as AddOftenCinema, but built from a bare ID string
			// instead of a Cinema object.
			object1.put("CinemaID", cinemaID);
			cinemaInfoData.put(object1);
			inputObject.put("CinemaInfo", cinemaInfoData);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 查询影院场次列表
	 * 
	 * @param FilmID
	 * @param CinemaID
	 * @param ScreeningPlanseqno
	 *            非必填
	 * @return
	 */
	public static final Map<String, Object> GetScreeningPlanList(
			String FilmID, String CinemaID, String ScreeningPlanseqno) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetScreeningPlanList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("FilmID", FilmID);
			inputObject.put("CinemaID", CinemaID);
			// The plan number is optional; when it is empty, only the film and cinema IDs limit
			// the returned screenings.
			if (!TextUtils.isEmpty(ScreeningPlanseqno)) {
				inputObject.put("ScreeningPlanNo", ScreeningPlanseqno);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 获取影院支持得VSCODE类型
	 * 
	 * @param cinemaId
	 * @param cityID
	 * @return
	 */
	public static final Map<String, Object> GetCinemaSupportVsCodeType(
			String cinemaId, String cityID) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetCinemaSupportVsCodeType");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// Both IDs are always put; this overload and the one taking a Cinema produce the same
			// map for the same ID pair.
			inputObject.put("CinemaID", cinemaId);
			inputObject.put("CityID", cityID);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * Sends the same FilmID and CinemaID pair as GetScreeningPlanList, but never a plan number.
	 */
	public static final Map<String, Object> GetScreeningPlanCount(
			String FilmID, String CinemaID) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetScreeningPlanCount");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("FilmID", FilmID);
			inputObject.put("CinemaID", CinemaID);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 获取影院支持得VSCODE类型
	 * 
	 * @param cinema
	 * @return
	 */
	public static final Map<String, Object> GetCinemaSupportVsCodeType(
			Cinema cinema) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetCinemaSupportVsCodeType");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// Reads both IDs from the Cinema; a null cinema throws NullPointerException, which the
			// JSONException handler does not catch.
			inputObject.put("CinemaID", cinema.getCinemaID());
			inputObject.put("CityID", cinema.getCityID());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	// SEATFREESTATUS
	public static final Map<String, Object> SeatfreeStatus(ScreeningPlan plan) {
		// Identifies the screening by its plan number and cinema ID, both taken from plan, which
		// must not be null.
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "SeatFreeStatus");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("ScreeningPlanNo", plan.getScreeningPlanNo());
			inputObject.put("CinemaID", plan.getCinemaID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;

	}

	/**
	 * 获取影片列表
	 * 
	 * @param filmType
	 *            1在映 2待上映
	 * @param filmID
	 * @param cityID
	 * @param cinemaID
	 * @return
	 */
	public static final Map<String, Object> getFilmList(String filmType,
			String filmID, String cityID, String cinemaID) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetFilmList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// FilmType is always sent and each ID only when non-empty. For example ("2", null,
			// "10", "") yields just FilmType "2" and CityID "10".
			inputObject.put("FilmType", filmType);
			if (!TextUtils.isEmpty(filmID)) {
				inputObject.put("FilmID", filmID);
			}
			if (!TextUtils.isEmpty(cityID)) {
				inputObject.put("CityID", cityID);
			}
			if (!TextUtils.isEmpty(cinemaID)) {
				inputObject.put("CinemaID", cinemaID);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	public static final Map<String, Object> getCommentGradeCount(boolean isFilm,
			String filmOrCinemaID) {
		// APIName is set inside the branch below, so a single builder serves both films and
		// cinemas.
		Map<String, Object> parmas = new HashMap<String, Object>();

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// isFilm picks both the operation name and the ID key: true gives
			// GetFilmCommentGradeCount with FilmID, false gives GetCinemaCommentGradeCount with
			// CinemaID.
			if (isFilm) {
				parmas.put("APIName", "GetFilmCommentGradeCount");
				inputObject.put("FilmID", filmOrCinemaID);
			} else {
				parmas.put("APIName", "GetCinemaCommentGradeCount");
				inputObject.put("CinemaID", filmOrCinemaID);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 
	 * @param isFilm
	 * @param filmOrCinemaID
	 * @param currentPage
	 * @param pageNum
	 * @param sort
	 *            1最新评论 2点赞最多
	 * @return
	 */
	public static final Map<String, Object> getCommentList(boolean isFilm,
			String filmOrCinemaID, String currentPage, String pageNum,
			String sort) {
		Map<String, Object> parmas = new HashMap<String, Object>();

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// Film and cinema comment lists use the same film-or-cinema switch as
			// getCommentGradeCount.
			if (isFilm) {
				parmas.put("APIName", "GetFilmCommentList");
				inputObject.put("FilmID", filmOrCinemaID);
			} else {
				parmas.put("APIName", "GetCinemaCommentList");
				inputObject.put("CinemaID", filmOrCinemaID);
			}
			// Paging values and the sort code are already strings and are sent unchanged; the sort
			// code goes under the key CommentType.
			inputObject.put("CurrentPage", currentPage);
			inputObject.put("PageNum", pageNum);
			inputObject.put("CommentType", sort);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * Produces exactly the same map as GetAttentionFilmList for the same user ID.
	 */
	public static final Map<String, Object> getAttentionFilmList(String userID) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetAttentionFilmList");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", userID);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	public static final Map<String, Object> setAttentionFilm(String userID,
			String filmID, String isAttention) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "SetAttentionFilm");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", userID);
			inputObject.put("FilmID", filmID);
			// isAttention is sent as the caller gives it, so the existing comment's "1" and "0"
			// must be passed as strings.
			inputObject.put("IsAttention", isAttention); // 1 关注 0取消
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 登陆
	 * 
	 * @param UserName
	 * @param Password
	 * @return
	 */
	public static final Map<String, Object> UserLogin(String UserName,
			String Password) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "UserLogin");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// Both values are placed in the object as given. GetCardInfo below builds the same
			// field pair under a different operation name.
			inputObject.put("UserName", UserName);
			inputObject.put("Password", Password);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 获取会员卡信息
	 * 
	 * @return
	 */
	public static final Map<String, Object> GetCardInfo(String UserName,
			String Password) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetCardInfo");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// Uses the same UserName and Password keys as UserLogin.
			inputObject.put("UserName", UserName);
			inputObject.put("Password", Password);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 获取海报信息
	 * 
	 * @return
	 */
	public static final Map<String, Object> GetPoster() {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "GetPoster");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			// The resolution string depends on Constant.WIDTH: a width of 480 gives "480*800",
			// while 320 or less gives "320*480".
			inputObject.put("Resolution",
					Constant.WIDTH > 320 ? "480*800" : "320*480");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 通过vipPay支付
	 * 
	 * @return
	 */
	public static final Map<String, Object> VipPayOrder(String UserID,
			String Password, String orderId, boolean isOnlineOrder,
			String UserName, String UserPassword) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "VipPayOrder");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", UserID);
			// The pay password is passed through DES.getEncString before it is stored, while
			// UserPassword is placed as given.
			inputObject.put("PayPassword", DES.getEncString(Password));
			inputObject.put("UserName", UserName);
			inputObject.put("UserPassword", UserPassword);
			inputObject.put("OrderID", orderId);
			// OrderType is "1" when isOnlineOrder is true and "2" otherwise.
			if (isOnlineOrder) {
				inputObject.put("OrderType", "1");
			} else {
				inputObject.put("OrderType", "2");
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 更新离线vscode订单支付sucess
	 * 
	 * @param UserID
	 * @return
	 */
	public static final Map<String, Object> UpdateVSCodeOrderInfo(
			String UserID, String mobile, String orderId, int payType) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "UpdateVSCodeOrderInfo");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", UserID);
			inputObject.put("Mobile", mobile);
			inputObject.put("OrderID", orderId);
			// The int pay type is turned into text, so 2 is sent as "2".
			inputObject.put("PayType", payType + "");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

	/**
	 * 绑定会员卡
	 * 
	 * @return
	 */
	public static final Map<String, Object> BindCardInfo(String UserID,
			Card card) {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("APIName", "BindCardInfo");

		JSONArray data = new JSONArray();
		JSONObject inputObject = new JSONObject();
		try {
			inputObject.put("UserID", UserID);

			// The card is nested as CardInfo, an array holding one object, following the same
			// shape as CinemaInfo in AddOftenCinema.
			JSONArray cardInfoData = new JSONArray();
			JSONObject object1 = new JSONObject();
			object1.put("CardNo", card.getCardNo());
			// The card password goes through DES.getEncString before it is stored; a null card
			// throws NullPointerException, which is not caught here.
			object1.put("Password", DES.getEncString(card.getPassword()));
			cardInfoData.put(object1);
			inputObject.put("CardInfo", cardInfoData);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		data.put(inputObject);
		parmas.put("Parameters", data);
		return parmas;
	}

}
