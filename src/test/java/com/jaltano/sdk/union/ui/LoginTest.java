/*
 * Exercises the login form opened by a LOGIN action: its local input checks, a refused and then an
 * accepted login, the stored-accounts dropdown with its clear button, Back to cancel, and the
 * keep-password checkbox. After a success the form closes, a welcome popup shows over the game and
 * the account is stored. In the first test, where the account was added with no phone, a
 * bind-phone screen is then started. Tests run in name order and share one init.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltano.sdk.union.database.PersonService;
import com.jaltano.sdk.union.ui.floatwidget.LoginSuccessWindow;
import com.jaltano.sdk.union.util.Cryptography;

import java.util.List;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest extends Screens {

    @Test
    public void loginChecksTheFormAndLogsIn() throws Exception {
        server.addAccount("alice1", "secret1", null);
        // First by name order, so init still has to run here; its await gives 64, the same code
        // ready() checks.
        assertEquals(64, init().await());
        Result r = login();
        ActivityContainer c = open(game);
        click(c, "jh_login_btn_quick_login");
        assertEquals("用户名是空滴~", ShadowToast.getTextOfLatestToast());
        type(c, "jh_login_edit_text_user_name", "alice1");
        click(c, "jh_login_btn_quick_login");
        assertEquals("密码还木有填~", ShadowToast.getTextOfLatestToast());
        loginWith(c, "al!ce", "secret1");
        assertEquals("用户名有误~", ShadowToast.getTextOfLatestToast());
        // None of the three rejected forms reached the server: the empty name, the missing
        // password and the name containing '!' are all stopped locally.
        assertEquals(0, server.received("/oauth/authorize").size());
        loginWith(c, "alice1", "wrong1");
        // A wrong password does reach the server and answers the callback with 1, while the form
        // stays open for another try.
        assertEquals(1, r.await());
        assertEquals("登录失败,密码错误", ShadowToast.getTextOfLatestToast());
        loginWith(c, "alice1", "secret1");
        // The check uses the latest code because this Result has already received the 1 from the
        // refused login.
        waitFor(() -> r.last() == 0);
        assertEquals("alice1", r.data.getString("user_name"));
        assertEquals(2, server.received("/oauth/authorize").size());
        assertTrue(c.isFinishing());
        assertTrue(popup().isShowing() && popup().getContentView() instanceof LoginSuccessWindow);
        assertEquals(game, popup().getContentView().getContext());
        assertEquals("alice1，欢迎回来", ((TextView) ((ViewGroup) ((ViewGroup) popup().getContentView()).getChildAt(0)).getChildAt(0)).getText());
        Map<String, Object> stored = new PersonService(game).checkUserInfo("user", null, null).get(0);
        assertEquals("alice1", stored.get("name"));
        assertEquals(Cryptography.md5("secret1"), stored.get("pass"));
        // The bind-phone screen is started some time after the login, so the test waits until an
        // intent is queued on the game.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(ActionType.BIND_PHONE, shadowOf(game).getNextStartedActivity().getIntExtra(ActionType.TYPE, 0));
    }

    @Test
    public void loginListsStoredAccountsAndClearsOne() throws Exception {
        ready();
        PersonService db = new PersonService(game);
        for (String name : new String[] {"dave01", "erin01", "finn01"}) {
            db.saveUserInfo(name, Cryptography.md5(name), 16, name);
        }
        // gus001 is saved with an empty password and status 18, and the dropdown below counts only
        // 3 rows.
        db.saveUserInfo("gus001", "", 18, null);
        login();
        ActivityContainer c = open(game);
        click(c, "bn_login_user_unfold");
        ListView list = (ListView) popup().getContentView();
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("finn01", ((TextView) view(row, "bn_login_unfold_user_name")).getText().toString());
        // Adapter row 1 and stored row 1 match on name finn01 and on the time label from the
        // time_2 column.
        assertEquals(db.checkUserInfo("user", null, null).get(1).get("time_2"), ((TextView) view(row, "bn_login_unfold_time")).getText().toString());
        list.performItemClick(row, 1, 1);
        assertEquals("finn01", text(c, "jh_login_edit_text_user_name"));
        assertTrue(text(c, "jh_login_edit_text_password").length() > 0);
        after(300);
        click(c, "bn_login_user_unfold");
        list = (ListView) popup().getContentView();
        // Clearing finn01 also empties the name field, which held that account, and deletes its
        // row, leaving two rows with erin01 at index 1.
        view(list.getAdapter().getView(1, null, list), "bn_login_unfold_clear").performClick();
        assertEquals("", text(c, "jh_login_edit_text_user_name"));
        List<Map<String, Object>> left = db.checkUserInfo("user", null, null);
        assertEquals(2, left.size());
        assertEquals("erin01", left.get(1).get("name"));
        after(300);
        click(c, "bn_login_user_unfold");
        assertEquals(2, ((ListView) popup().getContentView()).getAdapter().getCount());
        c.onBackPressed();
        destroyFinished();
        login();
        c = open(game);
        after(300);
        click(c, "bn_login_user_unfold");
        // After Back and destroyFinished, the new screen's dropdown must be built on the new
        // activity, not on the destroyed one.
        assertSame(c, popup().getContentView().getContext());
    }

    @Test
    public void loginScreenBackCancels() throws Exception {
        ready();
        Result r = login();
        ActivityContainer c = open(game);
        // With no fragment on the back stack, FragmentBack finishes the screen and the callback
        // gets 2.
        c.onBackPressed();
        assertEquals(2, r.await());
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
        login();
        assertNotNull(open(game));
    }

    @Test
    public void uncheckedKeepPasswordForgetsThePassword() throws Exception {
        ready();
        server.addAccount("jill01", "secret7", "13800000007");
        Result r = login();
        ActivityContainer c = open(game);
        // Tapping the label turns keeping the password off, so the stored row has the name with
        // both pass and normalPass empty, and the next form shows only the name.
        click(c, "jh_login_text_view_keep_pwd");
        loginWith(c, "jill01", "secret7");
        assertEquals(0, r.await());
        Map<String, Object> row = new PersonService(game).checkUserInfo("user", null, null).get(0);
        assertEquals("jill01", row.get("name"));
        assertEquals("", row.get("pass"));
        assertEquals("", row.get("normalPass"));
        destroyFinished();
        login();
        c = open(game);
        assertEquals("jill01", text(c, "jh_login_edit_text_user_name"));
        assertEquals("", text(c, "jh_login_edit_text_password"));
    }
}
