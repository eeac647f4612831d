/*
 * Sends encrypted requests to a transaction server, first setting up a session when none is held.
 * request checks for a session id and, if it is empty, asks the key server for one and stores the
 * returned id, key and time in the single shared instance. It then passes the real request to
 * sendRequest with that session id. sendRequest encrypts the built request with 3DES under the
 * caller's key, sends it as form parameters, rejects known error replies, then decodes, decrypts
 * and parses the text after the first "=". A "NO CONSULT DATA" reply or clearSession drops the
 * session id, so the next request fetches a new session.
 */
package com.calmeto.android.biz.session;

import android.text.TextUtils;

import com.calmeto.android.trade.net.txn.key.KeyServer;
import com.calmeto.android.trade.net.txn.key.KeyRequest;
import com.calmeto.android.trade.net.txn.key.KeyResponse;
import com.calmeto.android.trade.net.txn.TxnServer;
import com.calmeto.android.trade.net.txn.RequestInfo;
import com.calmeto.android.trade.net.txn.ResponseInfo;
import com.calmeto.android.common.util.Base64Util;
import com.calmeto.android.common.util.LogUtil;
import com.calmeto.android.common.crypto.TripleDes;
import com.calmeto.android.common.crypto.KeyEncryptor;

import java.net.URLEncoder;

/**
 * 交互单例
 */
public final class SessionClient {
	
	/**
	 * Created on the first getInstance call and reused after that, so every caller shares one set
	 * of session fields.
	 */
	private static SessionClient instance = null;
	/**
	 * An empty or null value makes the next request call fetch a new session before sending.
	 */
	private String sessionId = null;
	private String sessionKey = null;
	/**
	 * Stays -1 until a session is fetched, then holds the time in milliseconds when it was
	 * obtained.
	 */
	private long sessionTime = -1;
	
	private SessionClient() {
	}
	
	public static SessionClient getInstance() {
		if (null == instance) 
			instance = new SessionClient();
		return instance;
	}
	
	/**
	 * 请求网络交易
	 */
	public final ResponseInfo request(String uri, RequestInfo reqInfo, String desKey) {
		
		if (null == uri || null == reqInfo) 
			return null;
		
		LogUtil.debug("uri is " + uri);
		
		//检查一下sessionId是否为空。如果为空，就先去请求一个Session
		if (TextUtils.isEmpty(sessionId)) {
			//这个要先判断一下，如果sessionId还是null，那么就去获取。
			KeyServer ksReq = new KeyServer(ServerConfig.keyServerUrl);
			KeyRequest keyReq = new KeyRequest("", reqInfo.version, "KEYREQUEST");
			//获取Session时使用的3DES密钥
			ResponseInfo ksRsp = sendRequest(ksReq, keyReq, "REPLACE_WITH_3DES_KEY_24");
			// If the key exchange fails, the session fields keep their old values and the caller
			// gets code -1.
			if (null == ksRsp || ksRsp.code != 0) {
				LogUtil.debug("获取Session失败");
				return errorResult("网络异常，请重试", -1);
			}
			
			sessionId = ((KeyResponse)ksRsp).sessionId;
			sessionKey = ((KeyResponse)ksRsp).sessionKey;
			sessionTime = System.currentTimeMillis();
			
			//如果是取key
			if (reqInfo instanceof KeyRequest) 
				return ksRsp;//那么就直接返回吧。
		}

		//正式开始交易
		return sendRequest(reqInfo.createServer(uri, sessionId), reqInfo, desKey);
	}
	
	/**
	 * 发送交易
	 */
	private ResponseInfo sendRequest(TxnServer txnServerInner, RequestInfo reqInfo, String desKey) {

        //结果
        ResponseInfo resultRsp = null;

        //请求数据
        String requestStr = txnServerInner.buildRequest(reqInfo);

        LogUtil.debug("加密前数据： " + requestStr);

        // A null result skips the whole exchange and falls through to the else branch, which
        // returns code -10002.
        byte[] reqMessage = TripleDes.getInstance().encryptEBC(desKey, requestStr, 0);
        if (null != reqMessage) {
        	// Base64 turns the binary ciphertext into text, and URL encoding keeps "+", "/" and
        	// "=" intact inside the form value.
        	String resultStr = "data=" + URLEncoder.encode(new String(Base64Util.encode(reqMessage)));
        	
			//有会话密钥时带上这个key
        	String hkey = null;
    		// The key parameter is added only when both the caller's key and a session key exist;
    		// KeyEncryptor builds it from those two values.
    		if (desKey != null && sessionKey != null) {
    			try {
					hkey = KeyEncryptor.encrypt(desKey, sessionKey);
				} catch (Exception e) {
					e.printStackTrace();
				}
    			resultStr += "&key=" + URLEncoder.encode(hkey);
    		}
                
            // Gives a form body such as "data=...&key=...&version=...&", ending with "&".
            String params = resultStr + "&version=" + reqInfo.version + "&";

            LogUtil.debug("加密后数据： " + params);
            String response = txnServerInner.send(params);

            //不论怎样，发送网络成功之后，就去判断返回信息：
            if (TextUtils.isEmpty(response)) {
                LogUtil.debug("服务器返回数据异常 为NULL 或者 空字符串");
                return errorResult("网络异常，请重试", -1);
            }

            LogUtil.debug("服务器返回的加密数据： " + response);
            // These exact marker replies are checked before the body is split, so they are never
            // treated as encrypted data.
            if (response.equals("Request Data ERROR")) {
            	LogUtil.debug("服务器返回数据异常 request data error");
            	return errorResult("网络异常，请重试", -1);
            }
            
            // Code -10001 marks a lost session, and clearing sessionId makes the next request call
            // negotiate a new one.
            if (response.equals("NO CONSULT DATA")) {
            	//重置Session ID
            	sessionId = null;
            	LogUtil.debug("服务器返回数据异常 no consult data");
                return errorResult("网络异常，请重试", -10001);
            }

            // A reply that contains "Exception" anywhere is treated as a failure.
            if (response.contains("Exception")) {
            	LogUtil.debug("服务器返回数据异常 Exception");
                return errorResult("网络异常，请重试", -1);
            }
            
            //取出“=”后面的数据部分
            if(response.indexOf("=") == -1){
            	
            	return errorResult("网络异常，请重试", -1);
            }
            
            // A limit of 2 splits only at the first "=", so Base64 padding stays in the body; for
            // example "data=QUJD==" gives "QUJD==".
            String[] str = response.split("=", 2);
            
            response = str[1];
            
            if(TextUtils.isEmpty(response)){
            	
            	return errorResult("网络异常，请重试", -1);
            }

            //这里base64decode一下
            byte[] decodeBase64Message;
			// On a decode failure this returns null, because resultRsp is still unset, rather than
			// an error object.
			try {
				decodeBase64Message = Base64Util.decode(response.getBytes());
			} catch (Exception e1) {
                LogUtil.debug("服务器返回的Base64数据有问题");
                e1.printStackTrace();
				return resultRsp;
			}

            byte[] decryptedBody = null;
            String sResponse = null;
            try {
                // The reply is decrypted with the same desKey that encrypted the request.
                decryptedBody = TripleDes.getInstance().decryptEBC(
                		desKey.getBytes(), decodeBase64Message, 0);
                if (decryptedBody == null)
                	return resultRsp;
                sResponse = new String(decryptedBody);
                LogUtil.debug("服务器返回的解密数据： " + sResponse);
                
            } catch (Exception e) {
            	//3des解密出错
            	e.printStackTrace();
            	return resultRsp;
            }
            
            //然后集体开始解析
            resultRsp = txnServerInner.parse(sResponse);

        } else {
        	resultRsp = new ResponseInfo();
        	resultRsp.code = -10002;
        	resultRsp.message = "3des 加密出错";
        }
        
        return resultRsp;
	}
	
	/**
	 * Only the id is cleared; the old sessionKey stays until the next key exchange replaces it.
	 */
	public final void clearSession() {		
		sessionId = null;
	}
	
	private static ResponseInfo errorResult(String info, int code) {
		ResponseInfo errorRS = new ResponseInfo();
		errorRS.code = code;
		errorRS.message = info;
		return errorRS;
	}
}
