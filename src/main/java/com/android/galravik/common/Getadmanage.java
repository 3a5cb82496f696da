package com.android.galravik.common;

import com.android.galravik.bean.AdManage;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 电影票接口：获取广告列表
 * */
public class Getadmanage {
	/**
	 * @param ADType      String类型  广告类型
	 * @param ADState     String类型  广告状态
	 * @param ADPosition  String类型  广告位置（可为空）
	 * @return List<AdManage>
	 * @throws WPWException
	 */
	public static List<AdManage> getAdManageList(String ADType, String ADState,
			String ADPosition) throws WPWException{
		//拼接输入数据
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+"&Parameters={\"InputData\":["+
				"{\"APIName\":\"GetADManageList\","
				+ "\"Parameters\":[{";
		// 参数为空时不发送
		String p = "";
		if(ADType != null && !"".equals(ADType)){
			p = p + "\"ADType\":\""+ADType+"\"";
		}
		if(ADState != null && !"".equals(ADState)){
			p = p + ("".equals(p)?"":",") + "\"ADState\":\""+ADState+"\"";
		}
		if(ADPosition != null && !"".equals(ADPosition)){
			p = p + ("".equals(p)?"":",") + "\"ADPosition\":\""+ADPosition+"\"";
		}
		s = s + p + "}]}]}";
		
		try {
			String res = TradeCore.send(s,"/GetADManageList");
			
			int len = res.length()-9;//去掉返回结果外层包装的前94位和后9位
			String resMsg = res.substring(94,len);
			//检查xml响应信息
			List<AdManage> am = checkResMsg(resMsg);
			
			return am;
			
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	
	//检查xml响应信息
	private static List<AdManage> checkResMsg(String res) throws WPWException {
		List<AdManage> amlist = new ArrayList<AdManage>();
		AdManage am = null;
		try{
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length()==0){
				return amlist;
			}else{
				JSONObject o = (JSONObject)jarray.get(0);
				String success = o.getString("Success");
				String errorInfo = o.getString("ErrorInfo");
				int j = Integer.valueOf(o.getString("DataCount"));
				if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)){
					if(o.has("Data")){
						JSONArray jarrayData = o.getJSONArray("Data");
						for(int i=0;i<j;i++){
							JSONObject adJSON = (JSONObject)jarrayData.get(i);
							String LinkURL = adJSON.getString("LinkURL");
							String ADName = adJSON.getString("ADName");
							String ADType = adJSON.getString("ADType");
							String Photos = adJSON.getString("Photos");
							
							am = new AdManage(LinkURL, ADName, ADType,
									Photos, success, errorInfo);
							amlist.add(am);
						}
						return amlist;
					}else{
						return amlist;
					}
				}else{
					return amlist;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		      throw new WPWException(e.getMessage());
		}
	}
}
