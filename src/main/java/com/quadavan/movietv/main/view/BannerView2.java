/*
 * A banner cell that opens the video info screen when its image is clicked, passing the bound
 * item's cid as the video id to the VideoInfoActivity_ builder.
 */
package com.quadavan.movietv.main.view;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.main.bean.BannerItem;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

public class BannerView2 extends FrameLayout implements View.OnClickListener{

    SimpleDraweeView imageView;

    public BannerItem item;

    @Override
    public void onClick(View view) {
        if(view == imageView){
            VideoInfoActivity_.builder(view.getContext()).setVideoId(item.cid).start();
        }
    }

    protected BannerView2() {
        super(null);
    }
}
