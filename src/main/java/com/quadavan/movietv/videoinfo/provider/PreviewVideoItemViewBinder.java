/*
 * Binds a VideoInfoModel to a preview row showing cover, title, formatted duration and a play
 * marker. It extends the plain ItemViewBinder, not BaseBinder, so onBindViewHolder passes each
 * item to the holder's bindData itself. setPlayState is public so a caller can switch the
 * highlight on a bound holder without rebinding it.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.main.bean.VideoInfoModel;

import me.drakeet.multitype.ItemViewBinder;

public class PreviewVideoItemViewBinder extends ItemViewBinder<VideoInfoModel, PreviewVideoItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.video_info_preview_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoInfoModel item) {
        // Each bind re-applies every field, including the play state.
        holder.bindData(item);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView title;
        TextView duration;
        View play;


        ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            duration = (TextView) itemView.findViewById(R.id.duration);
            play = itemView.findViewById(R.id.play);
        }

        void bindData(VideoInfoModel item){
            ImageLoader.loadImage(image, item.cover,480);
            title.setText(item.title);
            // len is multiplied by 1000 before the long cast: a len of 90 gives 90000, the value
            // passed to formatDuration.
            duration.setText(JoinUtils.formatDuration((long) (item.len * 1000)));
            // The selection state is applied on every bind, so a recycled row never keeps another
            // item's highlight.
            setPlayState(item._select);
        }

        public void setPlayState(boolean _select){
            title.setSelected(_select);
            // GONE rather than INVISIBLE, so an unselected row reserves no space for the play
            // marker.
            play.setVisibility(_select ? View.VISIBLE : View.GONE);
        }
    }
}
