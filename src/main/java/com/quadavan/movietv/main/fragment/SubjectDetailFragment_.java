/*
 * Concrete subclass of SubjectDetailFragment that fills in featureId, the service and the view.
 * onCreate reads the "featureId" argument and gets serviceProvider from ApiFactory before the
 * superclass onCreate runs, so both are set before loading. onCreateView inflates base_list when
 * the superclass returns no view, keeping the root for internalFindViewById until onDestroyView.
 * SubjectDetailFragmentBuilder writes featureId into the arguments bundle that loadArguments reads
 * back.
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

public final class SubjectDetailFragment_
    extends SubjectDetailFragment
    implements HasViews
{

    public final static String FEATURE_ID_ARG = "featureId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static SubjectDetailFragmentBuilder builder() {
        return new SubjectDetailFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only during injection and super.onCreate; the previous notifier
        // is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view yet, or after onDestroyView, lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.base_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, so removeDecoration in the parent still sees its own
        // recyclerView state.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        loadArguments();
        // Runs from onCreate while attached, so getActivity gives the factory an activity.
        this.serviceProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void loadArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, featureId keeps its current value, 0 for a new instance.
            if (args_.containsKey(FEATURE_ID_ARG)) {
                this.featureId = args_.getLong(FEATURE_ID_ARG);
            }
        }
    }

    public static class SubjectDetailFragmentBuilder
        extends FragmentBuilder<SubjectDetailFragmentBuilder, SubjectDetailFragment> {


        @Override
        public SubjectDetailFragment build() {
            SubjectDetailFragment_ fragment_ = new SubjectDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example, builder().featureId(7).build() yields a fragment whose arguments hold 7
         * under "featureId".
         */
        public SubjectDetailFragmentBuilder featureId(long featureId) {
            args.putLong(FEATURE_ID_ARG, featureId);
            return this;
        }

    }

}
