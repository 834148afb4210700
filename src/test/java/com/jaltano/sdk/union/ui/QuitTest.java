/*
 * Logs in, shows the float widget, opens its menu and then runs the QUIT action twice. The first
 * dialog shows the ad image, whose tap starts a view intent on the stub server's /ad URL, and
 * continue closes it without answering the callback. The second time, quit answers 27 and the
 * float widget's instance is gone.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jaltano.sdk.union.ui.floatwidget.FloatWindowSmallView;

import org.junit.Test;

public class QuitTest extends Screens {

    @Test
    public void theQuitDialogShowsTheAdAndQuits() throws Exception {
        logIn("player1", "secret1");
        sdk.onShowFloatWidget(game);
        openMenu();
        Result quit = new Result();
        sdk.invokeAction(game, ActionType.QUIT, null, quit);
        ActivityContainer dialog = open(game);
        ImageView ad = view(dialog, "bn_quit_ad_image");
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(dialog, "bn_quit_prompt_text").getVisibility());
        assertEquals(240, ad.getDrawable().getIntrinsicWidth());
        ad.performClick();
        Intent link = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.url() + "/ad", link.getDataString());
        click(dialog, "jh_quit_btn_continue");
        assertTrue(dialog.isFinishing());

        sdk.invokeAction(game, ActionType.QUIT, null, quit);
        dialog = open(game);
        // The first dialog's continue put no code on the shared Result.
        assertTrue(quit.codes.isEmpty());
        click(dialog, "jh_quit_btn_quit");
        assertTrue(dialog.isFinishing());
        assertEquals(27, (int) quit.last());
        assertNull(FloatWindowSmallView.getInstance());
    }
}
