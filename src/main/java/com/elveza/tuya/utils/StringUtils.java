/*
 * Holds no state; getMD5Code only hands its text to PasswordEncryptor.encrypt and returns that
 * answer.
 */
package com.elveza.tuya.utils;

import com.elveza.tuya2.utils.PasswordEncryptor;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits, as PasswordEncryptor gives it.
	 */
	public static String getMD5Code(String text) {
		return PasswordEncryptor.encrypt(text);
	}
}
