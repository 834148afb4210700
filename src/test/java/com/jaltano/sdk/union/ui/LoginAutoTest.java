/*
 * Covers the auto-login banner that opens instead of the form once an account has logged in
 * before. Left alone for 2000 ms it logs that account in, and a tap on its switch button stops it
 * and shows the filled form. A stored password the server refuses falls back to the form. Tests
 * run in name order and share the SDK's single init from ready().
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltano.sdk.union.database.PersonService;
import com.jaltano.sdk.union.util.Cryptography;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginAutoTest extends Screens {

    @Test
    public void autoLoginLogsInTheLastAccountUnlessStopped() throws Exception {
        server.addAccount("bob022", "secret2", "13800000002");
        ready();
        Result first = login();
        loginWith(open(game), "bob022", "secret2");
        assertEquals(0, first.await());
        // The finished login screen is destroyed before the next LOGIN, as the system would do, so
        // the second open gets the auto-login banner.
        destroyFinished();
        Result r = login();
        ActivityContainer c = open(game);
        assertEquals("正在登录\nbob022", text(c, "bn_auto_login_text"));
        after(2000);
        assertEquals(0, r.await());
        assertEquals("bob022", r.data.getString("user_name"));
        // Two authorize requests: one from the form login and one from the timed auto-login.
        assertEquals(2, server.received("/oauth/authorize").size());
        destroyFinished();
        Result again = login();
        c = open(game);
        click(c, "bn_auto_login_btn_as");
        assertFalse(c.isFinishing());
        assertEquals("bob022", text(c, "jh_login_edit_text_user_name"));
        after(2000);
        // After the same 2000 ms no code has reached this callback, so the switch button cancelled
        // the timed login.
        assertNull(again.last());
        assertTrue(view(c, "jh_login_btn_quick_login").isClickable());
    }

    @Test
    public void refusedAutoLoginShowsTheForm() throws Exception {
        ready();
        server.addAccount("cleo01", "secret3", "13800000003");
        // The stored password differs from the server's, so the timed login is refused with 1, the
        // stored pass is blanked, and the form keeps only the name cleo01.
        new PersonService(game).saveUserInfo("cleo01", Cryptography.md5("oldpass"), 16, "oldpass");
        Result r = login();
        ActivityContainer c = open(game);
        after(2000);
        assertEquals(1, r.await());
        assertEquals("登录失败,密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", new PersonService(game).checkUserInfo("user", null, null).get(0).get("pass"));
        assertEquals("cleo01", text(c, "jh_login_edit_text_user_name"));
        loginWith(c, "cleo01", "secret3");
        waitFor(() -> r.last() == 0);
    }
}
