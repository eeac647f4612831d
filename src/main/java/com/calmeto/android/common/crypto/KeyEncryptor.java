package com.calmeto.android.common.crypto;

import com.calmeto.android.common.util.Base64Util;

/**
 * 用会话密钥加密调用方的 3DES 密钥：Base64(3DES(sessionKey, key))，服务器用同一会话密钥解开。
 */
public final class KeyEncryptor {

	private KeyEncryptor() {
	}

	public static String encrypt(String key, String sessionKey) {
		byte[] enc = TripleDes.getInstance().encryptEBC(sessionKey, key, 0);
		if (null == enc)
			throw new IllegalArgumentException("3des encrypt failed");
		return new String(Base64Util.encode(enc));
	}
}
