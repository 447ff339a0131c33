/*
 * Subclasses SubjectDetailTabListFragment to read featureId and type from its arguments, set
 * serviceProvider from ApiFactory, and supply a content view. Callers use
 * builder().type(n).build(), which stores the value in a Bundle set as the fragment's arguments.
 * onCreate copies it into the field before the parent's onCreate, so list loading sees it. The
 * view reference is held between onCreateView and onDestroyView only.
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

public final class SubjectDetailTabListFragment_
        extends SubjectDetailTabListFragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection and the parent's onCreate run with this fragment's notifier current; the
        // previous notifier is restored afterwards so later fragments register on their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        injectFields_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null whenever contentView_ is null, before the view exists or after it is
        // destroyed.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback used only if the parent supplies no view, inflated without attaching to
            // container.
            contentView_ = inflater.inflate(R.layout.base_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the parent so the parent can still reach its views during its own
        // teardown.
        contentView_ = null;
    }

    private void injectFields_(Bundle savedInstanceState_) {
        readArguments();
        serviceProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notification follows the parent's setup, so listeners run against a complete view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SubjectDetailTabListFragmentBuilder builder() {
        return new SubjectDetailTabListFragmentBuilder();
    }

    /**
     * Missing arguments or keys leave the fields unchanged.
     */
    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("featureId")) {
                featureId = args_.getLong("featureId");
            }
            if (args_.containsKey("type")) {
                type = args_.getInt("type");
            }
        }
    }

    public static class SubjectDetailTabListFragmentBuilder
            extends FragmentBuilder<SubjectDetailTabListFragmentBuilder, SubjectDetailTabListFragment> {

        public SubjectDetailTabListFragmentBuilder type(int type) {
            // Matches the key readArguments reads.
            args.putInt("type", type);
            return this;
        }

        @Override
        public SubjectDetailTabListFragment build() {
            SubjectDetailTabListFragment_ fragment_ = new SubjectDetailTabListFragment_();
            // Arguments are set before the fragment is added, because Android rejects new
            // arguments once state is saved.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
