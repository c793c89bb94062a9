/*
 * Encrypts UTF-8 text with DES in ECB mode with PKCS5 padding under the fixed KEY. It returns the
 * ciphertext as single-line Base64 through Base64.encode, and any cipher or encoding failure is
 * thrown to the caller.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密 (ECB/PKCS5Padding), 结果为Base64; 密钥与服务端约定
 */
public class DesUtil {

	private static final String KEY = "cymg2sdk";

	public String encrypt(String text) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
		return Base64.encode(cipher.doFinal(text.getBytes("UTF-8")));
	}
}
