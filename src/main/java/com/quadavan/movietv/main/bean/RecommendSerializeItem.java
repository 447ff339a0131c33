/*
 * Holds one serial entry: its title, cover, status and episode count, its uploader, and the
 * ordered episode ids in cids. onClick opens the video page for the last id in cids.
 */
package com.quadavan.movietv.main.bean;

import android.content.Context;

import com.quadavan.library.BaseEntity;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.response.Article;

import java.util.List;

public class RecommendSerializeItem extends BaseEntity {
    public String title;
    public String cover;
    public boolean expand;

    public long articleId;
    public int status;
    public int total;
    public long updateTime;
    public Article article;
    public Account up;

    //连载集合
    public List<Long> cids;

    public int upId;
    public List<RecommendSerializeItem> uploaderList;

    /**
     * The article's id is used when article is set, and articleId is the fallback. The last
     * element of cids is always the one opened, so cids [11, 12, 13] opens 13. If article is set
     * but cids is empty, nothing happens and articleId is not tried. The fallback also needs a
     * non-zero articleId.
     */
    public void onClick(Context context) {
        if (article != null) {
            if (!CollectionUtils.isEmpty(cids)) {
                long videoId = cids.get(cids.size() - 1);
                VideoInfoActivity_.builder(context).setArticleId(article.id).setVideoId(videoId).start();
            }
        } else if (articleId != 0 && !CollectionUtils.isEmpty(cids)) {
            long videoId = cids.get(cids.size() - 1);
            VideoInfoActivity_.builder(context).setArticleId(articleId).setVideoId(videoId).start();
        }
    }
}
