/*
 * Application object that sets up shared services at startup and handles logout events from the
 * bus. onCreate registers itself with EventBus, starts Fresco with downsampling, restores the
 * saved user, starts the push client and creates the MessageClient instance. onEvent(LogoutEvent)
 * resets the session according to the event code, either logging back in or falling back to a
 * guest login.
 */
package com.quadavan.movietv;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.event.LogoutEvent;
import com.quadavan.library.event.OnForegroundEvent;
import com.quadavan.library.push.PushClient;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.user.account.UserPrefs;

import de.greenrobot.event.EventBus;

public class MpApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        isDebug = false;
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
        UserSession.loadSavedUser();
        // Setting movietv.push overrides the host; otherwise release builds use the production push
        // host and all others use the test host.
        PushClient.init(this, "glance", System.getProperty("movietv.push", !isRelease ? "ws://test.push.app.example" : "ws://push.app.example"));
        PushClient.start(this);
        MessageClient.getInstance(this);
    }

    public static String getH5BaseUrl() {
        // The movietv.h5 system property, when set, replaces the default base URL. The default
        // ends in a slash, so paths are appended directly.
        return System.getProperty("movietv.h5", String.format("%sh5.app.example/", "https://"));
    }

    public void onEvent(OnForegroundEvent event) {

    }

    public void onEvent(LogoutEvent event) {
        // Code -5 keeps the stored user: a stored id of 42 sets uid to "42" and logs in by uid. A
        // stored id of 0 falls back to logout plus guest login. The API cache is cleared in both
        // cases.
        if (event.code == -5) {
            BaseApplication.session = null;
            UserPrefs userPrefs = new UserPrefs(this);
            long uid = userPrefs.getId().getOr(0L);
            ApiFactory.getInstance(this).getCache().clear();
            if (uid != 0) {
                BaseApplication.uid = String.valueOf(uid);
                UserSession.loginByUidCode(this);
            } else {
                UserSession.logout();
                UserSession.guestLogin(this);
            }
        } else if(event.code == -103
                || event.code == -104
                || event.code == -106) {
            ApiFactory.getInstance(this).getCache().clear();
            BaseApplication.session = null;
            BaseApplication.uid = "";
            UserSession.logout();
            UserSession.guestLogin(this);
        } else if (!TextUtils.isEmpty(event.msg)) {
            ToastUtils.showToast(event.msg);
        }
    }

}
