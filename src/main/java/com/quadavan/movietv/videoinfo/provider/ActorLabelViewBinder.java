/*
 * Binds a Label to a section header row made of two text views. YanYuanListFragment inserts these
 * headers ahead of its director and actor groups.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.BaseBinder;
import com.quadavan.movietv.videoinfo.response.Label;

public class ActorLabelViewBinder extends BaseBinder<Label, ActorLabelViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ActorLabelViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.video_info_actor_label_item, parent, false);
        return new ActorLabelViewBinder.ViewHolder(root);
    }

    public static class ViewHolder extends BaseBinder.ViewHolder<Label> {

        TextView name = f(R.id.name);
        TextView name1 = f(R.id.name1);

        /**
         * Unlike the actor rows, the header row sets no click listener.
         */
        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Label data) {
            super.bindData(data);
            // Both texts are set on every bind, so a recycled header never shows an earlier label.
            name.setText(data.key);
            name1.setText(data.value);
        }
    }
}
