package com.calmeto.android.trade.net.txn.key;

import com.calmeto.android.trade.net.txn.RequestInfo;

/**
 * 向密钥服务器申请会话（type 为 "KEYREQUEST"）
 */
public class KeyRequest extends RequestInfo {

	public String id;
	public String type;

	public KeyRequest(String id, String version, String type) {
		this.id = id;
		this.version = version;
		this.type = type;
	}
}
