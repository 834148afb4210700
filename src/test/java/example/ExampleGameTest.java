/*
 * Plays a whole game session through GameActivity against the test server: sign-up, a failed and
 * then a successful login on the login screen, a purchase cancelled in the cashier, and quitting.
 * Each step is checked through the game's said list, whose entries are read by index in the order
 * the SDK answered. The helpers take started Activities from the application in launch order and
 * drive their views by resource name.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaltano.sdk.union.GameTest;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.ui.ActionType;
import com.jaltano.sdk.union.ui.webview.JavaInterface;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Runs GameActivity against the stand-in; the test plays the player on the SDK's screens. */
public class ExampleGameTest extends GameTest {

    @Test
    public void gameSignsUpLogsInPaysAndQuits() throws Exception {
        ActivityController<GameActivity> run = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity g = run.get();
        // The first entry is the init answer, so setup() must have let init finish.
        assertEquals("init 64", g.said.get(0));

        Result signUp = new Result();
        // Sign-up goes straight through UserAction rather than a screen; await() idles the main
        // looper until the callback arrives.
        UserAction.getInstance().signUp("player01", UserAction.getInstance().generatePassword("secret1"), signUp);
        System.out.println("signUp " + signUp.await() + " " + signUp.data);
        assertEquals(10, (int) signUp.last());

        Activity login = open("ActivityContainer").get();
        type(login, "jh_login_edit_text_user_name", "player01");
        type(login, "jh_login_edit_text_password", "wrong1");
        click(login, "jh_login_btn_quick_login");
        // Login answers on another thread, so the test waits for the second entry; a wrong
        // password gives code 1 with the server's JSON.
        waitFor(() -> g.said.size() == 2);
        assertEquals("login 1 {\"ret\":0,\"msg\":\"密码错误\",\"content\":\"\"}", g.said.get(1));

        type(login, "jh_login_edit_text_password", "secret1");
        click(login, "jh_login_btn_quick_login");
        waitFor(() -> g.said.size() == 3);
        assertTrue(g.said.get(2), g.said.get(2).startsWith("login 0 {\"user_name\":\"player01\",\"uid\":"));
        // A successful login starts a bind-phone screen, identified by its type extra; its back
        // button dismisses it.
        ActivityController<Activity> bind = open("ActivityContainer");
        assertEquals(ActionType.BIND_PHONE, bind.getIntent().getIntExtra(ActionType.TYPE, 0));
        click(bind.get(), "bn_bind_phone_btn_back");

        g.buy(600, "60 gems");
        ActivityController<Activity> cashier = open("WebViewActivity");
        new JavaInterface(cashier.get()).startPay(21, "weixin", "weixin://");
        // next(null) accepts any intent, and the short-circuit skips getComponent(), which a
        // scheme-only weixin intent may lack.
        assertEquals("weixin", next(null).getScheme());
        cashier.pause().resume();
        // The order check runs 1000 ms after the resume, so the clock is advanced one second
        // before the cancel code 33 is expected.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> g.said.size() == 4);
        assertEquals("pay 33 {\"msg\":\"支付取消\"}", g.said.get(3));

        g.onBackPressed();
        click(open("ActivityContainer").get(), "jh_quit_btn_quit");
        assertEquals("quit 27", g.said.get(4));
        assertTrue(g.isFinishing());
        run.pause().stop().destroy();
    }

    private static Intent next(String cls) throws Exception {
        Intent[] i = new Intent[1];
        // The one-element array lets the lambda hand back the intent; getNextStartedActivity
        // consumes it, so each call yields the next launch.
        waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(i[0].toString(), cls == null || i[0].getComponent().getClassName().endsWith("." + cls));
        return i[0];
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open(String cls) throws Exception {
        Intent i = next(cls);
        return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
    }

    private static void type(Activity a, String id, String text) {
        ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).setText(text);
    }

    private static void click(Activity a, String id) {
        a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
