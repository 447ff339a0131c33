/*
 * Binds a Trailer to a summary row showing a fixed "预告片" label, the trailer count and the cover of
 * the first trailer video. The holder reads all of its content from the bound Trailer.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.BaseBinder;
import com.quadavan.movietv.main.bean.VideoInfoModel;
import com.quadavan.movietv.videoinfo.response.Trailer;

public class TrailerViewBinder extends BaseBinder<Trailer, TrailerViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected TrailerViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.video_info_trailer_item, parent, false);
        return new TrailerViewBinder.ViewHolder(root);
    }

    public static class ViewHolder extends BaseBinder.ViewHolder<Trailer> {

        SimpleDraweeView image = f(R.id.image);
        TextView name = f(R.id.name);
        TextView count = f(R.id.count);

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Trailer data) {
            super.bindData(data);
            name.setText("预告片");
            // count is wrapped in String.valueOf, so setText gets text and never treats the value
            // as a resource id.
            count.setText(String.valueOf(data.count));
            // The cover is set only when videos is non-empty and its first entry is non-null;
            // otherwise this bind leaves the image untouched.
            if(!CollectionUtils.isEmpty(data.videos)){
                // Only the first video's cover is used; the remaining videos are not shown in this
                // row.
                VideoInfoModel videoInfoModel = data.videos.get(0);
                if(videoInfoModel != null){
                    image.setImageURI(videoInfoModel.cover);
                }
            }
        }
    }
}
