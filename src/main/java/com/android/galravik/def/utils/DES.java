package com.android.galravik.def.utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密工具类
 * 密码等敏感信息加密后再提交到接口
 */
public class DES {
	/**
	 * 加密密钥（占位）
	 */
	private static final String KEY = "YOUR_DES_KEY";
	/**
	 * 加密算法/模式/填充方式
	 */
	private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

	/**
	 * 加密字符串
	 * @param strMing 明文（UTF-8编码）
	 * @return String 密文，大写十六进制字符串
	 */
	public static String getEncString(String strMing) {
		try {
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8")));
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] byteMi = cipher.doFinal(strMing.getBytes("UTF-8"));
			return byte2hex(byteMi).toUpperCase();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * MD5摘要
	 * @param pwd 密码（UTF-8编码）
	 * @return String 32位小写十六进制字符串
	 */
	public static String encoderPwdByMd5(String pwd) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(pwd.getBytes("UTF-8"));
			return byte2hex(digest);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 字节数组转为小写十六进制字符串
	 */
	private static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			String stmp = Integer.toHexString(b[i] & 0xFF);
			if (stmp.length() == 1) {
				sb.append('0');
			}
			sb.append(stmp);
		}
		return sb.toString();
	}
}
