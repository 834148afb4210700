/*
 * Splits the result text into its three key={value} parts, keeping "" for any part that is
 * missing.
 */
package com.jaltano.sdk.union.util.alipay;

/**
 * 支付宝结果串: resultStatus={…};memo={…};result={…}
 */
public class PayResult {

	private final String resultStatus;
	private final String memo;
	private final String result;

	public PayResult(String raw) {
		resultStatus = gain(raw, "resultStatus");
		memo = gain(raw, "memo");
		result = gain(raw, "result");
	}

	private static String gain(String raw, String key) {
		if (raw == null) {
			return "";
		}
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		// A value ends at the next "};"; the last part has none, so its end falls back to the last
		// closing brace, and "memo={}" gives end equal to start, an empty value.
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end < start ? "" : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
