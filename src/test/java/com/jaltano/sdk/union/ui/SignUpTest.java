/*
 * Drives the sign-up screen from the login form's quick sign-up and from the SIGN_UP action. A
 * successful sign-up logs in, stores the account and writes a picture named after it under
 * DCIM/Camera. It then opens a prompt showing the name and password, whose button counts down from
 * 5 and closes the prompt at 0. Tests run in name order.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.jaltano.sdk.union.account.UserManager;

import java.io.File;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The SIGN_UP action runs first: no LOGIN has set a login callback before it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SignUpTest extends Screens {

    /**
     * Extras for a SIGN_UP action that fill in the form's name and password.
     */
    private static Bundle params(String name, String password) {
        Bundle params = new Bundle();
        params.putString("user_name", name);
        params.putString("password", password);
        return params;
    }

    @Test
    public void quickSignUpRegistersLogsInAndShowsTheAccountPrompt() throws Exception {
        ready();
        // This SIGN_UP screen is opened and left alone; its Result must receive no code, as
        // checked at the end of the test.
        Result stale = new Result();
        sdk.invokeAction(game, ActionType.SIGN_UP, null, stale);
        open(game);
        Result login = login();
        Activity c = open(game);
        click(c, "jh_login_btn_quick_sign_up");
        waitFor(() -> view(c, "jh_sign_up_edit_text_user_name") != null);
        // The quick sign-up form comes filled with a name and password, read back here to check
        // the prompt.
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
        // The countdown runs in one-second steps: after 4000 ms the prompt is still open, and one
        // more second brings it to 0 and closes it.
        after(4000);
        assertFalse(prompt.isFinishing());
        after(1000);
        assertEquals("进入游戏(0)", text(prompt, "jh_sign_up_btn_ok"));
        assertTrue(prompt.isFinishing());
        assertTrue(stale.codes.isEmpty());

        Result signUp = new Result();
        // A SIGN_UP with its own callback reports there, and the LOGIN callback keeps its single
        // 0.
        sdk.invokeAction(game, ActionType.SIGN_UP, params("gamer02", "secret02"), signUp);
        click(open(game), "jh_sign_up_btn_ok");
        assertEquals(0, signUp.await());
        assertEquals(List.of(0), login.codes);
    }

    @Test
    public void actionSignUpAnswersItsCallerAndBackClosesTheScreen() throws Exception {
        ready();
        server.addAccount("taken01", "secret01", null);
        Result r = new Result();
        sdk.invokeAction(game, ActionType.SIGN_UP, params("taken01", "secret01"), r);
        Activity c = open(game);
        assertEquals("secret01", text(c, "jh_sign_up_edit_text_password"));
        // With the protocol box unticked, the first ok gives the callback no code; once it is
        // ticked again, the second ok is refused for taken01 with 1.
        click(c, "jh_sign_up_checkbox_game_protocol");
        click(c, "jh_sign_up_btn_ok");
        click(c, "jh_sign_up_checkbox_game_protocol");
        click(c, "jh_sign_up_btn_ok");
        assertEquals(1, r.await());
        toast("用户名已存在");
        type(c, "jh_sign_up_edit_text_user_name", "gamer01");
        click(c, "jh_sign_up_btn_ok");
        waitFor(() -> r.last() == 0);
        assertEquals("gamer01", r.data.getString("user_name"));
        assertTrue(c.isFinishing());
        assertEquals("gamer01", UserManager.getInstance().getStoredUSerInfo(game).getString("user_name"));
        assertEquals(List.of(1, 0), r.codes);
        Activity prompt = open(c);
        // Ok closes the prompt at once, and after that its countdown label stops changing.
        click(prompt, "jh_sign_up_btn_ok");
        assertTrue(prompt.isFinishing());
        after(1000);
        String shown = text(prompt, "jh_sign_up_btn_ok");
        after(2000);
        assertEquals(shown, text(prompt, "jh_sign_up_btn_ok"));

        sdk.invokeAction(game, ActionType.SIGN_UP, null, new Result());
        Activity empty = open(game);
        assertEquals("", text(empty, "jh_sign_up_edit_text_user_name") + text(empty, "jh_sign_up_edit_text_password"));
        click(empty, "jh_sign_up_btn_back");
        assertTrue(empty.isFinishing());
    }

    @Test
    public void protocolLinkOpensTheProtocolAndItsBackReturns() throws Exception {
        ready();
        sdk.invokeAction(game, ActionType.SIGN_UP, null, new Result());
        Activity c = open(game);
        // The protocol replaces the sign-up form inside the same activity, and its back button
        // pops it off the fragment back stack without finishing the screen.
        click(c, "jh_sign_up_textview_game_protocol");
        assertNull(view(c, "jh_sign_up_btn_ok"));
        click(c, "jh_protocol_btn_back");
        assertNull(view(c, "jh_protocol_btn_back"));
        assertNotNull(view(c, "jh_sign_up_btn_ok"));
        assertFalse(c.isFinishing());
    }
}
