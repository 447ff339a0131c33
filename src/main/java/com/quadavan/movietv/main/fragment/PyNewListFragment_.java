/*
 * Subclass that inflates py_fragment_newlist when the parent gives no view. After view creation it
 * binds the count, filter and sort labels, and sets the filter and sort labels to open their
 * popups when clicked. It registers itself as a view listener during onCreate, with its own
 * notifier swapped in for that time, and clears the root view and labels in onDestroyView so they
 * are not held past the view's life.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PyNewListFragment_ extends PyNewListFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.py_fragment_newlist, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // The labels are cleared with the view and bound again when a new view is created.
        countText = null;
        filterText = null;
        sortText = null;
    }

    private void initBeforeCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        countText = hasViews.internalFindViewById(R.id.countTv);
        filterText = hasViews.internalFindViewById(R.id.filterTv);
        sortText = hasViews.internalFindViewById(R.id.sortTv);
        // The click listeners are set only if the layout has these ids.
        if (filterText != null) {
            filterText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens the filter popup anchored below the tapped label.
                    PyNewListFragment_.this.showFilterPopup(view);
                }
            });
        }
        if (sortText != null) {
            sortText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PyNewListFragment_.this.showSortPopup(view);
                }
            });
        }
    }
}
