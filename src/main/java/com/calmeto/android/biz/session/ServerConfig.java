package com.calmeto.android.biz.session;

/**
 * 服务器设置：密钥服务器地址（默认指向本机的服务）
 */
public final class ServerConfig {

	public static String keyServerUrl = "http://localhost:18052/key";
}
