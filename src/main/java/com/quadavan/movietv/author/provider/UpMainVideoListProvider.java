/*
 * Binds a MainVideoItem to a row showing the cover image, title, release time and the uploader's
 * avatar and nickname. Tapping the row opens VideoInfoActivity_ with the item. Views are looked up
 * once in initView, and toView fills all five on each bind. Both branches set the uploader fields,
 * so a recycled row does not keep the previous video's uploader.
 */
package com.quadavan.movietv.author.provider;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

public class UpMainVideoListProvider extends BaseItemAdapter<MainVideoItem, UpMainVideoListProvider.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.user_item_upmain_video;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends BaseViewHolder<MainVideoItem> {

        SimpleDraweeView coverSdv;
        TextView titleTv;
        TextView timeTv;
        TextView nick;
        SimpleDraweeView head;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            coverSdv = findView(R.id.coverSdv);
            titleTv = findView(R.id.titleTv);
            timeTv = findView(R.id.timeTv);
            nick = findView(R.id.nick);
            head = findView(R.id.head);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole bound item goes to the detail screen, not just an id.
                    VideoInfoActivity_.builder(v.getContext()).setVideoItem(itemValue).start();
                }
            });
        }

        @Override
        public void toView(MainVideoItem data) {
            ImageLoader.loadImage(coverSdv, data.cover, 480);
            titleTv.setText(String.valueOf(itemValue.title));
            timeTv.setText(JoinUtils.formatTime(itemValue.releaseTime));
            // head and nick come from the video's up and are cleared when it has none.
            if (data.up != null) {
                head.setImageURI(data.up.head);
                nick.setText(data.up.nick);
            } else {
                // The cast selects the Uri overload of setImageURI, because a bare null would
                // match both the String and the Uri versions.
                head.setImageURI((android.net.Uri) null);
                nick.setText("");
            }
        }
    }
}
