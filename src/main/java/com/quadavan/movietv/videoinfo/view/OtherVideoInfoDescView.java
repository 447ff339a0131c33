/*
 * Builds a description section entirely in code. create constructs the view and then calls
 * onFinishInflate itself, which inflates video_info_layout_desc_header_other into this view. It
 * then notifies the listener registered in init, so onViewChanged fills the inherited box-office,
 * subject and interested fields. The plain constructor inflates nothing and leaves those fields
 * null, so bindDetail can only run safely on an instance returned by create.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadavan.movietv.R;

public final class OtherVideoInfoDescView extends VideoInfoDescView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice if onFinishInflate runs again; the super call
     * still runs every time.
     */
    private boolean inflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public OtherVideoInfoDescView(Context context) {
        super(context);
        init();
    }

    public static VideoInfoDescView create(Context context) {
        OtherVideoInfoDescView builder = new OtherVideoInfoDescView(context);
        // The framework calls onFinishInflate only after inflating from XML, so a view built in
        // code must call it here to get its layout and fields.
        builder.onFinishInflate();
        return builder;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.video_info_layout_desc_header_other, this);
            viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Makes this view's notifier the current one just long enough for the registration below
        // to land on it, then puts the previous one back.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null.
        boxOfficeLayout = hasViews.internalFindViewById(R.id.boxOfficeLayout);
        boxOfficeText = (TextView) hasViews.internalFindViewById(R.id.boxOfficeTv);
        subjectLayout = hasViews.internalFindViewById(R.id.subjectLayout);
        interestedLayout = hasViews.internalFindViewById(R.id.interestedLayout);
        subjectRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.subjectRecyclerView);
        interestedRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.interestedRecyclerView);
    }
}
