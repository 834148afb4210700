/*
 * Whole-string regex checks for phone numbers, SMS codes, user names and passwords; each returns
 * false for null.
 */
package com.jaltano.sdk.union.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {

	/**
	 * matches() needs the entire text to fit, so a phone number must be exactly 11 digits: 12
	 * digits, or a leading +, fail.
	 */
	private static final Pattern PHONE = Pattern.compile("\\d{11}");
	/**
	 * Any run of one or more digits passes; the length is not checked here.
	 */
	private static final Pattern SMS_CODE = Pattern.compile("\\d+");
	/** 用户名: 字母, 数字, 下划线, 4 到 20 位(手机号也可作用户名) */
	private static final Pattern USER_NAME = Pattern.compile("[A-Za-z0-9_]{4,20}");
	/** 密码: 字母, 数字, 下划线, 6 到 20 位 */
	private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9_]{6,20}");

	public static boolean validatePhoneNum(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	public static boolean validateSMSCode(String text) {
		return text != null && SMS_CODE.matcher(text).matches();
	}

	public static boolean validateUserName(String text) {
		return text != null && USER_NAME.matcher(text).matches();
	}

	public static boolean validatePassword(String text) {
		return text != null && PASSWORD.matcher(text).matches();
	}
}
