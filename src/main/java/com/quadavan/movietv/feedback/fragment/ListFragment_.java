/*
 * Subclass that wires ListFragment into the annotations lifecycle. onCreate makes this fragment's
 * notifier current, then injects apiProvider and registers itself as a view listener before
 * restoring the previous notifier. onViewCreated later fires that notifier, which calls
 * onViewChanged and so onAfterViews. onCreateView inflates base_list only when the superclass
 * returns no view. The builder creates instances with their arguments attached.
 */
package com.quadavan.movietv.feedback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListFragment_ extends ListFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current while initInjections registers the listener, so the
        // registration lands on this fragment's notifier; putting the previous one back afterwards
        // leaves any outer notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        this.initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that lookups through internalFindViewById return null once the view is gone.
        rootView = null;
    }

    private void initInjections(Bundle savedInstanceState) {
        // Uses getActivity, so it relies on the fragment already being attached when onCreate
        // runs.
        this.apiProvider = ApiFactory.getInstance(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after super.onViewCreated, so onAfterViews sees a fully created view.
        notifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static ListFragment_.ListFragmentBuilder builder() {
        return new ListFragment_.ListFragmentBuilder();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        onAfterViews();
    }

    public static class ListFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ListFragmentBuilder, ListFragment> {

        public ListFragment build() {
            // Builds the concrete subclass so that the injection and view hooks run, and attaches
            // the builder's argument bundle before returning it.
            ListFragment_ fragment_ = new ListFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
