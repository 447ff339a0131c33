/*
 * Binds a MainVideoItem as a ranking row. The inherited MainVideoItemViewHolder fills the common
 * video fields, and this holder adds a rank badge and a play-count label. The rank comes from the
 * row's adapter position, so it reflects the item's place in the list at bind time.
 */
package com.quadavan.movietv.main.bean;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.provider.MainVideoItemViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class RankVideoItemViewBinder extends ItemViewBinder<MainVideoItem, RankVideoItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_rank_video_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MainVideoItem mainVideoItem) {
        holder.setData(mainVideoItem);
    }

    public static class ViewHolder extends MainVideoItemViewHolder {
        TextView rank;
        TextView watchers;

        /**
         * Images for ranks 1 to 3, indexed by rank minus one.
         */
        final int[] rankRes = new int[]{R.mipmap.rank_1, R.mipmap.rank_2, R.mipmap.rank_3};

        ViewHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.rank);
            watchers = (TextView) itemView.findViewById(R.id.watchers);
        }

        @Override
        public void setData(MainVideoItem data) {
            super.setData(data);
            // Adapter position 0 gives rank 1.
            int rankValue = getAdapterPosition() + 1;
            // The number is padded with spaces; rank 7 shows " 7 ".
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(" %d ", rankValue));
            // The top three ranks are shown as images instead of numbers
            if (rankValue <= 3) {
                // The image span covers the whole string, so for ranks 1 to 3 only the image
                // shows; rank 2 uses rankRes[1].
                ImageSpan imageSpan = new ImageSpan(itemView.getContext(), BitmapFactory.decodeResource(itemView.getResources(), rankRes[rankValue - 1]));
                spannableStringBuilder.setSpan(imageSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            rank.setText(spannableStringBuilder);
            watchers.setText(String.valueOf(data.playCount));
        }
    }
}
