/*
 * Shows a single date string as a full-width grey header row in the serial list. The text view is
 * built in code rather than inflated from a layout.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.util.DisplayUtils;

public class RecommendSerializeItemDateViewBinder extends BaseBinder<String, RecommendSerializeItemDateViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected RecommendSerializeItemDateViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView tv = new TextView(parent.getContext());
        int px6 = DisplayUtils.dipToPx(6.0F);
        // Left padding is 12dp and top and bottom padding are 6dp each. The view has no right
        // padding.
        tv.setPadding(px6 * 2, px6, 0, px6);
        tv.setBackgroundColor(0xfff2f2f2);
        tv.setTextColor(0xff666666);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the row width and wraps
        // its text height.
        tv.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecommendSerializeItemDateViewBinder.ViewHolder(tv);
    }

    public static class ViewHolder extends  BaseBinder.ViewHolder<String> {

        ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(String s) {
            super.bindData(s);
            ((TextView)itemView).setText(s);
        }
    }
}
