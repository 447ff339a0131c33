/*
 * Binds one Film to a poster card showing its cover, name, rating and an optional no-spoiler tag.
 * Tapping the card opens the video info screen for the film's cid and article id. The layout
 * resource passed to the constructor is stored in type and only picks the analytics prefix; the
 * card layout itself is fixed.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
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

public class RecommendFilmHotItemViewBinder extends BaseBinder<Film, RecommendFilmHotItemViewBinder.ViewHolder> {

    int type;

    public RecommendFilmHotItemViewBinder(int layoutRes){
        this.type = layoutRes;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_recommend_film_hot_item, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends BaseBinder.ViewHolder<Film> implements View.OnClickListener {

        TextView title;

        TextView scoreTv;

        TextView tag;

        SimpleDraweeView image;

        ViewHolder(View itemView) {
            super(itemView);
            title = f(R.id.title);
            image = f(R.id.image);
            tag = f(R.id.tag);
            scoreTv = f(R.id.scoreTv);
            itemView.setOnClickListener(this);
        }


        @Override
        public void bindData(Film data) {
            super.bindData(data);
            ImageLoader.loadImage(image, data.cover, 480);
            title.setText(data.name);
            // A positive dbRate is written with one decimal and a trailing space, with the first
            // character enlarged 1.2 times; for example, 8.3 becomes "8.3 " with a larger "8".
            // Zero or a negative rating clears the text, so a recycled card shows no stale score.
            if (data.dbRate > 0) {
                SpannableString sb = new SpannableString(String.format("%.1f ", data.dbRate));
                if (sb.length() > 0){
                    sb.setSpan(new RelativeSizeSpan(1.2f),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                scoreTv.setText(sb);
            } else {
                scoreTv.setText("");
            }
            // spoilerType 1 shows the tag; any other value hides it with GONE, so it takes no
            // space.
            if (data.spoilerType== 1) {
                tag.setText("无剧透");
                tag.setVisibility(View.VISIBLE);
            } else {
                tag.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (data != null) {
              // Spoiler-free films also pass type 4 to the video info screen.
              if (data.spoilerType== 1) {
                  VideoInfoActivity_.builder(v.getContext()).setVideoId(data.cid).setArticleId(data.id).setType(4).start();
              } else {
                  VideoInfoActivity_.builder(v.getContext()).setVideoId(data.cid).setArticleId(data.id).start();
              }
                // With the hot layout, taps log index_guide_ plus the 1-based position, otherwise
                // index_newfilms_; for example, position 2 logs index_guide_3.
                if (type == R.layout.main_recommend_film_hot) {
                    MobclickAgent.onEvent(BaseApplication.appContext, "index_guide_" + (getAdapterPosition() + 1));
                } else {
                    MobclickAgent.onEvent(BaseApplication.appContext, "index_newfilms_" + (getAdapterPosition() + 1));
                }
            }
        }
    }
}
