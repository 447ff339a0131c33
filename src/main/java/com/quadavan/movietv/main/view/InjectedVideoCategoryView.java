/*
 * Wires a VideoCategoryView to its header layout in the AndroidAnnotations style. create() builds
 * the view and calls onFinishInflate itself. That call inflates the header into this view once and
 * fires the notifier, which calls onViewChanged. onViewChanged looks up the child views, attaches
 * the popup click handlers and runs setupRecyclerView. The constructor has to register the
 * listener before that notification, or the view fields stay null.
 */
package com.quadavan.movietv.main.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.VideoInfoCategoryViewBinder;
import com.quadavan.movietv.main.resp.SearchItemsResult;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedVideoCategoryView
        extends VideoCategoryView
        implements HasViews, OnViewChangedListener
{

    private boolean viewsInjected = false;

    private final OnViewChangedNotifier injectorNotifier = new OnViewChangedNotifier();

    public InjectedVideoCategoryView(Context context, SearchItemsResult result, VideoInfoCategoryViewBinder.OnItemClickListener itemClickListener, VideoInfoCategoryViewBinder.OnItemFilterClickListener filterClickListener) {
        super(context,result,itemClickListener,filterClickListener);

        registerInjectorCallback();
    }

    public static VideoCategoryView create(Context context, SearchItemsResult result, VideoInfoCategoryViewBinder.OnItemClickListener itemClickListener, VideoInfoCategoryViewBinder.OnItemFilterClickListener filterClickListener) {
        InjectedVideoCategoryView instance = new InjectedVideoCategoryView(context, result, itemClickListener, filterClickListener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating the header again and
        // rebinding; super still runs on every call.
        if (!viewsInjected) {
            viewsInjected = true;
            inflate(getContext(), R.layout.video_category_layout_header, this);

            injectorNotifier.notifyViewChanged(((HasViews) this));
        }

        super.onFinishInflate();
    }

    private void registerInjectorCallback() {
        // replaceNotifier returns the notifier it displaced, so the listener lands in
        // injectorNotifier and the previous notifier is put back, leaving other views'
        // registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectorNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a missing id yields null, which
        // onViewChanged checks for the two text views.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        this.sortTv = ((TextView) hasViews.internalFindViewById(R.id.pingfenTv));
        this.filterTv = ((TextView) hasViews.internalFindViewById(R.id.shaixuanTv));
        this.typeGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.typeSelectRg));
        // Only the text views are null-checked; setupRecyclerView uses recyclerView and typeGroup
        // directly, so the header layout must contain both ids.
        if (sortTv!=null) {
            sortTv.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InjectedVideoCategoryView.this.showSortPopup((TextView) view);
                }

            }
            );
        }

        if (filterTv!=null) {
            filterTv.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InjectedVideoCategoryView.this.showFilterPopup(view);
                }

            }
            );
        }

        this.setupRecyclerView();
    }

}
