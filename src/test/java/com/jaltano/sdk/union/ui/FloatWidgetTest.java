/*
 * Follows the floating logo over the game. Before login it only shows a toast. After login it is
 * added to the game's window, and clicking it toggles the menu. Pause hides it, resume shows it
 * again, and close detaches it. When the server turns the widget off, a click opens no new menu,
 * and destroy removes the logo and clears its instance. Showing it over another activity binds the
 * new logo to that activity.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.jaltano.sdk.union.ui.floatwidget.FloatButtonView;
import com.jaltano.sdk.union.ui.floatwidget.FloatWindowSmallView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class FloatWidgetTest extends Screens {

    @Test
    public void theLogoOverTheGameOpensTheMenu() throws Exception {
        sdk.onShowFloatWidget(game);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(FloatWindowSmallView.getInstance());

        logIn("player1", "secret1");
        sdk.onShowFloatWidget(game);
        FloatWindowSmallView logo = FloatWindowSmallView.getInstance();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().contains(logo));
        PopupWindow menu = openMenu();
        assertEquals("个人|客服|", texts(menu.getContentView()));
        // Each click on the logo flips the menu between hidden and shown.
        logo.performClick();
        assertFalse(menu.isShowing());
        logo.performClick();
        assertTrue(menu.isShowing());
        // Pausing hides both the menu and the logo; resuming makes the logo visible again.
        sdk.onPause(game);
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, logo.getVisibility());
        sdk.onResume(game);
        assertEquals(View.VISIBLE, logo.getVisibility());
        sdk.onCloseFloatWidget();
        assertNull(logo.getParent());

        server.floatWidget(false);
        sdk.onShowFloatWidget(game);
        logo = FloatWindowSmallView.getInstance();
        // The enable flag is read from the server asynchronously, so the test waits for it to turn
        // false.
        waitFor(() -> !FloatButtonView.getIsFloatWidgetEnable());
        logo.performClick();
        // The latest popup is still the old menu, so the click opened no new one.
        assertSame(menu, popup());
        sdk.onDestroy(game);
        assertNull(logo.getParent());
        assertNull(FloatWindowSmallView.getInstance());

        server.floatWidget(true);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onShowFloatWidget(next);
        logo = FloatWindowSmallView.getInstance();
        // The new logo is built on the activity it is shown over and is added to that activity's
        // window.
        assertSame(next, logo.getContext());
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(next.getWindowManager())).getViews().contains(logo));
        assertEquals("个人|客服|", texts(openMenu().getContentView()));
    }
}
