/*
 * Binds one ArticleFeature to a card showing its cover image, name and synopsis. Tapping the card
 * opens the subject detail screen for that feature's id, name and synopsis, then logs an analytics
 * event numbered by position.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.SubjectDetailActivity_;
import com.umeng.analytics.MobclickAgent;

public class RecommendFeatureItemViewBinder extends BaseBinder<ArticleFeature, RecommendFeatureItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_recommend_feature_item, parent, false);
        return new ViewHolder(root);
    }

    /**
     * The event name uses the 1-based adapter position, so the card at position 0 logs
     * index_collection_1.
     */
    protected void onEvent(ViewHolder holder) {
        if (holder != null) {
            MobclickAgent.onEvent(BaseApplication.appContext, "index_collection_" + (holder.getAdapterPosition() + 1));
        }
    }

    public class ViewHolder extends BaseBinder.ViewHolder<ArticleFeature> implements View.OnClickListener {

        TextView title;

        TextView desc;

        SimpleDraweeView image;

        ViewHolder(View itemView) {
            super(itemView);
            title = f(R.id.title);
            desc = f(R.id.desc);
            image = f(R.id.image);
            itemView.setOnClickListener(this);
        }


        @Override
        public void bindData(ArticleFeature data) {
            super.bindData(data);
            image.setImageURI(data.cover);
            // The title is set only when the layout provides that view.
            if (title != null) title.setText(data.name);
            desc.setText(data.synopsis);
        }

        @Override
        public void onClick(View v) {

            if (data != null) {
                SubjectDetailActivity_
								.intent(v.getContext())
										.setFeatureId(data.id)
										.setTitleString(data.name)
										.setSynopsis(data.synopsis)
								.start();
            }
            // The analytics event is logged even when no data is bound and no screen was opened.
            onEvent(this);
        }
    }


}
