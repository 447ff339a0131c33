/*
 * Subclasses SubjectDetailTabFragment to read featureId, fragmentType and type from its arguments,
 * set serviceProvider, and supply a content view. A caller chains
 * builder().fragmentType(n).type(m).build() to put the values into a Bundle and attach it to the
 * new fragment. onCreate reads them back before the parent's onCreate, so the adapter setup and
 * page requests see them. The builder has no featureId setter here, so that key is only read when
 * some other code puts it into the arguments.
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

public final class SubjectDetailTabFragment_
        extends SubjectDetailTabFragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current only while injection and the parent's onCreate
        // run, then restores the prior notifier so other fragments are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        injectFields_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only the held content view; it gives null when no view exists.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated unattached only when the parent returns no view.
            contentView_ = inflater.inflate(R.layout.base_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped after the parent tears down, so view lookups fail with null rather than reaching
        // a stale hierarchy.
        contentView_ = null;
    }

    private void injectFields_(Bundle savedInstanceState_) {
        readArguments();
        // Set after readArguments and before the parent's onCreate, so any loading started there
        // has a provider.
        serviceProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SubjectDetailTabFragmentBuilder builder() {
        return new SubjectDetailTabFragmentBuilder();
    }

    /**
     * Each field is set only when its key is present; otherwise it keeps its current value, which
     * for the two int fields starts at 0.
     */
    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("featureId")) {
                featureId = args_.getLong("featureId");
            }
            if (args_.containsKey("fragmentType")) {
                fragmentType = args_.getInt("fragmentType");
            }
            if (args_.containsKey("type")) {
                type = args_.getInt("type");
            }
        }
    }

    public static class SubjectDetailTabFragmentBuilder
            extends FragmentBuilder<SubjectDetailTabFragmentBuilder, SubjectDetailTabFragment> {

        public SubjectDetailTabFragmentBuilder fragmentType(int fragmentType) {
            // Stored under the key readArguments reads back into fragmentType.
            args.putInt("fragmentType", fragmentType);
            return this;
        }

        public SubjectDetailTabFragmentBuilder type(int type) {
            args.putInt("type", type);
            return this;
        }

        @Override
        public SubjectDetailTabFragment build() {
            SubjectDetailTabFragment_ fragment_ = new SubjectDetailTabFragment_();
            // The Bundle is attached before the fragment is returned, so the values survive
            // fragment recreation.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
