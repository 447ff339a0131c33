/*
 * Subclasses SubjectDetailHotFragment to inject its arguments and API provider and to supply a
 * content view. onCreate fills featureId and serviceProvider before the parent's onCreate runs.
 * onCreateView falls back to inflating R.layout.base_list, and onDestroyView drops the held view.
 * New instances come from builder(), whose build() attaches the builder's argument Bundle to a
 * fresh SubjectDetailHotFragment_.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectDetailHotFragment_ extends SubjectDetailHotFragment implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while fields are injected and the parent's
        // onCreate runs, and the earlier notifier is then restored. Listeners registered in that
        // window therefore land on this fragment and not on another one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectFields_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView has cleared
        // contentView_.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent supplies no view. With attachToRoot false, container only
            // lends layout parameters and the fragment manager adds the view itself.
            contentView_ = inflater.inflate(R.layout.base_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void injectFields_(Bundle savedInstanceState_) {
        readArguments();
        serviceProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SubjectDetailHotFragmentBuilder builder() {
        return new SubjectDetailHotFragmentBuilder();
    }

    /**
     * A missing Bundle or a missing featureId key leaves featureId as it was.
     */
    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("featureId")) {
                featureId = args_.getLong("featureId");
            }
        }
    }

    public static class SubjectDetailHotFragmentBuilder extends FragmentBuilder<SubjectDetailHotFragmentBuilder, SubjectDetailHotFragment> {

        @Override
        public SubjectDetailHotFragment build() {
            SubjectDetailHotFragment_ fragment_ = new SubjectDetailHotFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
