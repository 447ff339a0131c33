/*
 * Binds a Filmmaker.Actor to a full-width list row showing avatar, name, English name and role
 * text. Tapping a bound row opens VideoInfoActivity_ for that person. The launch passes type 2,
 * the actor object and its id as filmmakerId. YanYuanListFragment registers this binder for the
 * actor items in its list.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.BaseBinder;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.response.Filmmaker;

public class ActorDetailViewBinder extends BaseBinder<Filmmaker.Actor, ActorDetailViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ActorDetailViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.video_info_actor_list_item, parent, false);
        return new ActorDetailViewBinder.ViewHolder(root);
    }

    public static class ViewHolder extends BaseBinder.ViewHolder<Filmmaker.Actor> implements View.OnClickListener{

        SimpleDraweeView avatar = f(R.id.avatar);
        TextView name = f(R.id.name);
        TextView enName = f(R.id.enName);
        TextView act = f(R.id.act);

        ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, and the holder is its listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(Filmmaker.Actor data) {
            super.bindData(data);
            avatar.setImageURI(data.pic);
            name.setText(data.name);
            // Type 1 shows no role; otherwise an act of "X" shows as "饰 X", and an empty act shows
            // nothing. The blank is set explicitly in both cases so a recycled row does not keep
            // the previous actor's role.
            if(data.type == 1) {
                act.setText("");
            } else {
                if(TextUtils.isEmpty(data.act)){
                    act.setText("");
                }else{
                    act.setText(String.format("饰 %s", data.act));
                }
            }
            enName.setText(data.enName);
        }

        @Override
        public void onClick(View v) {
            // A click on a row that has no bound actor does nothing.
            if(data != null){
                VideoInfoActivity_.builder(v.getContext()).setType(2).setActor(data).setFilmmakerId(data.id).start();
            }
        }
    }
}
