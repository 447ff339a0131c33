package com.quadavan.library;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.quadavan.library.event.OnForegroundEvent;
import com.quadavan.library.permission.PermissionHelper;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Registers on EventBus while alive, unsubscribes its requests when destroyed and shows one
 * blocking loading dialog at a time.
 */
public class BaseActivity extends AppCompatActivity {

    private CompositeSubscription subscriptions;
    private ProgressDialog loadingDialog;
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (permissionHelper != null)
            permissionHelper.release();
        EventBus.getDefault().unregister(this);
        if (subscriptions != null)
            subscriptions.unsubscribe();
        super.onDestroy();
    }

    /** Also gives every subclass one event method, which EventBus registration needs. */
    public void onEventMainThread(OnForegroundEvent event) {
    }

    public Context getContext() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void addSubscription(Subscription s) {
        if (subscriptions == null)
            subscriptions = new CompositeSubscription();
        subscriptions.add(s);
    }

    public void showLoading(String message) {
        if (isFinishing())
            return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected final void requestPermissionsWithCallbacks(final int id, Runnable allowableRunnable, Runnable disallowableRunnable, final String... permissions) {
        permissionHelper = new PermissionHelper();
        permissionHelper.request(this, id, allowableRunnable, disallowableRunnable, new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, id);
            }
        }, permissions);
    }
}
