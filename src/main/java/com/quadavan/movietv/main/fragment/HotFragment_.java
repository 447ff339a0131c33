/*
 * Prepares HotFragment. onCreate sets dataService before the parent's onCreate, so loadPage can
 * reach the API. onCreateView falls back to the base_list layout when the parent returns no view,
 * and internalFindViewById searches that view until onDestroyView clears it.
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

public final class HotFragment_ extends HotFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ and the parent's onCreate run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            // Used only when the parent returns null, and not attached to the container here.
            contentView_ = inflater.inflate(R.layout.base_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        // loadPage calls dataService.getService(), so this assignment must happen before any page
        // is requested.
        dataService = ApiFactory.getInstance(getActivity());
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null between onDestroyView and the next onCreateView.
        if (contentView_ == null) {
            return null;
        } else {
            return ((T) contentView_.findViewById(id));
        }
    }

}
