package com.jaltano.sdk.union.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.jaltano.sdk.union.GameTest;
import com.jaltano.sdk.union.UnionSDK;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/** Drives the SDK's screens as a game's player does. */
@Config(shadows = SignUpScreens.FragmentBack.class)
abstract class SignUpScreens extends GameTest {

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

    /** init once per class (a second init answers nothing). */
    void ready() throws Exception {
        if (UnionSDK.getInstance().getInitContext() == null) {
            init().await();
        }
    }

    static final List<ActivityController<ActivityContainer>> opened = new ArrayList<>();

    /** The ActivityContainer that this Activity just started. */
    static Activity open(Activity from) {
        opened.add(Robolectric.buildActivity(ActivityContainer.class, shadowOf(from).getNextStartedActivity()).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** Destroys the containers that finished, as the system does. */
    static void closeFinished() {
        for (ActivityController<ActivityContainer> c : opened) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    static Activity login(Activity game, Result cb) {
        UnionSDK.getInstance().invokeAction(game, ActionType.LOGIN, null, cb);
        return open(game);
    }

    static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    static void set(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    /** Moves Robolectric's clock on, running what falls due. */
    static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void click(Activity a, String id) {
        view(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
