package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.ui.floatbutton.BindPhoneActivity;

import org.junit.Test;

public class BindPhoneTest extends SignUpScreens {

    @Test
    public void promptAfterLoginWithoutPhoneIsRememberedAndBindOpensBindPhone() throws Exception {
        server.addAccount("nophone1", "pass123", null);
        ready();
        Result first = new Result();
        Activity c = login(game, first);
        set(c, "jh_login_edit_text_user_name", "nophone1");
        set(c, "jh_login_edit_text_password", "pass123");
        click(c, "jh_login_btn_quick_login");
        assertEquals(0, first.await());
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Activity prompt = open(c);
        View frame = view(prompt, "jh_container_layout_main_frame");
        frame.findViewById(frame.getResources().getIdentifier("bn_bind_phone_btn_back", "id", prompt.getPackageName())).performClick();
        assertTrue(prompt.isFinishing());
        closeFinished();

        Result second = new Result();
        Activity auto = login(game, second);
        later(2);
        assertEquals(0, second.await());
        assertEquals(1, server.received("/user/checkTel").size());
        assertNull(shadowOf(auto).getNextStartedActivity());

        UnionSDK.getInstance().invokeAction(game, ActionType.BIND_PHONE, null, null);
        Activity bind = open(game);
        click(bind, "bn_bind_phone_btn_ok");
        assertTrue(bind.isFinishing());
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }
}
