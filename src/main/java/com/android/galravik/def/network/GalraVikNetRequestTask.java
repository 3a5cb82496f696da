/*
 * Runs one HTTP request off the UI thread and hands the outcome to a GalraVikNetCallback. A
 * subclass supplies the request through getRequest and turns the body into a result through
 * parseResponse. doInBackground passes the request's methodName, a full URL, to callEx, which
 * picks a list POST, a parameter POST or a GET. Every path of callEx returns a
 * GalraVikNetResponse, either carrying the parsed object or flagged as an error. onPostExecute
 * then routes it to onFinished or onException, while cancellation goes to onCanceled.
 */
package com.android.galravik.def.network;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.galravik.utils.Constant;
import com.albetor.sdk.proxy.Proxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求异步任务类
 *
 */
public class GalraVikNetRequestTask extends AsyncTask<GalraVikNetRequest, Void, GalraVikNetResponse> {

    /**
     服务地址（测试环境 / 正式环境）
     */
    public static String BASE_URL = Constant.TESTENVIRONMENT?"http://203.0.113.26:8053/WebService.asmx":"http://api.ticketing.example/Mobile_new/WebService.asmx";
    /**
     公共参数（测试环境 / 正式环境）
     */
    public static String BASE_PARAM =Constant.TESTENVIRONMENT?"?username=" + Constant.getTestUser() + "&userpass=" + URLEncoder.encode(Constant.getTestPass()):"?username=" + Constant.getUser() + "&userpass=" + URLEncoder.encode(Constant.getPass());

    private String method;

    /**
     * Receives exactly one of the three outcomes on the UI thread; when it is null, outcomes are
     * dropped.
     */
    private GalraVikNetCallback callBack;
    
    public interface GalraVikNetCallback {
        public void onFinished(GalraVikNetResponse response);
        
        public void onCanceled();
        
        public void onException(GalraVikNetException e);
    }

    public GalraVikNetRequestTask(GalraVikNetCallback cb) {
        this.callBack = cb;
    }

    /**
     * 获取请求对象
     *
     * @return
     */
    public GalraVikNetRequest getRequest() {
        // Subclasses must override this, because doInBackground and callEx dereference the
        // returned request; callEx calls it several times, so each call must describe the same
        // request.
        return null;
    }

    /**
     * 获取Api方法
     *
     * @return
     */
    private String getMethod() {
        return null;
    }

    /**
     * Subclass hook for the response body. A thrown GalraVikNetException reaches the callback with
     * its own message, any other exception reaches it with errorInfo, and a returned null still
     * counts as success.
     */
    protected Object parseResponse(String responseString) throws Exception {
        return null;
    }

    @Override
    protected GalraVikNetResponse doInBackground(GalraVikNetRequest... params) {

        // The requests passed to execute are ignored; the request always comes from getRequest.
        return callEx(getRequest().methodName);
    }

    /**
     * Key prefix marking a parameter whose value parseEntityParmas inserts as raw JSON instead of
     * a quoted string.
     */
    public final String JSONARRAYTAG="JSONArray_";

    /**
     * 通过http获取信息
     *
     * @param methodName
     *            String:http
     * @return GalraVikNetResponse:解析结果或错误信息
     */
    public GalraVikNetResponse callEx(String methodName) {

        HttpClient httpclient;
        HttpEntity entity;
        String methodNameTemp = methodName;
        StringBuilder stringBuilder = new StringBuilder();

        httpclient = new DefaultHttpClient();
        // Requests go through the proxy only when Proxy reports an address and
        // Constant.OPENMATOSDK is set.
        if(Proxy.getAddress()!= null && Constant.OPENMATOSDK){
            HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        //设置连接超时和 Socket 超时
        HttpParams params = httpclient.getParams();
        // Both timeouts are in milliseconds, 20 seconds each; hitting either one raises an
        // exception that ends in errorInfo.
        HttpConnectionParams.setConnectionTimeout(params, 20000); //连接超时
        HttpConnectionParams.setSoTimeout(params, 20000);        //Socket 超时

        // A non-null list takes precedence; this branch always returns, so the branches below see
        // only requests without a list.
        if(getRequest().getList() != null){
            HttpPost httppost = new HttpPost(methodName);
            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            Log.w("", "url=====================" + methodName);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            Map<String, String> mapParams = getListEntityParmas(getRequest());
            Set<String> keys = mapParams.keySet();
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                nvps.add(new BasicNameValuePair(key, mapParams.get(key)));
            }
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nvps));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity mEntity = response.getEntity();
                String result = EntityUtils.toString(mEntity);
                // The body is cut down to the outermost braces before parsing, so any text around
                // the JSON object is dropped; the GET branch skips this step.
                result = getJsonData(result);
                return new GalraVikNetResponse(parseResponse(result));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GalraVikNetException e) {
                String msg = e.getMessage();
                return new GalraVikNetResponse(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new GalraVikNetResponse(errorInfo);

        }
        // Reached only when no list is set. A POST request with a parameter map comes here, while
        // a GET request or a POST request whose map is null falls through to the GET branch.
        if(!getRequest().entityGet && getRequest().entityParmas != null){
            HttpPost httppost = new HttpPost(methodName);
            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            Log.w("", "url=====================" + methodName);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            Map<String, String> mapParams = parseEntityParmas(getRequest());
            Set<String> keys = mapParams.keySet();
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                nvps.add(new BasicNameValuePair(key, mapParams.get(key)));
            }
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nvps));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity mEntity = response.getEntity();
                String result = EntityUtils.toString(mEntity);
                result = getJsonData(result);
                return new GalraVikNetResponse(parseResponse(result));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (GalraVikNetException e) {
                String msg = e.getMessage();
                return new GalraVikNetResponse(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new GalraVikNetResponse(errorInfo);

        } else {
            // This charset parameter is set only on the GET path.
            params.setParameter("http.protocol.content-charset", "GBK");
            try {
                HttpUriRequest request = new HttpGet(methodNameTemp);
                HttpResponse response = httpclient.execute(request);

                entity = response.getEntity();
                if (entity != null) {
                    // Each line gets a newline appended, the last one included; the reader decodes
                    // with the platform default charset.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    if (reader != null)
                        reader.close();
                }
                // A response without an entity hands parseResponse an empty string.
                return new GalraVikNetResponse(parseResponse(stringBuilder.toString()));
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (GalraVikNetException e) {
                String msg = e.getMessage();
                return new GalraVikNetResponse(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new GalraVikNetResponse(errorInfo);
        }
    }
    /**
     * Fixed user-facing message returned for any failure other than GalraVikNetException; as an
     * instance field it is set during construction, before callEx runs.
     */
    String errorInfo = "网络好像不畅通，请再试一下";

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callBack != null) {
            callBack.onCanceled();
        }
    }

    @Override
    protected void onPostExecute(GalraVikNetResponse result) {
        if (callBack != null) {
            // result is never null here, because every path of callEx returns a response; its
            // error text is wrapped in a new exception for the callback.
            if (result.hasError) {
                callBack.onException(new GalraVikNetException(result.errMsg));
            } else
                callBack.onFinished(result);
        }
    }
    /**
     * Builds the form fields for a list request. Example: a list holding one map {APIName=X} gives
     * Parameters = {"InputData":[{"APIName":"X"}]}, sent with UserName and Password chosen by
     * Constant.TESTENVIRONMENT. A null request or null list gives an empty map.
     */
    public Map<String,String> getListEntityParmas(GalraVikNetRequest netRequest){

        Map<String,String> mParmas = new HashMap<String,String>();

        if(netRequest!=null && netRequest.getList() != null){

            JSONArray mInputData = new JSONArray();

            for (Map object : netRequest.getList()) {

                JSONObject parameters = new JSONObject(object);

                mInputData.put(parameters);

                Log.w("object===============",parameters.toString());

            }
            JSONObject mParameters = new JSONObject();
            try {
                mParameters.put("InputData",mInputData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mParmas.put("UserName",Constant.TESTENVIRONMENT?Constant.getTestUser():Constant.getUser());
            mParmas.put("Password",Constant.TESTENVIRONMENT?Constant.getTestPass():Constant.getPass());
            mParmas.put("Parameters", mParameters.toString());
            Log.w("post json===============",mParameters.toString());
        }
        return mParmas;
    }
    /**
     * Writes the JSON by hand as {"InputData":[{"APIName":...,"Parameters":[{...}]}]}, putting a
     * comma after every pair. Example: apiName A with map {id=5} gives
     * {"InputData":[{"APIName":"A","Parameters":[{"id":"5"}]}]}. A key JSONArray_ids with value
     * [1,2] becomes "ids":[1,2], so such values must already be valid JSON. An empty apiName gives
     * an empty map.
     */
    public Map<String,String> parseEntityParmas(GalraVikNetRequest netRequest){

        Map<String,String> mParmas = new HashMap<String,String>();

        if(netRequest !=null && !TextUtils.isEmpty(netRequest.apiName)){
            StringBuffer sb = new StringBuffer("");
            sb.append("{");
            sb.append("\"").append("InputData").append("\"").append(":").append("[{");
            sb.append("\"").append("APIName").append("\"").append(":").append(JSONObject.quote(netRequest.apiName)).append(",");
            sb.append("\"").append("Parameters").append("\"").append(":").append("[{");
            if(netRequest.getEntity() != null){
                Set<String> keys = netRequest.getEntity().keySet();
                Iterator<String> iter = keys.iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    if(key.startsWith(JSONARRAYTAG)){
                        sb.append(JSONObject.quote(key.substring(JSONARRAYTAG.length()))).append(":").append(netRequest.getEntity().get(key)).append(",");
                    }else{
                        sb.append(JSONObject.quote(key)).append(":").append(JSONObject.quote(String.valueOf(netRequest.getEntity().get(key)))).append(",");
                    }
                }
            }
            mParmas.put("UserName",Constant.TESTENVIRONMENT?Constant.getTestUser():Constant.getUser());
            mParmas.put("Password",Constant.TESTENVIRONMENT?Constant.getTestPass():Constant.getPass());

            // The last character is cut only when it is the trailing comma; an empty map keeps the
            // opening brace, giving "Parameters":[{}].
            String temp = sb.substring(0, netRequest.getEntity() != null && netRequest.getEntity().size() == 0 ? sb.length():sb.length() - 1).concat("}]}]}");
            mParmas.put("Parameters", temp);
            Log.w("post json===============",sb.substring(0, sb.length() - 1).concat("}]}]}"));

        }return mParmas;
    }
    /**
     *  Json截取处理
     * @param json
     * @return
     */
    public String getJsonData(String json) {
        // Example: <string>{"a":1}</string> becomes {"a":1}; null or empty input, or text lacking
        // an opening or a closing brace, becomes the empty string.
        String jsonData = "";
        if (!TextUtils.isEmpty(json)) {
            int indexOf = json.indexOf("{");
            if (indexOf != -1) {
                int lastIndexOf = json.lastIndexOf("}");
                if (lastIndexOf != -1) {
                    jsonData = json.substring(indexOf, lastIndexOf + 1);
                }
            }
        }
        return jsonData;
    }
}
