package com.quadavan.movietv.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quadavan.library.util.DesUtils;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.RedirectActivity;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.user.account.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Comment tests: sign-in, opening screens the way the app's callers do, taps, reading the stub
 * server. The screen is tall, so that lists lay out all their rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class CommentAppTest extends AppTest {

    protected static void login(String mobile, String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("thirdType", "5");
        params.put("thirdUid", mobile);
        params.put("thirdToken", DesUtils.encrypt(password));
        UserSession.loginThirdParty(RuntimeEnvironment.getApplication(), params);
        await("login", () -> LoginHelper.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    /** Registers a new account and signs in with it. */
    protected static void loginAsNewUser() throws Exception {
        String mobile = "137" + (10000000 + new Random().nextInt(90000000));
        post("auth/mobileRegister.do", "mobile", mobile, "password", DesUtils.encrypt("secret1"));
        login(mobile, "secret1");
    }

    /** An activity for the app's navigators to start from. */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens an app link as a tapped link does (through RedirectActivity). */
    static void openLink(String link) {
        Robolectric.buildActivity(RedirectActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    /** Launches the activity the app asked to start last; fails when it asked for none. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launchStarted() throws Exception {
        Intent intent = nextStarted();
        if (intent == null) throw new AssertionError("nothing was started");
        return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** A JPEG picture in the folder, as the camera would leave it. */
    protected static File picture(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    protected static String get(String path) throws Exception {
        try (InputStream in = new URL(api.url() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Taps the shown view whose text is the given text. */
    protected static void tap(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            if (root.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) root.getParent();
                int position = list.getPositionForView(root);
                list.performItemClick(root, position, list.getItemIdAtPosition(position));
            } else {
                root.performClick();
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Taps the text in the topmost window that shows it (dialogs and pop-ups included). */
    static void tapInWindows(String text) {
        settle(100);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (texts(windows.get(i)).contains(text)) {
                tap(windows.get(i), text);
                return;
            }
        }
        throw new AssertionError("no window shows " + text);
    }

    /** The shown list row (a RecyclerView's child) holding the text, or null. */
    protected static View row(View root, String text) {
        if (!root.isShown() || !(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (root instanceof RecyclerView && child.isShown() && texts(child).contains(text)) return child;
            View found = row(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Posts a form as the signed-in user, the way the app does; returns the answer's text. */
    protected static String post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(api.url() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("token", new UserPrefs(RuntimeEnvironment.getApplication()).getToken().get());
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The id an add request answered with. */
    protected static String id(String answer) {
        return answer.replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
    }

    /** Whether a text on the screen holds the given text. */
    protected static boolean shows(Activity activity, String text) {
        for (String shown : texts(activity.getWindow().getDecorView())) if (shown.contains(text)) return true;
        return false;
    }
}
