package com.albetor.sdk.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import com.albetor.sdk.config.ServerConfig;

public final class NdkUpdateTask extends AsyncTask {

    private static final int MAX_RETRIES = 3;
    private static final String TAG = "Mato.MatoNdkUpdateAsynTask";
    
    @Override
    protected final Object doInBackground(Object... params) {
    	return downloadNdk(Arrays.copyOf(params, params.length, String[].class));
    }
	
    /**
     * 请求ndk更新并保存至wspx.p
     * @params 包名，ndk版本号
     * @return null
     * */
    private static Void downloadNdk(String... params) {
        // 定义HttpClient  
        HttpClient httpclient = null;
        String ndkVersion = params[1];
        String packageName = params[0];
        int retryCount = 0;  
        do {
            try {  
                // 实例化HttpClient  
                httpclient = new DefaultHttpClient();  
                HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 5000);
                HttpConnectionParams.setSoTimeout(httpclient.getParams(), 8000);
                // 请求信息数据  
                JSONObject requestJson = new JSONObject();
                requestJson.put("packageName", packageName);
                requestJson.put("ndkVer", ndkVersion);
                // 实例化HttpPost  
                HttpPost httppost = new HttpPost(ServerConfig.getBaseUrl());  
                // 执行一个HTTP POST请求，在参数中带一个信息 
                httppost.setEntity(new StringEntity(requestJson.toString(), "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);  
                int statuscode = response.getStatusLine().getStatusCode();  
                if (statuscode == HttpStatus.SC_OK) {  
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try {
                    	inputStream = response.getEntity().getContent();
                        fos = new FileOutputStream(new File(new StringBuilder(String.valueOf(StorageUtil.getFilesDir().getAbsolutePath())).append("/wspx.p").toString()));       
                        byte[] bytes = new byte[1024];  
                        int temp = 0;
                        while ((temp = inputStream.read(bytes)) > 0) {
                            fos.write(bytes, 0, temp);
                        }
                        fos.flush();
                    } catch (FileNotFoundException e) {
                        // 文件无法创建时重新请求
                        continue;
                    } finally {
                    	if (inputStream != null) {  
                            inputStream.close();  
                        } 
                    	if(fos != null){
                    		fos.close();
                    	}
                    }  
                  } else {
                      throw new org.apache.http.HttpException("连接错误");
                   }
                break;  
            } catch (org.apache.http.HttpException e) {
            	httpclient.getConnectionManager().shutdown();
            	retryCount++;
	            if (retryCount < MAX_RETRIES) {
	                try {
	                    Thread.sleep(1000L);
	                } catch (InterruptedException interruptedexception) {
	               	
	                }
	            }
	            httpclient = null;
            } 
            catch (Exception e) {
            	
                // 关闭连接 ,释放资源  
                httpclient.getConnectionManager().shutdown();  
                retryCount++;  
                if (retryCount < MAX_RETRIES) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException interruptedexception) {
                   	
                    }
                }   
                httpclient = null;
            } 
        }  while (retryCount < MAX_RETRIES);  
    return null;
    }
}
