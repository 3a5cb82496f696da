package com.albetor.sdk.proxy;

import java.net.URI;

/**
 * 加速代理：未启动时地址为 null，应用的请求不经代理。
 */
public final class Proxy {

	private static URI address;

	public static URI getAddress() {
		return address;
	}

	/**
	 * 结束加速
	 */
	public static void stop() {
		address = null;
	}
}
