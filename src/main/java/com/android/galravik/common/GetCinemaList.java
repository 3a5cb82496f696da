/*
 * Queries the trade service for cinemas filtered by city, film, cinema and online flag, one page
 * at a time, and turns each result into a CinemaList bean. getCinemaList assembles the request
 * with the shared TradeCore credentials, posts it to the GetCinemaList path, strips the reply's
 * wrapper and delegates to checkResMsg. checkResMsg reads only the first OutputData element,
 * checks its Success flag and copies twenty-two fields plus the status into each bean. Parse and
 * format errors surface as WPWException.
 */
package com.android.galravik.common;

import com.android.galravik.bean.CinemaList;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取影院列表Interface
 */
public class GetCinemaList {

	/**
	 * 获取影院列表
	 * 
	 * @param CityID
	 *            城市ID
	 * @param FilmID
	 *            影片ID
	 * @param CinemaID
	 *            影院ID
	 * @param Isonline
	 *            Isonline参数
	 * @param CurrentPage
	 *            分页中的当前页数
	 * @param PageNum
	 *            分页中的每页条数
	 * @return List<CinemaList>
	 * @throws WPWException
	 */
	public static List<CinemaList> getCinemaList(String CityID, String FilmID,
			String CinemaID, String Isonline, String CurrentPage,
			String PageNum) throws WPWException {

		// A null argument is concatenated as the text null and a blank one as an empty string;
		// neither is dropped from the JSON, and none is escaped.
		String s = "UserName="
				+ TradeCore.name
				+ "&Password="
				+ TradeCore.pwd
				+ "&Parameters="
				+ "{\"InputData\":[{\"APIName\":\"GetCinemaList\",\"Parameters\":[{\"CityID\":\""
				+ CityID + "\",\"FilmID\":\"" + FilmID + "\",\"CinemaID\":\""
				+ CinemaID + "\",\"Isonline\":\"" + Isonline
				+ "\",\"CurrentPage\":\"" + CurrentPage + "\",\"PageNum\":\""
				+ PageNum + "\"}]}]}";

		try {
			String res = TradeCore.send(s, "/GetCinemaList");
			// With fewer than 103 characters in the reply, substring throws
			// StringIndexOutOfBoundsException, which escapes this method unwrapped.
			int len = res.length() - 9;// 去掉返回结果外层包装的前94位和后9位

			return checkResMsg(res.substring(94, len));
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}

	/**
	 * The outer catch also rewraps the WPWException thrown here for a missing OutputData, keeping
	 * its message.
	 */
	private static List<CinemaList> checkResMsg(String res) throws WPWException {

		List<CinemaList> cmlist = new ArrayList<CinemaList>();

		String CinemaID = null;
		String IsOnline = null;
		String CityID = null;
		String District = null;
		String CinemaName = null;
		String IsPhonePay = null;
		String Address = null;
		String CinemabusLine = null;
		String Description = null;
		String Longitude = null;
		String LTLongitude = null;
		String Latitude = null;
		String LTLatitude = null;
		String BusinessCircle = null;
		String IsPark = null;
		String SupportProduct = null;
		String Scores = null;
		String IsRepast = null;
		String IsMall = null;
		String IsIMax = null;
		String IsOcular = null;
		String Mobile = null;

		String success = null;
		String errorInfo = null;
		int j;
		try {
			JSONObject jobject = new JSONObject(res);
			if (!jobject.has("OutputData")) {
				throw new WPWException("通讯返回数据出错！");
			}

			JSONArray jarray = jobject.getJSONArray("OutputData");

			// An empty OutputData yields an empty list, as do a non-matching Success and a missing
			// Data array.
			if (jarray.length() == 0) {
				return cmlist;
			}

			JSONObject o = (JSONObject) jarray.get(0);

			success = o.getString("Success");
			errorInfo = o.getString("ErrorInfo");
			// DataCount, not Data's length, bounds the loop, so a count larger than the array
			// fails the whole call and a smaller one drops trailing entries.
			j = Integer.valueOf(o.getString("DataCount")).intValue();

			if (success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)
					&& o.has("Data")) {

				JSONArray jarrayData = o.getJSONArray("Data");

				for (int i = 0; i < j; i++) {
					JSONObject filmJSON = (JSONObject) jarrayData.get(i);
					// Each of these getString calls throws if its key is missing, so one
					// incomplete entry discards the entire page.
					CinemaID = filmJSON.getString("CinemaID");
					IsOnline = filmJSON.getString("IsOnline");
					CityID = filmJSON.getString("CityID");
					District = filmJSON.getString("District");
					CinemaName = filmJSON.getString("CinemaName");
					IsPhonePay = filmJSON.getString("IsPhonePay");
					Address = filmJSON.getString("Address");
					CinemabusLine = filmJSON.getString("CinemabusLine");
					Description = filmJSON.getString("Description");
					Longitude = filmJSON.getString("Longitude");
					LTLongitude = filmJSON.getString("LTLongitude");
					Latitude = filmJSON.getString("Latitude");
					LTLatitude = filmJSON.getString("LTLatitude");
					BusinessCircle = filmJSON.getString("BusinessCircle");
					IsPark = filmJSON.getString("IsPark");
					SupportProduct = filmJSON.getString("SupportProduct");
					Scores = filmJSON.getString("Scores");
					IsRepast = filmJSON.getString("IsRepast");
					IsMall = filmJSON.getString("IsMall");
					IsIMax = filmJSON.getString("IsIMax");
					IsOcular = filmJSON.getString("IsOcular");
					Mobile = filmJSON.getString("Mobile");

					// Each bean gets its own timestamp taken during parsing, so timestamps within
					// one reply may differ slightly.
					Date now = new Date();

					CinemaList cm = new CinemaList(CinemaID, IsOnline, CityID,
							District, CinemaName, IsPhonePay, Address,
							CinemabusLine, Description, Longitude, LTLongitude,
							Latitude, LTLatitude, BusinessCircle, IsPark,
							SupportProduct, Scores, IsRepast, IsMall, IsIMax,
							IsOcular, Mobile, success, errorInfo, now);
					cmlist.add(cm);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}

		return cmlist;
	}

}
