/*
 * Drives the web cashier opened by UnionSDK.onPay. The test reads the page's JavaScript bridge
 * from the activity's WebView and calls startPay the way the page would. Each startPay orders at
 * the server and starts an activity for the returned pay link. The pay result then comes from the
 * order check run after the activity resumes. An empty or missing access token is refused at once
 * with one answer, and no screen opens.
 */
package com.jaltano.sdk.union.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.ui.webview.JavaInterface;
import com.jaltano.sdk.union.ui.webview.WebViewActivity;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WebCashierTest extends PayTest {
    /**
     * The prefix handed to startPay; the started intent carries it followed by prepayid= and the
     * order number.
     */
    private static final String START = "weixin://wap/pay?";

    private ActivityController<WebViewActivity> cashier;
    private JavaInterface page;

    /** onPay from the game, then the cashier page it opens and the page's JavaInterface. */
    private WebView openCashier() {
        UnionSDK.getInstance().onPay(game, params("token-1"), pay);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        cashier = Robolectric.buildActivity(WebViewActivity.class, opened).setup();
        // The cashier's WebView is the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) cashier.get().findViewById(android.R.id.content)).getChildAt(0);
        // The bridge object registered under the name "JavaInterface", called directly in place of
        // the page's script.
        page = (JavaInterface) shadowOf(web).getJavascriptInterface("JavaInterface");
        return web;
    }

    @Test
    public void pageOrdersAndWeixinPayIsCheckedOnResume() throws Exception {
        // The cashier URL carries type, exchange_rate, total_fee, the UTF-8 percent-encoded
        // product name, the logged-in user name and the SDK version; the token and the cp trade
        // number are absent.
        assertEquals("https://lianyun.sdk-host.example/index/pay?type=1&exchange_rate=10&total_fee=6.00"
                + "&product=60%E9%92%BB%E7%9F%B3&userName=payer&sdk_version=3.0", shadowOf(openCashier()).getLastLoadedUrl());

        // The order request at /api/request/4 must carry the game's cp trade number, and the
        // "weixin" mode opens the link with ACTION_VIEW.
        page.startPay(4, "weixin", START);
        Intent weixin = started(cashier.get());
        assertTrue(server.received("/api/request/4").get(0).get("order_data").contains("cp20261216001"));
        assertEquals(Intent.ACTION_VIEW, weixin.getAction());
        assertEquals(START + "prepayid=" + server.lastOrder(), weixin.getDataString());
        // With no pending or paid state set on the server, the check answers 33 with a cancel
        // message.
        assertEquals(33, checkOnResume(() -> cashier.pause().resume()));
        assertEquals("支付取消", pay.data.optString("msg"));

        page.startPay(4, "weixin", START);
        started(cashier.get());
        // Marked pending the order answers 37; after server.pay the next check answers 32.
        server.pending(server.lastOrder(), true);
        assertEquals(37, checkOnResume(() -> cashier.pause().resume()));
        server.pay(server.lastOrder());
        assertEquals(32, checkOnResume(() -> cashier.pause().resume()));
    }

    @Test
    public void webPayOpensThePayUrlAndNoTokenOpensNothing() throws Exception {
        openCashier();
        // The "web" mode opens the link in a new web activity through its PARAM_URL extra; that
        // activity is run through its life and closed before the order check.
        page.startPay(4, "web", START);
        Intent web = started(cashier.get());
        assertEquals(START + "prepayid=" + server.lastOrder(), web.getStringExtra("PARAM_URL"));
        Robolectric.buildActivity(WebViewActivity.class, web).setup().pause().stop().destroy();
        assertEquals(33, checkOnResume(() -> cashier.pause().resume()));

        // An empty token answers 33 at once, shows the same message as a toast and starts no
        // activity.
        UnionSDK.getInstance().onPay(game, params(""), pay);
        assertEquals(33, (int) pay.last());
        assertEquals("用户Access Token为空，请重新登陆", pay.data.optString("msg"));
        assertEquals("用户Access Token为空，请重新登陆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        // A missing token key is refused too, with exactly one answer.
        HashMap<String, Object> noToken = params("");
        noToken.remove("access_token");
        int before = pay.codes.size();
        UnionSDK.getInstance().onPay(game, noToken, pay);
        assertEquals(before + 1, pay.codes.size());
        assertEquals(33, (int) pay.last());
    }
}
