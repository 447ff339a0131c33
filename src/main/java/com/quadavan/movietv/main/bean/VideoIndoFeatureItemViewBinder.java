/*
 * Binds a feature row that shows a cover image, a name and a synopsis. A tap opens the subject
 * detail screen with the feature's id, name and synopsis. After every tap, whether or not data is
 * set, the binder's onEvent hook runs with the tapped holder; it does nothing here, so a subclass
 * can add its own handling.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.SubjectDetailActivity_;

public class VideoIndoFeatureItemViewBinder extends BaseBinder<ArticleFeature, VideoIndoFeatureItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.video_info_feature_item, parent, false);
        return new ViewHolder(root);
    }

    protected void onEvent(ViewHolder viewHolder){}

    /**
     * Non-static so that onClick can reach the enclosing binder's onEvent.
     */
    public class ViewHolder extends BaseBinder.ViewHolder<ArticleFeature> implements View.OnClickListener {
        /**
         * These field initializers run right after super(itemView) returns and before the rest of
         * the constructor body, so itemView is already set when they run.
         */
        TextView title = f(R.id.title);
        TextView desc = f(R.id.desc);
        SimpleDraweeView image = f(R.id.image);

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(ArticleFeature data) {
            super.bindData(data);
            image.setImageURI(data.cover);
            title.setText(data.name);
            desc.setText(data.synopsis);
        }

        @Override
        public void onClick(View v) {
            if(data != null){
                SubjectDetailActivity_.intent(v.getContext())
                        .setFeatureId(data.id)
                        .setTitleString(data.name)
                        .setSynopsis(data.synopsis)
                        .start();
            }
            VideoIndoFeatureItemViewBinder.this.onEvent(this);
        }
    }
}
