/*
 * Subclass that reads article and photos from the fragment arguments during onCreate. It inflates
 * video_fragment_juzhao when the base returns no view. After onViewCreated, it looks up the tab
 * layout, pager and title view, then calls initViews. The view references are cleared in
 * onDestroyView, so the fragment holds none of them once its view is gone.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.Photo;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JuzhaoFragment_
    extends JuzhaoFragment
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is registered while this instance's notifier is current, so the notify in
        // onViewCreated reaches onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (T)(rootView == null? null: rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.video_fragment_juzhao, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        tabLayout = null;
        viewpager = null;
        titleView = null;
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read in onCreate, before any view exists, so initViews can use them.
        injectArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        // initViews uses these views directly, so it runs only after all three are assigned.
        initViews();
    }

    private void injectArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("article")) {
                article = ((Article) args.getSerializable("article"));
            }
            if (args.containsKey("photos")) {
                photos = ((Photo) args.getSerializable("photos"));
            }
        }
    }

}
