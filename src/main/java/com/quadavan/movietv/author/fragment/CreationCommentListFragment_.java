/*
 * A concrete CreationCommentListFragment that fills in its arguments and dependencies. In
 * onCreate, before the superclass code runs, it reads targetUid and type from the fragment
 * arguments and takes serviceProvider from ApiFactory. onCreateView falls back to
 * user_fragment_creation_comment_list when the superclass returns no view. The nested builder
 * writes the same argument keys that restoreArguments reads, and it always creates this subclass.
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

public final class CreationCommentListFragment_ extends CreationCommentListFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier stays current through injection and super.onCreate, then the
        // previous notifier is restored. Listeners registered in between attach to this fragment
        // only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A null view from the superclass means none was supplied there, so the default layout is
        // inflated without attaching it to container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_fragment_creation_comment_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that internalFindViewById returns null once the view is destroyed.
        rootView = null;
    }

    private void injectFields(Bundle savedInstanceState) {
        restoreArguments();
        serviceProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the view-changed listeners once the view exists; this class registers none itself.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    public static CreationCommentListBuilder builder() {
        return new CreationCommentListBuilder();
    }

    /**
     * A missing key leaves the field at its default. type 0 makes loadPage send no request.
     */
    private void restoreArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("targetUid")) {
                targetUid = args.getLong("targetUid");
            }
            if (args.containsKey("type")) {
                type = args.getInt("type");
            }
        }
    }

    public static class CreationCommentListBuilder
        extends FragmentBuilder<CreationCommentListBuilder, CreationCommentListFragment>
    {


        @Override
        public CreationCommentListFragment build() {
            // Builds the subclass, not the base class, so that argument restoration and service
            // injection take place.
            CreationCommentListFragment_ fragment_ = new CreationCommentListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The key must match the one restoreArguments reads, or targetUid stays 0.
         */
        public CreationCommentListBuilder setTargetUid(long targetUid) {
            args.putLong("targetUid", targetUid);
            return this;
        }

        public CreationCommentListBuilder setType(int type) {
            args.putInt("type", type);
            return this;
        }

    }

}
