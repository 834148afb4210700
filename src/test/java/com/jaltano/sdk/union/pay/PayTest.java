package com.jaltano.sdk.union.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jaltano.sdk.union.GameTest;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;

/** A logged-in game (once per class) and the pay params it sends. */
public abstract class PayTest extends GameTest {
    protected final Result pay = new Result();

    @Before
    public void logIn() throws Exception {
        if (UserManager.getInstance().getUserInfo() == null) {
            assertEquals(64, init().await());
            server.addAccount("payer", "secret1", null);
            Result r = new Result();
            UserAction.getInstance().login("payer", UserAction.getInstance().generatePassword("secret1"), r);
            assertEquals(0, r.await());
        }
    }

    protected static HashMap<String, Object> params(String token) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("access_token", token);
        p.put("type", 1);
        p.put("exchange_rate", 10);
        p.put("total_fee", "6.00");
        p.put("product", "60钻石");
        p.put("cp_trade_no", "cp20261216001");
        return p;
    }

    /** Runs the step, then waits for the pay callback's next answer. */
    protected int next(Runnable step) throws Exception {
        int before = pay.codes.size();
        step.run();
        waitFor(() -> pay.codes.size() > before);
        return pay.last();
    }

    /** Waits for the next Activity that the given one starts. */
    protected static Intent started(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The order check runs 1000 ms after the resume. */
    protected int checkOnResume(Runnable resume) throws Exception {
        return next(() -> {
            resume.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        });
    }
}
