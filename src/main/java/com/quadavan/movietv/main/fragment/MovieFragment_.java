/*
 * Subclass that wires MovieFragment. Before the parent's onCreate it reads the "type" argument
 * into channelType, sets dataProvider from ApiFactory and registers itself as a view listener.
 * After view creation its notifier calls onViewChanged, which runs afterViews. onCreateView falls
 * back to the base_list layout, and the nested builder stores the type in the arguments that
 * readArguments later reads.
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
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MovieFragment_ extends MovieFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while creation runs, so the registration in
        // initBeforeCreate goes to this instance's notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView clears rootView.
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates base_list only when the parent supplied no view.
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

    private void initBeforeCreate(Bundle savedInstanceState) {
        readArguments();
        dataProvider = ApiFactory.getInstance(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MovieFragmentBuilder builder() {
        return new MovieFragmentBuilder();
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without a "type" key, channelType keeps its default of 0.
            if (args_.containsKey("type")) {
                channelType = args_.getInt("type");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class MovieFragmentBuilder extends FragmentBuilder<MovieFragmentBuilder, MovieFragment> {


        @Override
        public MovieFragment build() {
            // Always creates the subclass so the wiring above runs; args holds whatever withType
            // stored.
            MovieFragment_ fragment_ = new MovieFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MovieFragmentBuilder withType(int type) {
            args.putInt("type", type);
            return this;
        }
    }
}
