/*
 * Gives each RecyclerView item its spacing according to its view holder type. Video and series
 * items take a bottom of dividerSize and the left and right sizes stored on their MainVideoItem.
 * Subject and tag items get dividerSize on three sides, and tags also get 20 dp above. Every other
 * holder gets no offset.
 */
package com.quadavan.movietv.main.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadavan.library.util.DensityUtils;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.MainVideoItemViewBinder;
import com.quadavan.movietv.main.bean.SeriesItemViewBinder;
import com.quadavan.movietv.main.bean.SubjectViewBinder;
import com.quadavan.movietv.main.bean.TagsViewBinder;

public class VideoItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int dividerSize;

    public VideoItemDecoration(int dividerSize) {
        this.dividerSize = dividerSize;
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int left=0,top=0,right=0,bottom=0;
        // Left and right come from the leftDivider and rightDivider fields that
        // VideoDividerHelper.setDividers fills in; items it has not processed keep whatever values
        // they had.
        if (holder instanceof MainVideoItemViewBinder.ViewHolder) {
            bottom = dividerSize;
            left = ((MainVideoItemViewBinder.ViewHolder) holder).item.leftDivider;
            right = ((MainVideoItemViewBinder.ViewHolder) holder).item.rightDivider;
        }
        if (holder instanceof SeriesItemViewBinder.ViewHolder) {
            bottom = dividerSize;
            // The series holder's data must be a MainVideoItem, or this cast throws.
            left = ((MainVideoItem) ((SeriesItemViewBinder.ViewHolder) holder).data).leftDivider;
            right = ((MainVideoItem) ((SeriesItemViewBinder.ViewHolder) holder).data).rightDivider;
        }
        if (holder instanceof SubjectViewBinder.ViewHolder) {
            left = dividerSize;
            right = dividerSize;
            bottom = dividerSize;
        }
        if (holder instanceof TagsViewBinder.ViewHolder) {
            left = dividerSize;
            top = DensityUtils.dipToPx(20);
            right = dividerSize;
            bottom = dividerSize;
        }
        // This replaces whatever the super call set.
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
