/*
 * Shows a hidden header view that becomes visible once setData supplies the commentary detail and
 * video, and lists the article items in a RecyclerView. bindArticles shows at most three articles
 * while collapsed and all of them while expanded. A footer for the remaining count toggles between
 * the two states. The expanded flag lives in the RecyclerView's tag, and each footer click flips
 * that tag and rebuilds the whole adapter by calling bindArticles again.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.VideoInfoArticleItemViewBinder;
import com.quadavan.movietv.videoinfo.provider.FootProvider;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.CommentaryDetail;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 头部文章列表
 */
public class VideoInfoArticleHeaderView extends VideoHeadView {

    /**
     * Its tag is the expand flag: null means collapsed, any non-null value means expanded. It must
     * be set before bindArticles is called.
     */
    RecyclerView articleRecyclerView;

    /**
     * The view starts GONE so nothing shows until setData has real content.
     */
    public VideoInfoArticleHeaderView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * The parent binds the data first, and only then does the header become visible.
     */
    @Override
    public void setData(CommentaryDetail detail, MainVideoItem videoItem) {
        super.setData(detail, videoItem);
        setVisibility(VISIBLE);
    }


    /**
     * Builds a new adapter on every call, so a toggle replaces the list rather than updating it;
     * passing null articles fails at size().
     */
    public void bindArticles(final ArrayList<Article> articles) {
        int total = articles.size();
        int limit = Math.min(3, total);
        // With 5 articles, collapsed gives limit 3 and cnt 3, and expanded gives cnt 5; with 2
        // articles both states give 2.
        int cnt = articleRecyclerView.getTag() == null ? limit : total;
        List<Article> items = articles.subList(0, cnt);

        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(items);
        multiTypeAdapter.register(Article.class, new VideoInfoArticleItemViewBinder());
        WrapAdapter wrapAdapter = new WrapAdapter(multiTypeAdapter);

        // This counts from limit, not cnt, so with 5 articles restNum stays 2 while expanded and
        // the footer remains available to collapse the list.
        int restNum = total - limit;
        if (restNum > 0) {
            // The footer is told whether the list is expanded so it can render the matching state.
            View foot = FootProvider.build(articleRecyclerView.getContext(), restNum, articleRecyclerView.getTag() != null, new OnClickListener() {
                @Override
                public void onClick(View footView) {
                    // The footer's first child is assumed to be the TextView, and its selected
                    // state mirrors expansion. The text is rewritten only when that TextView
                    // carries a tag, using the count stored in the footer's own tag.
                    TextView textView = (TextView) ((ViewGroup) footView).getChildAt(0);
                    boolean isSelected = textView.isSelected();
                    textView.setSelected(!isSelected);
                    if (textView.getTag() != null) {
                        textView.setText(isSelected ? String.format("更多%d个", (Integer) footView.getTag()) : "收起");
                    }
                    // Flipping the tag is what bindArticles reads on the next line to pick the
                    // full or cut list.
                    articleRecyclerView.setTag(isSelected ? null : 1);
                    // Rebinding with the same list captured by the listener rebuilds both the
                    // items and a fresh footer.
                    bindArticles(articles);
                }
            });
            wrapAdapter.addFooterView(foot);
        }
        articleRecyclerView.setAdapter(wrapAdapter);
    }

}
