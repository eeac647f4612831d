package com.calmeto.android.trade.net.txn;

/**
 * 交易请求。子类的 public 字段都会作为请求内容发送（见 TxnServer.buildRequest）。
 */
public class RequestInfo {

	public String version;

	/** 这个请求发往的服务器；会话号放在地址的 sessionId 参数里 */
	public TxnServer createServer(String uri, String sessionId) {
		return new TxnServer(uri + (uri.indexOf('?') == -1 ? "?" : "&") + "sessionId=" + sessionId);
	}
}
