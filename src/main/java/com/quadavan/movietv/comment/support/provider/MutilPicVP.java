/*
 * Shows one picture of a multi-picture item as a square-ish tile loaded through Fresco. Tapping
 * the tile opens the moment gallery for the bound MutilPic through CommentNavigator. Each bind
 * builds a new image request from getPic and hands it to the view.
 */
package com.quadavan.movietv.comment.support.provider;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.local.MutilPic;
import com.quadavan.movietv.common.api.BaseItemAdapter;

public class MutilPicVP extends BaseItemAdapter<MutilPic, MutilPicVP.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.comment_item_mutilpic;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    public class ViewHolder extends BaseViewHolder<MutilPic> {

        public SimpleDraweeView picIv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            picIv = (SimpleDraweeView) findView(R.id.picIv);
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery receives itemValue at tap time, so it always opens the currently
                    // bound picture.
                    CommentNavigator.getInstance().openMomentGallery(v.getContext(), itemValue);
                }
            });
        }

        @Override
        public void toView(MutilPic data) {
            // SimpleDraweeView's aspect ratio is width divided by height, so the tile is slightly
            // wider than it is tall.
            picIv.setAspectRatio(1.05f);
            // ResizeOptions asks Fresco to decode the image at about 184 by 184 pixels instead of
            // full size.
            ImageRequest request =
                    ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(data.getPic()))
                            .setResizeOptions(new ResizeOptions(184, 184))
                            .build();

            // Passing the old controller lets Fresco reuse it when the view is recycled for
            // another picture.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(picIv.getController())
                    .build();

            picIv.setController(controller);
        }
    }
}
