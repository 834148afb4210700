/*
 * Shares one SDK init across every test in the class and checks what later calls produce. Asking
 * for plain portrait must leave a sensor-landscape orientation. SDKManager's getters answer from
 * the device, the package and its meta-data. Game events must reach the analytics log tag as
 * messages in call order. Role reports must be uploaded as two event.log requests. The log is
 * cleared after the init, so each test sees only the messages its own calls make.
 */
package com.jaltano.sdk.union;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.entity.UserInfo;
import com.jaltano.sdk.union.statistics.StatisticsSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** One init (asking plain portrait) serves every test of this class. */
public class StatisticsTest extends GameTest {
    /**
     * Static, so the one singleton and its init outlive each test method of the class.
     */
    private static final UnionSDK sdk = UnionSDK.getInstance();

    @Before
    public void initOnce() throws Exception {
        // The init context stays null only until the first init, so only the first test to run
        // pays for the init.
        if (sdk.getInitContext() == null) {
            Result r = new Result();
            sdk.init(game, SCREEN_ORIENTATION_PORTRAIT, r);
            assertEquals(64, r.await());
            // Drops the init's own messages so analytics() returns only a test's own events.
            ShadowLog.clear();
        }
    }

    /**
     * Messages under the analytics tag, in the order they were logged.
     */
    private static List<String> analytics() {
        return ShadowLog.getLogsForTag("DatumInterface").stream().map(l -> l.msg).toList();
    }

    @Test
    public void aNonSensorOrientationBecomesLandscape() {
        // Plain portrait was asked for at init, yet the stored orientation is sensor landscape.
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, SdkInfo.getInstance().getOrientation());
    }

    @Test
    public void deviceAndAppInfoAnswerFromTheDevice() {
        SDKManager m = SDKManager.getInstance();
        Context app = sdk.getInitContext().getApplicationContext();
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The IMEI comes from the telephony service: with the phone-state permission taken away,
        // the same call answers an empty string and does not fail.
        tm.setDeviceId("860000000000001");
        assertEquals("860000000000001", m.getIMEI());
        tm.setReadPhoneStatePermission(false);
        assertEquals("", m.getIMEI());
        assertEquals("100001", m.getAppKey());
        assertEquals("paysign", m.getPaySign());
        assertEquals("1", m.getChannelId());
        assertFalse(m.getDeviceId().isEmpty());
        // Two calls give the same id, so the device id stays stable between calls.
        assertEquals(m.getDeviceId(), m.getDeviceId());
        assertEquals(Build.MODEL, m.getDeviceName());
        // The empty branch after "|" lets an empty string pass when the device has no such
        // address.
        assertTrue(m.getLocalIpAddress().matches("(\\d+\\.){3}\\d+|"));
        assertTrue(m.getMACAddress().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}|"));
        assertEquals(app.getPackageName(), m.getApkPackageName());
        assertEquals("3.0", m.getApkVersion());
        assertEquals(Build.VERSION.RELEASE, m.getAndroidVersion());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), m.getAndroidSDKLevel());
        assertEquals("1.0.2.0", m.getSdkVersion());
    }

    @Test
    public void statisticsEventsReachTheAnalyticsWithTheirValues() {
        sdk.enterServer("u1", "r1", 5, "Hero", "s1", 20);
        sdk.onChargeRequest("o1", "p1", "Gems", 60, 600, "alipay");
        sdk.onChargeRequest("o2", "p2", "Gold", 10, 100, "weixin");
        sdk.onChargeSuccess("o1");
        sdk.onChargeSuccess("o2");
        sdk.onBuyItem("Sword", 2, 9.5);
        sdk.missionBegin("m1");
        sdk.missionSuccess("m1");
        sdk.missionFail("m2");
        sdk.onPause(game);
        sdk.onResume(game);
        // EXIT is pushed straight through the statistics subject; it shows up as the onExit
        // message.
        StatisticsSubject.getInstance(game).notifyAllObserver(StatisticsSubject.Status.EXIT);
        // onPause, onResume and onExit all name the class of the context given to init.
        String activity = "activity=" + sdk.getInitContext().getClass().getName();
        // List equality checks both the order and the exact count. The role setter logs
        // gender=UNKNOWN and the age it was given, 20.
        assertEquals(List.of(
                "setPlayer: uid=u1, roleId=r1, level=5, roleName=Hero, serverId=s1, gender=UNKNOWN, age=20",
                "onChargeRequest: orderId=o1, productId=p1, productName=Gems, count=60, amount=600, payType=alipay",
                "onChargeRequest: orderId=o2, productId=p2, productName=Gold, count=10, amount=100, payType=weixin",
                "onChargeSuccess: orderId=o1", "onChargeSuccess: orderId=o2", "onBuyItem: itemName=Sword, count=2, virtualCurrency=9.5",
                "missionBegin: missionName=m1", "missionSucceeded: missionName=m1", "missionFail: missionName=m2",
                "onPause: " + activity, "onResume: " + activity, "onExit: " + activity), analytics());

        // The update replaces the role id, name, level and server (r2 Mage 7 s2 become r3 Lich 8
        // s3). The uid u2 and gender 0 from initRoleInfo stay as they were.
        sdk.initRoleInfo("u2", "r2", "Mage", 7, "s2", 0, 30);
        sdk.updateRoleInfo("r3", "Lich", 8, "s3");
        UserInfo role = UserInfo.getInstance();
        assertEquals("u2 r3 Lich 8 s3 0", role.getUid() + " " + role.getRoleID() + " " + role.getRoleName() + " "
                + role.getRoleLevel() + " " + role.getServerID() + " " + role.getGender());
    }

    @Test
    public void roleReportsUploadSignedAsGameThenRoleUpdate() throws Exception {
        // With logging on, the success messages appear under the SDK tag, and the test waits on
        // them because both uploads run asynchronously.
        Log.enableLog();
        HashMap<String, Object> role = new HashMap<>();
        role.put("roleid", "r1");
        sdk.initRoleInfo(role);
        waitFor(() -> ShadowLog.getLogsForTag(Constants.TAG).stream().anyMatch(l -> l.msg.equals("initRoleInfo Success")));
        sdk.updateRoleInfo(role);
        waitFor(() -> ShadowLog.getLogsForTag(Constants.TAG).stream().anyMatch(l -> l.msg.equals("updateRoleInfo Success")));
        // Request 0 is the GAME event from initRoleInfo and request 1 is the ROLEUPDATE event from
        // updateRoleInfo. Each carries the app id, the role id inside the user_info JSON, and the
        // device id and channel inside the device_info JSON.
        List<Map<String, String>> got = server.received("/?method=event.log");
        assertEquals(2, got.size());
        for (int i = 0; i < 2; i++) {
            Map<String, String> e = got.get(i);
            assertEquals(i == 0 ? "GAME" : "ROLEUPDATE", e.get("event"));
            assertEquals("100001", e.get("appid"));
            assertEquals("r1", new JSONObject(e.get("user_info")).getString("roleid"));
            JSONObject device = new JSONObject(e.get("device_info"));
            assertEquals(SDKManager.getInstance().getDeviceId(), device.getString("deviceid"));
            assertEquals("1", device.getString("channel"));
        }
    }
}
