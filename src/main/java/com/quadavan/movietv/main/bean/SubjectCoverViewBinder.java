/*
 * Binds a SubjectCover as an image with its name. When tapped, it opens SubjectDetailActivity_
 * with the cover's name, image, id and synopsis. onBindViewHolder hands the item to the holder,
 * which keeps it so onClick can read it later. SubjectTypeItemViewBinder registers this binder for
 * its nested grid.
 */
package com.quadavan.movietv.main.bean;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.SubjectDetailActivity_;

import me.drakeet.multitype.ItemViewBinder;

public class SubjectCoverViewBinder extends ItemViewBinder<SubjectCover, SubjectCoverViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.subject_cover_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SubjectCover subjectCover) {
        holder.bindData(subjectCover);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView imageView;
        TextView textView;
        /**
         * Set by bindData and read by onClick, so a tap always uses the most recently bound cover.
         */
        SubjectCover subjectCover;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }

        public void bindData(SubjectCover subjectCover) {
            this.subjectCover = subjectCover;
            imageView.setImageURI(subjectCover.cover);
            textView.setText(subjectCover.name);
            // Because the listener is attached here, a holder responds to taps only after its
            // first bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = SubjectDetailActivity_.intent(itemView.getContext())
                    .setTitleString(subjectCover.name)
                    .setBackgroundImage(subjectCover.cover)
                    .setFeatureId(subjectCover.id)
                    .setSynopsis(subjectCover.synopsis)
                    .get();
            // makeBasic adds no transition, so the detail screen opens with the default animation;
            // the bundle is still passed through ActivityCompat.
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeBasic();
            ActivityCompat.startActivity(itemView.getContext(), intent, activityOptions.toBundle());
        }
    }

}
