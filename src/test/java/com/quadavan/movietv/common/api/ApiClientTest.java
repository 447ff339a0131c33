/*
 * Calls ApiService directly, with no screen: a guest session is fetched and its uid and token are
 * stored in BaseApplication's static fields. User messages are then paged with that session.
 * answer subscribes to an Observable and waits through await until a value arrives, so each call
 * reads like a synchronous one.
 */
package com.quadavan.movietv.common.api;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.user.db.remote.AuthGuestResponse;
import com.quadavan.movietv.user.db.remote.UserMessageResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The API client against the stub server: the session goes with each call, and a list pages on. */
public class ApiClientTest extends AppTest {

    @Test
    public void pagesWithTheSession() {
        ApiService api = ApiFactory.getInstance(RuntimeEnvironment.getApplication()).getService();
        AuthGuestResponse guest = answer(api.authGuest(UserSession.buildCommonParams())).data;
        BaseApplication.uid = String.valueOf(guest.uid);
        BaseApplication.token = guest.token;

        // The third argument is null for the first page and, on the second call, the page value
        // the first answer returned.
        HttpResponse<UserMessageResponse> first = answer(api.userMessages(3, 1, null));
        assertEquals(0, first.code);
        assertTrue(first.data.hasMore());
        UserMessageResponse second = answer(api.userMessages(3, 1, first.data.getMorePage())).data;
        assertFalse(second.hasMore());
        // Different first messages show the second call returned a different page.
        assertNotEquals(first.data.messages.get(0).content.content, second.messages.get(0).content.content);
    }

    /** The call's answer, delivered on the main thread. */
    private static <T> T answer(Observable<T> call) {
        // An AtomicReference makes the value set in the callback visible to await's check.
        final AtomicReference<T> answer = new AtomicReference<>();
        call.subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
                answer.set(t);
            }
        });
        // A call that never delivers a non-null value ends only when await gives up.
        await("answer", () -> answer.get() != null);
        return answer.get();
    }
}
