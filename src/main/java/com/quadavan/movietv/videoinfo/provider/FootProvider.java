/*
 * Builds a footer view entirely in code. It is a padded FrameLayout with a centred gray TextView
 * that carries an arrow drawable on its right. The text and selected state depend on isSelected.
 * offsetMore is stored as the tag on both the text and the layout, so the click listener can read
 * it back from whichever view it receives.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;

public class FootProvider {
    public static View build(Context context,int offsetMore,boolean isSelected,View.OnClickListener onClickListener) {
        FrameLayout footLayout = new FrameLayout(context);
        // 10dp is converted to pixels once; the layout uses it as padding on all four sides, and
        // half of it separates the text from the arrow.
        int padding = DisplayUtils.dipToPx(10);
        footLayout.setPadding(padding, padding, padding, padding);

        TextView videoSayFootMore = new TextView(context);
        videoSayFootMore.setSelected(isSelected);
        // Unselected with offsetMore 5 shows "更多5个"; selected shows "收起" whatever the count.
        videoSayFootMore.setText(isSelected ? "收起" : String.format("更多%d个", offsetMore));
        videoSayFootMore.setTag(offsetMore);
        videoSayFootMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        videoSayFootMore.setTextColor(Color.GRAY);
        videoSayFootMore.setCompoundDrawablePadding(padding / 2);
        videoSayFootMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_down_arrow, 0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        footLayout.addView(videoSayFootMore, params);
        // Tagging the layout as well matters because the listener is attached to the layout, so
        // getTag() there returns offsetMore as a boxed Integer.
        footLayout.setTag(offsetMore);
        // The whole padded footer takes the click, not only the text.
        footLayout.setOnClickListener(onClickListener);

        return footLayout;
    }
}
