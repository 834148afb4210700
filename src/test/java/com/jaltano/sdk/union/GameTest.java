package com.jaltano.sdk.union;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import backend.StubServer;

import com.jaltano.sdk.union.iapi.ICallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game Activity against the in-process stand-in server. Each test class runs in its own JVM
 * (surefire reuseForks=false), so the SDK's static state starts fresh in every class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected static StubServer server;
    protected Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("union.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** UnionSDK.init from the game, waiting for its answer. */
    protected Result init() {
        Result r = new Result();
        UnionSDK.getInstance().init(game, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, r);
        return r;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** An ICallback that keeps what it gets. */
    public static class Result implements ICallback {
        public final List<Integer> codes = new ArrayList<Integer>();
        public JSONObject data;

        @Override
        public synchronized void onFinished(int retCode, JSONObject json) {
            codes.add(retCode);
            data = json;
        }

        public synchronized Integer last() {
            return codes.isEmpty() ? null : codes.get(codes.size() - 1);
        }

        public int await() throws Exception {
            waitFor(() -> last() != null);
            return last();
        }
    }
}
