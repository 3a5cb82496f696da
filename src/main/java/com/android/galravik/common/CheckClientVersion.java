/*
 * Asks the CheckClientVersion API for the latest client version and returns it as a VersionInfo.
 * getVersion sends a fixed request to /CheckClientVersion, trims the reply, and lets checkResMsg
 * read the first Data entry. Null means no version information was returned.
 */
package com.android.galravik.common;

import com.android.galravik.bean.VersionInfo;
import com.android.galravik.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查客户端版本
 *
 */

public class CheckClientVersion {
	public static VersionInfo  getVersion() throws WPWException{
		// ChannelNo is hard-coded to "01", so this request takes no caller input.
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+
				"&Parameters={\"InputData\":[{\"APIName\":\"CheckClientVersion\",\"Parameters\":[{\"ChannelNo\":\"01\"}]}]}";
		
		try {
			String res=TradeCore.send(s, "/CheckClientVersion");
			int len = res.length();
			res=res.substring(94, len-9);
			return checkResMsg(res);
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}	
	
	@SuppressWarnings({ "rawtypes", "unchecked"})
	private static VersionInfo checkResMsg(String res) throws WPWException{
		
		// vi stays null unless the reply succeeds and has at least one Data entry.
		VersionInfo vi = null;
		try {
			String versionNo="";
			String descriptionion="";
			String url="";
			String isforce="";
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length() == 0){
				// An empty OutputData returns null instead of throwing, so callers must check for
				// null.
				return null;
			}else{
				JSONObject o = (JSONObject) jarray.get(0);
			    String success = o.getString("Success");
				String errorInfo = o.getString("ErrorInfo");
				// DataCount is not read here; only the first Data entry matters, whatever count
				// the server reports.
				if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS) && o.has("Data")){
		    		JSONArray jarrayData = o.getJSONArray("Data");
		    		if(jarrayData.length() >0){
		    			JSONObject peopleJSON = (JSONObject) jarrayData.get(0);
	                    // Each field is optional. A missing VersionNo, Descriptionion, Url or
	                    // Isforce key leaves that value as the empty string set above instead of
	                    // throwing.
	                    if (peopleJSON.has("VersionNo")) {
	                    	versionNo = peopleJSON.getString("VersionNo");
						}
	                    if (peopleJSON
								.has("Descriptionion")) {
	                    	descriptionion = peopleJSON
									.getString("Descriptionion");
						}
	                    if (peopleJSON
								.has("Url")) {
	                    	url = peopleJSON
									.getString("Url");
						}
	                    if (peopleJSON
								.has("Isforce")) {
	                    	isforce = peopleJSON
									.getString("Isforce");
						}
	                    // The server's Success and ErrorInfo are stored in the VersionInfo
	                    // together with the four version fields.
	                    vi=new VersionInfo(versionNo, descriptionion, url, isforce, success, errorInfo);
		    		}
		    	}
			}
			
			return vi;
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
}
