package com.calmeto.android.trade.net.txn.key;

import com.calmeto.android.trade.net.txn.ResponseInfo;
import com.calmeto.android.trade.net.txn.TxnServer;

import java.util.Map;

/**
 * 密钥服务器：应答另有 "sessionId=" 与 "sessionKey=" 两行
 */
public class KeyServer extends TxnServer {

	public KeyServer(String url) {
		super(url);
	}

	@Override
	public ResponseInfo parse(String response) {
		Map<String, String> map = lines(response);
		KeyResponse rsp = fill(new KeyResponse(), map);
		rsp.sessionId = map.get("sessionId");
		rsp.sessionKey = map.get("sessionKey");
		return rsp;
	}
}
