package com.quadavan.movietv.user;

import android.content.Context;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.db.remote.UserMessageResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** J002: an API answer that the session has expired (-5) or that the user is gone (-103). */
public class SessionTest extends AppTest {

    /** Stores a session for the user id with a token the server does not know, then calls an API that needs a session. */
    static UserPrefs expire(long uid) {
        Context app = RuntimeEnvironment.getApplication();
        UserPrefs prefs = new UserPrefs(app);
        prefs.edit().idEditor().put(uid).tokenEditor().put("stale").apply();
        UserSession.loadSavedUser();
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
        UserPrefs prefs = expire(301);
        assertEquals(301L, (long) prefs.getId().get());
        assertEquals("观众甲", prefs.getNick().get());
        assertEquals("301", BaseApplication.uid);
    }

    @Test
    public void unknownUserBecomesAGuest() {
        UserPrefs prefs = expire(99999999);
        await("guest", () -> prefs.getGuest().get() == 1);
        assertNotEquals(99999999L, (long) prefs.getId().get());
        assertEquals(String.valueOf(prefs.getId().get()), BaseApplication.uid);
    }
}
