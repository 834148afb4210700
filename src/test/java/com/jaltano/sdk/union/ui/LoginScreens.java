package com.jaltano.sdk.union.ui;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltano.sdk.union.GameTest;
import com.jaltano.sdk.union.UnionSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** The login screens as a game's player sees them. */
@Config(shadows = LoginScreens.RealBack.class)
public abstract class LoginScreens extends GameTest {
    private final List<ActivityController<ActivityContainer>> opened = new ArrayList<>();

    /** init once per JVM: the first test's game stays the SDK's init activity. */
    protected void ready() throws Exception {
        if (UnionSDK.getInstance().getInitContext() == null) {
            init().await();
        }
    }

    protected Result login() {
        Result r = new Result();
        UnionSDK.getInstance().invokeAction(game, ActionType.LOGIN, null, r);
        return r;
    }

    /** The ActivityContainer the game's last call started, or null. */
    protected ActivityContainer container() throws Exception {
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        ActivityController<ActivityContainer> c = Robolectric.buildActivity(ActivityContainer.class, intent).setup();
        opened.add(c);
        waitFor(() -> true);
        return c.get();
    }

    /** Destroys the containers that finished, as the system does. */
    protected void destroyFinished() {
        for (ActivityController<ActivityContainer> c : opened) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @After
    public void closeAll() {
        for (ActivityController<ActivityContainer> c : opened) {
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

    protected static void click(Activity a, String id) {
        view(a, id).performClick();
    }

    protected static void type(Activity a, String id, String text) {
        TextView v = view(a, id);
        v.requestFocus();
        v.setText(text);
    }

    /** Robolectric's back only finishes; the device's pops the fragment back stack first. */
    @Implements(Activity.class)
    public static class RealBack extends ShadowActivity {
        @RealObject private Activity real;

        @Implementation
        @Override
        protected void onBackPressed() {
            reflector(Back.class, real).onBackPressed();
        }

        @ForType(Activity.class)
        interface Back {
            @Direct
            void onBackPressed();
        }
    }

    protected void loginWith(ActivityContainer c, String name, String password) {
        type(c, "jh_login_edit_text_user_name", name);
        type(c, "jh_login_edit_text_password", password);
        click(c, "jh_login_btn_quick_login");
    }
}
