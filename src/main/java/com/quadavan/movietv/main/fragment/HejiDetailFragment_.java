/*
 * Supplies HejiDetailFragment with its arguments and API provider. onCreate reads collectionId and
 * name from the arguments and sets apiProvider before the parent's onCreate runs. onCreateView
 * falls back to the common_page_list layout, and internalFindViewById searches the current content
 * view until onDestroyView clears it.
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

public final class HejiDetailFragment_ extends HejiDetailFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ and the parent's onCreate run; the
        // previous notifier is restored afterwards.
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
            // Used only when the parent returns no view; it is not attached to the container here.
            contentView_ = inflater.inflate(R.layout.common_page_list, container, false);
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
        // Arguments are read before super.onCreate, so collectionId and name are set before the
        // parent's creation code runs.
        initArgs();
        apiProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null once onDestroyView has cleared the content view, so lookups after that find
        // nothing.
        if (contentView_ == null) {
            return null;
        } else {
            return ((T) contentView_.findViewById(id));
        }
    }

    private void initArgs() {
        Bundle args = getArguments();
        // Without arguments, or without a key, the field keeps its default: collectionId stays 0
        // and name stays null.
        if (args!= null) {
            if (args.containsKey("collectionId")) {
                collectionId = args.getLong("collectionId");
            }
            if (args.containsKey("name")) {
                name = args.getString("name");
            }
        }
    }

}
