/*
 * Shows a recommended title as a cover, a name and an optional score, and opens that title's info
 * screen when tapped. onBindViewHolder fills the views and stores the Intrested item as the row
 * tag. ViewHolder.onClick reads the tag back and launches the info activity with the item's id.
 * Rows with no positive rate get an empty score, so recycled rows never keep an old score.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.response.Intrested;

import me.drakeet.multitype.ItemViewBinder;

public class VideoIntrestedViewBinder extends ItemViewBinder<Intrested, VideoIntrestedViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.video_info_desc_intrested_film_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Intrested data) {
        ImageLoader.loadImage(holder.image, data.cover, 480);
        holder.title.setText(data.name);

        // A rate of zero or below counts as "no score" and clears the text.
        if (data.rate > 0) {
            // One decimal plus a trailing space, so a rate of 8.46 becomes "8.5 ".
            SpannableString sb = new SpannableString(String.format("%.1f ", data.rate));
            // The check guards setSpan, which needs at least one character for the range 0..1.
            if (sb.length() > 0) {
                // Only the first character, the leading digit, is drawn 1.2 times larger; for "8.5
                // " that is the 8.
                sb.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.scoreTv.setText(sb);
        } else {
            // Clearing here is needed because holders are reused; otherwise a previous row's score
            // would stay visible.
            holder.scoreTv.setText("");
        }

        // The click handler relies on this tag to know which item was tapped.
        holder.itemView.setTag(data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView scoreTv;
        SimpleDraweeView image;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            scoreTv = (TextView) itemView.findViewById(R.id.scoreTv);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intrested data = (Intrested) v.getTag();
            if(data != null) {
                // Type 1 is passed with the item id as the article id; the activity builder
                // decides what those mean.
                VideoInfoActivity_.builder(v.getContext())
                        .setType(1)
                        .setArticleId(data.id)
                        .start();
            }
        }
    }
}
