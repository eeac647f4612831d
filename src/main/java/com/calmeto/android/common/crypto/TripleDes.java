package com.calmeto.android.common.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding，24 字节密钥）。出错时返回 null。
 * mode：调用方都传 0，只有这一种方式。
 */
public final class TripleDes {

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
	private static TripleDes instance = null;

	private TripleDes() {
	}

	public static TripleDes getInstance() {
		if (null == instance)
			instance = new TripleDes();
		return instance;
	}

	public byte[] encryptEBC(String key, String data, int mode) {
		try {
			return run(Cipher.ENCRYPT_MODE, key.getBytes("UTF-8"), data.getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] decryptEBC(byte[] key, byte[] data, int mode) {
		try {
			return run(Cipher.DECRYPT_MODE, key, data);
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] run(int opmode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(opmode, new SecretKeySpec(key, "DESede"));
		return cipher.doFinal(data);
	}
}
