/*
 * A concrete FansListFragment that reads targetUid from the fragment arguments and takes
 * serviceProvider from ApiFactory in onCreate, before the superclass code runs. onCreateView falls
 * back to the base_list layout when the superclass returns no view. The nested builder stores
 * targetUid under the key restoreArguments reads and always creates this subclass.
 */
package com.quadavan.movietv.author.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FansListFragment_ extends FansListFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier stays current through injection and super.onCreate, then the
        // previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A null view from the superclass leads to inflating base_list without attaching it to
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that internalFindViewById returns null after the view is destroyed.
        rootView = null;
    }

    private void injectFields(Bundle savedInstanceState) {
        restoreArguments();
        serviceProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    public static FansListBuilder builder() {
        return new FansListBuilder();
    }

    /**
     * With no arguments, or no targetUid key, targetUid stays 0 and the follower request uses uid
     * 0.
     */
    private void restoreArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("targetUid")) {
                targetUid = args.getLong("targetUid");
            }
        }
    }

    public static class FansListBuilder
        extends FragmentBuilder<FansListBuilder, FansListFragment>
    {


        @Override
        public FansListFragment build() {
            // Creates the subclass so the arguments set below are restored in onCreate.
            FansListFragment_ fragment_ = new FansListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The key must match the one restoreArguments reads.
         */
        public FansListBuilder setTargetUid(long targetUid) {
            args.putLong("targetUid", targetUid);
            return this;
        }

    }

}
