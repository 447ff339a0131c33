/*
 * Draws per-view-type dividers below RecyclerView items, plus optional drawables above the item at
 * adapter position 0 and below the last adapter item. getItemOffsets reserves space from each
 * drawable's intrinsic height, and onDraw paints into exactly that space, so both must keep
 * choosing the same drawable for a given child. Instances come from the nested builder a, which
 * fills the view-type map and the top drawable.
 */
package com.github.priratix.recycleritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

public class b extends RecyclerView.ItemDecoration {

    private static final int[] a = new int[]{android.R.attr.listDivider};

    /**
     * Maps adapter view type to the divider drawn under items of that type; a type with no entry
     * gets no divider.
     */
    private HashMap<Integer, Drawable> b;
    private Drawable c;
    private Drawable d;

    public b(HashMap<Integer, Drawable> dividerViewTypeMap, Drawable firstDrawable, Drawable lastDrawable) {
        this.b = dividerViewTypeMap;
        this.c = firstDrawable;
        this.d = lastDrawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item takes only d below it, never its type's divider or the top
        // drawable, even when it is also the first item of a one-item list.
        if (b(view, parent)) {
            if(d != null) {
                outRect.bottom = d.getIntrinsicHeight();
            }
        } else {
            int childType = parent.getLayoutManager().getItemViewType(view);
            Drawable drawable = b.get(childType);
            if(drawable != null) {
                // Example: a divider 2 px tall sets outRect.bottom = 2, reserving a 2 px band
                // under the item.
                outRect.bottom = drawable.getIntrinsicHeight();
            }
            if(a(view, parent) && c != null) {
                outRect.top = c.getIntrinsicHeight();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Dividers span the parent's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Children are visited in layout order; reaching the last adapter item draws d and ends
        // the loop, so children laid out after it get nothing drawn.
        for (int i = 0; i <= childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int childViewType = parent.getLayoutManager().getItemViewType(child);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if(b(child, parent)) {
                if (d != null) {
                    // Drawing starts below the child's bottom margin, matching the band
                    // getItemOffsets added under it.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + d.getIntrinsicHeight();
                    d.setBounds(left, top, right, bottom);
                    d.draw(canvas);
                }
                break;
            }

            Drawable drawable = b.get(childViewType);
            if(drawable != null) {
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + drawable.getIntrinsicHeight();
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }

            if(a(child, parent) && c != null) {
                // The top drawable ends at the child's top margin and extends upward by its own
                // height, filling the top offset.
                int bottom = child.getTop() - params.topMargin;
                int top = bottom - c.getIntrinsicHeight();
                c.setBounds(left, top, right, bottom);
                c.draw(canvas);
            }

        }
    }

    private boolean a(View view, RecyclerView parent) {
        return parent.getChildAdapterPosition(view) == 0;
    }

    private boolean b(View view, RecyclerView parent) {
        // Needs a non-null adapter and compares against itemCount - 1 at the moment of the call.
        return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    public static class a {
        private HashMap<Integer, Drawable> b = new HashMap<>();
        private Drawable c;
        private Drawable d;
        private Context a;

        a(Context context){
            this.a = context;
        }

        /**
         * Resolves the resource at once with the builder's Context; a later call for the same view
         * type replaces the earlier drawable.
         */
        public a a(int viewType, @DrawableRes int drawableResId) {
            b.put(viewType, ContextCompat.getDrawable(a, drawableResId));
            return this;
        }

        public a a(int viewType, Drawable drawable) {
            b.put(viewType, drawable);
            return this;
        }

        public a a(@DrawableRes int drawableResId){
            a(ContextCompat.getDrawable(a, drawableResId));
            return this;
        }

        /**
         * Sets the drawable drawn above the item at adapter position 0.
         */
        public a a(Drawable drawable){
            this.c = drawable;
            return this;
        }

        public b a(){
            // The builder's map is handed over, not copied, so builder calls after a() still
            // change the built decoration's dividers.
            return new b(b, c, d);
        }
    }
}
