/*
 * Subclass that, during onCreate, reads article, outerPhotos, innerPhotos and picIndex from the
 * arguments, along with any saved displayedPhotos. It inflates video_fragment_juzhao_gallery when
 * the base returns no view. After onViewCreated, it binds five views and calls initViews.
 * displayedPhotos is saved under "items" and restored before the views exist, and initViews then
 * rebuilds it from the arguments.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.Image;
import com.quadavan.movietv.videoinfo.response.Photo;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JuzhaoGalleryFragment_
    extends JuzhaoGalleryFragment
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is registered while this notifier is current, so the notify in
        // onViewCreated reaches onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the view's lifetime.
        return (T)(rootView == null? null: rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.video_fragment_juzhao_gallery, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        viewpager = null;
        titleView = null;
        numView = null;
        descView = null;
        totalView = null;
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first and saved state second, both before super.onCreate, so the
        // fields are filled before any view is built.
        injectArguments();
        restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        numView = ((TextView) hasViews.internalFindViewById(R.id.numTv));
        descView = ((TextView) hasViews.internalFindViewById(R.id.descTv));
        totalView = ((TextView) hasViews.internalFindViewById(R.id.totalTv));
        // initViews needs all five views, which are assigned just above.
        initViews();
    }

    private void injectArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("article")) {
                article = ((Article) args.getSerializable("article"));
            }
            if (args.containsKey("outerPhotos")) {
                outerPhotos = ((Photo) args.getSerializable("outerPhotos"));
            }
            if (args.containsKey("innerPhotos")) {
                // Expects the ArrayList of Image that JuzhaoFragment's picture click puts under
                // this key.
                innerPhotos = ((ArrayList<Image> ) args.getSerializable("innerPhotos"));
            }
            if (args.containsKey("picIndex")) {
                // When this key is absent, picIndex stays 0, the first image.
                picIndex = args.getInt("picIndex");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "items", the key that restoreState reads.
        outState.putSerializable("items", displayedPhotos);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            displayedPhotos = ((ArrayList<Image> ) savedInstanceState.getSerializable("items"));
        }
    }

}
