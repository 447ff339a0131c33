/*
 * Builds the main video header in code and wires its lookups and click handlers. The constructor
 * registers this view with its own notifier and fetches apiClient. create then calls
 * onFinishInflate, which inflates video_info_layout_desc_header once and fires onViewChanged.
 * onViewChanged assigns the inherited view fields and attaches click listeners that forward to
 * inherited methods. Those fields and listeners exist only after create has run. A bare
 * constructor leaves them unset.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

public final class VideoInfoDescHeaderView extends ArticleInfoView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Stops a repeated onFinishInflate from adding the layout a second time.
     */
    private boolean inflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public VideoInfoDescHeaderView(Context context, ScrollListener updateLocation) {
        super(context, updateLocation);
        // Registration has to happen here, before create triggers inflation; otherwise
        // notifyViewChanged would reach no listener and every field would stay null.
        showSourceDialog();
    }

    public static ArticleInfoView create(Context context, ScrollListener updateLocation) {
        VideoInfoDescHeaderView builder = new VideoInfoDescHeaderView(context, updateLocation);
        // Built in code rather than from XML, so onFinishInflate has to be called explicitly to
        // inflate and bind.
        builder.onFinishInflate();
        return builder;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.video_info_layout_desc_header, this);
            viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
        }
        super.onFinishInflate();
    }

    private void showSourceDialog() {
        // Swaps in this view's notifier so that the registration below attaches to it. The
        // previous notifier is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // apiClient is set inside the constructor, so it is ready before any of the click handlers
        // attached in onViewChanged can fire.
        apiClient = ApiFactory.getInstance(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Every target is an inherited field. Each is null if its id is absent from the inflated
        // layout.
        cover = (SimpleDraweeView) hasViews.internalFindViewById(R.id.videoCover);
        title = (TextView) hasViews.internalFindViewById(R.id.videoName);
        watchCountText = (TextView) hasViews.internalFindViewById(R.id.videoSource);
        releaseDateText = (TextView) hasViews.internalFindViewById(R.id.timeTv);
        durationText = (TextView) hasViews.internalFindViewById(R.id.durationTv);
        genresText = (TextView) hasViews.internalFindViewById(R.id.categoriesTv);
        dbRatingText = (TextView) hasViews.internalFindViewById(R.id.dbScoreTv);
        imdbRatingText = (TextView) hasViews.internalFindViewById(R.id.imdbScoreTv);
        aliasText = (TextView) hasViews.internalFindViewById(R.id.aliasTv);
        synopsisAnchor = hasViews.internalFindViewById(R.id.synopsisLabel);
        synopsis = (ExpandableTextView) hasViews.internalFindViewById(R.id.synopsisTv);
        actorList = (RecyclerView) hasViews.internalFindViewById(R.id.filmmakerRecyclerView);
        photoList = (RecyclerView) hasViews.internalFindViewById(R.id.trailerAndPhotoRecyclerView);
        photoSection = hasViews.internalFindViewById(R.id.trailerAndPhotoLl);
        sectionTitle = (TextView) hasViews.internalFindViewById(R.id.seeStatusTv);
        wannaWatchBar = (ViewGroup) hasViews.internalFindViewById(R.id.noVideoLl);
        typeGroup = (RadioGroup) hasViews.internalFindViewById(R.id.videoTypeGroup);
        listRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.videoRecyclerView);
        listAnchor = hasViews.internalFindViewById(R.id.videoInfoLl);
        subscribeButton = (TextView) hasViews.internalFindViewById(R.id.videoLookBtn);
        wannaWatchText = (TextView) hasViews.internalFindViewById(R.id.videoLookTv);
        watchOnlineLayout = (FrameLayout) hasViews.internalFindViewById(R.id.videoSourceFl);

        // Listeners are attached only to views that were found, so a layout without one of these
        // ids skips that handler instead of failing.
        if (cover != null) {
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoInfoDescHeaderView.this.showCoverGallery();
                }
            });
        }
        if (subscribeButton != null) {
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoInfoDescHeaderView.this.toggleWannaWatch();
                }
            });
        }
        // The view held in watchCountText (id videoSource) is the one that triggers
        // onWatchOnlineClick.
        if (watchCountText != null) {
            watchCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoInfoDescHeaderView.this.onWatchOnlineClick();
                }
            });
        }
    }
}
