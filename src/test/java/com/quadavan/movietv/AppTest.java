package com.quadavan.movietv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.user.UserSession;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.ApiServer;
import stub.server.PushServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app: the stub API and push servers on this machine, the settings
 * that point the app at them, and waiting for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final ApiServer api = ApiServer.start(0);
    protected static final PushServer push = PushServer.start(0);

    static {
        api.setMessageSink((uid, status) -> push.sendCount(String.valueOf(uid), status));
    }

    /**
     * Points the settings at this class loader's servers. Robolectric gives each sandbox (e.g. one
     * with native graphics) its own copy of these statics, so the host calls this at every start.
     */
    static void pointAtStubs() {
        System.setProperty("movietv.api", api.url());
        System.setProperty("movietv.push", push.url());
        System.setProperty("movietv.h5", api.url() + "h5/");
    }

    /** Signs in as a new user with the given nick, as a WeChat sign-in does. */
    public static String signIn(String nick) {
        final Context app = RuntimeEnvironment.getApplication();
        Map<String, String> third = new HashMap<>();
        third.put("thirdType", "1");
        third.put("thirdUid", "wx" + System.nanoTime());
        third.put("nick", nick);
        UserSession.loginThirdParty(app, third);
        await("sign-in", () -> LoginHelper.isLoggedIn(app));
        return nick;
    }

    /** Runs the main looper for the given time, so that answers from the servers are handled. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds (a loaded machine is slow). */
    protected static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                ShadowLooper.idleMainLooper();
                sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Creates, starts and resumes the activity, then lets its first loads finish. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(300);
        return activity;
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
