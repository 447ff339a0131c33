/*
 * Concrete subclass of SeriesSubjectsFragment that fills in its arguments, service and view.
 * onCreate reads the "type", "title" and "sid" arguments and gets dataService from ApiFactory
 * before the superclass onCreate runs. If the superclass returns no view, common_page_list is
 * inflated. That root is kept for internalFindViewById and cleared in onDestroyView. onViewCreated
 * notifies the view listeners once the views exist.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SeriesSubjectsFragment_
    extends SeriesSubjectsFragment
    implements HasViews
{

    public final static String SUBJECT_TYPE_ARG = "type";
    public final static String TITLE_ARG = "title";
    public final static String SUBJECT_ID_ARG = "sid";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only during injection and super.onCreate; the previous one is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No view exists before onCreateView or after onDestroyView, so lookups then return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.common_page_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the view reference lets the destroyed hierarchy be freed while the fragment
        // instance lives on.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        loadArguments();
        // Runs from onCreate while attached, so getActivity has an activity to give the factory.
        this.dataService = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void loadArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each key is read only if present; a missing one leaves its field at its current
            // value (0 or null for a new instance).
            if (args_.containsKey(SUBJECT_TYPE_ARG)) {
                this.type = args_.getInt(SUBJECT_TYPE_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                this.title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(SUBJECT_ID_ARG)) {
                this.subjectId = args_.getLong(SUBJECT_ID_ARG);
            }
        }
    }

}
