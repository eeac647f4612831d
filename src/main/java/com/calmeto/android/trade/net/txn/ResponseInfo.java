package com.calmeto.android.trade.net.txn;

/**
 * 交易应答：code 0 为成功
 */
public class ResponseInfo {

	public int code;
	public String message;
}
