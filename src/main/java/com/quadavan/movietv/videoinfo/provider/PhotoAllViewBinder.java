/*
 * Binds a Photo to a summary row with a fixed "全部剧照" label and the photo count taken from the
 * Photo.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.BaseBinder;
import com.quadavan.movietv.videoinfo.response.Photo;

public class PhotoAllViewBinder extends BaseBinder<Photo, PhotoAllViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected PhotoAllViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.video_info_photo_all_item, parent, false);
        // The row is inflated without attaching to the parent; the RecyclerView attaches it.
        return new PhotoAllViewBinder.ViewHolder(root);
    }

    public static class ViewHolder extends BaseBinder.ViewHolder<Photo> {

        TextView name = f(R.id.name);
        TextView count = f(R.id.count);

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Photo data) {
            super.bindData(data);
            name.setText("全部剧照");
            // count is converted to a String first because TextView.setText(int) would treat an
            // int as a string resource id.
            count.setText(String.valueOf(data.count));
        }
    }
}
