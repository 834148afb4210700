package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.jaltano.sdk.union.account.UserManager;

import java.io.File;

import org.junit.Test;

public class SignUpTest extends Screens {

    @Test
    public void quickSignUpRegistersLogsInAndShowsTheAccountPrompt() throws Exception {
        ready();
        Result login = login();
        Activity c = open(game);
        click(c, "jh_login_btn_quick_sign_up");
        waitFor(() -> view(c, "jh_sign_up_edit_text_user_name") != null);
        String name = text(c, "jh_sign_up_edit_text_user_name"), pass = text(c, "jh_sign_up_edit_text_password");
        click(c, "jh_sign_up_btn_ok");
        assertEquals(0, login.await());
        assertEquals(name, login.data.getString("user_name"));
        assertTrue(c.isFinishing());
        assertEquals(name, UserManager.getInstance().getStoredUSerInfo(game).getString("user_name"));
        assertTrue(popup().isShowing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name + ".png").exists());
        Activity prompt = open(c);
        assertEquals("账号：" + name, text(prompt, "bn_sign_up_tv_name"));
        assertEquals("密码：" + pass, text(prompt, "bn_sign_up_tv_pass"));
        assertTrue(text(prompt, "jh_sign_up_btn_ok").endsWith("(5)"));
        after(4000);
        assertFalse(prompt.isFinishing());
        after(1000);
        assertEquals("进入游戏(0)", text(prompt, "jh_sign_up_btn_ok"));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void signUpActionOpensTheScreenWithTheCallersParams() throws Exception {
        ready();
        Bundle params = new Bundle();
        params.putString("user_name", "gamer01");
        params.putString("password", "secret01");
        sdk.invokeAction(game, ActionType.SIGN_UP, params, new Result());
        Activity c = open(game);
        assertEquals("gamer01", text(c, "jh_sign_up_edit_text_user_name"));
        assertEquals("secret01", text(c, "jh_sign_up_edit_text_password"));
        sdk.invokeAction(game, ActionType.SIGN_UP, null, new Result());
        Activity empty = open(game);
        assertEquals("", text(empty, "jh_sign_up_edit_text_user_name") + text(empty, "jh_sign_up_edit_text_password"));
    }

    @Test
    public void protocolLinkOpensTheProtocolAndItsBackReturns() throws Exception {
        ready();
        sdk.invokeAction(game, ActionType.SIGN_UP, null, new Result());
        Activity c = open(game);
        click(c, "jh_sign_up_textview_game_protocol");
        assertNull(view(c, "jh_sign_up_btn_ok"));
        click(c, "jh_protocol_btn_back");
        assertNull(view(c, "jh_protocol_btn_back"));
        assertNotNull(view(c, "jh_sign_up_btn_ok"));
        assertFalse(c.isFinishing());
    }
}
