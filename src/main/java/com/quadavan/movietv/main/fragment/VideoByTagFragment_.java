/*
 * Concrete fragment built with AndroidAnnotations that supplies VideoByTagFragment's arguments and
 * dependencies. Callers create it with builder().featureId(...).build(), which stores featureId in
 * the arguments bundle. onCreate reads that value back and obtains the ApiProvider before the
 * parent's onCreate runs. A view-change notifier is installed during onCreate and fired from
 * onViewCreated. rootView is kept from onCreateView until onDestroyView so that
 * internalFindViewById can look views up.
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

public final class VideoByTagFragment_
    extends VideoByTagFragment
    implements HasViews
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier becomes the current one for the duration of initialization, and
        // the previous one is restored afterwards. Fields are initialized before super.onCreate so
        // the parent already has featureId and provider when its own onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view to search, so the lookup
        // yields null.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent supplies no view, the base_list layout is inflated instead.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes later view lookups return null instead of reaching into a
        // destroyed view.
        rootView = null;
    }

    private void initFields(Bundle savedInstanceState) {
        readArguments();
        provider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    public static VideoByTagFragment_.ArgsBuilder builder() {
        return new VideoByTagFragment_.ArgsBuilder();
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without this key, featureId keeps its default of 0.
            if (args_.containsKey("featureId")) {
                featureId = args_.getLong("featureId");
            }
        }
    }


    public static class ArgsBuilder
        extends FragmentBuilder<VideoByTagFragment_.ArgsBuilder, VideoByTagFragment >
    {


        @Override
        public VideoByTagFragment build() {
            VideoByTagFragment_ fragment_ = new VideoByTagFragment_();
            // args is the builder's bundle, filled by calls such as featureId(...) before build.
            fragment_.setArguments(args);
            return fragment_;
        }

        public VideoByTagFragment_.ArgsBuilder featureId(long featureId) {
            // The "featureId" key must match the one readArguments looks for, or the id silently
            // stays 0.
            args.putLong("featureId", featureId);
            return this;
        }
    }

}
