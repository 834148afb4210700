package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.jaltano.sdk.union.account.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdTest extends SignUpScreens {

    @Test
    public void codeByPhoneResetsThePasswordAndLogsIn() throws Exception {
        String tel = "13800000001";
        server.addAccount("forgot1", "oldpass1", tel);
        ready();
        Result login = new Result();
        Activity c = login(game, login);
        click(c, "jh_login_text_view_forget_pwd");
        set(c, "jh_forgetpwd_edit_text_tel", tel);
        click(c, "jh_forgetpwd_btn_verify_code");
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("45秒后重发", text(c, "jh_forgetpwd_btn_verify_code"));
        later(10);
        assertEquals("35秒后重发", text(c, "jh_forgetpwd_btn_verify_code"));
        set(c, "jh_forgetpwd_edit_text_new_password", "newpass1");
        set(c, "jh_forgetpwd_edit_text_verify_code", server.smsCode(tel));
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
