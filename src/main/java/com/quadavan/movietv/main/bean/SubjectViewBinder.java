/*
 * Binds a Subject as an image with a title. A tap parses its uri and asks UriRouter for an Intent
 * to start. When the router returns null, a fixed toast is shown and nothing opens. The holder
 * keeps the bound subject for onClick.
 */
package com.quadavan.movietv.main.bean;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.UriRouter;

import me.drakeet.multitype.ItemViewBinder;

public class SubjectViewBinder extends ItemViewBinder<Subject, SubjectViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_index_subject, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Subject subject) {
        holder.bindData(subject);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView imageView;
        TextView textView;
        Subject subject;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }

        public void bindData(Subject subject) {
            this.subject = subject;
            imageView.setImageURI(subject.cover);
            textView.setText(subject.title);
            // The listener is attached on bind, so each tap reads the subject stored just above.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The route depends only on the subject's uri string; the cover and title play no
            // part.
            Intent intent =   UriRouter.buildIntent(v.getContext(), Uri.parse(subject.uri));
            if (intent == null) {
                ToastUtils.showToast("无法处理的类型");
            } else {
                // makeBasic carries no transition options; the bundle just passes through
                // ActivityCompat.
                ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeBasic();
                ActivityCompat.startActivity(itemView.getContext(), intent, activityOptions.toBundle());
            }
        }
    }
}
