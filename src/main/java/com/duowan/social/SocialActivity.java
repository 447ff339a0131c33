package com.duowan.social;

import android.app.Activity;

public class SocialActivity extends Activity {

    /**
     * Called when an authorization that interrupted a share has succeeded, to share again.
     */
    public interface RetryCallback {
        void onRetry();
    }
}
