/*
 * Tests OwnerSdkHelper, which passes init, login and pay on to OwnerSDK, whose recorded calls the
 * tests inspect. It reads a channel type from the stub server's /static/account/12.json. Under
 * type 0, recorded roles are stored and showChangeUser does not log in. Under type 1 it lists the
 * stored roles in SelectRolesActivity, or logs in when there are none. Under type 2 it logs in. A
 * tapped role leads to ResultActivity when already bound, or to BindActivity, which registers
 * through the server.
 */
package com.syvofen.middleware;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubServer;

import com.jaltano.sdk.union.GameTest;
import com.syvofen.middleware.utils.*;
import com.syvofen.sdk.OwnerSDK;
import com.syvofen.sdk.OwnerSDKEventsListener;
import com.syvofen.sdk.OwnerSDKInitListener;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MiddlewareTest extends GameTest {
    /**
     * An empty listener, handed to init and later compared by identity with what login and pay
     * passed on.
     */
    private final OwnerSDKEventsListener listener = new OwnerSDKEventsListener() { };

    /**
     * Sets the channel type the server will answer, runs init against the given base URL and waits
     * for either callback; got[0] holds the success text and got[1] the failure text.
     */
    private String[] init(int type, String url) throws Exception {
        server.channelType(type);
        String[] got = new String[2];
        OwnerSdkHelper.init(game, "1001", "key1", "12", url, listener, new OwnerSDKInitListener() {
            public void onSuccess(String r) { got[0] = r; }
            public void onFail(String r) { got[1] = r; }
        });
        waitFor(() -> got[0] != null || got[1] != null);
        return got;
    }

    private void role(String openId, String level) {
        // Records a role for openId with user type u and server s1, with a name and an id built
        // from openId.
        OwnerSdkHelper.record(openId, "u", "s1", "name" + openId, "id" + openId, level, "t", "c");
    }

    /**
     * Waits for the next activity the game starts; the assignment inside the lambda keeps its
     * intent.
     */
    private Intent next() throws Exception {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(game).getNextStartedActivity()) != null);
        return i[0];
    }

    private static <T extends View> T view(Activity a, String id) {
        return view(a.getWindow().getDecorView(), id);
    }

    private static <T extends View> T view(View v, String id) {
        return v.findViewById(v.getResources().getIdentifier(id, "id", v.getContext().getPackageName()));
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private int logins() {
        // Counts the login calls OwnerSDK recorded, so tests compare before and after instead of
        // absolute numbers.
        return (int) OwnerSDK.getCalls().stream().filter(c -> c.name.equals("login")).count();
    }

    @Test
    public void initHandsOnToTheOwnerSdkAndReadsTheChannel() throws Exception {
        int asked = server.received("/static/account/12.json").size();
        assertTrue(init(2, server.url())[0].contains("\"type\":2"));
        assertTrue(OwnerSdkHelper.isShowChangeUser());
        Map<String, Object> v = OwnerSDK.lastCall("init").values;
        assertEquals("1001", v.get("appId"));
        assertEquals("key1", v.get("appKey"));
        assertSame(game, v.get("activity"));
        // Each init fetches the channel file once more.
        assertEquals(asked + 1, server.received("/static/account/12.json").size());
        init(3, server.url());
        assertFalse(OwnerSdkHelper.isShowChangeUser());
        StubServer dead = StubServer.start();
        dead.stop();
        // A server that was started and then stopped gives a URL nothing answers, so init reports
        // through onFail.
        assertNotNull(init(1, dead.url())[1]);
    }

    @Test
    public void recordStoresRolesOnlyWhileSwitchingIsOff() throws Exception {
        init(0, server.url());
        role("o1", "1");
        role("o1", "5");
        role("o2", "1");
        init(1, server.url());
        role("o3", "1");
        List<UserInfo> roles = new DBImpl().getUserInfo(game);
        // Two roles, not three: o1 at level 5 replaced its level-1 record, and o3, recorded under
        // type 1, was not kept.
        assertEquals(2, roles.size());
        assertEquals("5", roles.get(0).getLevel());
        assertEquals("o2", roles.get(1).getOpenId());
    }

    @Test
    public void switchPlayerListsRolesOrLogsIn() throws Exception {
        init(1, server.url());
        int before = logins();
        OwnerSdkHelper.showChangeUser();
        assertEquals(before + 1, logins());
        init(0, server.url());
        OwnerSdkHelper.showChangeUser();
        assertEquals(before + 1, logins());
        role("o1", "7");
        role("o2", "8");
        // The channel message set here appears as an alert over the role list.
        server.channelMsg("hello");
        init(1, server.url());
        OwnerSdkHelper.showChangeUser();
        ListView list = view(open(SelectRolesActivity.class, next()), "enter_role_listview");
        assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) view(row, "fanyou_role_level")).getText().toString().contains("8"));
        init(2, server.url());
        OwnerSdkHelper.showChangeUser();
        assertEquals(before + 2, logins());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /**
     * Opens the role list through showChangeUser and taps the given position, passing no row view;
     * returns the list screen.
     */
    private Activity tap(int position) throws Exception {
        OwnerSdkHelper.showChangeUser();
        SelectRolesActivity s = open(SelectRolesActivity.class, next());
        ListView list = view(s, "enter_role_listview");
        list.performItemClick(null, position, position);
        return s;
    }

    @Test
    public void aTappedRoleIsShownBoundOrGetsBound() throws Exception {
        init(0, server.url());
        role("o1", "1");
        role("o2", "1");
        // o1 is bound on the server beforehand, so tapping it gives a result with code 2 and marks
        // o1 as suc in the bindsucid preferences.
        server.bindRole("o1", "u", "taken");
        init(1, server.url());
        Activity list = tap(0);
        Intent result = next();
        assertEquals("2", result.getStringExtra("bindResultCode"));
        assertTrue(list.isFinishing());
        assertEquals("suc", game.getSharedPreferences("bindsucid", 0).getString("o1", null));
        int before = logins();
        view(open(ResultActivity.class, result), "result_ok").performClick();
        assertEquals(before + 1, logins());

        tap(1);
        BindActivity bind = open(BindActivity.class, next());
        view(bind, "account_back").performClick();
        assertEquals("", open(SelectRolesActivity.class, next()).getIntent().getStringExtra("ownermsg"));
        tap(1);
        bind = open(BindActivity.class, next());
        ((TextView) view(bind, "ed_key")).setText("pw");
        ((TextView) view(bind, "ed_id")).setText("taken");
        view(bind, "account_ensure").performClick();
        result = next();
        assertEquals("0", result.getStringExtra("bindResultCode"));
        assertEquals("账号已存在", result.getStringExtra("bindResultErrorMsg"));
        ResultActivity failed = open(ResultActivity.class, result);
        view(failed, "result_ok").performClick();
        assertTrue(failed.isFinishing());
        assertEquals(before + 1, logins());

        ((TextView) view(bind, "ed_id")).setText("mine");
        view(bind, "account_ensure").performClick();
        result = next();
        assertEquals("1", result.getStringExtra("bindResultCode"));
        assertEquals("mine", result.getStringExtra("username"));
        assertEquals("pw", result.getStringExtra("password"));
        assertTrue(bind.isFinishing());
        List<Map<String, String>> sent = server.received("/service/user/register");
        assertEquals("o2", sent.get(sent.size() - 1).get("openid"));
        assertTrue(((TextView) view(open(ResultActivity.class, result), "result_msg")).getText().toString().contains("mine"));
    }

    /**
     * Login and pay reach OwnerSDK with the listener from init; appId arrives as the int 1001, and
     * the pay call is recorded with its values in this order and paid false.
     */
    @Test
    public void loginAndPayReachTheOwnerSdkUnpaid() throws Exception {
        init(0, server.url());
        OwnerSdkHelper.login();
        assertSame(listener, OwnerSDK.lastCall("login").values.get("listener"));
        assertEquals(1001, OwnerSDK.lastCall("login").values.get("appId"));
        OwnerSdkHelper.pay("s1", "hero", 600, "x");
        OwnerSDK.Call pay = OwnerSDK.lastCall("pay");
        assertEquals("{appId=1001, serverId=s1, roleName=hero, price=600, other=x, listener=" + listener
                + ", activity=" + game + "}", pay.values.toString());
        assertFalse(pay.paid);
    }

    @Test
    public void aNetworkFailureKeepsTheScreenOpenWithAToast() throws Exception {
        init(0, server.url());
        role("o1", "1");
        init(1, server.url());
        StubServer dead = StubServer.start();
        dead.stop();
        init(1, dead.url()); // fails, keeps type 1, points the bind URLs at a dead server
        Activity list = tap(0);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(list.isFinishing());
        // The bind screen is opened directly, with the openid and usertype extras it reads.
        Intent i = new Intent(game, BindActivity.class).putExtra("openid", "o1").putExtra("usertype", "u");
        BindActivity bind = open(BindActivity.class, i);
        view(bind, "account_ensure").performClick();
        // The second toast comes from the failed bind; its progress bar is hidden again and the
        // screen stays open.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(View.GONE, view(bind, "progressBar").getVisibility());
        assertFalse(bind.isFinishing());
    }
}
