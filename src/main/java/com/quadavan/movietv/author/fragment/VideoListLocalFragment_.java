/*
 * Subclass of VideoListLocalFragment that copies the "title" and "items" arguments into title and
 * items2 during onCreate, before the parent's onCreate runs. The root view comes from the parent
 * or, if that returns null, from the video-list layout. The root is kept until onDestroyView so
 * internalFindViewById can search it, and onViewCreated then notifies listeners that the views
 * exist.
 */
package com.quadavan.movietv.author.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoListLocalFragment_
    extends VideoListLocalFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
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
        rootView_ = null;
    }

    /**
     * savedInstanceState is not consulted; on recreation both fields are read again from the
     * arguments.
     */
    private void restoreState(Bundle savedInstanceState) {
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves its field unchanged, which is null on a fresh instance.
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("items")) {
                // The value must be an ArrayList stored as a Serializable. A value of another type
                // under "items" makes this cast throw ClassCastException.
                items2 = ((ArrayList<com.quadavan.movietv.main.bean.MainVideoItem> ) args_.getSerializable("items"));
            }
        }
    }

}
