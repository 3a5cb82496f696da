package com.albetor.android.matoid.service.mtunnel;

/**
 * 设备的WebP解码能力，序号即保存的值
 */
public enum WebpMode {
	WEBP_NONE, WEBP_NOALPHA, WEBP_ALL
}
