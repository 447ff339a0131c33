/*
 * Subclass of SerializeChildFragment that reads the "type" argument and sets apiHolder before
 * super.onCreate, and falls back to the base_list layout when the base class returns no view.
 * Unlike its siblings it does not implement OnViewChangedListener and registers no listener, so
 * the notification sent from onViewCreated reaches no callback in this class and no views are
 * looked up.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SerializeChildFragment_ extends SerializeChildFragment implements HasViews {

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // apiHolder is assigned here, ahead of super.onCreate, so it is set before the base
        // class's own creation steps run.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (rootView == null) ? null : ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated without attaching to the container; the fragment manager attaches the
            // returned view.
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
                // Without the key, type stays 0.
                type = args_.getInt("type");
            }
        }
    }

}
