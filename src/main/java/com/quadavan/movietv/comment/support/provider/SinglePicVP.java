/*
 * Shows one picture cell in the note picture grids. It draws the picture through Fresco at an
 * aspect ratio read from the picture string and opens the gallery when tapped. initView wires the
 * tap once. toView sets the ratio and swaps in a new image controller for each bound MutilPic.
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
import com.quadavan.library.util.SizeParser;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.local.MutilPic;
import com.quadavan.movietv.common.api.BaseItemAdapter;

public class SinglePicVP extends BaseItemAdapter<MutilPic, SinglePicVP.ViewHolder> {
    @Override
    public int resId() {
        return R.layout.comment_item_mutilpic;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    public class ViewHolder extends BaseItemAdapter.BaseViewHolder<MutilPic> {
        public SimpleDraweeView picIv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            picIv = (SimpleDraweeView) findView(R.id.picIv);
            // itemValue is read when tapped, so the gallery gets the MutilPic currently bound to
            // this cell.
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentNavigator.getInstance().openMomentGallery(v.getContext(), itemValue);
                }
            });
        }

        @Override
        public void toView(MutilPic data) {
            String pic = data.getPic();
            int[] size = SizeParser.parseImageSize(pic);
            // The cell defaults to square when the size cannot be read. For example, a parsed 800
            // by 400 gives ratio 2, so the view is drawn twice as wide as it is tall.
            float ratio = 1;
            if(size[0] > 0 && size[1] > 0){
                ratio = size[0]/(float)size[1];
            }
            picIv.setAspectRatio(ratio);
            // The request asks Fresco to decode at about 480 by 480 instead of full size, which
            // limits the memory each cell uses.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(pic))
                     .setResizeOptions(new ResizeOptions(480, 480))
                     .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                     .setImageRequest(request)
                     .setOldController(picIv.getController())
                     .build();
            picIv.setController(controller);
        }
    }
}
