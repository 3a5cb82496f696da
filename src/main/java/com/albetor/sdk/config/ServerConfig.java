package com.albetor.sdk.config;

import com.albetor.sdk.utils.PrefsUtil;

/**
 * SDK的服务器设置：模块更新与日志上报的地址（运行时可指向其他服务器），及保存的WebP支持结果
 */
public final class ServerConfig {

	private static String baseUrl = "http://sdk.example/ndk/update";		// 模块更新的POST地址
	private static String uploadUrl = "http://sdk.example/log/upload";		// 日志上报地址
	private static final int SDK_MODE = 0;									// 上报的服务类型
	private static final String WSG_SUPPORT = "wsg_support";				// WebP支持的保存键

	private ServerConfig(){}

	public static String getBaseUrl() {
		return baseUrl;
	}

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}

	public static String getUploadUrl() {
		return uploadUrl;
	}

	public static void setUploadUrl(String url) {
		uploadUrl = url;
	}

	public static int getSdkMode() {
		return SDK_MODE;
	}

	/**
	 * 读取保存的WebP支持(WebpMode的序号)，需先调用PrefsUtil.setContext
	 * @return 未检测时为-1
	 */
	public static int loadWsgSupport() {
		return Integer.parseInt(PrefsUtil.getString(WSG_SUPPORT, "-1"));
	}

	public static void saveWsgSupport(int mode) {
		PrefsUtil.putString(WSG_SUPPORT, String.valueOf(mode));
	}
}
