/*
 * Shows a fixed section-heading row. The bound item is ignored, so any object routed to this
 * adapter renders the same title text.
 */
package com.quadavan.movietv.author.provider;

import android.view.View;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;

public class LastestTitleVP extends BaseItemAdapter {
    @Override
    public int resId() {
        return R.layout.author_item_video_lastest_title;
    }

    @Override
    protected BaseViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    public class ViewHolder extends BaseViewHolder<Object> {

        TextView titleTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            titleTv = findView(R.id.titleTv);
        }

        @Override
        public void toView(Object data) {
            // The text does not depend on data, so every bind, including a rebind of a recycled
            // row, shows the same heading.
            titleTv.setText("最近更新");
        }
    }
}
