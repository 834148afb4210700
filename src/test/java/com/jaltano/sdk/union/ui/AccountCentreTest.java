/*
 * Exercises the account centre reached from the float button. The centre must list the account and
 * its password, and switching account must finish the centre and open the login container. The
 * reset-password screen must refuse three bad inputs before any request and show the server's
 * refusal of a wrong old password. Phone binding must reject a wrong code, accept the server's
 * real one and then show the phone as bound. An empty or short number must be refused without any
 * request.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jaltano.sdk.union.ui.floatbutton.AccountActivity;
import com.jaltano.sdk.union.ui.floatbutton.BindPhoneActivity;
import com.jaltano.sdk.union.ui.floatbutton.ResetPassActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountCentreTest extends Screens {

    @Test
    public void theCentreShowsTheAccountAndSwitchesAccount() throws Exception {
        AccountActivity centre = openCentre("player1");
        // The expected text lists each visible text of the screen, each followed by '|'.
        assertEquals("返回|个人中心|账号：player1|修改密码|当前密码：secret1|绑定手机|未绑定|切换账号|",
                texts(centre.getWindow().getDecorView()));
        // A switch-account callback is set before the click.
        sdk.setSwitchingAccountCallBack(new Result());
        click(centre, "bn_float_btn_account_sa");
        assertTrue(centre.isFinishing());
        Intent login = shadowOf(centre).getNextStartedActivity();
        assertEquals(ActivityContainer.class.getName(), login.getComponent().getClassName());
        // The login container is opened with the LOGIN action type in its extras.
        assertEquals(ActionType.LOGIN, login.getIntExtra(ActionType.TYPE, 0));
    }

    @Test
    public void badPasswordsAreRefused() throws Exception {
        ResetPassActivity reset = openRow(openCentre("player3"), 0, ResetPassActivity.class);
        // Counting requests first shows that the three checks below all happen on the device.
        int requests = server.received("/user/changeUserInfo").size();
        send(reset, "secret1", "secret1", "secret1");
        assertEquals("新密码和旧密码不能相同", ShadowToast.getTextOfLatestToast());
        send(reset, "secret1", "secret2", "secret3");
        assertEquals("输入的两次密码不相同", ShadowToast.getTextOfLatestToast());
        // "sec2" has four characters, below the six-character minimum.
        send(reset, "secret1", "sec2", "sec2");
        assertEquals("密码长度 需要6位以上", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.received("/user/changeUserInfo").size());
        // Only a wrong old password reaches the server; the refusal leaves the screen open.
        send(reset, "wrong11", "secret2", "secret2");
        toast("原密码错误");
        assertFalse(reset.isFinishing());
    }

    @Test
    public void aPhoneIsBoundWithItsCode() throws Exception {
        AccountActivity centre = openCentre("player4");
        BindPhoneActivity bind = openRow(centre, 1, BindPhoneActivity.class);
        type(bind, "bn_float_btn_account_bind_phone_number", "13800000004");
        click(bind, "bn_float_btn_account_bind_phone_get_code");
        toast("验证码发送成功");
        EditText code = view(bind, "bn_float_btn_account_bind_phone_code");
        // A made-up code is refused and the screen stays open; the code the server actually sent
        // is then accepted.
        code.setText("000000");
        click(bind, "bn_float_btn_account_bind_phone_send");
        toast("验证码错误");
        assertFalse(bind.isFinishing());
        code.setText(server.smsCode("13800000004"));
        click(bind, "bn_float_btn_account_bind_phone_send");
        waitFor(bind::isFinishing);
        // Reopening the centre from the menu must finally show the phone row as bound.
        AccountActivity again = fromMenu("个人", AccountActivity.class);
        waitFor(() -> texts(rows(again)).contains("绑定手机|已绑定|"));
    }

    @Test
    public void aMissingOrShortPhoneNumberIsRefused() throws Exception {
        AccountActivity centre = openCentre("player5");
        BindPhoneActivity bind = openRow(centre, 1, BindPhoneActivity.class);
        // Sums both endpoints so neither request can slip through unnoticed.
        int requests = server.received("/user/sendCode").size() + server.received("/user/bindTel").size();
        click(bind, "bn_float_btn_account_bind_phone_get_code");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Seven digits, against the eleven required.
        type(bind, "bn_float_btn_account_bind_phone_number", "1380000");
        type(bind, "bn_float_btn_account_bind_phone_code", "123456");
        click(bind, "bn_float_btn_account_bind_phone_send");
        assertEquals("手机号必须为11位", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.received("/user/sendCode").size() + server.received("/user/bindTel").size());
    }
}
