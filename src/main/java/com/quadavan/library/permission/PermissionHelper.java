package com.quadavan.library.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Runs allowable at once when every permission is held; otherwise runs requester and waits for the
 * result of request id, then runs allowable or disallowable.
 */
public class PermissionHelper {

    private int id = -1;
    private Runnable allowable;
    private Runnable disallowable;

    public void request(FragmentActivity activity, int id, Runnable allowable, Runnable disallowable, Runnable requester, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                this.id = id;
                this.allowable = allowable;
                this.disallowable = disallowable;
                requester.run();
                return;
            }
        }
        if (allowable != null)
            allowable.run();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != id)
            return;
        id = -1;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Runnable runnable = granted ? allowable : disallowable;
        release();
        if (runnable != null)
            runnable.run();
    }

    public void release() {
        allowable = null;
        disallowable = null;
    }
}
