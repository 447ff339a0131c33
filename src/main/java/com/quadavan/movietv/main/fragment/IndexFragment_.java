/*
 * Supplies IndexFragment's views. onCreate registers this instance as the view-change listener on
 * its own notifier. onCreateView falls back to the main_index_fragment layout, and onViewCreated
 * fires onViewChanged, which looks up the indicator and pager and then calls setupTabs.
 * onDestroyView nulls all held views, and builder creates instances with arguments attached.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexFragment_ extends IndexFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in initFields goes to this instance's notifier because it is installed
        // here; the previous notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            // Used only when the parent returns null, not attached to the container.
            contentView_ = inflater.inflate(R.layout.main_index_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // These are nulled so the destroyed views are not held; onViewChanged assigns them again
        // for the next view.
        magicIndicator = null;
        viewPager = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only after this call are magicIndicator and viewPager set, because onViewChanged runs
        // from it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void initFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IndexFragment_.Builder builder() {
        return new IndexFragment_.Builder();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        } else {
            return ((T) contentView_.findViewById(id));
        }
    }

    /**
     * A convenience builder for creating Fragments and applying arguments to the Fragment.
     */
    public static class Builder
            extends FragmentBuilder<IndexFragment_.Builder, IndexFragment>
    {

        /**
         * Builds the subclass so that its lifecycle wiring applies, carrying over any arguments
         * collected by the builder.
         */
        public IndexFragment build() {
            IndexFragment_ fragment_ = new IndexFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // Both views are looked up before setupTabs, which dereferences them; every new view
        // creation runs the tab setup again on the new views.
        magicIndicator = ((MagicIndicator) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        setupTabs();
    }

}
