/*
 * Registers a user account and returns the server's answer as a PeopleInfo. registered() builds
 * the JSON request envelope by hand, wraps it with TradeCore.form, and sends it to
 * "/UserRegistered" through TradeCore.send. checkResMsg then reads the first OutputData entry. Any
 * transport or parse failure reaches the caller as a WPWException that carries only the original
 * message.
 */
package com.android.galravik.common;

import com.android.galravik.bean.PeopleInfo;
import com.android.galravik.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRegistered {
	
	public static PeopleInfo registered(String name, String pwd, String nickName) throws WPWException {
		String venuesinterface = "/UserRegistered";
		String Parameters = "";
		// JSONObject.quote escapes quotes and backslashes and adds the surrounding quotes, so a
		// name such as a"b cannot break the JSON envelope.
		Parameters = "{\"InputData\":[{\"APIName\":\"UserRegistered\",\"Parameters\":[{\"UserName\":"+JSONObject.quote(name)+",\"Password\":"+JSONObject.quote(pwd)+",\"Nickname\":"+JSONObject.quote(nickName)+"}]}]}";
		String post = TradeCore.form(Parameters);
		String res;
		try {
			res = TradeCore.send(post, venuesinterface);
			return checkResMsg(res);
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	
	/**
	 * A reply with no OutputData key throws. An empty OutputData array gives a failed PeopleInfo
	 * with a fixed error text instead of throwing. A server failure also returns a PeopleInfo
	 * carrying the server's Success and ErrorInfo, so callers must check that flag. User fields
	 * are filled only on success with a non-empty Data, and absent keys stay "".
	 */
	private static PeopleInfo checkResMsg(String res) throws WPWException{
		PeopleInfo pi = null;
		String success = "";
		String errorInfo = "";
		String userId = "" ;
		String mobile = "" ;
		String nickName = "" ;
		String userPicture = "" ;
		String sex = "" ;
		String vipBalance = "" ;
		String scores = "" ;
		try {
			JSONObject jobject = new JSONObject(res);
			if(jobject.has("OutputData")){
				JSONArray jarray = jobject.getJSONArray("OutputData");
				if(jarray.length()==0){
					success = Constant.TradeCore_Msg.TRADE_FALSE;
					errorInfo = "解析返回信息错误!";
				}else{
					JSONObject o = (JSONObject) jarray.get(0);
					success = o.getString("Success");
					errorInfo = o.getString("ErrorInfo");
					if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)){
						if(o.has("Data")){
							JSONArray jarrayData = o.getJSONArray("Data");
							if(jarrayData.length()!=0){
									JSONObject peopleJSON = (JSONObject) jarrayData.get(0);
									if(peopleJSON.has("UserID")){
										userId = peopleJSON.getString("UserID");
									}
									if(peopleJSON.has("Mobile")){
										mobile = peopleJSON.getString("Mobile");
									}
									if(peopleJSON.has("Nickname")){
										nickName = peopleJSON.getString("Nickname");
									}
									if(peopleJSON.has("UserPicture")){
										userPicture = peopleJSON.getString("UserPicture");
									}
									if(peopleJSON.has("Sex")){
										sex = peopleJSON.getString("Sex");
									}
									if(peopleJSON.has("VIPBalance")){
										vipBalance = peopleJSON.getString("VIPBalance");
									}
									if(peopleJSON.has("Score")){
										scores = peopleJSON.getString("Score");
									}
							}
						}
					}
				}
			}else{
				throw new WPWException("通讯返回数据出错！");
			}
			pi = new PeopleInfo(userId,mobile,nickName,userPicture,sex,vipBalance,scores,success,errorInfo);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
		return pi;
	}
}
