/*
 * Wires BarNotesFragment into its lifecycle. onCreate reads the upId argument, gets the API
 * provider and restores followType. View creation then notifies this object so initViews runs once
 * the layout exists. followType is saved across recreation, and a builder puts upId into the
 * fragment's arguments.
 */
package com.quadavan.movietv.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BarNotesFragment_
    extends BarNotesFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ binds to it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to the base_list layout when the superclass returns no view.
            rootView = inflater.inflate(R.layout.base_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so internalFindViewById returns null once the view is gone.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, and so initViews, after super.onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        readArguments();
        apiService = ApiFactory.getInstance(getActivity());
        restoreState(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static BarNotesFragment_.FragmentBuilder_ builder() {
        return new BarNotesFragment_.FragmentBuilder_();
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("upId")) {
                upId = args_.getLong("upId");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // followType is saved under followVal and restored in onCreate. getInt gives 0 if the key
        // is absent.
        out.putInt("followVal", followType);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            followType = savedInstanceState.getInt("followVal");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BarNotesFragment_.FragmentBuilder_, BarNotesFragment>
    {


        @Override
        public BarNotesFragment build() {
            BarNotesFragment_ fragment_ = new BarNotesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BarNotesFragment_.FragmentBuilder_ setUpId(long upId) {
            args.putLong("upId", upId);
            return this;
        }

    }

}
