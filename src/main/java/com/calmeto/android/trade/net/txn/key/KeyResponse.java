package com.calmeto.android.trade.net.txn.key;

import com.calmeto.android.trade.net.txn.ResponseInfo;

/**
 * 密钥服务器应答：会话号与 24 字符的会话密钥
 */
public class KeyResponse extends ResponseInfo {

	public String sessionId;
	public String sessionKey;
}
