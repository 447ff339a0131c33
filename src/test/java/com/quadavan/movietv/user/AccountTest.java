/*
 * Covers signing up and resetting a password against the API. Each sign-up uses a mobile number
 * derived from the clock, so repeated runs do not collide. The forgotten-password flow registers
 * its account directly over HTTP. It reads the verification code from standard output and returns
 * the reset screen's result to the login screen by hand, as the system would.
 */
package com.quadavan.movietv.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quadavan.library.util.DesUtils;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.R;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.activity.ForgetActivity;
import com.quadavan.movietv.user.activity.LoginMobileActivity;
import com.quadavan.movietv.user.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Register and forgotten password, and the server's check of a taken number. */
public class AccountTest extends AppTest {

    /**
     * Builds an 11-digit number from "139" and the last eight digits of nanoTime, zero padded. For
     * example, 123456789012 % 100000000 = 56789012 gives "13956789012".
     */
    static String newMobile() {
        return String.format("139%08d", System.nanoTime() % 100000000L);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills the same password into both fields, so any refusal comes from the server and not from
     * a mismatch.
     */
    static RegisterActivity register(String mobile) {
        RegisterActivity a = launch(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        type(a, R.id.mobile, mobile);
        type(a, R.id.password, "secret1");
        type(a, R.id.repassword, "secret1");
        a.findViewById(R.id.register).performClick();
        return a;
    }

    @Test
    public void registerLogsInAsTheNewUser() {
        String mobile = newMobile();
        RegisterActivity a = register(mobile);
        await("register", a::isFinishing);
        UserPrefs prefs = new UserPrefs(a);
        // After sign-up the nick is the mobile number and the guest flag is 0, meaning a real
        // account.
        assertEquals(mobile, prefs.getNick().get());
        assertEquals(0, (int) prefs.getGuest().get());
    }

    @Test
    public void takenNumberIsRefused() {
        // This fixed number is expected to be already registered on the server.
        RegisterActivity a = register("13800000001");
        await("refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-up keeps the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void resetPasswordThenLogsIn() throws Exception {
        String mobile = newMobile();
        // Registers the account with a direct POST to the API base in the movietv.api property,
        // with the password DES-encrypted, without going through the UI.
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("movietv.api") + "auth/mobileRegister.do")
                .post(new FormBody.Builder().add("mobile", mobile).add("password", DesUtils.encrypt("oldpwd1")).build())
                .build()).execute().close();
        LoginMobileActivity login = launch(LoginMobileActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginMobileActivity.class));
        login.findViewById(R.id.forgetPwd).performClick();
        // The forgot screen was started for a result; its intent is kept so that result can be
        // delivered to login later.
        Intent forgetIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        final ForgetActivity forget = launch(ForgetActivity.class, forgetIntent);
        type(forget, R.id.mobile, mobile);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // The verification code is printed to stdout as "mobile: code", so stdout is captured
        // until it appears; the finally block restores it even if the wait fails.
        System.setOut(new PrintStream(out, true));
        try {
            forget.findViewById(R.id.getCode).performClick();
            await("code", () -> out.toString().contains(mobile + ": "));
        } finally {
            System.setOut(stdout);
        }
        // The (?s) flag lets .* span the line breaks, so only the digits after "mobile: " are
        // kept.
        type(forget, R.id.vcode, out.toString().replaceAll("(?s).*" + mobile + ": (\\d+).*", "$1"));
        forget.findViewById(R.id.forgetPwd).performClick();
        type(forget, R.id.password, "newpwd1");
        type(forget, R.id.repassword, "newpwd1");
        forget.findViewById(R.id.resetPwd).performClick();
        await("reset", forget::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        // Passes the reset screen's result back to login, which should then sign in and finish
        // with the number as its nick.
        shadowOf(login).receiveResult(forgetIntent, Activity.RESULT_OK, shadowOf(forget).getResultIntent());
        await("login", login::isFinishing);
        assertEquals(mobile, new UserPrefs(login).getNick().get());
    }
}
