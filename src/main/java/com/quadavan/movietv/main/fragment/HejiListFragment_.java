/*
 * Supplies HejiListFragment with featureId from its arguments and with serviceProvider before the
 * parent's onCreate runs. onCreateView falls back to the base_list layout when the parent gives no
 * view, and internalFindViewById searches that view until onDestroyView clears it.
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

public final class HejiListFragment_ extends HejiListFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only around init_ and the parent's onCreate, then
        // the previous one is restored.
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
            // Inflated only if the parent returns null, without attaching to the container.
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
        // featureId is read before super.onCreate, so loading code in the parent already sees it.
        initArgs();
        // serviceProvider is the source loadPage uses for getNewFilmExpress, so it must be set
        // before any load starts.
        serviceProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // After onDestroyView, lookups return null because no content view is held.
        if (contentView_ == null) {
            return null;
        } else {
            return ((T) contentView_.findViewById(id));
        }
    }

    private void initArgs() {
        Bundle args = getArguments();
        // Missing arguments or a missing featureId key leave the field unchanged.
        if (args!= null) {
            if (args.containsKey("featureId")) {
                featureId = args.getLong("featureId");
            }
        }
    }

}
