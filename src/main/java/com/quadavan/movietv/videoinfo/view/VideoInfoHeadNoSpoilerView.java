/*
 * Builds the no-spoiler variant of the article header by inflating its own layout into the
 * inherited view. The constructor registers this object on a private notifier. create calls
 * onFinishInflate, which inflates the layout and fires the notifier. onViewChanged then copies the
 * avatar, name, play count, follow, title, link and list views into inherited fields. It also
 * wires four click handlers to inherited methods. Every binding depends on that inflate step, so
 * instances need onFinishInflate to have run, as create guarantees.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoInfoHeadNoSpoilerView extends VideoInfoArticleHeaderView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when onFinishInflate runs again after create's explicit call.
     */
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public VideoInfoHeadNoSpoilerView(Context context) {
        super(context);
        init();
    }

    public static VideoInfoArticleHeaderView create(Context context) {
        VideoInfoHeadNoSpoilerView instance = new VideoInfoHeadNoSpoilerView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // 只加载一次布局，并通知绑定控件
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.video_info_layout_head_layout_no_spoiler, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // 临时替换通知器以注册本视图的绑定回调
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restoring the old notifier leaves later views free to register with whichever notifier
        // was active before.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, which is why each listener
        // below is attached only after a null check.
        head = (SimpleDraweeView) hasViews.internalFindViewById(R.id.head);
        name = (TextView) hasViews.internalFindViewById(R.id.name);
        playCountTv = (TextView) hasViews.internalFindViewById(R.id.playCountTv);
        follow = (TextView) hasViews.internalFindViewById(R.id.follow);
        videoTitle = (TextView) hasViews.internalFindViewById(R.id.videoTitle);
        getLink = (TextView) hasViews.internalFindViewById(R.id.getLink);
        articleRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.videoRecyclerView);
        if (head != null) {
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The qualified this calls the inherited handler from inside the anonymous
                    // listener.
                    VideoInfoHeadNoSpoilerView.this.onHeadClick();
                }
            });
        }
        if (name != null) {
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoInfoHeadNoSpoilerView.this.openUpCreation();
                }
            });
        }
        if (follow != null) {
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the follow handler receives the clicked view.
                    VideoInfoHeadNoSpoilerView.this.onFollowClick(view);
                }
            });
        }
        if (getLink != null) {
            getLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLink is both a TextView field and an inherited method. The parentheses
                    // make this the method call.
                    VideoInfoHeadNoSpoilerView.this.getLink();
                }
            });
        }
    }

}
