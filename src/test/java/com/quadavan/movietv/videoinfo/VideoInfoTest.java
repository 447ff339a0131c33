package com.quadavan.movietv.videoinfo;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.user.UserSession;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/** What the video and film page tests share: signing in, taps by text, requests the stub server got. */
abstract class VideoInfoTest extends AppTest {
    private int firstRequest;

    @Before
    public void markRequests() {
        firstRequest = api.requests.size();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the page as the app's cards and links do, and waits for its detail. */
    static View open(VideoInfoActivity_.IntentBuilder_ page, String shown) {
        View root = launch(VideoInfoActivity_.class, page.get()).getWindow().getDecorView();
        await(shown, () -> find(root, shown) != null);
        return root;
    }

    static VideoInfoActivity_.IntentBuilder_ page() {
        return VideoInfoActivity_.builder(app());
    }

    /** The guest session the app takes on its first launch. */
    static void guest() {
        UserSession.guestLogin(app());
        await("guest", () -> LoginHelper.getUid(app()) > 0);
    }

    /** Whether this test made the stub server serve path with all these parameters. */
    boolean served(String path, String... params) {
        for (String r : api.requests.subList(firstRequest, api.requests.size())) {
            boolean all = r.startsWith(path + " ");
            for (String p : params) {
                all &= r.matches(".*[{ ]" + Pattern.quote(p) + "[,}].*");
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view showing text, or its clickable parent. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text + " in " + texts(root), v != null);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle(300);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View dialog() {
        settle(300);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The next screen the app started of this type (others started meanwhile are skipped). */
    static Intent started(Class<?> type) {
        Intent next = nextStarted();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
        assertTrue("not started: " + type.getSimpleName(), next != null);
        return next;
    }
}
