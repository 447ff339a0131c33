// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), plain: no decoding. Turns the activity to landscape or portrait on a click, and, while enabled,
// when the device is turned.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean enable = true;
    private boolean landscape;
    private int sensed = -1;

    /**
     * The player argument is unused in this stub; the library's class keeps it and updates the
     * player's full screen button when it changes the orientation.
     */
    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                int now = rotation == ORIENTATION_UNKNOWN ? -1
                        : rotation >= 330 || rotation <= 30 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : rotation >= 240 && rotation <= 300 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : rotation >= 60 && rotation <= 120 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : -1;
                if (now == -1 || now == sensed) {
                    return;
                }
                sensed = now;
                if (enable) {
                    landscape = now != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    OrientationUtils.this.activity.setRequestedOrientation(now);
                }
            }
        };
        listener.enable();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /** The full screen button: landscape from portrait, portrait from landscape. */
    public void resolveByClick() {
        landscape = !landscape;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void backToProtVideo() {
        if (landscape) {
            landscape = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void releaseListener() {
        listener.disable();
    }
}
