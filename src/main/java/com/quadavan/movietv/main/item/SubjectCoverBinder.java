/*
 * Binds a SubjectCover to a card with an image, a name and a synopsis through the ItemViewBinder
 * hooks. Those hooks delegate to createHolder and bindHolder, so a subclass can change inflation
 * or binding without touching the casts. Tapping a card opens the subject detail screen with the
 * cover's name, image, id and synopsis, started with basic activity options.
 */
package com.quadavan.movietv.main.item;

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
import com.quadavan.movietv.main.bean.SubjectCover;

import me.drakeet.multitype.ItemViewBinder;

public class SubjectCoverBinder extends ItemViewBinder {


    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        SubjectCover subject = (SubjectCover) item;
        // The casts assume this binder is registered only for SubjectCover and that its holders
        // come from createHolder; any other item type throws ClassCastException.
        bindHolder((SubjectCoverHolder) holder, subject);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected SubjectCoverHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.subject_item, parent, false);
        return new SubjectCoverHolder(root);
    }

    protected void bindHolder(@NonNull final SubjectCoverHolder holder, @NonNull SubjectCover subjectCover) {
        holder.bind(subjectCover);
    }

    static class SubjectCoverHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView imageView;
        TextView nameView;
        TextView descView;
        /**
         * Holds the last bound cover so onClick reads the current row's data.
         */
        SubjectCover subject;

        public SubjectCoverHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageSdv);
            nameView = (TextView) itemView.findViewById(R.id.nameTv);
            descView = (TextView) itemView.findViewById(R.id.descTv);
        }

        public void bind(SubjectCover subjectCover) {
            subject = subjectCover;
            imageView.setImageURI(subjectCover.cover);
            nameView.setText(subjectCover.name);
            descView.setText(subjectCover.synopsis);
            // The listener is the holder itself, so setting it on every bind replaces the previous
            // one rather than adding another.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // This relies on bind having run, since subject is only set there.
            Intent intent = SubjectDetailActivity_.intent(itemView.getContext())
                    .setTitleString(subject.name)
                    .setBackgroundImage(subject.cover)
                    .setFeatureId(subject.id)
                    .setSynopsis(subject.synopsis)
                    .get();
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeBasic();
            ActivityCompat.startActivity(itemView.getContext(), intent, activityOptions.toBundle());
        }
    }

}
