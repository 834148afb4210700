/*
 * Runs small helpers under Robolectric. A shake listener on the accelerometer is fed a scripted
 * sequence of readings and timed pauses. MIUI and Flyme detection is checked through the build
 * brand, the manufacturer and one build property. The time helpers are checked against a fixed
 * clock. BuildProperties is shadowed so that only the MIUI name key can be set by a test.
 */
package com.jaltano.sdk.union.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import com.jaltano.sdk.union.ui.floatwidget.ShakeListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;

/**
 * BuildProperties is an app class, so its package has to be instrumented before the Props shadow
 * can replace its methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jaltano.sdk.union.common.BuildProperties", shadows = HelpersTest.Props.class)
public class HelpersTest {

    /** The system build.prop, which this machine lacks. */
    @Implements(BuildProperties.class)
    public static class Props {
        /**
         * Static and shared by every test of the class; null means the property is absent, so
         * getProperty falls back to the caller's default.
         */
        static String miuiName;

        /**
         * Replaces the real constructor with one that does nothing, so building the object needs
         * no build.prop.
         */
        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected String getProperty(String key, String defaultValue) {
            // Only the MIUI name key is ever answered; every other key, or a null miuiName, gives
            // back the default.
            return key.equals("ro.miui.ui.version.name") && miuiName != null ? miuiName : defaultValue;
        }
    }

    @Test
    public void aFlipDownThenUpWithin1500msIsOneShake() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added to the sensor service first, so the listener has a sensor to
        // register on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // A one-slot array lets the lambda below add to the count.
        int[] shakes = {0};
        ShakeListener shake = ShakeListener.newInstance(app);
        shake.setOnShakeListener(() -> shakes[0]++);
        shake.start();
        // faces holds the z reading of each event, pauses the milliseconds idled before it, and
        // expected the running shake total after it. The first down-up pair counts as one shake;
        // the down-up pair straight after it adds nothing. The down at event 5 followed by the up
        // at event 7, 1600 ms later, adds nothing. The up at event 9, 1400 ms after the down at
        // event 8, makes the total 2.
        float[] faces = {-9.8f, 9.8f, -9.8f, 9.8f, 0, -9.8f, 0, 9.8f, -9.8f, 9.8f};
        long[] pauses = {0, 0, 0, 0, 1000, 0, 1600, 0, 0, 1400};
        int[] expected = {0, 1, 1, 1, 1, 1, 1, 1, 1, 2};
        for (int i = 0; i < faces.length; i++) {
            // Idling the main looper moves the fake clock on, so the pause sets the gap the
            // listener measures between events.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pauses[i]));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0, 0, faces[i]}).build());
            assertEquals("event " + i, expected[i], shakes[0]);
        }
        shake.stop();
        // After stop the listener is no longer registered with the sensor service.
        assertFalse(shadowOf(sensors).hasListener(shake));
    }

    @Test
    public void miuiIsXiaomiOrItsBuildProperties() {
        // Robolectric's default brand and manufacturer aren't Xiaomi and the property is unset, so
        // detection starts out false.
        assertFalse(AndroidOSInfo.isMIUI());
        ShadowBuild.setBrand("Xiaomi");
        assertTrue(AndroidOSInfo.isMIUI());
        ShadowBuild.setBrand("google");
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(AndroidOSInfo.isMIUI());
        ShadowBuild.setManufacturer("google");
        // Brand and manufacturer are now both non-Xiaomi, so here the build property alone makes
        // the answer true.
        Props.miuiName = "V14";
        assertTrue(AndroidOSInfo.isMIUI());
        // Reset because the field is static and would leak into other tests.
        Props.miuiName = null;
        assertFalse(AndroidOSInfo.isFlyme());
        assertTrue(AndroidOSInfo.getDeviceInfo().contains(Build.MODEL));
        assertEquals(Build.VERSION.SDK_INT, AndroidOSInfo.getAndroidSDKInt());
        assertEquals(Build.VERSION.RELEASE, AndroidOSInfo.getAndroidVersion());
    }

    @Test
    public void timesAreUnixSecondsAndGmtPlus8Strings() {
        // This instant is 16:07:08 UTC, and GMT+8 moves it to 00:07:08 on the next day, as the
        // expected strings below show.
        SystemClock.setCurrentTimeMillis(1709654828000L);
        long now = System.currentTimeMillis() / 1000;
        // Allows the helpers to read the clock up to one second after the test did.
        assertTrue(TimeUtil.unixTime() - now <= 1 && Long.parseLong(TimeUtil.unixTimeString()) - now <= 1);
        assertEquals("2024-03-06-00-07-08", TimeUtil.now());
        assertEquals("2024-03-06 00:07:08", TimeUtil.nowYYDDMM());
        assertEquals("2024-03-06-00-07", TimeUtil.nowMinute());
        assertEquals("2024-03-06-00", TimeUtil.nowHour());
        assertEquals("2024-03-06", TimeUtil.nowDay());
    }
}
