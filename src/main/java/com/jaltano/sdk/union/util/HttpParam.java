package com.jaltano.sdk.union.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class HttpParam {

	/** map 转 JSON 对象字符串 */
	public static String map2JsonString(Map<String, ?> map) {
		return new JSONObject(map).toString();
	}

	/** map 转 JSON 字符串, 再按 UTF-8 做 URL 编码 */
	public static String map2JsonURLEncodeString(Map<String, ?> map) {
		try {
			return URLEncoder.encode(map2JsonString(map), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
