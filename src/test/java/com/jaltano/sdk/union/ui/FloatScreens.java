package com.jaltano.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltano.sdk.union.GameTest;
import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.floatbutton.AccountActivity;
import com.jaltano.sdk.union.ui.floatbutton.ResetPassActivity;
import com.jaltano.sdk.union.ui.floatwidget.FloatWindowSmallView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the SDK's screens: log in, open the float menu's entries, read and press views. */
public abstract class FloatScreens extends GameTest {
    protected static final UnionSDK sdk = UnionSDK.getInstance();

    /** init (once per class), then a login to a new account, kept with its password as the login screen keeps it. */
    protected void logIn(String name, String pass) throws Exception {
        if (sdk.getInitContext() == null) {
            assertEquals(64, init().await());
        }
        server.addAccount(name, pass, null);
        Result r = new Result();
        UserAction.getInstance().login(name, UserAction.getInstance().generatePassword(pass), r);
        assertEquals(0, r.await());
        UserManager.getInstance().storeUserInfo(game, UserManager.getInstance().getUserInfo(), pass);
    }

    /** The float widget's menu, shown by a tap on the logo once its settings have built it. */
    protected static PopupWindow openMenu() throws Exception {
        waitFor(() -> {
            if (menu() == null || !menu().isShowing()) {
                FloatWindowSmallView.getInstance().performClick();
            }
            return menu() != null && menu().isShowing() && ((ViewGroup) menu().getContentView()).getChildCount() > 0;
        });
        return menu();
    }

    protected static PopupWindow menu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Shows the float widget over the game, taps the menu entry and opens the screen it starts. */
    protected <T extends Activity> T fromMenu(String entry, Class<T> screen) throws Exception {
        sdk.onCloseFloatWidget();
        sdk.onShowFloatWidget(game);
        ((View) withText(openMenu().getContentView(), entry).getParent()).performClick();
        return started(game, screen);
    }

    /** The account centre (the menu's 个人) of a new account, once its rows are shown. */
    protected AccountActivity openCentre(String name) throws Exception {
        logIn(name, "secret1");
        AccountActivity centre = fromMenu("个人", AccountActivity.class);
        waitFor(() -> rows(centre).getChildCount() == 2);
        return centre;
    }

    protected static ListView rows(Activity centre) {
        return v(centre, "bn_float_btn_account_listView");
    }

    /** Taps a row of the account centre: 0 修改密码, 1 绑定手机. */
    protected static <T extends Activity> T openRow(Activity centre, int row, Class<T> screen) {
        rows(centre).performItemClick(rows(centre).getChildAt(row), row, row);
        return started(centre, screen);
    }

    /** Fills in the old password and the new one twice, and sends them. */
    protected static void send(ResetPassActivity reset, String... oldNewNew) {
        String[] ids = {"old_pass", "new_pass", "new_pass_two"};
        for (int i = 0; i < 3; i++) {
            ((EditText) v(reset, "bn_float_btn_account_reset_pass_" + ids[i])).setText(oldNewNew[i]);
        }
        v(reset, "bn_float_btn_account_reset_pass_send").performClick();
    }

    protected static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T v(Activity a, String id) {
        return (T) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** Every shown text under the view, each followed by "|". */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    protected static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
