/*
 * A concrete MineNewsFragment that binds its views and then runs setupViews. injectFields
 * registers this fragment with the notifier made current in onCreate. onViewCreated then fires
 * that notifier, and onViewChanged looks up viewpager and tabLayout and calls setupViews.
 * onCreateView falls back to comment_fragment_mine_comment when the superclass returns no view.
 * onDestroyView drops all view references.
 */
package com.quadavan.movietv.author.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineNewsFragment_ extends MineNewsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current when injectFields registers this fragment, or
        // onViewChanged would never be called.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // A null view from the superclass leads to inflating comment_fragment_mine_comment
            // without attaching it to container.
            rootView = inflater.inflate(R.layout.comment_fragment_mine_comment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // The bound views are cleared along with rootView, so none outlive the view hierarchy.
        viewPager = null;
        tabLayout = null;
    }

    private void injectFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged below, which binds the views and calls setupViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups must come before setupViews, which uses viewPager and tabLayout directly.
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewpager);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabLayout);
        setupViews();
    }

}
