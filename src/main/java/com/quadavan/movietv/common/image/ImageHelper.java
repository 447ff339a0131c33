package com.quadavan.movietv.common.image;

import android.graphics.Color;
import android.text.TextUtils;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.DisplayUtils;

public class ImageHelper {

    /**
     * Called once a head image has been set on the view: the head is drawn as a circle with a
     * thin white ring, which an empty placeholder never gets.
     */
    public static void onImageSet(SimpleDraweeView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        RoundingParams roundingParams = RoundingParams.asCircle().setBorder(Color.WHITE, DisplayUtils.dipToPx(1.0F));
        view.getHierarchy().setRoundingParams(roundingParams);
    }
}
