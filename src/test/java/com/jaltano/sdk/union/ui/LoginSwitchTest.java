/*
 * Checks that LOGIN before any init only shows a toast and starts no screen. It also checks that
 * switchingAccount is refused until a switching callback is set, then opens the login form filled
 * with the stored account and reports the new login to that callback.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.jaltano.sdk.union.database.PersonService;
import com.jaltano.sdk.union.util.Cryptography;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginSwitchTest extends Screens {

    @Test
    public void beforeInitNothingOpens() {
        // No ready() call: by name order this test runs first, before anything in the class has
        // called init.
        login();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void switchAccountOpensLoginWithTheStoredAccount() throws Exception {
        server.addAccount("hana01", "secret5", "13800000005");
        ready();
        sdk.switchingAccount(game);
        assertEquals("调用登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        // ivan01 is saved only locally, so it is the account shown in the form, while the login
        // uses the server's hana01.
        new PersonService(game).saveUserInfo("ivan01", Cryptography.md5("secret6"), 16, "secret6");
        Result r = new Result();
        sdk.setSwitchingAccountCallBack(r);
        sdk.switchingAccount(game);
        ActivityContainer c = open(game);
        assertEquals("ivan01", text(c, "jh_login_edit_text_user_name"));
        loginWith(c, "hana01", "secret5");
        assertEquals(0, r.await());
        assertEquals("hana01", r.data.getString("user_name"));
    }
}
