/*
 * Shows a subject cover with its label and opens the subject detail screen on tap. Views are
 * looked up in initView and the click listener is attached there once; each bind then only swaps
 * the image and label.
 */
package com.quadavan.movietv.main.item;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.main.SubjectDetailActivity_;
import com.quadavan.movietv.main.bean.SubjectCover;

/**
 * Layout and holder creation come from the two overrides; the base adapter does the rest.
 */
public class SubjectItemViewBinder extends BaseItemAdapter {
    @Override
    public int resId() {
        // The layout must contain imageSdv and labelTv, which initView looks up.
        return R.layout.subject_item_subject_1;
    }

    @Override
    protected BaseViewHolder newInstance(View root) {
        return new SubjectViewHolder(root);
    }

    public class SubjectViewHolder extends BaseViewHolder{
        SimpleDraweeView imageView;
        TextView labelView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void toView(Object value) {
            // Every value given to this binder must be a SubjectCover, or the cast fails.
            bindCover((SubjectCover) value);
        }

        @Override
        public void initView() {
            imageView = (SimpleDraweeView) findView(R.id.imageSdv);
            labelView = (TextView) findView(R.id.labelTv);
            // itemValue is read at click time, so the detail screen gets the name, cover, id and
            // synopsis of the cover bound at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = SubjectDetailActivity_
                            .intent(itemView.getContext())
                            .setTitleString(((SubjectCover)itemValue).name)
                            .setBackgroundImage(((SubjectCover)itemValue).cover)
                            .setFeatureId(((SubjectCover)itemValue).id)
                            .setSynopsis(((SubjectCover)itemValue).synopsis)
                            .get();
                    // makeBasic supplies options without a shared-element transition.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeBasic();
                    ActivityCompat.startActivity(itemView.getContext(), intent, options.toBundle());
                }
            });
        }

        public void bindCover(SubjectCover subject){
            // The cover string is handed to the image view as a URI for loading.
            imageView.setImageURI(subject.cover);
            labelView.setText(subject.name);
        }
    }
}
