/*
 * Checks that a response passed to BaseResponseDataSubscriber.onNext with code 7 ends up as a
 * LogoutEvent on the default EventBus carrying the same code and message.
 */
package com.quadavan.library.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quadavan.library.event.LogoutEvent;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

/**
 * A plain Application is used, so the app's own application class is not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutEventTest {

    /** Reads the event the way MpApplication.onEvent(LogoutEvent) does. */
    public static class Handler {
        /**
         * Filled only when a LogoutEvent reaches onEvent; otherwise 0 and null.
         */
        int code;
        String message;

        public void onEvent(LogoutEvent event) {
            code = event.code;
            message = event.msg;
        }
    }

    @Test
    public void serverMessageReachesTheLogoutHandler() {
        Handler handler = new Handler();
        // Registered before onNext so the posted event is received; the asserts after it rely on
        // delivery happening during the post.
        EventBus.getDefault().register(handler);
        HttpResponse<String> response = new HttpResponse<>();
        response.code = 7;
        response.msg = "服务器忙";
        new BaseResponseDataSubscriber<String>() {
            @Override
            public void onDataResponse(String s) {
            }
        }.onNext(response);
        // Unregistered before the asserts, so a failing assert does not leave the handler on the
        // shared default bus.
        EventBus.getDefault().unregister(handler);
        assertEquals(7, handler.code);
        assertEquals("服务器忙", handler.message);
    }
}
