package com.quadavan.library.module;

import android.app.Activity;

/**
 * Ties the library's add-on modules to an activity: started once on the UI thread, released in
 * onDestroy. The tree configures no add-on module (nor says what the flag selects), so start()
 * has nothing to run and the helper only holds the activity until released.
 */
public class ModuleHelper {
    private Activity activity;

    public ModuleHelper(Activity activity, boolean flag) {
        this.activity = activity;
    }

    public void start() {
    }

    public void release() {
        activity = null;
    }
}
