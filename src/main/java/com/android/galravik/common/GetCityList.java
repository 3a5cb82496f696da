/*
 * Loads the cities the ticketing system serves, optionally narrowed to one city ID, and builds
 * CityModel entries for display. getCityList sends the request with the shared TradeCore
 * credentials and trims the reply; checkResMsg reads the first OutputData element and, for each
 * hot city, emits a duplicate entry ahead of the normal one.
 */
package com.android.galravik.common;

import com.android.galravik.bean.CityModel;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 获取票务系统开通城市列表Interface
 */
public class GetCityList {
	
	/**
	 * 
	 * @param cityId
	 * @return List<CityModel>
	 * @throws WPWException
	 */

	public static List<CityModel> getCityList(String cityId) throws WPWException{
		String reg="UserName="+ TradeCore.name+
				"&Password="+TradeCore.pwd+
				"&Parameters="+"{\"InputData\":[{\"APIName\":\"GetCityList\",\"Parameters\":[{";
		// With a null or empty cityId, Parameters becomes [{}] and no CityID filter is sent.
		if(cityId != null && !"".equals(cityId)){
			reg = reg + "\"CityID\":\""+cityId+"\"";
		}
		reg = reg + "}]}]}";
		
		try {
			String res=TradeCore.send(reg,"/GetCityList");
			int len=res.length()-9;//去掉返回结果外层包装的前94位和后9位

			return checkResMsg(res.substring(94, len));
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}

	private static List<CityModel> checkResMsg(String res) throws WPWException{
		List<CityModel> list = new ArrayList<CityModel>();
		
		String success=null;
		String errorInfo=null;
		try {
			JSONObject jobject=new JSONObject(res);
			if (!jobject.has("OutputData")) {
				throw new WPWException("通讯返回数据出错！");
			}

			JSONArray jarray=jobject.getJSONArray("OutputData");

			if (jarray.length()==0) {
				return list;	
			} 

			JSONObject o=(JSONObject)jarray.get(0); 
			success=o.getString("Success");
			errorInfo=o.getString("ErrorInfo");

			if (success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)
					&&o.has("Data")) {
				JSONArray jarrayData=o.getJSONArray("Data");
					
				// The loop is bounded by Data's real length; no DataCount is read here.
				for(int i=0;i<jarrayData.length();i++) {
					// Each field defaults to an empty string and is read only if present, so a
					// partial entry still yields a CityModel.
					String CityName = "";
					String NameSort = "";
					String cityID = "";
					String provinceName = "";
					String isHot = "";
					JSONObject peopleJSON=(JSONObject)jarrayData.get(i);
					
					if (peopleJSON.has("CityName")) {
						CityName = peopleJSON.getString("CityName");
					}
					if (peopleJSON.has("FirstLetter")) {
						NameSort = peopleJSON.getString("FirstLetter");
					}
					if (peopleJSON.has("CityID")) {
						cityID = peopleJSON.getString("CityID");
					}
					if (peopleJSON.has("ProvinceName")) {
						provinceName = peopleJSON.getString("ProvinceName");
					}
					if (peopleJSON.has("IsHot")) {
						isHot = peopleJSON.getString("IsHot");
					}
					CityModel cm = new CityModel(NameSort, CityName, cityID, provinceName, isHot, success, errorInfo);
					// Hot cities get a second entry with NameSort "0", which sorts first.
					if(isHot.equals("1")){
						list.add(new CityModel("0", CityName, cityID, provinceName, isHot, success, errorInfo));
					}
					list.add(cm);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}

		return list;
	}
}
