/*
 * Turns the landscape player into a feed-style cover. setThumb fills the cover image, title, play
 * count and duration from a MainVideoItem and stores its video in videoInfo, which the parent's
 * loading code reads. init hides the back button, title and top bar, and makes the fullscreen
 * button open fullscreen. The manager's play position is set to -1 just before a fullscreen player
 * is created. It is set back to mPlayPosition on each shown way out: the quit callback,
 * onBackFullscreen, showBackButton and backFromFull.
 */
package com.quadavan.movietv.video;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quadavan.library.util.JoinUtils;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class CoverVideo extends LandLayoutVideo {
    String coverUrl;
    MainVideoItem videoItem;
    public CoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CoverVideo(Context context) {
        super(context);
    }

    public CoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        thumbInner.setVisibility(View.VISIBLE);

        // The thumbnail layout stays visible only before playback has a real state (-1), in the
        // normal state or after an error. Any other state leaves its visibility as the parent set
        // it.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        //设置返回键
        getBackButton().setVisibility(GONE);

        //设置全屏按键功能
        getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the tap through this class's startWindowFullscreen override, so the play
                // position is cleared first and the parent copies its fields to the new player.
                startWindowFullscreen(v.getContext(), true, true);
            }
        });

        //过滤出title
        getTitleTextView().setVisibility(GONE);
        //没有title
        mTopContainer.setVisibility(GONE);
        mStartButton.setVisibility(VISIBLE);

        // Restores the play position when fullscreen is quit through the callback, matching the -1
        // set on entry.
        setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                GSYVideoManager.instance().setPlayPosition(mPlayPosition);
                super.onQuitFullscreen(url, objects);
            }
        });
    }

    /**
     * A null item is ignored and leaves the previous cover and videoInfo in place. The like and
     * unlike controls are reset, so a reused view does not keep the old item's selection.
     */
    public void setThumb(MainVideoItem item) {
        if(item != null) {
            videoItem = item;
            videoInfo = item.video;
            coverUrl = item.cover;
            ImageLoader.loadImage(thumbImage, item.cover);

            thumbTitle.setText(item.title);
            thumbPlayCount.setText(JoinUtils.formatCount(item.playCount));
            // DateUtils.formatElapsedTime takes seconds, so len is shown as, for example, 125
            // becoming "02:05".
            thumbTime.setText(DateUtils.formatElapsedTime(item.len));

            if (previewLayout != null) {
                previewLayout.setVisibility(GONE);
            }

            mTopContainer.setVisibility(GONE);

            likeIcon.setSelected(false);
            likeView.setEnabled(true);
            unlikeView.setSelected(false);
            unlikeView.setEnabled(true);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYVideoManager.instance().setPlayPosition(-1);
        // The cast holds because the fullscreen player is built from this view's own class.
        CoverVideo gsyVideoPlayer = (CoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        return gsyVideoPlayer;
    }

    @Override
    public void onBackFullscreen() {
        GSYVideoManager.instance().setPlayPosition(mPlayPosition);
        super.onBackFullscreen();
    }

    @Override
    public void showBackButton() {
        GSYVideoManager.instance().setPlayPosition(mPlayPosition);
        super.showBackButton();
    }

    @Override
    protected boolean backFromFull(Context context) {
        GSYVideoManager.instance().setPlayPosition(mPlayPosition);
        return super.backFromFull(context);
    }

    @Override
    public void onAutoCompletion() {
        // The parent first shows the next-video prompt. The lines below then hide the start button
        // and bottom bar and reveal the preview layout.
        super.onAutoCompletion();

        mStartButton.setVisibility(GONE);
        mBottomContainer.setVisibility(GONE);
        if (previewLayout != null) {
            previewLayout.setVisibility(VISIBLE);
        }
    }
}
