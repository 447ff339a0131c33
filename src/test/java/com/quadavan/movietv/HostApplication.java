package com.quadavan.movietv;

import com.facebook.soloader.SoLoader;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

/**
 * The tests' application: the app's own, started as in a new process. Robolectric keeps static
 * state between tests, so what the app holds for its process (the event bus, the push client and
 * its database) is dropped first; the settings point at the stub servers (AppTest's) before the
 * app reads them; Fresco's native loader runs in test mode.
 */
public class HostApplication extends MpApplication {

    @Override
    public void onCreate() {
        try {
            Field client = MessageClient.class.getDeclaredField("instance");
            client.setAccessible(true);
            MessageClient old = (MessageClient) client.get(null);
            if (old != null) {
                old.closeSocket(this);
                client.set(null, null);
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        OpenHelperManager.setHelper(null);
        AppTest.pointAtStubs();
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
