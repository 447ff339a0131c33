/*
 * Covers the session lifecycle: guest login on first launch, login that survives a relaunch,
 * logout, and recovery from a rejected session. startAsGuest is the shared entry point, and
 * LoginTest and ProfileTest also use it. expire plants a stored id with a token the server does
 * not know, then makes one API call, so the app has to build a new session. Tests then compare
 * UserPrefs, BaseApplication.uid and the session cookie.
 */
package com.quadavan.movietv.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.MainActivity_;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.MainScreenTest;
import com.quadavan.movietv.main.fragment.RecommendFragment;
import com.quadavan.movietv.setting.SettingActivity_;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.activity.LoginActivity_;
import com.quadavan.movietv.user.db.remote.UserMessageResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Guest login at the first launch, logout, an API answer that the session has
 * expired (-5) or that the user is gone (-103), and the login check of screens that need one.
 */
public class SessionTest extends AppTest {

    /** Opens the main screen and waits for the guest session it asks for on the first launch. */
    static MainActivity_ startAsGuest(Intent intent) {
        MainActivity_ main = launch(MainActivity_.class, intent);
        UserPrefs prefs = new UserPrefs(main);
        // The wait needs all three: a guest flag, a stored token matching the in-memory one, and a
        // non-empty token. The last condition stops two empty tokens from counting as a session.
        await("guest login", () -> prefs.getGuest().get() == 1 && prefs.getToken().get().equals(BaseApplication.token) && !BaseApplication.token.isEmpty());
        return main;
    }

    @Test
    public void firstLaunchLogsInAsAGuestWhoIsAskedToLogIn() {
        MainActivity_ main = startAsGuest(new Intent());
        String uid = String.valueOf(new UserPrefs(main).getId().get());
        assertEquals(uid, BaseApplication.uid);
        // The web cookie for the site must carry ouid with the guest's id, so pages opened in a
        // WebView use the same user.
        assertTrue(CookieManager.getInstance().getCookie("https://videohub.example/").contains("ouid=" + uid));
        assertFalse(LoginHelper.isLoggedIn(main));
        // A guest who taps favourites is sent to the login screen instead.
        main.findViewById(R.id.favorLl).performClick();
        assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theFirstRunKeepsASignInOnTheNextMainScreen() {
        MainActivity_ main = startAsGuest(new Intent());
        signIn("微信用户");
        long uid = new UserPrefs(main).getId().get();
        // The first main screen is finished before a new one launches, and the saved id must
        // survive the relaunch.
        main.finish();
        launch(MainActivity_.class, new Intent());
        assertTrue(LoginHelper.isLoggedIn(main));
        assertEquals(uid, (long) new UserPrefs(main).getId().get());
    }

    @Test
    public void logoutFromSettingsReturnsToAGuest() {
        Context app = RuntimeEnvironment.getApplication();
        // a run after the first, signed in
        app.getSharedPreferences("LoginHelper", 0).edit().putInt("launchCount", 1).commit();
        signIn("微信用户");
        MainActivity_ main = launch(MainActivity_.class, new Intent());
        main.findViewById(R.id.settingIv).performClick();
        SettingActivity_ settings = launch(SettingActivity_.class, nextStarted());
        View logout = settings.findViewById(R.id.logout);
        // Logout is shown only for a signed-in user.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(LoginHelper.isLoggedIn(app));
        // Logout restarts the main screen, and startAsGuest is given that same intent.
        Intent restart = nextStarted();
        assertEquals(MainActivity_.class.getName(), restart.getComponent().getClassName());
        MainActivity_ guest = startAsGuest(restart);
        long uid = new UserPrefs(app).getId().get();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.guestLayout).getVisibility());
        feedLoads(guest);
        // A second launch must load the feed again without creating another guest, so the id taken
        // after logout must still hold.
        feedLoads(launch(MainActivity_.class, new Intent()));
        assertEquals(uid, (long) new UserPrefs(app).getId().get());
    }

    static void feedLoads(MainActivity_ main) {
        // Finds the home feed fragment among those attached to the main screen.
        RecommendFragment feed = MainScreenTest.fragment(main.getSupportFragmentManager().getFragments(), RecommendFragment.class);
        await("the home feed", () -> !feed.items.isEmpty());
    }

    /** Stores a session for the user id with a token the server does not know, then calls an API that needs a session. */
    static UserPrefs expire(long uid) {
        Context app = RuntimeEnvironment.getApplication();
        UserPrefs prefs = new UserPrefs(app);
        // Writes the id and the fake token in one apply.
        prefs.edit().idEditor().put(uid).tokenEditor().put("stale").apply();
        // Reloads the session from the values just written. The wait below then requires the token
        // to move to a new, non-empty value.
        UserSession.loadSavedUser();
        // The subscriber ignores the data; the call exists only so the server rejects the session.
        ApiFactory.getInstance(app).getService().userMessages(1, 20, "").subscribe(new BaseResponseDataSubscriber<UserMessageResponse>() {
            @Override
            public void onDataResponse(UserMessageResponse response) {
            }
        });
        await("a new session", () -> !BaseApplication.token.isEmpty() && !"stale".equals(BaseApplication.token));
        return prefs;
    }

    @Test
    public void expiredSessionLogsInAgainByUidCode() {
        // User 301 exists, so the new session keeps id 301 and its nick.
        UserPrefs prefs = expire(301);
        assertEquals(301L, (long) prefs.getId().get());
        assertEquals("观众甲", prefs.getNick().get());
        assertEquals("301", BaseApplication.uid);
    }

    @Test
    public void unknownUserBecomesAGuest() {
        // No user has id 99999999, so the app falls back to a new guest with a new id.
        UserPrefs prefs = expire(99999999);
        await("guest", () -> prefs.getGuest().get() == 1);
        assertNotEquals(99999999L, (long) prefs.getId().get());
        assertEquals(String.valueOf(prefs.getId().get()), BaseApplication.uid);
    }
}
