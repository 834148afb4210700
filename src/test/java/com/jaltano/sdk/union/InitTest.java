/*
 * Checks the SDK's first and repeated init end to end. The first init must answer the callback
 * with 64, create the local database, keep a sensor-portrait orientation, write one analytics init
 * log and upload one activation request carrying a "muid" field. Calling the activation step again
 * only logs that the request was already made. A second init gives no answer and changes neither
 * the orientation, the analytics log nor the upload count.
 */
package com.jaltano.sdk.union;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.SdkInfo;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class InitTest extends GameTest {

    /**
     * Matches by prefix, so a message passes however much detail follows the expected start.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    @Test
    public void initAnswers64OnceKeepsASensorOrientationLogsAndActivatesOnce() throws Exception {
        // The BN_DEBUG meta-data flag is put on the package's application info before init runs,
        // so init already sees it.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putBoolean("BN_DEBUG", true);
        Result r = new Result();
        UnionSDK.getInstance().init(game, SCREEN_ORIENTATION_SENSOR_PORTRAIT, r);
        assertEquals(64, r.await());
        assertTrue(game.getDatabasePath("union_sdk.db").exists());
        assertEquals(SCREEN_ORIENTATION_SENSOR_PORTRAIT, SdkInfo.getInstance().getOrientation());
        assertTrue(logged("DatumInterface", "init: context=" + Activity.class.getName()));

        // The activation upload finishes in the background, so the test waits for its success log
        // before it counts requests at "/".
        waitFor(() -> logged(Constants.TAG, "Upload Activation Request Success"));
        assertEquals(1, server.received("/").size());
        assertTrue(server.received("/").get(0).containsKey("muid"));
        // Calls the private activation step by reflection; the count of one at the end shows this
        // second call sends nothing.
        Method activation = UnionSDK.class.getDeclaredMethod("activation", Activity.class);
        activation.setAccessible(true);
        activation.invoke(UnionSDK.getInstance(), game);
        assertTrue(logged(Constants.TAG, "Is Upload Activation Request"));

        Result again = new Result();
        UnionSDK.getInstance().init(game, SCREEN_ORIENTATION_PORTRAIT, again);
        // Idling the main looper runs anything init posted, so a null last answer means no
        // callback came at all.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.last());
        assertEquals(SCREEN_ORIENTATION_SENSOR_PORTRAIT, SdkInfo.getInstance().getOrientation());
        assertEquals(1, ShadowLog.getLogsForTag("DatumInterface").size());
        assertEquals(1, server.received("/").size());
    }
}
