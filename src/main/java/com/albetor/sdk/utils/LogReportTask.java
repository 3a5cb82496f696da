package com.albetor.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

import com.miratra.ToastHelper;
import com.albetor.sdk.config.ServerConfig;

public final class LogReportTask extends AsyncTask {

	private static final int MAX_RETRIES = 3;
    private Context context;
    private byte[] data;
    private static final String TAG = "Mato.MatoLogReportAsyncTask";
    private boolean clearOnSuccess = false;
    private boolean viaProxy = false;
	public LogReportTask(Context context, byte[] data, boolean viaProxy){
		this.context = context;
		this.data = data;
		this.viaProxy = viaProxy;
	}
	
    /**
     * 发送压缩日志文件至服务器，失败时重试
     * 
     * @return 结果的字符串
     */
    private String upload() {
    	String imei = StorageUtil.getImei();
    	String packageName = StorageUtil.getPackageName();
    	String networkType = StorageUtil.getNetworkTypeName();
    	String carrier = StorageUtil.getCarrierName();
    	String timestamp = StorageUtil.getTimestamp();
    	
    	String authKey = HashUtil.hash( new StringBuilder(String.valueOf(timestamp)).append("YOUR_AUTH_SALT").append(packageName).toString().getBytes());
    	
        String uploadUrl = ServerConfig.getUploadUrl();
        // 请求参数
        Map map = new HashMap();
        map.put("imei", imei);
        map.put("packageName", packageName);
        map.put("networkType", networkType);
        map.put("carrier", carrier);
        map.put("viaProxy", String.valueOf(viaProxy));
        map.put("serviceType", String.valueOf(ServerConfig.getSdkMode()));
        map.put("timestamp", timestamp);
        map.put("authKey", authKey);
        map.put("platform", StorageUtil.getPlatform());
        map.put("appVersion",StorageUtil.getAppVersion());
        map.put("cpu",String.valueOf(StorageUtil.getCpuFreqMhz()));
        map.put("memory",String.valueOf(StorageUtil.getMemoryMb()));
        map.put("resolution",StorageUtil.getResolution());
        
        String result = null;
        // POST操作
        MultipartPart part = new MultipartPart(this,"accesslog.gzip", this.data,"filename",null);

        int retryCount = 0;
        do {
            try {
                return postMultipart(uploadUrl, map, new MultipartPart[] { part });
            } catch (org.apache.http.HttpException e) {
                retryCount++;
                if (retryCount < MAX_RETRIES) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException interruptedexception) {
                    }
                }
            } catch (IOException e) {
                retryCount++;
                if (retryCount < MAX_RETRIES) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException interruptedexception) {
                    }
                }
            }
        } while (retryCount < MAX_RETRIES);
        return result;
    }
    
    /**
     * 提交Multipart数据
     * 
     * @params 目标url,多参数的map，所有参数列表
     * @throws IOException,HttpException
     * @return 结果的字符串
     */
    private static String postMultipart(String targetUrl, Map params, MultipartPart[] partList)
            throws IOException, org.apache.http.HttpException {
        URL url = new URL(targetUrl);

        String boundary = "---7d4a6d158c9";
        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "multipart/form-data"
                + "; boundary=" + boundary);

        StringBuilder stb = new StringBuilder();

        for (Map.Entry entry : (Set<Map.Entry>)params.entrySet()) {
            stb.append("--");
            stb.append(boundary);
            stb.append("\r\n");
            stb.append(
                    "Content-Disposition: form-data; name=\""
                            + entry.getKey() + "\"\r\n\r\n")
                    .append((String)entry.getValue());
            stb.append("\r\n");
        }

        byte[] endBoundary = new StringBuilder().append("--")
                .append(boundary).append("--\r\n").toString().getBytes();

        DataOutputStream output = new DataOutputStream(
                connection.getOutputStream());
        output.write(stb.toString().getBytes());
        // 上传所有文件
        for (MultipartPart part : partList) {
            StringBuilder dataHeaderBuilder = new StringBuilder();
            dataHeaderBuilder.append(
                    "Content-Disposition: form-data; name=\""
                            + part.getFieldName()).append(
                    "\";filename=\"" + part.getFileName()
            ).append("\"\r\n");
            dataHeaderBuilder.append("Content-Type: " + part.getContentType()).append("\r\n\r\n");

            output.write(("--" + boundary + "\r\n" + dataHeaderBuilder.toString()).getBytes());
            output.write(part.getData(), 0, part.getData().length);
            output.write("\r\n".getBytes());
        }

        output.write(endBoundary);
        output.flush();

        // 得到结果
        int responseCode = connection.getResponseCode();
        com.albetor.sdk.utils.Logger.logInfo(TAG, (new StringBuilder("the httpcode is:")).append(responseCode).toString());
        if (responseCode != HttpURLConnection.HTTP_OK){
            connection.disconnect();
            throw new org.apache.http.HttpException("请求url失败");
        }
            
        InputStream inputStream = connection.getInputStream();
        StringBuilder builder = new StringBuilder();
        int ch = -1;

        while ((ch = inputStream.read()) != -1) {
            builder.append((char) ch);
        }

        output.close();
        connection.disconnect();

        return builder.toString();
    }

    /**
     * 发送响应信息的处理，
     * 
     * @params String json信息
     * @return 无
     * */
    private void handleResponse(String jsonText) {
    	com.albetor.sdk.utils.Logger.logInfo(TAG, (new StringBuilder("the httpreponse for reportlog is:")).append(jsonText).toString());
        if (jsonText == null) {
        	com.albetor.sdk.utils.Logger.logDebug(TAG, "网络连接不成功，请检查网络");
        } else {
            try {
                JSONObject jb = new JSONObject(jsonText);
                if (jb.has("success")) {
                    // 存在这个键
                    if (jb.getBoolean("success")){
                        if(clearOnSuccess){
                            // 上传成功并且清除日志
                            FileLogUtil.truncateLogFile();
                        }       
                        ToastHelper.showToast(context,"上报日志成功");
                        com.albetor.sdk.utils.Logger.logInfo(TAG,"report succeed");
                    }
                        
                } else {
                	com.albetor.sdk.utils.Logger.logInfo(TAG,"report failed");
                }
            } catch (JSONException e) {
            	
            }
        }
    }
    public final void setClearOnSuccess(boolean b){
        clearOnSuccess = b;
    }
    @Override
    protected final Object doInBackground(Object... params) {
        return upload();
    }
    @Override
    protected final void onPostExecute(Object obj) {
        String json = (String) obj;
        handleResponse(json);
    }
}
