/*
 * Fetches channel activities for a user and city through the ChannelActivityInfo API and returns
 * them as ChannelActionData objects. getChannel quotes the four inputs into the request, sends it
 * to /ChannelActivityInfo, trims the reply and passes it to checkResMsg. checkResMsg builds one
 * object per entry in Data. It returns an empty list when there is nothing to report or when the
 * server reports failure.
 */
package com.android.galravik.common;

import android.graphics.Bitmap;

import com.android.galravik.def.pojo.ChannelActionData;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 渠道活动信息
 *
 */

public class ChannelActivityInfo {
	/**
	 * 渠道活动信息 
	 * @param Type 活动渠道
	 * @param UserID 用户编号
	 * @param CityID 城市编号
	 * @param ActivityID 活动编号 
	 * @return  list
	 * @throws WPWException 
	 */
	public static List<ChannelActionData> getChannel(String Type,String UserID, String CityID, String ActivityID) throws WPWException{
		// Type, UserID, CityID and ActivityID are each escaped with JSONObject.quote and sent
		// together as one Parameters object.
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+
				"&Parameters={\"InputData\":[{\"APIName\":\"ChannelActivityInfo\",\"Parameters\":["
				+ "{\"Type\":"+JSONObject.quote(Type)+","
						+ "\"UserID\":"+JSONObject.quote(UserID)+","
						+ "\"CityID\":"+JSONObject.quote(CityID)+","
						+ "\"ActivityID\":"+JSONObject.quote(ActivityID)+"}]}]}";
		
		try {
			String res=TradeCore.send(s, "/ChannelActivityInfo");
			int len = res.length();
			// Strips 94 characters from the front and 9 from the end. Replies shorter than 103
			// characters throw StringIndexOutOfBoundsException.
			res=res.substring(94, len-9);
			return checkResMsg(res);
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}	
	
	private static List<ChannelActionData> checkResMsg(String res) throws WPWException{
		List<ChannelActionData> cmlist = new ArrayList<ChannelActionData>();
		
		// img stays null, so every ChannelActionData built below receives a null Bitmap.
		Bitmap img=null;
		try {
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length() == 0){
				// An empty OutputData array yields an empty list rather than an error.
				return cmlist;
			}else{
			   JSONObject o = (JSONObject) jarray.get(0);
			   String success = o.getString("Success");
			    // The ErrorInfo value is discarded, but getString still throws if the key is
			    // absent, so a reply without it fails.
			    o.getString("ErrorInfo");
			   // DataCount, not the length of Data, sets how many entries are read. For example,
			   // "3" reads indexes 0 to 2, and a shorter Data array throws.
			   int j = Integer.valueOf(o.getString("DataCount"));
			   if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS) && o.has("Data")){
		    		JSONArray jarrayData = o.getJSONArray("Data");
					 for(int i = 0; i<j; i++){
						    JSONObject filmJSON = (JSONObject) jarrayData.get(i);
						    String ActivityID = filmJSON.getString("ActivityID");
						    String SupportCity= filmJSON.getString("SupportCity");
						    String ActivityTitle= filmJSON.getString("ActivityTitle");
						    String ActivitPictureUrl= filmJSON.getString("ActivitPictureUrl");
						    String ActivityContent= filmJSON.getString("ActivityContent");
						    String StartDataTime= filmJSON.getString("StartDataTime");
						    String EndDataTime= filmJSON.getString("EndDataTime");
						    String ActivityState= filmJSON.getString("ActivityState");
						    String ActivityUrl= filmJSON.getString("ActivityUrl");
						    String ActivityType= filmJSON.getString("ActivityType");
						    // The arguments must follow the constructor's parameter order: the
						    // null img sits between ActivityUrl and ActivityType.
						    ChannelActionData cm=new ChannelActionData(ActivityID, SupportCity, ActivityTitle, ActivitPictureUrl, 
						    		ActivityContent, StartDataTime, EndDataTime, ActivityState, ActivityUrl, img,ActivityType);
						    cmlist.add(cm);
					 }
		    }
			// A non-success reply or one without Data also reaches this line with an empty list,
			// so callers cannot tell failure from no activities.
			return cmlist;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
}
