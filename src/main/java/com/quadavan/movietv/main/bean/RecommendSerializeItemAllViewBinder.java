/*
 * Binds one serial entry into a card for the full list. The card shows a cover, an area and type
 * line, a completion badge and uploader info. Tapping the card expands or collapses a row of
 * numbered episode chips. The expand state lives in RecommendSerializeItem.expand, and bindData
 * copies it into nick's selected flag. expand then rebuilds the chips from that flag. onClick
 * tells apart taps on the head, the whole card, the cover and the chips, and opens either the
 * uploader page or the video page.
 */
package com.quadavan.movietv.main.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.main.view.FlowLayout;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.response.Article;

public class RecommendSerializeItemAllViewBinder extends BaseBinder<RecommendSerializeItem, RecommendSerializeItemAllViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected RecommendSerializeItemAllViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_index_serialize_all_item, parent, false);
        return new RecommendSerializeItemAllViewBinder.ViewHolder(root);
    }

    /**
     * One holder serves as the click listener for the card, the cover, the head and every chip it
     * creates. onClick relies on view id, identity or tag to decide what was tapped.
     */
    public static class ViewHolder extends BaseBinder.ViewHolder<RecommendSerializeItem> implements View.OnClickListener {
        TextView title = f(R.id.nameTextView);
        TextView desc = f(R.id.desc);
        TextView scoreTv = f(R.id.scoreTv);
        TextView descTv = f(R.id.descTv);
        TextView nick = f(R.id.nick);
        SimpleDraweeView image = f(R.id.coverImageView);
        SimpleDraweeView head = f(R.id.head);
        FlowLayout flowLayout = f(R.id.flowLayout);

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            image.setOnClickListener(this);
            head.setOnClickListener(this);
        }

        /**
         * Every view is set on both branches, so a recycled holder never keeps the previous item's
         * cover, description or head.
         */
        public void bindData(RecommendSerializeItem s) {
            super.bindData(s);
            title.setText(s.title);
            if (s.article != null) {
                Article a = s.article;
                image.setImageURI(a.cover);
                // Builds the description from the first area and a type label, joined by "/". For
                // example, areas ["X"] with type 2 gives "X/电视剧". With no areas and type 1, it
                // gives just "电影".
                SpannableStringBuilder sb = new SpannableStringBuilder();
                if (!CollectionUtils.isEmpty(a.areas)) {
                    sb.append(a.areas.get(0));
                }
                if (sb.length() > 0) {
                    sb.append("/");
                }
                if (a.type == 1) {
                    sb.append("电影");
                } else if (a.type == 2) {
                    sb.append("电视剧");
                } else if (a.type == 3) {
                    sb.append("番剧");
                }
                descTv.setText(sb);
            } else {
                // The cast picks the String overload, and passing null clears any image left from
                // an earlier binding.
                image.setImageURI((String) null);
                descTv.setText("");
            }

            if (s.up != null) {
                head.setImageURI(s.up.head);
            } else {
                head.setImageURI((String) null);
            }
            // The selected state lets the layout style finished and ongoing serials differently,
            // in step with the text chosen below.
            desc.setSelected(s.status == RecommendSerialize.COMPLETE);
            desc.setText(s.status == RecommendSerialize.COMPLETE ? "已完结" : "更新中");

            //nick
            nick.setSelected(s.expand);
            // Called on every bind, so chips and nick text always match the stored expand flag,
            // even when the holder is reused.
            expand(nick);
        }

        /**
         * Reads the expand state from v's selected flag, not from data. Both callers set nick's
         * flag first. Chips are always cleared and rebuilt only when expanded.
         */
        void expand(View v) {
            boolean expand = v.isSelected();
            flowLayout.removeAllViews();
            if (expand && data.cids != null) {
                Context context = flowLayout.getContext();
                // Walks cids backwards so the first chip carries the last id. With three ids, the
                // chips are "1P" holding cids[2], "2P" holding cids[1] and "3P" holding cids[0].
                for (int i = data.cids.size() - 1; i >= 0; i--) {
                    TextView tv = new TextView(context);
                    tv.setText(String.format("%dP", data.cids.size() - i));
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundResource(R.drawable.selector_serialize_p_bg);
                    tv.setTextColor(context.getResources().getColorStateList(R.color.selector_videoinfo_p));
                    // The tag carries the video id that onClick reads in its last branch. Only
                    // chips have a tag, which is how that branch recognises them.
                    tv.setTag(data.cids.get(i));
                    tv.setOnClickListener(this);
                    flowLayout.addView(tv);
                }
            }

            // When expanded, nick shows the uploader's name if there is one. When collapsed, it
            // shows a count from total, such as "共8P解说" for total 8.
            if (nick.isSelected()) {
                if (data.up != null) {
                    nick.setText(data.up.nick);
                }
            } else {
                nick.setText(String.format("共%dP解说", data.total));
            }
        }

        @Override
        public void onClick(View v) {
            // data is set by bindData, so taps before the first bind are ignored.
            if (data == null) {
                return;
            }
            if (v.getId() == R.id.head) {
                if (data.up != null) {
                    UpMainCreationActivity_.intentBuilder(v.getContext()).targetUid(data.up.id).start();
                }
            } else if (itemView == v) {
                // Writes the new state back to data so a later rebind of the same item keeps it
                // expanded or collapsed.
                boolean expand = !nick.isSelected();
                nick.setSelected(expand);
                data.expand = expand;
                expand(nick);
            } else if (v.getId() == R.id.coverImageView) {
                // The cover opens the last episode id with type 1. Unlike the chip branch, it
                // needs article to be set.
                if (data.article != null && !CollectionUtils.isEmpty(data.cids)) {
                    try {
                        long videoId = data.cids.get(data.cids.size() - 1);
                        VideoInfoActivity_.builder(v.getContext()).setArticleId(data.article.id).setVideoId(videoId).setType(1).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (v.getTag() != null) {
                    try {
                        Long videoId = (Long) v.getTag();
                        if (data.article != null) {
                            VideoInfoActivity_.builder(v.getContext()).setArticleId(data.article.id).setVideoId(videoId).start();
                        } else {
                            // With no article, a zero articleId is passed as null rather than as
                            // 0.
                            VideoInfoActivity_.builder(v.getContext()).setArticleId(data.articleId != 0 ? data.articleId : null).setVideoId(videoId).start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
}
