package com.albetor.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.albetor.android.matoid.service.mtunnel.WebpMode;
import com.albetor.sdk.config.ServerConfig;

public final class StorageUtil {
	
	private static Context appContext; 						// 应用的上下文
    private static Class resourceClass = new StorageUtil().getClass();
    private static final String tag = "Mato.MatoUtil";

	
	private StorageUtil(){} 							// 私有构造方法
		
		
	public static String getFilesDirPath() {
		checkContext();
		return appContext.getFilesDir().getAbsolutePath();
	}
	
	public static void setAppContext(Context context) {
		appContext = context;
	}

	
	// 判断手机当前SDK版本是否大于|等于8
	private static boolean isApiLevel8OrHigher(int target) {
		return Build.VERSION.SDK_INT >= 8;
	}

	/**
	 * 删除文件夹下的过期日志
	 * 
	 * @return 删除的日志条数
	 */
	private static int deleteExpiredLogs(File file,
			long latestRetainTime) {
		int num = 0;
		try {
			if (file != null && file.isDirectory()) {
				File[] files = file.listFiles();
				for (File file_1 : files) {
					if (file_1.isDirectory()) {
						num += deleteExpiredLogs(file_1,
								latestRetainTime);
					}
					if (file_1.lastModified() < latestRetainTime) {
						System.out.println("it is accesslog file:"+isAccessLogFile(file_1));
						if (!isAccessLogFile(file_1) && file_1.delete()) {
							System.out.println("deleted");
							num++;
						}
					}
				}
			}
			return num;
		} catch (Exception e) {
			return num;
		}
	}

	// bool返回文件是否为Accesslog文件
	private static boolean isAccessLogFile(File file) {
		return file.getAbsolutePath().equals(
				new File(appContext.getFilesDir().getAbsolutePath(),
						"access.log").getAbsolutePath());
	}

	/**
	 * 获取手机imei号
	 * @return Imei
	 */
	public static String getImei() {
		checkContext();
		String imei = ((TelephonyManager) appContext
				.getSystemService("phone"))
				.getDeviceId();
		imei = imei == null ? "null" : imei;
		return imei;
	}

	/**
	 * 获取网络类型
	 * @return 网络类型
	 */
	public static NetworkType getConnectionType() {
		checkContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) appContext
				.getSystemService("connectivity");
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (!networkInfo.isAvailable()) {
				return NetworkType.NoConnection;
			} else {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
					return NetworkType.Wifi;
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
						return NetworkType.Mobile;
					}
			}
		}
		return NetworkType.NoConnection;
	}

	/**
	 * 返回当前应用的签名HASH
	 * 
	 * @return String
	 */
	public static String getSignatureHash() {
		checkContext();
		try {
			PackageInfo packageInfo = appContext
					.getPackageManager()
					.getPackageInfo(
							appContext.getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature[] sigs = packageInfo.signatures;
			if (sigs.length > 0) {
				return HashUtil.hash(sigs[0].toByteArray());
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
	
	public static WebpMode getWebpMode(){
		checkContext();
		WebpMode webpmode = WebpMode.WEBP_NONE;
		int mode = ServerConfig.loadWsgSupport();
		if(mode == -1){
			boolean apiLevel14 = isApiLevel14OrHigher();
			if(!apiLevel14){
				webpmode = WebpMode.WEBP_NONE;
	            ServerConfig.saveWsgSupport(webpmode.ordinal());
			}
			else{
				Bitmap bitmap = BitmapFactory.decodeStream(resourceClass.getResourceAsStream("/lib/has_alpha.wsp"));
				if(bitmap != null){
					webpmode = WebpMode.WEBP_ALL;
				}
				else {
					bitmap = BitmapFactory.decodeStream(resourceClass.getResourceAsStream("/lib/no_alpha.wsp"));
					if(bitmap != null){
						webpmode = WebpMode.WEBP_NOALPHA;
					}
					else{
						webpmode = WebpMode.WEBP_NONE;
					}
				}
				ServerConfig.saveWsgSupport(webpmode.ordinal());
			}
		}
		else if(mode == 0){
			webpmode = WebpMode.WEBP_NONE;
		}
		else if(mode == 1){
			webpmode = WebpMode.WEBP_NOALPHA;
		}
		else if(mode == 2){
			webpmode = WebpMode.WEBP_ALL;
		}
		return webpmode;
	}
	
	
	// 返回网络类型名称，无网络时为null
	public static String getNetworkTypeName(){
		
		checkContext();
		
		TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService("phone");
		
		NetworkType networktype = getConnectionType();
		
		String networkTypeName = null;
					
		if(networktype == NetworkType.Wifi){
			networkTypeName = "WIFI";
		}
		else if(networktype == NetworkType.Mobile){
			switch (telephonyManager.getNetworkType()){
		        case 2 /*TelephonyManager.NETWORK_TYPE_EDGE*/:
		        	networkTypeName = "EDGE";
		            break;

		        case 1 /*TelephonyManager.NETWORK_TYPE_GPRS*/:
		        	networkTypeName = "GPRS";
		            break;

		        case 8 /*TelephonyManager.NETWORK_TYPE_HSDPA*/:
		        case 3 /*TelephonyManager.NETWORK_TYPE_UMTS*/:
		        case 5 /*TelephonyManager.NETWORK_TYPE_EVDO_0*/:
		        case 6 /*TelephonyManager.NETWORK_TYPE_EVDO_A*/:
		        case 9 /*TelephonyManager.NETWORK_TYPE_HSUPA*/:
		        case 10 /*TelephonyManager.NETWORK_TYPE_HSPA*/:
		        case 12 /*TelephonyManager.NETWORK_TYPE_EVDO_B*/:
		        case 15 /*TelephonyManager.NETWORK_TYPE_HSPAP*/:
		        	networkTypeName = "3G";
		            break;

				case 13 /*TelephonyManager.NETWORK_TYPE_LTE*/:
					networkTypeName = "LTE";
                    break;
		        default:
		        	networkTypeName = "Unknown";
			}
		}
		return networkTypeName;
	}
	
	/**
	 * 获取当前绑定在手机上的运营商
	 */	
	public static String getCarrierName(){
		checkContext();
		
		TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService("phone");
		
		String subscriberId = telephonyManager.getSubscriberId();
		// subscriberId的格式为<country_code><network_code><subscriber_number>，按前缀判断运营商
		
		if (subscriberId == null) {
			return null;
		}else if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
			return "中国移动";
		} else if (subscriberId.startsWith("46001")) {
			return "中国联通";
		} else if (subscriberId.startsWith("46003")) {
			return "中国电信";
		}else{
			return null;
		}
	}
	/**
     * 获得网络详述
     */
	public static String getNetworkDescription(){
		String carrier = getCarrierName();
		String networkType = getNetworkTypeName();
		StringBuffer sb = new StringBuffer();
        sb.append("MATO-NET: ");
		if(carrier == null){
			sb.append("NULL,");
		}
		else if(carrier.equals("中国移动")){
			sb.append("CM,");
		}
		else if(carrier.equals("中国电信")){
			sb.append("CT,");
		}
		else if(carrier.equals("中国联通")){
			sb.append("CU,");
		}
		if(networkType == null){
			sb.append("NULL");
		}
		else if(networkType.equals("WIFI")){
			sb.append("WIFI");
		}
		else if(networkType.equals("EDGE")){
			sb.append("EDGE");
		}
		else if(networkType.equals("GPRS")){
			sb.append("GPRS");
		}
		else if(networkType.equals("3G")){
			sb.append("3G");
		}
		else if(networkType.equals("LTE")){
			sb.append("4G");
		}
		return sb.toString();
	}
	
    public static String getPackageName(){
		checkContext();
        return appContext.getPackageName();
    }
    /**
     * 获取内存大小
     * @return 以M为单位的内存容量
     */
    public static int getMemoryMb(){
    	int memory=0;
    	try{
    		FileReader fr = new FileReader("/proc/meminfo");
    		BufferedReader br = new BufferedReader(fr, 8192);
    		String mem = br.readLine();
    		String[] temp = mem.split("\\s+");

    		try {
    			memory = Integer.parseInt(temp[1])/1024;
    		} catch (NumberFormatException e) {

    		}

    		br.close();
    	} catch (IOException e) {

    	}
        return memory; 
    }
    /**
     * 获取CPU频率*
     * @return 以MHz为单位的CPU频率
     */
    public static int getCpuFreqMhz(){
    	int freq = 0;
	    try {     
	    	FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");     
	        BufferedReader br = new BufferedReader(fr);    
	        String text = br.readLine();   
	        br.close();   
	        freq = (int) (Float.parseFloat(text) / 1024.0F);   //转换单位
	    } catch(IOException e) {
	    	com.albetor.sdk.utils.Logger.logInfo(tag,"can not get cur freq, try to get from /proc/cpuinfo");
            // 从/proc/cpuinfo第二行的第三个字段读取频率
	    	try {     
		    	FileReader fr = new FileReader("/proc/cpuinfo");     
		        BufferedReader br = new BufferedReader(fr, 8192);    
		        br.readLine();
		        String text = br.readLine();   
		        br.close();   
		        String[] line = text.split("\\s+");
		        freq =(int) Float.parseFloat(line[2]);
		    } catch(Exception e_1) {
		    	com.albetor.sdk.utils.Logger.logException(e_1, tag);
		    }
	    } catch(NumberFormatException e){
	    	com.albetor.sdk.utils.Logger.logException(e, tag);
	    }
	    return freq;
    }
    /**
     * 获取日期时间字符串
     * 格式为yyyy-MM-dd-HH-mm
     * @return 时间字符串
     */
    public static String getTimestamp(){
        return new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm").format(new Date());
    }
    // 清除WebView数据库及缓存文件
    public static void clearCaches(){
    	appContext.deleteDatabase("webview.db");
    	appContext.deleteDatabase("webview.db-shm");
    	appContext.deleteDatabase("webview.db-wal");
    	appContext.deleteDatabase("webviewCache.db");
    	appContext.deleteDatabase("webviewCache.db-shm");
    	appContext.deleteDatabase("webviewCache.db-wal");
    	appContext.deleteDatabase("webviewCookiesChromium.db");
		deleteExpiredLogs(appContext.getFilesDir(), System.currentTimeMillis());
		deleteExpiredLogs(appContext.getCacheDir(), System.currentTimeMillis());
		if(isApiLevel8OrHigher(Build.VERSION.SDK_INT)){
			deleteExpiredLogs(appContext.getExternalCacheDir(), System.currentTimeMillis());
		}
    }
    
    /* 复制wspx文件
     * 
     */
    public static void copyWspxIfMissing(){
    	File file_tmp = new File(appContext.getFilesDir().getAbsolutePath()+File.separator+"wspx.tmp");
    	if(file_tmp.exists()){
		  com.albetor.sdk.utils.Logger.logInfo(tag,"the file exists");
		  return;
    	}
    	copyResourceToFile("/lib/wspx.tmp","wspx.tmp");
    	return;
    }
    
    
    // 从包中复制文件到内部存储
    
    public static void copyResourceToFile(String resourcePath, String filename) {
    	
    	InputStream ins = null;
        FileOutputStream fous = null;
        com.albetor.sdk.utils.Logger.logInfo(tag,"copy files");
		try {
			ins = resourceClass.getResourceAsStream(resourcePath);
			fous = appContext.openFileOutput(filename, Context.MODE_PRIVATE);
		    byte[] bytes = new byte[1024];
		    int temp;
		    while (( temp = ins.read(bytes)) != -1 ) {
		        fous.write(bytes, 0, temp);
		    }
		    fous.flush();
		} catch (Exception e) {
		} finally {
			try{
		    	if(fous != null){
		    		fous.close();
		    	}
		    	
		    	if(ins != null){
		    		ins.close();
		    	}
		    }
		    catch(Exception e){
		    	
		    }
		}
    }
    public static File getFilesDir(){
        return appContext.getFilesDir();
    }
    
    public static String getAppVersion(){
    	 PackageManager packageManager = appContext.getPackageManager();  
         String version="";  
         try {  
             PackageInfo packInfo = packageManager.getPackageInfo(appContext.getPackageName(),0);  
             version = packInfo.versionName;    
         } catch (PackageManager.NameNotFoundException e) {    
         }  
         return version;  
    }
    
	public static String getResolution(){
    	WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);  
        DisplayMetrics dm = new DisplayMetrics();   
        Display display = wm.getDefaultDisplay();    
        display.getMetrics(dm);  
       
        int width = dm.widthPixels;   
        int height = dm.heightPixels;  
        return new StringBuffer().append(width).append("*").append(height).toString();
    }
    
    public static String getPlatform(){
    	return new StringBuffer().append("android").append("/").append(Build.VERSION.RELEASE).toString();
    }

	private static void checkContext() {
		if (appContext == null) {
			com.albetor.sdk.utils.Logger.logError(tag,"context is null");
			throw new NullPointerException("context is null");
		}
	}

	private static boolean isApiLevel14OrHigher() {
		return Build.VERSION.SDK_INT >= 14;
	}
}
