/*
 * Fetches version details for one version id with a GET request and maps the first entry of the
 * reply's data array to a VersionData object.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.VersionData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取版本信息
 * 
 */
public class getVersion extends GalraVikNetRequestTask {
    String mVserionInfoId;
    public getVersion(GalraVikNetCallback cb,String VserionInfoId) {
        super(cb);
        mVserionInfoId=VserionInfoId;
    }

    @Override
    public GalraVikNetRequest getRequest() {

        // The id is appended to the query string as given, after the shared credentials in
        // BASE_PARAM.
        return new GalraVikNetRequest(BASE_URL + "/GetAndroIdVserion.aspx" + BASE_PARAM + "&VserionInfoId=" + mVserionInfoId);
    }

    @Override
    protected Object parseResponse(String result) throws Exception {
            Log.w("", "===============" + result);
            // success, totalCount and data must all be present or JSONObject throws, which callEx
            // turns into errorInfo. When success is not "true" or totalCount is 0, the result is
            // null and still reaches onFinished as a success.
            JSONObject jObject = new JSONObject(result);
            JSONArray jArray = jObject.getJSONArray("data");
            String success = jObject.getString("success");
            String totalCount = jObject.getString("totalCount");

            if (success.equals("true") && Integer.parseInt(totalCount) != 0) {
               // Runs at most once: only the first data entry is converted, through fastjson, and
               // an empty array gives null.
               for (int i = 0; i < 1 && i < jArray.length(); i++) {
                    JSONObject jObject1 = jArray.getJSONObject(i);
                    return parseCheckVersion(jObject1.toString());
               }
            }else{
                return null;
            }
      return null;
    }
    /**
     * 解析检查版本的json数据
     *
     * @param result
     * @return
     * @throws Exception
     */
    private static VersionData parseCheckVersion(String result) throws Exception {
        VersionData orderData = JSON.parseObject(result, VersionData.class);
        return orderData;
    }
}
