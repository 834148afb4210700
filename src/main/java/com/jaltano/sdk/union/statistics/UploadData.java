/*
 * Sends signed GET requests to a statistics endpoint. uploadLoginInfo sends event GAME and
 * uploadRoleInfo sends ROLEUPDATE, and otherwise the two build identical requests. Each serializes
 * the device and user maps to JSON strings and takes one Unix time string. It then adds an MD5
 * signature over the parameters plus a constant suffix. The caller's TextHttpResponseHandler
 * receives the response.
 */
package com.jaltano.sdk.union.statistics;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.TimeUtil;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.util.Cryptography;
import com.jaltano.sdk.union.util.HttpParam;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

public class UploadData {
    public static final String URL = "https://stats.gamesdk.example/?method=event.log";

    /**
     * The signed string lists the keys alphabetically, joined by &, with the constant suffix
     * appended right after user_info and no separator. For example, appid 100 gives
     * "appid=100&device_info={...}&event=GAME&os=android&time=<time>&user_info={...}" followed by
     * the suffix. The values sent must equal the signed ones, so a parameter change must be made
     * in both places.
     */
    public static void uploadLoginInfo(String appid, HashMap<String, Object> device_map, HashMap<String, Object> user_map, TextHttpResponseHandler myListener) {
        Log.d("uploadLoginInfo Start");

        String event = "GAME";
        String os = "android";
        String device_info = HttpParam.map2JsonString(device_map);
        Log.d("device_info:\n" + device_info);
        String user_info = HttpParam.map2JsonString(user_map);
        Log.d("user_info:\n" + user_info);
        // Taken once, so the signed time and the sent time are the same value.
        String time = TimeUtil.unixTimeString();
        String sign = Cryptography.md5("appid=" + appid + "&device_info=" + device_info + "&event=" + event +
                "&os=" + os + "&time=" + time + "&user_info=" + user_info + "YOUR_SIGN_KEY");
        Log.d("sign:" + sign);

        RequestParams params = new RequestParams();
        params.put("appid", appid);
        params.put("device_info", device_info);
        params.put("event", event);
        params.put("os", os);
        params.put("time", time);
        params.put("user_info", user_info);
        params.put("sign", sign);

        Log.d("Request body:\n" + params.toString());
        // Asynchronous: it returns at once, and myListener receives the outcome.
        AsyncHttpClientInstance.get(URL, params, myListener);
    }

    /**
     * Same as uploadLoginInfo except that event is ROLEUPDATE, which changes both the signed
     * string and the event parameter sent.
     */
    public static void uploadRoleInfo(String appid, HashMap<String, Object> device_map, HashMap<String, Object> user_map, TextHttpResponseHandler myListener) {
        Log.d("uploadRoleInfo Start");

        String event = "ROLEUPDATE";
        String os = "android";
        String device_info = HttpParam.map2JsonString(device_map);
        Log.d("device_info:\n" + device_info);
        String user_info = HttpParam.map2JsonString(user_map);
        Log.d("user_info:\n" + user_info);
        String time = TimeUtil.unixTimeString();
        String sign = Cryptography.md5("appid=" + appid + "&device_info=" + device_info + "&event=" + event +
                "&os=" + os + "&time=" + time + "&user_info=" + user_info + "YOUR_SIGN_KEY");
        Log.d("sign:" + sign);

        RequestParams params = new RequestParams();
        params.put("appid", appid);
        params.put("device_info", device_info);
        params.put("event", event);
        params.put("os", os);
        params.put("time", time);
        params.put("user_info", user_info);
        params.put("sign", sign);

        Log.d("Request body:\n" + params.toString());

        AsyncHttpClientInstance.get(URL, params, myListener);
    }
}
