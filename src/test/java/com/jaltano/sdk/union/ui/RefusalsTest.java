/*
 * Checks that sign-up and forgotten-password forms refuse bad input before sending any request.
 * Server refusals (a taken name, a wrong SMS code) show their toast without leaving the flow. All
 * steps run under one LOGIN, whose callback gets only the single failure from sign-up.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RefusalsTest extends Screens {

    /**
     * Resets toasts first so the assertion sees the toast from this click, not one left from an
     * earlier step.
     */
    static void refused(Activity c, String ok, String toast) {
        ShadowToast.reset();
        click(c, ok);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpAndForgetPasswordRefuseBadInput() throws Exception {
        server.addAccount("taken1", "pass123", "13800000002");
        ready();
        Result login = login();
        Activity c = open(game);
        click(c, "jh_login_btn_quick_sign_up");
        waitFor(() -> view(c, "jh_sign_up_btn_ok") != null);
        type(c, "jh_sign_up_edit_text_password", "abc12");
        refused(c, "jh_sign_up_btn_ok", "密码至少6位~");
        type(c, "jh_sign_up_edit_text_password", "abc-123");
        refused(c, "jh_sign_up_btn_ok", "密码包含非法字符~");
        assertTrue(server.received("/user/userRegV3").isEmpty());
        type(c, "jh_sign_up_edit_text_user_name", "taken1");
        type(c, "jh_sign_up_edit_text_password", "abc123");
        click(c, "jh_sign_up_btn_ok");
        assertEquals(1, login.await());
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());

        click(c, "jh_sign_up_btn_back");
        click(c, "jh_login_text_view_forget_pwd");
        // Ten digits, one short of the 11 the toast asks for, so no sendCode request is made.
        type(c, "jh_forgetpwd_edit_text_tel", "1380000000");
        refused(c, "jh_forgetpwd_btn_verify_code", "手机号码是11位数字");
        assertTrue(server.received("/user/sendCode").isEmpty());
        type(c, "jh_forgetpwd_edit_text_tel", "13800000002");
        click(c, "jh_forgetpwd_btn_verify_code");
        waitFor(() -> server.smsCode("13800000002") != null);
        type(c, "jh_forgetpwd_edit_text_new_password", "newpass1");
        type(c, "jh_forgetpwd_edit_text_verify_code", "1");
        ShadowToast.reset();
        click(c, "jh_forgetpwd_btn_ok");
        toast("验证码错误");
        assertTrue(server.received("/user/changeUserInfo").isEmpty());
        // The wrong code does not answer the LOGIN callback; it still holds only the failure from
        // the taken name.
        assertEquals(1, login.codes.size());
    }
}
