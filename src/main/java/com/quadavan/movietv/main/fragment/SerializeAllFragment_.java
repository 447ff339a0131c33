/*
 * Subclass of SerializeAllFragment that supplies its layout, arguments and view bindings. onCreate
 * reads zoneId and sortIndex from the arguments, sets apiHolder and builds the search key, all
 * before super.onCreate; onCreateView falls back to series_list_fragment; onViewCreated then
 * triggers onViewChanged, which finds the header views, attaches the popup click handlers, sets
 * the sort label and calls onViewsBound. The Builder creates instances that carry arguments.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SerializeAllFragment_ extends SerializeAllFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // initialize must run while viewNotifier is the current notifier, so that its listener
        // registration targets this fragment's own notifier.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no root view is held, which is why every lookup in onViewChanged may
        // return null.
        return (rootView == null) ? null : ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.series_list_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Clears the header views bound in onViewChanged so they are not kept past the view's
        // lifetime.
        navigationView = null;
        totalView = null;
        ratingView = null;
        filterView = null;
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        readArguments();
        apiHolder = ApiFactory.getInstance(getActivity());
        // Runs after readArguments so the key sees the argument values; since the Builder offers
        // only setSortIndex, zoneId stays 0 and the key gets isAll = 1.
        buildSearchKey();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the view source; rootView is already set at
        // this point because onCreateView ran first.
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    public static SerializeAllFragment_.Builder builder() {
        return new SerializeAllFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        navigationView = ((View) hasViews.internalFindViewById(R.id.navigation));
        totalView = ((TextView) hasViews.internalFindViewById(R.id.totalTv));
        ratingView = ((TextView) hasViews.internalFindViewById(R.id.pingfenTv));
        filterView = ((TextView) hasViews.internalFindViewById(R.id.shaixuanTv));
        if (ratingView!= null) {
            ratingView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Passes the tapped label as the popup anchor; the base class writes the
                    // chosen option's text onto it.
                    SerializeAllFragment_.this.showSortPopup(((TextView) view));
                }

            }
            );
        }
        if (filterView!= null) {
            filterView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SerializeAllFragment_.this.showFilterPopup(((TextView) view));
                }

            }
            );
        }
        // Shows the label for the sort carried in from the arguments; for example, sortIndex 1
        // selects the second label.
        updateSortLabel();
        // Runs last so the hook sees every view field already assigned.
        onViewsBound();
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("zoneId")) {
                // Missing keys leave the int fields at 0, which gives sort 0 and the all-zones
                // search.
                zoneId = args_.getInt("zoneId");
            }
            if (args_.containsKey("sortIndex")) {
                sortIndex = args_.getInt("sortIndex");
            }
        }
    }

    /**
     * Collects arguments in the args Bundle inherited from FragmentBuilder and hands them to a new
     * instance in build, where readArguments later reads them.
     */
    public static class Builder
        extends FragmentBuilder<SerializeAllFragment_.Builder, com.quadavan.movietv.main.fragment.SerializeAllFragment >
    {


        public SerializeAllFragment build() {
            SerializeAllFragment_ fragment_ = new SerializeAllFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SerializeAllFragment_.Builder setSortIndex(int sortIndex) {
            // Stored under "sortIndex", the key that readArguments looks for.
            args.putInt("sortIndex", sortIndex);
            return this;
        }

    }

}
