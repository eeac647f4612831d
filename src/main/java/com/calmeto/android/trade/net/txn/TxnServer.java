package com.calmeto.android.trade.net.txn;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 交易服务器。
 * 明文格式（加密前的请求、解密后的应答）：UTF-8 文本，每行一个 "名=值"（值为单行文本）。
 * 请求：RequestInfo 对象的每个非空 public 字段一行，如 "version=1.0"。
 * 应答：至少有 "code=<整数>"（0 为成功）和 "message=<文字>"，子类可读取更多行。
 * send 把表单 "data=...&key=...&version=..." POST 到 url，返回应答正文，失败时返回 null。
 */
public class TxnServer {

	protected final String url;

	public TxnServer(String url) {
		this.url = url;
	}

	public String buildRequest(RequestInfo reqInfo) {
		StringBuilder sb = new StringBuilder();
		for (Field f : reqInfo.getClass().getFields()) {
			try {
				Object v = f.get(reqInfo);
				if (null != v)
					sb.append(f.getName()).append('=').append(v).append('\n');
			} catch (IllegalAccessException e) {
			}
		}
		return sb.toString();
	}

	public String send(String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;)
				body.write(buf, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (null != conn)
				conn.disconnect();
		}
	}

	public ResponseInfo parse(String response) {
		return fill(new ResponseInfo(), lines(response));
	}

	protected static Map<String, String> lines(String text) {
		Map<String, String> map = new HashMap<String, String>();
		for (String line : text.split("\n")) {
			int i = line.indexOf('=');
			if (i > 0)
				map.put(line.substring(0, i), line.substring(i + 1));
		}
		return map;
	}

	protected static <T extends ResponseInfo> T fill(T rsp, Map<String, String> map) {
		try {
			rsp.code = Integer.parseInt(map.get("code"));
		} catch (NumberFormatException e) {
			rsp.code = -1;
		}
		rsp.message = map.get("message");
		return rsp;
	}
}
