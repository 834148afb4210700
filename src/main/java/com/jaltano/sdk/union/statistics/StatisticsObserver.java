/*
 * Base class for statistics observers, with one abstract callback for each event that
 * StatisticsSubject dispatches. It also provides initConfig, which reads a named JSON asset into a
 * static JSONObject available to subclasses.
 */
package com.jaltano.sdk.union.statistics;

import android.content.Context;

import com.jaltano.sdk.union.entity.GameInfo;
import com.jaltano.sdk.union.entity.PayInfo;
import com.jaltano.sdk.union.entity.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatisticsObserver {
    private final static String JSON_CONFIG_PATH = "statistics" + File.separator;
    /**
     * Static, so all observer subclasses share one object. Each initConfig call that parses
     * successfully replaces it.
     */
    protected static JSONObject configJson;

    /**
     * Reads the asset line by line and joins the lines without separators, which valid JSON
     * tolerates. For example, name "Junhai" opens statistics/Junhai.json. A missing file or
     * invalid JSON only prints the stack trace and leaves configJson unchanged.
     */
    protected void initConfig(Context context, String name) {
        try {
            InputStream inputStream = context.getAssets().open(JSON_CONFIG_PATH + name + ".json");
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
            bf.close();
            configJson = new JSONObject(builder.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public abstract void onInit(Context context);

    public abstract void onUserRegister(UserInfo bean);

    public abstract void onUserLogin(UserInfo bean);

    public abstract void onExit(UserInfo bean);

    public abstract void onStartPay(PayInfo bean);

    public abstract void onPaySuccess(PayInfo bean);

    public abstract void onPause(Context context);

    public abstract void onResume(Context context);

    public abstract void onBuyItem(GameInfo bean);

    public abstract void onMissionBegin(GameInfo bean);

    public abstract void onMissionSuccess(GameInfo bean);

    public abstract void onMissionFailed(GameInfo bean);
}
