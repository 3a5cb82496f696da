/*
 * Places a movie ticket order through the CreateTicketOrder API and returns the created orders as
 * TicketOrder objects. createTicketOrder quotes twelve inputs into the request, sends it to
 * /CreateTicketOrder, trims the reply and passes it to checkResMsg. checkResMsg turns each of the
 * first DataCount entries in Data into a TicketOrder that also carries the reply's Success and
 * ErrorInfo. Failure replies come back as an empty list, and malformed replies throw WPWException.
 */
package com.android.galravik.common;

import com.android.galravik.bean.TicketOrder;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生成订单
 *
 */

public class CreateTicketOrder {
	/**
	 * 	生成电影票订单 
	 * @param ScreeningPlanNo 排片编号
	 * @param CinemaID 影院编号
	 * @param SeatInfo 座位信息
	 * @param SeatName 座位名称
	 * @param PayType 支付方式
	 * @param Mobile 手机号码 
	 * @param UserID 用户编号 
	 * @param TaMobile 留存手机号码
	 * @param DeductionNo 抵用券编号
	 * @param ActivityID 活动编号 
	 * @param ChannelNo 渠道编号 
	 * @param Versions 接口版本号
	 * @return List 文本
	 * @throws WPWException 
	 */
	public static List<TicketOrder>  createTicketOrder(String ScreeningPlanNo, String CinemaID, String SeatInfo, String SeatName, 
			String PayType, String Mobile, String UserID, String TaMobile, String DeductionNo, 
			String ActivityID, String ChannelNo, String Versions) 
					throws WPWException{
		// All twelve arguments are sent as strings through JSONObject.quote, so seat data, mobile
		// numbers and IDs are escaped and always quoted, even when numeric.
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+
				"&Parameters={\"InputData\":[{\"APIName\":\"CreateTicketOrder\",\"Parameters\":[{\"ScreeningPlanNo\":"+JSONObject.quote(ScreeningPlanNo)+","
						+ "\"CinemaID\":"+JSONObject.quote(CinemaID)+","
						+ "\"SeatInfo\":"+JSONObject.quote(SeatInfo)+","
						+ "\"SeatName\":"+JSONObject.quote(SeatName)+","
						+ "\"PayType\":"+JSONObject.quote(PayType)+","
						+ "\"Mobile\":"+JSONObject.quote(Mobile)+","
						+ "\"UserID\":"+JSONObject.quote(UserID)+","
						+ "\"TaMobile\":"+JSONObject.quote(TaMobile)+","
						+ "\"DeductionNo\":"+JSONObject.quote(DeductionNo)+","
						+ "\"ActivityID\":"+JSONObject.quote(ActivityID)+","
						+ "\"ChannelNo\":"+JSONObject.quote(ChannelNo)+","
						+ "\"Versions\":"+JSONObject.quote(Versions)+"}]}]}";
		
		try {
			String res=TradeCore.send(s, "/CreateTicketOrder");
			int len = res.length();
			// Requires a reply of at least 103 characters. Otherwise substring throws
			// StringIndexOutOfBoundsException, which is not a WPWException and passes through this
			// catch.
			res=res.substring(94, len-9);
			return checkResMsg(res);
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}	
	
	@SuppressWarnings({ "rawtypes", "unchecked"})
	private static List<TicketOrder> checkResMsg(String res) throws WPWException{
		// Returned empty when OutputData is empty, when Success does not match TRADE_SUCCESS, or
		// when there is no Data key.
		List<TicketOrder> tolist = new ArrayList<TicketOrder>();
		
		try {
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length() == 0){
				return tolist;
			}else{
			   JSONObject o = (JSONObject) jarray.get(0);
			    String success = o.getString("Success");
				String errorInfo = o.getString("ErrorInfo");
				// Integer.valueOf throws on a non-numeric DataCount. The catch below converts that
				// into WPWException.
				int j = Integer.valueOf(o.getString("DataCount"));
		    	// Success is compared without regard to case against
		    	// Constant.TradeCore_Msg.TRADE_SUCCESS. On failure ErrorInfo is not returned, only
		    	// the empty list.
		    	if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS) && o.has("Data")){
		    		JSONArray jarrayData = o.getJSONArray("Data");
					 // With DataCount "1", one TicketOrder is built from Data[0]. Each of the
					 // twelve keys read below is required, and any missing key aborts the whole
					 // parse.
					 for(int i = 0; i<j; i++){
						    JSONObject filmJSON = (JSONObject) jarrayData.get(i);
						    String OrderID = filmJSON.getString("OrderID");
						    String CinemaID= filmJSON.getString("CinemaID");
						    String CinemaName= filmJSON.getString("CinemaName");
						    String FilmID= filmJSON.getString("FilmID");
						    String FilmName= filmJSON.getString("FilmName");
						    String FilmLanguage= filmJSON.getString("FilmLanguage");
						    String HallName= filmJSON.getString("HallName");
						    String FilmTime= filmJSON.getString("FilmTime");
						    String SeatInfo= filmJSON.getString("SeatInfo");
						    String OrderPrice= filmJSON.getString("OrderPrice");
						    String CreateTime= filmJSON.getString("CreateTime");
						    String PlatformNo= filmJSON.getString("PlatformNo");
						    // success and errorInfo are the same for every order in the list,
						    // because they come from the reply header and not from the entry.
						    TicketOrder to=new TicketOrder(OrderID, CinemaID, CinemaName, FilmID, FilmName, FilmLanguage, HallName,
						    		FilmTime, SeatInfo, OrderPrice, CreateTime, PlatformNo, success, errorInfo);
						    tolist.add(to);
					 }
		    }
			// Reached for both success and failure, so an empty list is how the caller detects
			// that no order was created.
			return tolist;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
}
