/*
 * Binds an Image to a cell whose root view is itself a SimpleDraweeView. It loads largeUrl with a
 * fixed query suffix appended.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.BaseBinder;
import com.quadavan.movietv.videoinfo.response.Image;

public class PhotoViewBinder extends BaseBinder<Image, PhotoViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected PhotoViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // video_info_photo_item must have a SimpleDraweeView as its root, because the holder casts
        // itemView to that type.
        View root = inflater.inflate(R.layout.video_info_photo_item, parent, false);
        return new PhotoViewBinder.ViewHolder(root);
    }

    public static class ViewHolder extends BaseBinder.ViewHolder<Image> {

        SimpleDraweeView image;

        ViewHolder(View itemView) {
            super(itemView);
            // If the layout root is any other view type, this cast throws ClassCastException when
            // the holder is created.
            image = (SimpleDraweeView) itemView;
        }

        @Override
        public void bindData(Image data) {
            super.bindData(data);
            // The suffix is joined with "?" by plain concatenation, so the URL loaded is largeUrl
            // followed by that text unchanged.
            image.setImageURI(data.largeUrl + "?imageview/2/w/320");
        }
    }
}
