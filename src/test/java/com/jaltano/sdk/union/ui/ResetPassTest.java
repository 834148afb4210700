/*
 * Changes a fresh account's password from the account centre's first row. The centre then shows
 * the new password, the stored info keeps it as normalPass, and the stored password logs in again.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.floatbutton.AccountActivity;
import com.jaltano.sdk.union.ui.floatbutton.ResetPassActivity;

import org.junit.Test;

public class ResetPassTest extends Screens {

    @Test
    public void aNewPasswordIsKeptForTheNextLogin() throws Exception {
        AccountActivity centre = openCentre("player1");
        ResetPassActivity reset = openRow(centre, 0, ResetPassActivity.class);
        // The old-password field starts filled with secret1, the password logIn stored for the
        // account.
        assertEquals("secret1", text(reset, "bn_float_btn_account_reset_pass_old_pass"));
        send(reset, "secret1", "secret2", "secret2");
        toast("密码已修改");
        assertTrue(reset.isFinishing());
        waitFor(() -> texts(rows(centre)).contains("当前密码：secret2|"));
        Bundle kept = UserManager.getInstance().getStoredUSerInfo(game);
        assertEquals("secret2", kept.getString("normalPass"));
        Result next = new Result();
        UserAction.getInstance().login(kept.getString("user_name"), kept.getString("password"), next);
        assertEquals(0, next.await());
    }
}
