/*
 * Keeps one shared list of StatisticsObserver instances and dispatches each event to them in
 * attach order. The observer classes are resolved by reflection from a JSON array asset. Callers
 * store the latest UserInfo, GameInfo or PayInfo by reference, then pass a Status code to
 * notifyAllObserver. notifyAllObserver hands each observer the matching stored bean or the
 * context. A bean that was never stored is passed as null.
 */
package com.jaltano.sdk.union.statistics;

import android.content.Context;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.entity.GameInfo;
import com.jaltano.sdk.union.entity.PayInfo;
import com.jaltano.sdk.union.entity.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * StatisticsSubject will notify StatisticsObservers by order
 * When created, it reads a config from statistics/statistics.json under the assets dir, and creates an observer called "XxxObserver" for each "Xxx" defined in the config file.
 * Every StatisticsObserver is initialized via its initConfig function, then attached to StatisticsSubject
 *
 * All StatisticsObservers can be notified by a status from {@link Status}.
 *
 * Notice that, before calling notifyAllObserver, the information should be updated first, see
 * updateGameInfo, updateUserInfo, updatePayInfo for more details
 */

public class StatisticsSubject {
    private final static String CONFIG_FILE_NAME = "statistics.json";

    private final static String JSON_CONFIG_PATH = "statistics" + File.separator + CONFIG_FILE_NAME;

    /**
     * Event codes accepted by notifyAllObserver. A value outside this set is ignored.
     */
    public static class Status {
        public final static int MISSION_BEGIN = 0x0101;
        public final static int MISSION_SUCCESS = 0x0102;
        public final static int MISSION_FAILED = 0x0103;
        public final static int BUY_ITEM = 0x0104;
        public final static int INIT = 0x0001;
        public final static int USER_REGISTER = 0x0002;
        public final static int USER_LOGIN = 0x0003;
        public final static int EXIT = 0x0005;
        public final static int START_PAY = 0x0006;
        public final static int PAY_SUCCESS = 0x0007;
        public final static int ACTIVITY_PAUSE = 0x0008;
        public final static int ACTIVITY_RESUME = 0x0009;
    }

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static StatisticsSubject instance = null;
    /**
     * Observers in attach order, which is also the order in which they are notified.
     */
    private List<StatisticsObserver> list;
    /**
     * Comes from the first getInstance call. It opens the assets and is passed to onInit, onPause
     * and onResume.
     */
    private final Context context;
    private UserInfo userInfo;
    private GameInfo gameInfo;
    private PayInfo payInfo;

    /**
     * A class that is not found is logged and skipped. A JSON, instantiation or access error ends
     * the loop, keeping only the observers attached before it. onInit is not called here, so INIT
     * must still be notified separately.
     */
    private StatisticsSubject(Context context) {
        list = new ArrayList<>();

        this.context = context;

        JSONArray array = getObserverFromJson();
        try {

            for (int i = 0; i < array.length(); i++) {
                // For example, entry "Junhai" gives
                // com.jaltano.sdk.union.statistics.JunhaiObserver, because the package name is
                // taken from this class.
                String observerName = getClass().getPackage().getName() + "." + array.getString(i) + "Observer";
                Class<?> observerClass = null;
                try {
                    observerClass = Class.forName(observerName);
                } catch (ClassNotFoundException e) {
                    Log.d("create statistics failed, " + e.getMessage());
                }

                if (observerClass != null) {
                    // newInstance needs an accessible no-argument constructor. The raw entry name
                    // goes to initConfig, so "Junhai" loads statistics/Junhai.json before the
                    // observer is attached.
                    StatisticsObserver observer = (StatisticsObserver) observerClass.newInstance();
                    observer.initConfig(context, array.getString(i));
                    attach(observer);
                }

            }

        } catch (JSONException e) {
            Log.d("load statistics observer failed");
        } catch (InstantiationException e) {
            Log.d("create statistics failed, " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d("create statistics failed, " + e.getMessage());
        }

    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static StatisticsSubject getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsSubject(context);
        }
        return instance;
    }

    /**
     * Returns the parsed array, or an empty one when the asset cannot be read or is not a JSON
     * array. In that case the constructor attaches nothing.
     */
    private JSONArray getObserverFromJson() {
        JSONArray array = new JSONArray();
        try {
            InputStream inputStream = context.getAssets().open(JSON_CONFIG_PATH);
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
            bf.close();

            array = new JSONArray(builder.toString());
        } catch (IOException e) {
            Log.d("load statistics observer failed, IOException");
        } catch (JSONException e) {
            Log.d("load statistics observer failed, JSONException");
        }

        return array;
    }


    /**
     * Appends without checking for duplicates, so an observer added twice is notified twice.
     */
    public void attach(List<StatisticsObserver> oblist) {
        list.addAll(oblist);
    }

    public void attach(StatisticsObserver ob) {
        list.add(ob);
    }

    /**
     * Removes only the first occurrence that matches by equals.
     */
    public void detach(StatisticsObserver ob) {
        list.remove(ob);
    }


    /**
     * Replaces the bean passed by USER_REGISTER, USER_LOGIN and EXIT.
     */
    public void updateUserInfo(UserInfo bean) {
        this.userInfo = bean;
    }

    /**
     * Replaces the bean passed by START_PAY and PAY_SUCCESS.
     */
    public void updatePayInfo(PayInfo bean) {
        this.payInfo = bean;

    }

    /**
     * Replaces the bean passed by BUY_ITEM and the three mission statuses.
     */
    public void updateGameInfo(GameInfo bean) {
        this.gameInfo = bean;
    }

    /**
     * No observer call is wrapped in a try, so an exception from one observer stops the rest from
     * being notified. For example, START_PAY calls onStartPay(payInfo) on each observer in attach
     * order.
     */
    public void notifyAllObserver(int status) {
        for (StatisticsObserver o : list) {
            switch (status) {
                case Status.BUY_ITEM:
                    o.onBuyItem(gameInfo);
                    break;

                case Status.MISSION_BEGIN:
                    o.onMissionBegin(gameInfo);
                    break;

                case Status.MISSION_FAILED:
                    o.onMissionFailed(gameInfo);
                    break;

                case Status.MISSION_SUCCESS:
                    o.onMissionSuccess(gameInfo);
                    break;

                case Status.INIT:
                    o.onInit(context);
                    break;

                case Status.USER_REGISTER:
                    o.onUserRegister(userInfo);
                    break;

                case Status.USER_LOGIN:
                    o.onUserLogin(userInfo);
                    break;

                case Status.EXIT:
                    o.onExit(userInfo);
                    break;

                case Status.START_PAY:
                    o.onStartPay(payInfo);
                    break;

                case Status.PAY_SUCCESS:
                    o.onPaySuccess(payInfo);
                    break;

                case Status.ACTIVITY_PAUSE:
                    o.onPause(context);
                    break;

                case Status.ACTIVITY_RESUME:
                    o.onResume(context);
                    break;

                default:
                    break;
            }
        }
    }
}
