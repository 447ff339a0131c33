/*
 * Subclass of VideoListFragment that wires its lifecycle. onCreate copies the "upId" argument into
 * upId and sets apiProvider before the parent's onCreate runs. onCreateView inflates the
 * video-list layout if the parent returns no view, and onViewCreated then tells the notifier that
 * the views exist. internalFindViewById searches the kept root, which exists only between
 * onCreateView and onDestroyView.
 */
package com.quadavan.movietv.author.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoListFragment_
    extends VideoListFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The subclass's notifier is swapped in only for the length of this call, and the previous
        // one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and apiProvider are set before super.onCreate, so both are in place when the
        // parent's onCreate runs.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup returns
        // null.
        if (rootView_ == null) {
            return null;
        }
        return ((T) rootView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.author_fragment_ta_videolist, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root releases the destroyed view hierarchy and makes later lookups return
        // null.
        rootView_ = null;
    }

    private void restoreState(Bundle savedInstanceState) {
        readArguments();
        apiProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without an "upId" key, upId keeps whatever value it already had.
            if (args_.containsKey("upId")) {
                upId = args_.getLong("upId");
            }
        }
    }

}
