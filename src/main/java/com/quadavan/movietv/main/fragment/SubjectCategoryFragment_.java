/*
 * Concrete subclass of SubjectCategoryFragment that supplies its service and view. onCreate gets
 * serviceProvider from ApiFactory before the superclass onCreate runs. onCreateView falls back to
 * inflating base_list if the superclass gives no view, and keeps that root for
 * internalFindViewById until onDestroyView. The builder takes no arguments of its own, so build
 * just returns a new instance with the builder's bundle attached.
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

public final class SubjectCategoryFragment_
    extends SubjectCategoryFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current only during injection and super.onCreate; the
        // previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null while no view exists, before onCreateView or after onDestroyView.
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
        // Dropping the reference lets the destroyed views be released while the fragment stays
        // alive.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs from onCreate while attached, so getActivity has an activity to pass to the
        // factory.
        this.serviceProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SubjectCategoryFragmentBuilder builder() {
        return new SubjectCategoryFragmentBuilder();
    }

    public static class SubjectCategoryFragmentBuilder
        extends FragmentBuilder<SubjectCategoryFragmentBuilder, SubjectCategoryFragment> {


        @Override
        public SubjectCategoryFragment build() {
            // The bundle set here holds only what was put through the base builder, since this
            // builder adds no setters.
            SubjectCategoryFragment_ fragment_ = new SubjectCategoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
