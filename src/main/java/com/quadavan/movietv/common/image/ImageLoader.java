/*
 * Loads an image URL into a Fresco SimpleDraweeView and can ask the pipeline to resize it to a
 * 16:9-like box. A null or empty URL leaves the view as it is. Otherwise the method builds an
 * ImageRequest, wraps it in a controller that reuses the view's current one, and sets that on the
 * view.
 */
package com.quadavan.movietv.common.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {

    /**
     * Passing width 0 means no resize options are set.
     */
    public static void loadImage(SimpleDraweeView simpleDraweeView, String imageUrl) {
        loadImage(simpleDraweeView, imageUrl, 0);
    }

    public static void loadImage(SimpleDraweeView simpleDraweeView, String imageUrl, int width) {
        if(!TextUtils.isEmpty(imageUrl)){

            String url = imageUrl;
            // The rewrite needs index_auth > 0, so a URL that begins with the marker at position 0
            // is left unchanged.
            int index_auth = imageUrl.indexOf("author-grab");
            // request webp format for these images unless an image view parameter is already present
            if(index_auth > 0 && imageUrl.indexOf("?imageview") == -1) {
                url = imageUrl + "?imageview/format/webp";
            }
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
            if (width > 0) {
                // Height is width divided by 1.78, truncated: width 640 gives 359.55, so the
                // height is 359.
                int height = (int)(width/1.78);
                builder.setResizeOptions(new ResizeOptions(width, height));
            }
            ImageRequest request = builder.build();
            // Passing the view's current controller lets Fresco reuse it instead of building a new
            // one for every load.
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setOldController(
                    simpleDraweeView.getController());
            controller.setImageRequest(request);
            simpleDraweeView.setController(controller.build());
        }
    }
}
