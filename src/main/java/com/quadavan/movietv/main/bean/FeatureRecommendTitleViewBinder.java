/*
 * Shows a recommendation title row and, on tap, opens the tagged-video screen for the bound
 * feature unless its id is -1. The item is kept through BaseBinder, so the click reads whatever
 * was bound last.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.VideoByTagActivity_;

public class FeatureRecommendTitleViewBinder extends BaseBinder<FeatureRecommendTitle,
        FeatureRecommendTitleViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected FeatureRecommendTitleViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_feature_recommend_title, parent, false);
        return new FeatureRecommendTitleViewBinder.ViewHolder(root);
    }

    /**
     * Static holder; all state it needs comes from the item stored by the base bindData.
     */
    public static class ViewHolder extends BaseBinder.ViewHolder<FeatureRecommendTitle> implements View.OnClickListener{
        TextView titleTextView;
        ViewHolder(View itemView) {
            super(itemView);
            // titleTextView must exist in the inflated layout; f returns whatever the lookup
            // finds.
            titleTextView = f(R.id.titleTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(FeatureRecommendTitle data) {
            // Storing the item first lets onClick read it through getData.
            super.bindData(data);
            this.titleTextView.setText(data.name);
        }

        @Override
        public void onClick(View v) {
            // Unlike ChannelTypeTitleViewBinder, no analytics event is sent here.
            if(this.getData().featureId != -1){
                VideoByTagActivity_.intentBuilder(v.getContext())
                        .setTitle(this.getData().name)
                        .setFeatureId(this.getData().featureId)
                        .start();
            }
        }
    }
}
