/*
 * Groups a commentary's related commentaries, ups and Article. It can map a commentary back to the
 * ArticleUp whose list contains it.
 */
package com.quadavan.movietv.videoinfo.response;

import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.main.bean.MainVideoItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentaryDetail implements Serializable {

    public ArrayList<MainVideoItem> moreCommentaries;
    public ArrayList<ArticleUp> ups;
    public Article article;

    /**
     * Searches every up's commentaries by id. Returns null when video is null, ups is empty or no
     * id matches. The break leaves only the inner loop, so if several ups list the same id the
     * last one wins.
     */
    public ArticleUp findArticleUp(MainVideoItem video) {
        ArticleUp articleUp = null;
        if (video != null && !CollectionUtils.isEmpty(ups)) {
            for (ArticleUp item : ups) {
                if (!CollectionUtils.isEmpty(item.commentaries)) {
                    for (MainVideoItem _item : item.commentaries) {
                        if (_item.id == video.id) {
                            articleUp = item;
                            break;
                        }
                    }
                }
            }
        }
        return articleUp;
    }
}
