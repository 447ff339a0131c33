/*
 * Concrete subclass of SeriesFragment that supplies its argument, service and view. onCreate reads
 * the "seriesId" argument and gets the ApiProvider from ApiFactory before the superclass onCreate
 * runs. If the superclass returns no view, the base_list layout is inflated. The root view is kept
 * so internalFindViewById can search it until onDestroyView clears it. Instances come from
 * SeriesFragmentBuilder, which stores seriesId in the arguments bundle that loadArguments later
 * reads. onViewCreated tells the notifier's listeners that the views now exist.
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

public final class SeriesFragment_
    extends SeriesFragment
    implements HasViews
{

    public final static String SERIES_ID_ARG = "seriesId";
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;

    public static SeriesFragment_.SeriesFragmentBuilder builder() {
        return new SeriesFragment_.SeriesFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only while injection and super.onCreate run,
        // then the previous one is restored so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so every lookup
        // returns null.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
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
        // Dropping the reference lets the old view hierarchy be released while the fragment itself
        // stays alive.
        rootView = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        loadArguments();
        // This runs from onCreate, when the fragment is already attached, so getActivity returns
        // its activity here.
        serviceProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

    private void loadArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, seriesId keeps its current value, which is 0 for a new instance.
            if (args_.containsKey(SERIES_ID_ARG)) {
                seriesId = args_.getLong(SERIES_ID_ARG);
            }
        }
    }

    public static class SeriesFragmentBuilder
        extends FragmentBuilder<SeriesFragment_.SeriesFragmentBuilder, SeriesFragment> {


        @Override
        public SeriesFragment build() {
            SeriesFragment_ fragment_ = new SeriesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example, builder().seriesId(42).build() gives a fragment whose arguments hold 42
         * under "seriesId", and loadArguments copies that into the field in onCreate.
         */
        public SeriesFragment_.SeriesFragmentBuilder seriesId(long seriesId) {
            args.putLong(SERIES_ID_ARG, seriesId);
            return this;
        }

    }

}
