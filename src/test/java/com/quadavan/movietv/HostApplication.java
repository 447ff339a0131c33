package com.quadavan.movietv;

import com.facebook.soloader.SoLoader;

/**
 * The host's part of starting the app on the JVM: Fresco's native loader is put in test mode
 * before the app's own start-up runs.
 */
public class HostApplication extends MpApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
