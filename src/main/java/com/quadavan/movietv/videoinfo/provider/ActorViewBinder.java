/*
 * Binds a Filmmaker.Actor to a compact cell showing avatar, name and role text, using
 * video_info_actor_item. It has no click handling, unlike ActorDetailViewBinder.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.BaseBinder;
import com.quadavan.movietv.videoinfo.response.Filmmaker;

public class ActorViewBinder extends BaseBinder<Filmmaker.Actor, ActorViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ActorViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.video_info_actor_item, parent, false);
        return new ActorViewBinder.ViewHolder(root);
    }

    public static class ViewHolder extends BaseBinder.ViewHolder<Filmmaker.Actor> {

        SimpleDraweeView avatar = f(R.id.avatar);
        TextView name = f(R.id.name);
        TextView act = f(R.id.act);

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Filmmaker.Actor data) {
            super.bindData(data);
            avatar.setImageURI(data.pic);
            name.setText(data.name);
            // Type 1 shows the fixed text "导演" in place of a role, and any other type shows act
            // unchanged. A null or empty act therefore leaves the field blank.
            if(data.type == 1) {
                act.setText("导演");
            } else {
                act.setText(data.act);
            }
        }
    }
}
