/*
 * Ties shared resources to the fragment lifecycle: the greenrobot EventBus registration spans
 * attach to detach, while the permission helper and any Rx subscriptions added through
 * addSubscription are released in onDestroy. Instances are retained across configuration changes
 * unless a subclass overrides shouldRetainInstance.
 */
package com.quadavan.library;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quadavan.library.permission.PermissionHelper;
import com.quadavan.library.event.OnForegroundEvent;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {

    private PermissionHelper permissionHelper;
    private CompositeSubscription subscriptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(shouldRetainInstance());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach keeps exactly one registration per
        // attachment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (permissionHelper != null)
            permissionHelper.release();
        if (subscriptions != null)
            subscriptions.unsubscribe();
    }

    /**
     * EventBus 2 rejects registering a class with no onEvent method, so this empty handler keeps
     * the register call in onAttach from throwing for subclasses that handle no events.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(OnForegroundEvent event) {
    }

    protected boolean shouldRetainInstance() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected final void requestPermissionsWithCallbacks(final int id, Runnable allowableRunnable, Runnable disallowableRunnable, final String... permissions) {
        // Each request replaces the stored helper, so only the latest request receives
        // onRequestPermissionsResult and gets released in onDestroy.
        permissionHelper = new PermissionHelper();
        permissionHelper.request(getActivity(), id, allowableRunnable, disallowableRunnable, new Runnable() {
            @Override
            public void run() {
                // The helper calls back into the fragment's own requestPermissions, so the result
                // returns to this fragment rather than to its activity.
                requestPermissions(permissions, id);
            }
        }, permissions);
    }

    public <T extends View> T findView(int id) {
        // Returns null before the view exists or after it is destroyed; the cast is unchecked, so
        // a wrong T fails at the caller's assignment.
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    public void addSubscription(Subscription s){
        // Created on first use; once onDestroy has unsubscribed it, RxJava's CompositeSubscription
        // unsubscribes any newly added subscription at once.
        if(subscriptions == null)
            subscriptions = new CompositeSubscription();
        subscriptions.add(s);
    }
}
