/*
 * Fills a video's extra description sections from an ArticleDetail. These are a formatted
 * box-office line, a collapsible feature list and a combined collection/interested list.
 * bindDetail drives the whole pass: it formats box office, calls bindFeatures, and hides the
 * shared parent when both top sections are hidden. It then calls bindInterested. The view fields
 * are package-level and are assigned by a subclass's lookup, not here. bindFeatures keeps its
 * expanded/collapsed state in subjectLayout's tag and calls itself again from the footer click.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.ArticleFeature;
import com.quadavan.movietv.main.bean.MainItemOffsetDecoration;
import com.quadavan.movietv.main.bean.VideoIndoFeatureItemViewBinder;
import com.quadavan.movietv.videoinfo.provider.FootProvider;
import com.quadavan.movietv.videoinfo.provider.VideoCollectionViewBinder;
import com.quadavan.movietv.videoinfo.provider.VideoIntrestedViewBinder;
import com.quadavan.movietv.videoinfo.response.ArticleDetail;
import com.quadavan.movietv.videoinfo.response.Collection;
import com.quadavan.movietv.videoinfo.response.Intrested;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoInfoDescView extends LinearLayout {

    /**
     * These fields are dereferenced without null checks during binding, so they must be assigned
     * before bindDetail is called.
     */
    View boxOfficeLayout;
    TextView boxOfficeText;

    View subjectLayout;
    View interestedLayout;

    RecyclerView subjectRecyclerView;
    RecyclerView interestedRecyclerView;

    public VideoInfoDescView(Context context) {
        super(context);
    }

    public void bindDetail(ArticleDetail articleDetail) {
        // When the detail or its article is missing, nothing is changed; earlier content and
        // visibility stay as they were.
        if (articleDetail != null && articleDetail.article != null) {
            if (articleDetail != null && articleDetail.boxOffice != 0) {
                // i ends up as 5, the length of this prefix, and j marks where the number ends, so
                // the spans below cover only the digits.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("全球票房 ");

                int i = stringBuilder.length();
                int j;

                // Values below 100000 go here, including negatives; e.g. 50000 gives 0.5, shown as
                // "0.5 十万元".
                if (articleDetail.boxOffice < 100000) {
                    float num = articleDetail.boxOffice * 1.0f / 100000;
                    stringBuilder.append(String.format("%.1f", num));
                    j = stringBuilder.length();
                    stringBuilder.append(" 十万元");
                } else {
                    // Divides by 10^8 overall; e.g. 250000000 gives 2.5, shown as "2.5 亿元".
                    float num = articleDetail.boxOffice * 1.0f / 100000 / 1000;
                    stringBuilder.append(String.format("%.1f", num));
                    j = stringBuilder.length();
                    stringBuilder.append(" 亿元");
                }

                // Highlight only the numeric part
                stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // EXCLUSIVE_EXCLUSIVE keeps the following unit text out of the color and the 1.2x
                // size.
                stringBuilder.setSpan(new RelativeSizeSpan(1.2f), i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                boxOfficeText.setText(stringBuilder);
                boxOfficeText.setVisibility(VISIBLE);
                boxOfficeLayout.setVisibility(VISIBLE);
            } else {
                boxOfficeText.setVisibility(GONE);
                boxOfficeLayout.setVisibility(GONE);
            }

            bindFeatures(articleDetail.features);
            // bindFeatures only ever makes subjectLayout visible, so here it is GONE only if the
            // feature list was empty and the layout was already hidden.
            if (boxOfficeLayout.getVisibility() == GONE && subjectLayout.getVisibility() == GONE) {
                ((View) subjectLayout.getParent()).setVisibility(GONE);
            }

            // Runs even when the top sections are hidden, since the interested list has its own
            // layout.
            bindInterested(articleDetail.intrested, articleDetail.collection);
        }
    }

    /**
     * Builds a new adapter on every call, including every footer click. A null or empty list
     * leaves subjectLayout and its current adapter untouched.
     */
    void bindFeatures(final ArrayList<ArticleFeature> features) {
        if (!CollectionUtils.isEmpty(features)) {
            subjectLayout.setVisibility(VISIBLE);

            int total = features.size();
            int max = 3;
            int showCount = Math.min(max, total);
            // A non-null tag on subjectLayout means the list is expanded
            List<ArticleFeature> subList = features.subList(0, subjectLayout.getTag() == null ? showCount : total);

            MultiTypeAdapter adapter = new MultiTypeAdapter(subList);
            adapter.register(ArticleFeature.class, new VideoIndoFeatureItemViewBinder() {
                @Override
                protected void onEvent(ViewHolder viewHolder) {
                    MobclickAgent.onEvent(BaseApplication.appContext, "movie_video_collection");
                }
            });

            WrapAdapter wrapAdapter = new WrapAdapter(adapter);
            // e.g. with 5 features, showCount is 3 and limit is 2. The collapsed list shows 3 rows
            // and the footer counts 2; the expanded list shows all 5 and the footer still counts
            // 2.
            int limit = total - showCount;
            if (limit > 0) {
                // A footer appears only when there are more than three features. The boolean tells
                // it whether the list is currently expanded.
                View foot = FootProvider.build(subjectRecyclerView.getContext(), limit, subjectLayout.getTag() != null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewGroup  vp = (ViewGroup)  v;
                        TextView tv = (TextView) vp.getChildAt(0);
                        boolean isSelected = tv.isSelected();
                        tv.setSelected(!isSelected);
                        // The label is rewritten only when the text view carries a tag; the count
                        // comes from the clicked view's tag, which must be an Integer.
                        if(tv.getTag() != null) {
                            tv.setText(isSelected? String.format("更多%d个",(Integer)v.getTag()):"收起");
                        }

                        // Flipping the tag and rebinding switches between the first three items
                        // and the full list. It also builds a footer that matches the new state.
                        subjectLayout.setTag(isSelected ? null : 1);
                        bindFeatures(features);
                    }
                });

                wrapAdapter.addFooterView(foot);
            }

            subjectRecyclerView.setAdapter(wrapAdapter);
        }
    }

    void bindInterested(ArrayList<Intrested> interested, Collection collection) {
        // When present, the collection always comes first, followed by the interested entries in
        // their original order.
        ArrayList list = new ArrayList();
        if (collection != null) {
            list.add(collection);
        }
        if (!CollectionUtils.isEmpty(interested)) {
            list.addAll(interested);
        }

        // When both are absent, interestedLayout keeps its current visibility and adapter.
        if (!CollectionUtils.isEmpty(list)) {
            interestedLayout.setVisibility(VISIBLE);

            MultiTypeAdapter adapter = new MultiTypeAdapter(list);
            adapter.register(Collection.class, new VideoCollectionViewBinder());
            adapter.register(Intrested.class, new VideoIntrestedViewBinder());

            interestedRecyclerView.setAdapter(adapter);
            interestedRecyclerView.addItemDecoration(MainItemOffsetDecoration.create());
        }
    }

}
