/*
 * Concrete form of the drawer fragment. It inflates main_fragment_drawer, binds the parent's view
 * fields and three extra click handlers, and then calls refresh(). During onCreate it puts its own
 * OnViewChangedNotifier in place just long enough for initNotifier to register this fragment as a
 * listener. Later, onViewCreated fires that notifier, which lands in onViewChanged. onDestroyView
 * drops the root and all bound fields, and the nested builder produces instances carrying
 * arguments.
 */
package com.quadavan.movietv.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;

public final class NavigationDrawerFragment_ extends NavigationDrawerFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View rootView;
    /**
     * Holds this fragment as its only listener; firing it runs onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in and back out makes the registration in initNotifier go to this
        // fragment's notifier rather than to whichever one was installed before.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent's onCreateView is used if it returns one; otherwise the layout is
        // inflated without attaching, since the fragment manager adds it to the container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_fragment_drawer, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound fields stay null until the next onViewChanged assigns them again.
        rootView = null;
        portraitView = null;
        nicknameView = null;
        guestView = null;
        followCountView = null;
        seenCountView = null;
        wannaWatchCountView = null;
        headBackgroundView = null;
        msgView = null;
        userLayout = null;
        guestLayout = null;
    }

    private void initNotifier(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent registers its onClick targets first; then the notifier binds the fields and
        // calls refresh, so refresh always runs with the fields set.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static NavigationDrawerFragmentBuilder createBuilder() {
        return new NavigationDrawerFragmentBuilder();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        portraitView = (SimpleDraweeView) hasViews.internalFindViewById(R.id.portrait);
        nicknameView = (TextView) hasViews.internalFindViewById(R.id.nickname);
        guestView = (TextView) hasViews.internalFindViewById(R.id.guestTxt);
        followCountView = (TextView) hasViews.internalFindViewById(R.id.followTxt);
        seenCountView = (TextView) hasViews.internalFindViewById(R.id.seenTxt);
        wannaWatchCountView = (TextView) hasViews.internalFindViewById(R.id.groupTxt);
        headBackgroundView = (ImageView) hasViews.internalFindViewById(R.id.headBackground);
        msgView = (TextView) hasViews.internalFindViewById(R.id.msgTxt);
        userLayout = hasViews.internalFindViewById(R.id.userLayout);
        guestLayout = hasViews.internalFindViewById(R.id.guestLayout);
        // These three views get dedicated handlers rather than onClick, so they skip its login
        // check; each one is wired only if the layout contains it.
        View target1 = hasViews.internalFindViewById(R.id.recordLl);
        View target2 = hasViews.internalFindViewById(R.id.loginTxt);
        View target3 = hasViews.internalFindViewById(R.id.settingIv);
        if (target1 != null) {
            target1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.openHistory();
                }
            });
        }
        if (target2 != null) {
            target2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.openLogin();
                }
            });
        }
        if (target3 != null) {
            target3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.openSettings();
                }
            });
        }
        // Runs last because updateHeader and updateMessageBadge dereference the fields assigned
        // above.
        refresh();
    }

    public static class NavigationDrawerFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<NavigationDrawerFragmentBuilder, NavigationDrawerFragment> {

        @Override
        public NavigationDrawerFragment build() {
            // Builds the subclass, so instances made through the builder get the view binding
            // above.
            NavigationDrawerFragment_ fragment_ = new NavigationDrawerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
