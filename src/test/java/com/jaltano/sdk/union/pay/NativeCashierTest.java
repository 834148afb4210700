/*
 * Drives the native cashier screen opened by PayManager.invokePay. It checks the order name, the
 * price and the five pay-type rows, then clicks each row and reads the pay callback's code and
 * message. Row 3 loads a page in a WebView that never goes on screen; PageShadow captures that
 * WebView so the test can fetch the page and act out its navigation. The order check is driven
 * through pause and resume. A second test covers an order server that refuses orders and one that
 * cannot be reached.
 */
package com.jaltano.sdk.union.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class NativeCashierTest extends PayTest {

    /** Keeps the last WebView that loaded a page: ZwxPay's is never attached to a screen. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Static, so it keeps the WebView from the last page load; the test waits for it to become
         * non-null.
         */
        static WebView last;
        @RealObject WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            // Set after super.loadUrl so the shadow has already recorded the URL that
            // getLastLoadedUrl reports.
            last = real;
        }
    }

    private ActivityController<PayActivity> cashier;

    /**
     * Looks up view ids by resource name at runtime.
     */
    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    private View view(String idName) {
        return cashier.get().findViewById(id(idName));
    }

    /**
     * invokePay only records the started intent; the test builds PayActivity from that intent
     * itself, as Robolectric launches no activities.
     */
    private void openCashier() {
        PayManager.getInstance().invokePay(game, params("token-1"), pay, 1);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), opened.getComponent().getClassName());
        cashier = Robolectric.buildActivity(PayActivity.class, opened).setup();
    }

    /**
     * Clicks the pay-type row at the position and returns the next code the pay callback gives.
     */
    private int choose(int position) throws Exception {
        return next(() -> shadowOf((ListView) view("bn_pay_type_listview")).performItemClick(position));
    }

    @Test
    @Config(shadows = PageShadow.class)
    public void cashierShowsTheOrderAndRunsEachPayType() throws Exception {
        openCashier();
        PayActivity activity = cashier.get();
        assertEquals("60钻石", ((TextView) view("bn_pay_text_name")).getText().toString());
        assertEquals("金额：6.00", ((TextView) view("bn_pay_price_text")).getText().toString());
        ListView types = (ListView) view("bn_pay_type_listview");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            // getView with a null recycled view builds each row fresh so its label can be read.
            names.append(((TextView) types.getAdapter().getView(i, null, types).findViewById(id("bn_pay_type_text"))).getText()).append(' ');
        }
        // Each name is followed by a space, so the string ends with one.
        assertEquals("支付宝 微信支付 易宝支付 微信H5支付 银联支付 ", names.toString());

        assertEquals(33, choose(0));
        assertEquals("用户中途取消", pay.data.optString("msg"));

        assertEquals(33, choose(1));
        assertEquals("支付取消", pay.data.optString("msg"));
        // A result intent whose resultCode extra is "success" turns into code 32.
        assertEquals(32, next(() -> PayManager.getInstance().onActivityResult(activity, 0, Activity.RESULT_OK,
                new Intent().putExtra("resultCode", "success"))));

        // Row 2 answers 38 and hands back the order number the server issued last.
        assertEquals(38, choose(2));
        assertEquals(server.lastOrder(), pay.data.optString("order"));

        // Rows 3's two order checks below must add exactly two answers to this count.
        int before = pay.codes.size();
        shadowOf(types).performItemClick(3);
        // The page is loaded asynchronously, so the test waits until PageShadow has captured a
        // WebView.
        waitFor(() -> PageShadow.last != null);
        String page = shadowOf(PageShadow.last).getLastLoadedUrl();
        assertEquals(server.url() + "/pay/page?order_sn=" + server.lastOrder(), page);
        Matcher link;
        try (InputStream in = new URL(page).openStream()) {
            link = Pattern.compile("weixin://[^']+").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        link.find();
        // Acts out the page navigating to that link; the WebView client must then start an
        // activity with it.
        shadowOf(PageShadow.last).getWebViewClient().onPageStarted(PageShadow.last, link.group(), null);
        assertEquals("weixin://wap/pay?prepayid=" + server.lastOrder(), started(activity).getDataString());
        // While the server reports the order pending, the resume check answers 37; once it stops,
        // the check answers 33.
        server.pending(server.lastOrder(), true);
        assertEquals(37, checkOnResume(() -> cashier.pause().resume()));
        server.pending(server.lastOrder(), false);
        assertEquals(33, checkOnResume(() -> cashier.pause().resume()));
        assertEquals(before + 2, pay.codes.size());

        shadowOf(types).performItemClick(4);
        // Row 4 only shows a toast, and no dialog is left showing.
        assertEquals("不支持的支付类型", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Each of these order paths was requested exactly once during the test.
        for (String type : new String[] {"6", "5", "20"}) {
            assertEquals(1, server.received("/api/request/" + type).size());
        }
    }

    @Test
    public void refusedOrUnreachableOrderServer() throws Exception {
        openCashier();
        // Reset in finally so a failed assertion does not leave the shared server refusing orders
        // for later tests.
        server.refuseOrders(true);
        try {
            assertEquals(33, choose(0));
            assertEquals("下单失败，订单服务拒绝", pay.data.optString("msg"));
        } finally {
            server.refuseOrders(false);
        }
        int port;
        // Binding port 0 and closing the socket leaves a local port where nothing listens, so the
        // order request cannot connect and answers 36.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("union.server", "http://127.0.0.1:" + port);
        try {
            assertEquals(36, choose(0));
        } finally {
            System.setProperty("union.server", server.url());
        }
    }
}
