package com.jaltano.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltano.sdk.union.GameTest;
import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.floatbutton.AccountActivity;
import com.jaltano.sdk.union.ui.floatwidget.FloatWindowSmallView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The SDK's screens as a game's player drives them. */
@Config(shadows = Screens.FragmentBack.class)
public abstract class Screens extends GameTest {
    protected static final UnionSDK sdk = UnionSDK.getInstance();
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Back pops the fragment back stack first, as on a device (Robolectric's only finishes). */
    @Implements(Activity.class)
    public static class FragmentBack extends ShadowActivity {
        @RealObject Activity real;

        @Implementation
        protected void onBackPressed() {
            if (!real.getFragmentManager().popBackStackImmediate()) {
                real.finish();
            }
        }
    }

    /** init once per class (a second init answers nothing): the first test's game stays the SDK's init activity. */
    protected void ready() throws Exception {
        if (sdk.getInitContext() == null) {
            assertEquals(64, init().await());
        }
    }

    protected Result login() {
        Result r = new Result();
        sdk.invokeAction(game, ActionType.LOGIN, null, r);
        return r;
    }

    protected static void loginWith(Activity c, String name, String password) {
        type(c, "jh_login_edit_text_user_name", name);
        type(c, "jh_login_edit_text_password", password);
        click(c, "jh_login_btn_quick_login");
    }

    /** init, then a login to a new account, kept with its password as the login screen keeps it. */
    protected void logIn(String name, String pass) throws Exception {
        ready();
        server.addAccount(name, pass, null);
        Result r = new Result();
        UserAction.getInstance().login(name, UserAction.getInstance().generatePassword(pass), r);
        assertEquals(0, r.await());
        UserManager.getInstance().storeUserInfo(game, UserManager.getInstance().getUserInfo(), pass);
    }

    /** The ActivityContainer that the last call from this Activity started, or null. */
    protected ActivityContainer open(Activity from) throws Exception {
        return open(from, ActivityContainer.class);
    }

    /** The screen that the last call from this Activity started (checked to be that screen), or null. */
    protected <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        waitFor(() -> true);
        return c.get();
    }

    /** Destroys the screens that finished, as the system does. */
    protected void destroyFinished() {
        for (ActivityController<? extends Activity> c : opened) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @After
    public void closeAll() {
        for (ActivityController<? extends Activity> c : opened) {
            c.get().finish();
        }
        destroyFinished();
    }

    /** Lets the main looper's clock run that long. */
    protected static void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends View> T view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    protected static <T extends View> T view(Activity a, String id) {
        return view(a.getWindow().getDecorView(), id);
    }

    protected static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Taps the view and runs what the tap posted. */
    protected static void click(Activity a, String id) {
        view(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, String id, String text) {
        TextView v = view(a, id);
        v.requestFocus();
        v.setText(text);
    }

    protected static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The float widget's menu, shown by a tap on the logo once its settings have built it. */
    protected static PopupWindow openMenu() throws Exception {
        waitFor(() -> {
            if (popup() == null || !popup().isShowing()) {
                FloatWindowSmallView.getInstance().performClick();
            }
            return popup() != null && popup().isShowing() && ((ViewGroup) popup().getContentView()).getChildCount() > 0;
        });
        return popup();
    }

    /** Shows the float widget over the game, taps the menu entry and opens the screen it starts. */
    protected <T extends Activity> T fromMenu(String entry, Class<T> screen) throws Exception {
        sdk.onCloseFloatWidget();
        sdk.onShowFloatWidget(game);
        ((View) withText(openMenu().getContentView(), entry).getParent()).performClick();
        return open(game, screen);
    }

    /** The account centre (the menu's 个人) of a new account, once its rows are shown. */
    protected AccountActivity openCentre(String name) throws Exception {
        logIn(name, "secret1");
        AccountActivity centre = fromMenu("个人", AccountActivity.class);
        waitFor(() -> rows(centre).getChildCount() == 2);
        return centre;
    }

    protected static ListView rows(Activity centre) {
        return view(centre, "bn_float_btn_account_listView");
    }

    /** Taps a row of the account centre: 0 修改密码, 1 绑定手机. */
    protected <T extends Activity> T openRow(Activity centre, int row, Class<T> screen) throws Exception {
        rows(centre).performItemClick(rows(centre).getChildAt(row), row, row);
        return open(centre, screen);
    }

    /** Fills in the old password and the new one twice, and sends them. */
    protected static void send(Activity reset, String... oldNewNew) {
        String[] ids = {"old_pass", "new_pass", "new_pass_two"};
        for (int i = 0; i < 3; i++) {
            type(reset, "bn_float_btn_account_reset_pass_" + ids[i], oldNewNew[i]);
        }
        click(reset, "bn_float_btn_account_reset_pass_send");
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
