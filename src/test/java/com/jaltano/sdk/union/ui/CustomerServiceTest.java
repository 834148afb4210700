package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jaltano.sdk.union.ui.floatbutton.CustomerServiceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks the customer-service screen reached from the float menu. Its list must load three contact
 * rows. Each row's button must start an intent with the matching action and URI for chat, phone
 * and mail. Once the app checks that an activity can handle each intent, no intent is started for
 * any of the three buttons.
 */
public class CustomerServiceTest extends Screens {

    @Test
    public void eachContactOpensItsApp() throws Exception {
        logIn("player1", "secret1");
        CustomerServiceActivity service = fromMenu("客服", CustomerServiceActivity.class);
        ListView rows = view(service, "bn_float_btn_cs_listview");
        // The rows load asynchronously, so the test waits until all three are on screen.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("客服QQ|10000|QQ交谈|客服热线|000-00000000|服务时间：9:00-18:00|拨打电话|客服邮箱|10000@mail.example|发送邮件|",
                texts(rows));
        // Each entry holds a button label, the intent action it must start and the data URI it
        // must carry.
        String[][] buttons = {{"QQ交谈", Intent.ACTION_VIEW, "mqqwpa://im/chat?chat_type=wpa&uin=10000"},
                {"拨打电话", Intent.ACTION_DIAL, "tel:000-00000000"}, {"发送邮件", Intent.ACTION_SENDTO, "mailto:10000@mail.example"}};
        for (String[] b : buttons) {
            withText(rows, b[0]).performClick();
            Intent started = shadowOf(service).getNextStartedActivity();
            assertEquals(b[1], started.getAction());
            assertEquals(b[2], started.getDataString());
        }
        // With activity checks on, an intent that no installed activity handles is not recorded;
        // the test passes only if each click also throws nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String[] b : buttons) {
            withText(rows, b[0]).performClick();
            assertNull(shadowOf(service).getNextStartedActivity());
        }
    }
}
