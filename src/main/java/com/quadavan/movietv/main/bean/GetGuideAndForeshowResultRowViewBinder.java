/*
 * Binds one Film to a row of the nested guide/trailer list. The view holder looks up its six views
 * once. onBindViewHolder fills them and stores the Film as the row's tag, and the click listener
 * reads that tag back to open the video detail screen and log an analytics event.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class GetGuideAndForeshowResultRowViewBinder extends ItemViewBinder<Film, GetGuideAndForeshowResultRowViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root =  inflater.inflate(R.layout.main_get_guide_and_foreshow_result_row, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Film item) {
        holder.cover.setImageURI(item.cover);
        // When up is null, the avatar and name are still overwritten, so a recycled row does not
        // keep the previous item's uploader picture and nickname.
        if(item.up != null) {
            holder.avatar.setImageURI(item.up.head);
            holder.name.setText(item.up.nick);
        }else {
            holder.avatar.setImageURI("");
            holder.name.setText("");
        }
        holder.title.setText(item.name);
        holder.content.setText(item.commentaryTitle);
        // Formats to one decimal place plus a trailing space in the default locale, so a rate of
        // 8.46 shows as "8.5 ".
        holder.scoreTv.setText(String.format("%.1f ", item.dbRate));
        // Must be set on every bind because holders are recycled; onClick reads this tag to know
        // which Film the row shows now.
        holder.itemView.setTag(item);
    }

    /**
     * Each holder is its own click listener for the whole row, so no per-bind listener objects are
     * created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView cover;
        SimpleDraweeView avatar;
        TextView name;
        TextView title;
        TextView content;
        TextView scoreTv;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            scoreTv = (TextView) itemView.findViewById(R.id.scoreTv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Film item = (Film) v.getTag();
            if(item != null) {
                // Only spoilerType 1 adds setType(4) to the launch; every other value opens the
                // same screen without a type.
                if(item.spoilerType == 1) {
                    VideoInfoActivity_.builder(v.getContext()).setVideoId(item.cid).setArticleId(item.id).setType(4).start();
                }else {
                    VideoInfoActivity_.builder(v.getContext()).setVideoId(item.cid).setArticleId(item.id).start();
                }

                // getAdapterPosition is zero-based, so a tap on the first row logs
                // "index_guide_1".
                MobclickAgent.onEvent(BaseApplication.appContext, "index_guide_" + (getAdapterPosition() + 1));
            }
        }
    }
}
