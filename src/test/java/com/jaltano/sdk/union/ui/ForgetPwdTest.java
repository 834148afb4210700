/*
 * Drives the forgotten-password screen reached from the login form: the phone number gets an SMS
 * code from the stub server, and the new password sent with that code answers the pending LOGIN
 * callback with the account. It also checks the resend countdown and the account info stored
 * afterwards.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.jaltano.sdk.union.account.UserManager;

import org.junit.Test;

public class ForgetPwdTest extends Screens {

    @Test
    public void codeByPhoneResetsThePasswordAndLogsIn() throws Exception {
        String tel = "13800000001";
        server.addAccount("forgot1", "oldpass1", tel);
        ready();
        Result login = login();
        Activity c = open(game);
        click(c, "jh_login_text_view_forget_pwd");
        type(c, "jh_forgetpwd_edit_text_tel", tel);
        click(c, "jh_forgetpwd_btn_verify_code");
        toast("验证码发送成功");
        // The resend button counts down from 45 seconds; running the main looper 10000 ms moves it
        // to 35, so the label follows the clock rather than further clicks.
        assertEquals("45秒后重发", text(c, "jh_forgetpwd_btn_verify_code"));
        after(10000);
        assertEquals("35秒后重发", text(c, "jh_forgetpwd_btn_verify_code"));
        type(c, "jh_forgetpwd_edit_text_new_password", "newpass1");
        type(c, "jh_forgetpwd_edit_text_verify_code", server.smsCode(tel));
        click(c, "jh_forgetpwd_btn_ok");
        assertEquals(0, login.await());
        assertEquals("forgot1", login.data.getString("user_name"));
        assertEquals(1, server.received("/user/checkCode").size());
        assertEquals(1, server.received("/user/changeUserInfo").size());
        assertTrue(c.isFinishing());
        Bundle stored = UserManager.getInstance().getStoredUSerInfo(game);
        assertEquals(tel, stored.getString("user_name"));
        assertEquals(16, stored.getInt("status"));
    }
}
