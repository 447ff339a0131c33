/*
 * Subclass of SerializeSubscribeListFragment that reads the "type" argument and sets apiHolder
 * before super.onCreate, and falls back to the base_list layout. After onViewCreated it calls
 * onViewsBound through the view-changed notification. No views are looked up, so onDestroyView
 * only drops the root view.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SerializeSubscribeListFragment_ extends SerializeSubscribeListFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // initialize runs while viewNotifier is current, so the registration inside it lands on
        // this fragment's own notifier.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was current before, leaving the static state as it was
        // found.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return (rootView == null) ? null : ((T) rootView.findViewById(id));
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
        rootView = null;
    }

    private void initialize(Bundle savedInstanceState) {
        readArguments();
        apiHolder = ApiFactory.getInstance(getActivity());
        // Registering after readArguments and apiHolder makes no difference, because the callback
        // fires only later, from onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("type")) {
                type = args_.getInt("type");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The callback's only job is to tell the base class that the view now exists.
        onViewsBound();
    }

}
