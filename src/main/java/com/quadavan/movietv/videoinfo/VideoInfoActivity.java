/*
 * Picks one content fragment for the video detail screen from the integer type and the fields
 * already filled in, and places it into the fragmenContent container. The orientation is fixed
 * before the swap: landscape when fullScreen is set, portrait otherwise. For type 3, type 4 and
 * any other value, the chosen fragment is kept in a field so that the back key can first leave
 * that fragment's full-screen player. Types 1 and 2 leave that field untouched.
 */
package com.quadavan.movietv.videoinfo;

import android.content.pm.ActivityInfo;

import com.quadavan.library.BaseActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.VideoInfoModel;
import com.quadavan.movietv.videoinfo.fragment.VideoInfoDescFragment_;
import com.quadavan.movietv.videoinfo.fragment.VideoInfoFragment;
import com.quadavan.movietv.videoinfo.fragment.VideoInfoFragment_;
import com.quadavan.movietv.videoinfo.fragment.VideoInfoNoSpoilerFragment_;
import com.quadavan.movietv.videoinfo.fragment.VideoInfoPreviewFragment_;
import com.quadavan.movietv.videoinfo.fragment.VideoInfoYanYuanFragment_;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.ArticleDetail;
import com.quadavan.movietv.videoinfo.response.Filmmaker;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class VideoInfoActivity extends BaseActivity {

    MainVideoItem videoItem;

    MPItem mpItem;

    Article article;

    ArticleDetail articleDetail;

    VideoInfoModel videoInfo;

    boolean toComment;

    long videoId;

    Long articleId;

    long filmmakerId;

    Filmmaker.Actor actor;

    int type;

    boolean fullScreen;

    boolean postponeEnter;

    private VideoInfoFragment fragment;

    /**
     * Runs after the content layout is set. commitAllowingStateLoss lets the replacement go
     * through even after state has been saved, and the transaction can then be lost on restore.
     */
    void showContentFragment() {
        setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (type == 1) {
            // This branch unboxes articleId, so type 1 needs the articleId extra to be present.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmenContent, VideoInfoDescFragment_.builder().article(article).mpItem(mpItem).videoItem(videoItem).articleId(articleId.longValue()).build()).commitAllowingStateLoss();
        } else if (type == 2) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmenContent, VideoInfoYanYuanFragment_.builder().setActor(actor).setFilmmakerId(filmmakerId).build()).commitAllowingStateLoss();
        } else {
            if (type == 3) {
                fragment = VideoInfoPreviewFragment_.builder().setArticleDetail(articleDetail).setVideo(videoInfo).setVideoItem(videoItem).setVideoId(videoId).setArticleId(articleId).setFullScreen(fullScreen).setToComment(toComment).build();
            } else if (type == 4) {
                fragment = VideoInfoNoSpoilerFragment_.builder().setVideo(videoInfo).setVideoItem(videoItem).setVideoId(videoId).setArticleId(articleId).setFullScreen(fullScreen).build();
            } else {
                // Any type other than 1 to 4 uses the plain VideoInfoFragment with postponeEnter.
                // That includes 0, which is the value when no type extra was supplied.
                fragment = VideoInfoFragment_.builder().videoItem(videoItem).videoId(videoId).articleId(articleId).fullScreen(fullScreen).postponeEnter(postponeEnter).build();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmenContent, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // fragment is null for types 1 and 2, so those go straight to the default back handling.
        // When GSYVideoManager returns from a full-window player, that counts as the back action
        // and nothing more happens.
        if (fragment != null) {
            fragment.exitFullscreen();
            if (GSYVideoManager.backFromWindowFull(this))
                return;
        }
        super.onBackPressed();
    }
}
