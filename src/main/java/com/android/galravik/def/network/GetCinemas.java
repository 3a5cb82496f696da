/*
 * Requests the cinema list from GetCinemaList through four constructors that differ in which
 * parameters they send. Three take a city plus optional paging. The fourth takes optional city,
 * film, cinema and online filters. parseResponse unwraps OutputData's first element and, when
 * Success equals "true", binds each Data element into a Cinema, skipping nulls.
 */
package com.android.galravik.def.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.Cinema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCinemas extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();
	String cityId;
	/**
	 * Paging defaults: the city-only constructor asks for page 0 with up to 200 cinemas per page.
	 */
	int currentPage=0;
	int PageNum=200;
	/**
	 * 根据参数，获取影院信息任务
	 */
	public GetCinemas(GalraVikNetCallback callback,String cityId) {
		super(callback);
		parmas.put("CityID", cityId);
		parmas.put("CurrentPage", String.valueOf(currentPage));
		parmas.put("PageNum", String.valueOf(PageNum));
	}
	public GetCinemas(GalraVikNetCallback callback,String cityId,int curPage) {
		super(callback);
		// The field is assigned before the puts, so the map gets the caller's page. Page 3, for
		// example, is sent as "3" with the default PageNum "200".
		currentPage=curPage;
		parmas.put("CityID", cityId);
		parmas.put("CurrentPage", String.valueOf(currentPage));
		parmas.put("PageNum", String.valueOf(PageNum));
	}
	public GetCinemas(GalraVikNetCallback callback,String cityId,int curPage,int pageNum) {
		super(callback);
		currentPage=curPage;
		// Both paging values come from the caller here, for example page 1 with 20 per page.
		PageNum=pageNum;
		parmas.put("CityID", cityId);
		parmas.put("CurrentPage", String.valueOf(currentPage));
		parmas.put("PageNum", String.valueOf(PageNum));
	}
	public GetCinemas(GalraVikNetCallback callback,String cityId,String filmID,String cinemaID,String isonline) {
		super(callback);
		// In this constructor every filter is optional, but paging always uses the defaults 0 and
		// 200, because these two fields are never reassigned on this path.
		if(!TextUtils.isEmpty(cityId))
		parmas.put("CityID", cityId);
		if(!TextUtils.isEmpty(filmID))
		parmas.put("FilmID", filmID);
		if(!TextUtils.isEmpty(cinemaID))
		parmas.put("CinemaID", cinemaID);
		// The key is spelled Isonline, with a lower-case o, and the value is passed through as
		// given.
		if(!TextUtils.isEmpty(isonline))
		parmas.put("Isonline", isonline);
		parmas.put("CurrentPage", String.valueOf(currentPage));
		parmas.put("PageNum", String.valueOf(PageNum));
	}

	/**
	 * WangPiao网络请求实现
	 */
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL+"/GetCinemaList", "GetCinemaList", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.w("", "==============="+responseData);
		List<Cinema> movies = new ArrayList<Cinema>();
		
		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		String success = dataObj.getString("Success");
		if(success.equals("true")) {
			JSONArray dataObjArray=dataObj.getJSONArray("Data");
			int index=dataObjArray.length();
			if(dataObjArray!=null&&success.equals("true")) {
				for(int i=0;i<index;i++){
				JSONObject json =  dataObjArray.getJSONObject(i);
				Cinema movie = parseCinema(json.toString());
				// Cinemas that bind to null are left out, so the list can be shorter than Data.
				if (movie != null)
					movies.add(movie);
				}
				return movies;
			}
		}

		// Reached only when Success is not "true", and it then returns the empty list.
		return movies;
	}

	/**
	 * Static and stateless; it binds one cinema JSON string with fastjson.
	 */
	private static Cinema parseCinema(String responseData) throws Exception {
		Cinema movie = JSON
				.parseObject(responseData, Cinema.class);
		
		return movie;
	}
}
