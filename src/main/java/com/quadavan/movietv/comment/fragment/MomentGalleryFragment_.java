/*
 * Subclass that binds the gallery fragment's arguments and views and routes its threaded methods.
 * onCreate reads the pics and currIndex arguments, onCreateView inflates the layout, and
 * onViewCreated triggers onViewChanged, which finds the pager and indicator and only then calls
 * setupPager. showToast is posted to the UI thread and saveImage runs as a background task.
 */
package com.quadavan.movietv.comment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.support.widget.CirclePageIndicator;
import com.quadavan.movietv.comment.support.widget.ViewPagerFixed;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MomentGalleryFragment_
        extends MomentGalleryFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in initState attach to it;
        // the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>T internalFindViewById(
            int id) {
        // Null before onCreateView or after onDestroyView, so lookups then return null instead of
        // failing.
        return (rootView == null)
                ?null
                :((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The gallery layout is inflated only when the superclass supplies no view.
            rootView = inflater.inflate(R.layout.box_moment_photo_album_gallery, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references here keeps them from outliving the destroyed view; the next
        // onViewChanged binds them again.
        rootView = null;
        viewPager = null;
        indicator = null;
    }

    private void initState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists, so the lookups there find the pager and
        // indicator.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(
            HasViews hasViews) {
        viewPager = ((ViewPagerFixed) hasViews.internalFindViewById(R.id.viewpager));
        indicator = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.indicator));
        // setupPager runs last because it needs both views and the arguments loaded in onCreate.
        setupPager();
    }

    private void loadArguments() {
        Bundle args_ = getArguments();
        // Missing arguments or keys leave pics null and currIndex 0.
        if (args_!= null) {
            if (args_.containsKey("pics")) {
                pics = args_.getStringArrayList("pics");
            }
            if (args_.containsKey("currIndex")) {
                currIndex = args_.getInt("currIndex");
            }
        }
    }

    @Override
    void showToast(String message) {
        // Posts the toast to the main thread with zero delay, so it can be called from the
        // background save.
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        MomentGalleryFragment_ .super.showToast(message);
                    }
                }, 0L);
    }

    @Override
    void saveImage(String url) {
        // Runs the save as a background task with zero delay, keeping bitmap loading and file
        // writing off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",
                0L,
                "") {
            @Override
            public void execute() {
                try {
                    MomentGalleryFragment_ .super.saveImage(url);
                } catch (Throwable e) {
                    // Anything that escapes the save is handed to the default uncaught exception
                    // handler instead of being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
