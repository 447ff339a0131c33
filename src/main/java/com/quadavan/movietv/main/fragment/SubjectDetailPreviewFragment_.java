/*
 * Subclasses SubjectDetailPreviewFragment to read featureId from its arguments, set
 * serviceProvider from ApiFactory, and supply the content view. Callers chain
 * builder().featureId(id).build(), which stores the id in a Bundle and sets it as the new
 * fragment's arguments. onCreate reads that Bundle back before the parent's onCreate, so the
 * parent's setup and later loadPage calls see both fields. The held view lives from onCreateView
 * to onDestroyView.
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

public final class SubjectDetailPreviewFragment_
        extends SubjectDetailPreviewFragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier around injection and the parent's onCreate, then
        // restores the previous one. Listeners registered during that span are then notified by
        // onViewCreated on this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        injectFields_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up views only inside this fragment's own content view; it gives null when no view
        // is held.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout when the parent's onCreateView returns null; it is inflated
            // unattached so the fragment manager can attach it.
            contentView_ = inflater.inflate(R.layout.base_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference lets the destroyed view hierarchy be freed and makes
        // internalFindViewById return null until the next onCreateView.
        contentView_ = null;
    }

    private void injectFields_(Bundle savedInstanceState_) {
        readArguments();
        serviceProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so listeners see a view that is fully set up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SubjectDetailPreviewFragmentBuilder builder() {
        return new SubjectDetailPreviewFragmentBuilder();
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The key check keeps the earlier featureId when the caller never set it.
            if (args_.containsKey("featureId")) {
                featureId = args_.getLong("featureId");
            }
        }
    }

    public static class SubjectDetailPreviewFragmentBuilder
            extends FragmentBuilder<SubjectDetailPreviewFragmentBuilder, SubjectDetailPreviewFragment> {

        public SubjectDetailPreviewFragmentBuilder featureId(long featureId) {
            // Written under the same key that readArguments looks up.
            args.putLong("featureId", featureId);
            return this;
        }

        @Override
        public SubjectDetailPreviewFragment build() {
            SubjectDetailPreviewFragment_ fragment_ = new SubjectDetailPreviewFragment_();
            // The Bundle is attached before the fragment is handed out, because Android refuses
            // new arguments once a fragment's state is saved.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
