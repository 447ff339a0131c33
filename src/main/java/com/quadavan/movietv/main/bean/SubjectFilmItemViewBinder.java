/*
 * Binds an MPItem as a film card with cover, name, first area tag, optional score and brief, and
 * opens VideoInfoActivity_ when tapped. The binder's visibleScore flag is handed to each holder it
 * creates, so all cards from one binder share the same score setting. On tap, items with a trailer
 * open type 3 and log an analytics event, and all other items open type 1.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.umeng.analytics.MobclickAgent;

public class SubjectFilmItemViewBinder extends BaseBinder<MPItem, SubjectFilmItemViewBinder.ViewHolder> {

    /**
     * False unless set through the second constructor.
     */
    boolean visibleScore = false;

    public SubjectFilmItemViewBinder() {

    }

    public SubjectFilmItemViewBinder(boolean visibleScore) {
        this.visibleScore = visibleScore;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.subject_film_item, parent, false);
        return new ViewHolder(root, visibleScore);
    }

    public static class ViewHolder extends BaseBinder.ViewHolder<MPItem> implements View.OnClickListener {
        boolean visibleScore = false;
        TextView title = f(R.id.title);
        TextView scoreTv = f(R.id.scoreTv);
        TextView tag = f(R.id.tag);
        SimpleDraweeView image = f(R.id.image);
        TextView subtitle = f(R.id.subtitle);

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public ViewHolder(View itemView, boolean visibleScore) {
            this(itemView);
            this.visibleScore = visibleScore;
        }

        protected void setTag(MPItem data) {
            // A null or empty areas list hides the tag; otherwise only the first area is shown.
            if (data.areas == null || data.areas.isEmpty()) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.VISIBLE);
                tag.setText(data.areas.get(0));
                tag.setBackgroundResource(R.drawable.video_tag_preview);
            }
        }

        protected void setScore(MPItem data) {
            if (visibleScore) {
                // A hidden score, or a score of 0 or below, clears the view so a recycled holder
                // does not keep an earlier score.
                if (data.dbRate > 0) {
                    // Formats one decimal plus a trailing space, and draws the first character 1.2
                    // times larger. For 7.86 the text is "7.9 " with the 7 enlarged.
                    SpannableString sb = new SpannableString(String.format("%.1f ", data.dbRate));
                    if (sb.length() > 0) {
                        sb.setSpan(new RelativeSizeSpan(1.2f),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    scoreTv.setText(sb);
                } else {
                    scoreTv.setText("");
                }
            } else {
                scoreTv.setText("");
            }
        }

        @Override
        public void bindData(MPItem data) {
            super.bindData(data);
            ImageLoader.loadImage(image, data.cover, 480);
            title.setText(data.name);
            setTag(data);
            setScore(data);
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout when there is no
            // brief.
            subtitle.setVisibility(TextUtils.isEmpty(data.brief) ? View.INVISIBLE : View.VISIBLE);
            subtitle.setText(data.brief);
        }

        @Override
        public void onClick(View v) {
            if (data != null) {
                if (data.hasTrailer == 1) {
                    VideoInfoActivity_.builder(v.getContext())
                            .setType(3)
                            .setArticleId(data.id)
                            .start();
                    // The event name carries the 1-based position, so a tap at adapter position 0
                    // logs index_trailer_1.
                    MobclickAgent.onEvent(BaseApplication.appContext, "index_trailer_" + (getAdapterPosition() + 1));
                } else {
                    VideoInfoActivity_.builder(v.getContext())
                            .setType(1)
                            .setArticleId(data.id)
                            .start();
                }
            }
        }
    }
}
