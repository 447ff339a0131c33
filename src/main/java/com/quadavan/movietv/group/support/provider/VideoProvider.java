/*
 * Binds a video tile from a MainVideoItem, showing its cover through ImageLoader along with its
 * title. Tapping the tile opens VideoInfoActivity_ for the bound item. The click listener is set
 * once in initView and reads itemValue at click time, so it follows each rebind.
 */
package com.quadavan.movietv.group.support.provider;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

public class VideoProvider extends BaseItemAdapter<MainVideoItem, VideoProvider.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.group_item_bar_video;
    }

    @Override
    protected ViewHolder newInstance(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseItemAdapter.BaseViewHolder<MainVideoItem> {

        SimpleDraweeView headSdv;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            headSdv = findView(R.id.headSdv);

            title=findView(R.id.title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole MainVideoItem is handed to the next screen, not only an id.
                    VideoInfoActivity_.builder(v.getContext()).setVideoItem(itemValue).start();
                }
            });

        }



        @Override
        public void toView(MainVideoItem data) {

            // The cover URL and the value 480 go to ImageLoader, which decides how they are used.
            ImageLoader.loadImage(headSdv, data.cover, 480);
            // String.valueOf shows a null title as the text "null" instead of throwing.
            title.setText(String.valueOf(data.title));

        }


    }
}
