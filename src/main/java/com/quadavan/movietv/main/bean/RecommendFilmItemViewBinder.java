/*
 * Binds an MPItem to a new-film card by reusing SubjectFilmItemViewBinder's holder. It replaces
 * that holder's tag and score hooks and adds a brief subtitle line.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;

public class RecommendFilmItemViewBinder extends BaseBinder<MPItem, RecommendFilmItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_recommend_film_new_item, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends SubjectFilmItemViewBinder.ViewHolder implements View.OnClickListener {

        TextView subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        }


        @Override
        protected void setTag(MPItem data) {
            // Shows the first area as the tag on the preview background; a null or empty areas
            // list hides the tag with GONE.
            if (data.areas != null && !data.areas.isEmpty()) {
                tag.setVisibility(View.VISIBLE);
                tag.setText(data.areas.get(0));
                tag.setBackgroundResource(R.drawable.video_tag_preview);
            }  else {
                tag.setVisibility(View.GONE);
            }
        }

        @Override
        protected void setScore(MPItem data) {
            // The score is always blanked for these cards.
            scoreTv.setText("");
        }

        @Override
        public void bindData(MPItem data) {
            super.bindData(data);
            // An empty brief makes the subtitle INVISIBLE rather than GONE, so it still takes its
            // space and the card's layout stays the same either way.
            subtitle.setVisibility(TextUtils.isEmpty(data.brief) ? View.INVISIBLE : View.VISIBLE);
            subtitle.setText(data.brief);
        }
    }
}
