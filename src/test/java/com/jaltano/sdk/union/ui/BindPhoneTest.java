/*
 * Follows the bind-phone prompt for an account without a phone. After the first login the prompt
 * opens, and its back button closes it. A second, automatic login checks the phone once and opens
 * no prompt. Invoking the BIND_PHONE action opens the prompt again, and its OK button finishes it
 * and opens BindPhoneActivity.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jaltano.sdk.union.ui.floatbutton.BindPhoneActivity;

import org.junit.Test;

public class BindPhoneTest extends Screens {

    @Test
    public void promptAfterLoginWithoutPhoneIsRememberedAndBindOpensBindPhone() throws Exception {
        // The null phone makes the account one with no phone bound.
        server.addAccount("nophone1", "pass123", null);
        ready();
        Result first = login();
        Activity c = open(game);
        loginWith(c, "nophone1", "pass123");
        assertEquals(0, first.await());
        // The prompt is started only after login, so the test waits for it.
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Activity prompt = open(c);
        view(view(prompt, "jh_container_layout_main_frame"), "bn_bind_phone_btn_back").performClick();
        assertTrue(prompt.isFinishing());
        destroyFinished();

        Result second = login();
        Activity auto = open(game);
        // The automatic login completes only after this delay.
        after(2000);
        assertEquals(0, second.await());
        // One phone check and no started activity: the declined prompt is not shown again.
        assertEquals(1, server.received("/user/checkTel").size());
        assertNull(shadowOf(auto).getNextStartedActivity());

        sdk.invokeAction(game, ActionType.BIND_PHONE, null, null);
        Activity bind = open(game);
        click(bind, "bn_bind_phone_btn_ok");
        assertTrue(bind.isFinishing());
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }
}
