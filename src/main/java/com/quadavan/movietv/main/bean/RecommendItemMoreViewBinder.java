/*
 * Draws the trailing count cell of a section and hands taps back to the bound ItemMore, so each
 * section decides what its more cell does.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.resp.ItemMore;

public class RecommendItemMoreViewBinder extends BaseBinder<ItemMore, RecommendItemMoreViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_recommend_item_more, parent, false);
        return new ViewHolder(root);
    }

    /**
     * As a static nested class it can be checked with instanceof from other binders, as the
     * trailer section's spacing decoration does.
     */
    public static class ViewHolder extends BaseBinder.ViewHolder<ItemMore> implements View.OnClickListener {

        TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            count = f(R.id.count);
            itemView.setOnClickListener(this);
        }


        @Override
        public void bindData(ItemMore data) {
            super.bindData(data);
            count.setText(String.valueOf(data.count));
        }

        @Override
        public void onClick(View v) {
            // Taps before any bind are ignored; otherwise the ItemMore receives both the tapped
            // view and this holder.
            if (data != null) {
                this.data.onClick(v, this);
            }
        }
    }
}
