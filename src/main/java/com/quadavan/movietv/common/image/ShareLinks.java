/*
 * Builds share-related links and starts the share screen. The share methods launch ShareActivity_
 * from the application context and pass a ShareBase, plus an optional video id and favourite flag.
 * The getters build H5 page URLs under MpApplication.getH5BaseUrl(), and matching mini-program
 * paths that have no base URL.
 */
package com.quadavan.movietv.common.image;

import android.content.Intent;

import com.duowan.social.ShareBase;
import com.quadavan.movietv.MpApplication;
import com.quadavan.movietv.user.activity.ShareActivity_;

public class ShareLinks{

    /**
     * Starts from MpApplication.appContext instead of an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed for start() to launch.
     */
    public static void share(ShareBase share){
        ShareActivity_.intent(MpApplication.appContext)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setShare(share)
                .start();
    }

    /**
     * settingInfo is passed as the video id and boolValue as the favourite flag.
     */
    public static void share(ShareBase share, long settingInfo, boolean boolValue){
        ShareActivity_.intent(MpApplication.appContext)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setShare(share)
                .setVideoId(settingInfo)
                .setVideoFav(boolValue)
                .start();
    }

    public static String getVideoDetailUrl(long articleId){
        // For example, articleId 42 gives "<h5 base>?page=video-detail&articleId=42".
        return String.format("%s?page=video-detail&articleId=%s", MpApplication.getH5BaseUrl(), String.valueOf(articleId));
    }

    public static String getMiniProgramDetailUrl(long articleId){
        return String.format("pages/detail?articleId=%s", String.valueOf(articleId));
    }

    /**
     * The id goes into the vid parameter here, while the mini-program preview path sends it as
     * commentaryId.
     */
    public static String getVideoPreviewUrl(long articleId, long id){
        return String.format("%s?page=video-preview&articleId=%s&vid=%s", MpApplication.getH5BaseUrl(), String.valueOf(articleId), String.valueOf(id));
    }

    public static String getMiniProgramPreviewUrl(long articleId, long id){
        return String.format("pages/preview?articleId=%s&commentaryId=%s", String.valueOf(articleId), String.valueOf(id));
    }

    /**
     * cid is placed before articleId; the matching mini-program path sends cid as commentaryId.
     */
    public static String getVideoPostUrl(long cid, long articleId){
        return String.format("%s?page=video-post&cid=%s&articleId=%s", MpApplication.getH5BaseUrl(), String.valueOf(cid), String.valueOf(articleId));
    }

    public static String getMiniProgramPlayerUrl(long cid, long articleId){
        return String.format("pages/player?commentaryId=%s&articleId=%s", String.valueOf(cid), String.valueOf(articleId));
    }

    public static String getBbsPostUrl(long postId){
        return String.format("%s?page=bbs-post&postId=%s", MpApplication.getH5BaseUrl(), String.valueOf(postId));
    }
}
