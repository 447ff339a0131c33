/*
 * Builds the commentary header from a layout and connects its child views and click handlers to
 * VideoInfoHeaderView. The constructor registers this view with its own OnViewChangedNotifier and
 * sets the API presenter. create() then calls onFinishInflate, which inflates the layout once and
 * fires the notifier. That notification reaches onViewChanged, which copies each child view into
 * the parent's fields and routes clicks to the parent's handlers. The order matters: the view must
 * be registered before the notifier fires, or its fields would stay null.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Callers should obtain instances through create(), because a bare constructor call neither
 * inflates the layout nor binds the fields.
 */
public final class VideoInfoHeaderGenerated
        extends VideoInfoHeaderView
        implements HasViews, OnViewChangedListener
{
    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once.
     */
    private boolean inflated = false;
    /**
     * This notifier is private to the instance, so view binding only reaches this view's own
     * onViewChanged.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Registration happens here, before any inflation, so the later notifyViewChanged has a
     * listener to call.
     */
    public VideoInfoHeaderGenerated(Context context, VideoSelectListener l) {
        super(context, l);
        initNotifierAndPresenter();
    }

    /**
     * Calling onFinishInflate by hand is what triggers inflation, because the view is built in
     * code rather than from XML.
     */
    public static VideoInfoHeaderView create(Context context, VideoSelectListener l) {
        VideoInfoHeaderGenerated view = new VideoInfoHeaderGenerated(context, l);
        view.onFinishInflate();

        return view;
    }

    /**
     * The first call inflates into this view and then binds the fields. Later calls skip both
     * steps but still reach the parent's onFinishInflate.
     */
    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.video_info_layout_header, this);
            viewNotifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    /**
     * Temporarily installs this instance's notifier as the current one, so the static register
     * call attaches to it. It then restores whatever notifier was active, leaving other views'
     * registration untouched.
     */
    private void initNotifierAndPresenter() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // The presenter is set up here, so it is ready before any follow request in the parent
        // uses it.
        presenter = ApiFactory.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Fills every view field of the parent from the inflated layout, then wires click handlers.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        headLayout = hasViews.internalFindViewById(R.id.headLayout);
        headView = (VideoHeadView) hasViews.internalFindViewById(R.id.header);
        sourceCountView = (TextView) hasViews.internalFindViewById(R.id.videoSource);
        totalCommentaryView = (TextView) hasViews.internalFindViewById(R.id.totalCommentary);
        headRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.headRecyclerView);
        upmainRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.upmainRecyclerView);
        upLine = (ViewGroup) hasViews.internalFindViewById(R.id.upLine);
        lookButton = (TextView) hasViews.internalFindViewById(R.id.videoLookBtn);
        videoInfoView = (VideoInfoView) hasViews.internalFindViewById(R.id.videoInfoRl);
        lookLayout = (FrameLayout) hasViews.internalFindViewById(R.id.look);
        videoInfoLayout = (ViewGroup) hasViews.internalFindViewById(R.id.videoInfoLl);
        moreVideoLayout = (ViewGroup) hasViews.internalFindViewById(R.id.moreVideoLl);
        moreVideoView = hasViews.internalFindViewById(R.id.moreVideo);
        moreUpView = hasViews.internalFindViewById(R.id.moreUp);
        moreVideoRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.moreVideoRecyclerView);
        upmainSerialTypeLayout = hasViews.internalFindViewById(R.id.upmainSerialTypeLayout);
        upmainOtherLayout = hasViews.internalFindViewById(R.id.upmainOtherLayout);
        upmainSerialTypeRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.upmainSerialTypeRecyclerView);
        upmainOtherRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.upmainOtherRecyclerView);
        // A listener is attached only when the layout contains that id; otherwise the related
        // click does nothing.
        if (videoInfoView != null) {
            videoInfoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoInfoHeaderGenerated.this.openVideoInfo();
                }
            });
        }
        if (moreUpView != null) {
            moreUpView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoInfoHeaderGenerated.this.toggleUpmainExpand(view);
                }
            });
        }
        if (totalCommentaryView != null) {
            totalCommentaryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoInfoHeaderGenerated.this.openMoreCommentaries();
                }
            });
        }
        if (lookButton != null) {
            lookButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoInfoHeaderGenerated.this.onFollowClick(view);
                }
            });
        }
    }
}
