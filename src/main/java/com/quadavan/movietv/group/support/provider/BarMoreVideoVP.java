/*
 * Renders a static "more videos" row whose item value is a Long. Tapping the row opens
 * VideoListFragment_ inside a PageFrameActivity, passing that value under the "upId" key.
 */
package com.quadavan.movietv.group.support.provider;

import android.os.Bundle;
import android.view.View;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.fragment.VideoListFragment_;
import com.quadavan.movietv.common.api.BaseItemAdapter;

public class BarMoreVideoVP extends BaseItemAdapter<Long, BarMoreVideoVP.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.group_item_video_more;
    }

    @Override
    protected ViewHolder newInstance(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseItemAdapter.BaseViewHolder<Long> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            // Set once per holder, but itemValue is read at click time, so the click follows the
            // value bound most recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    // Unboxing the Long throws if the bound value is null.
                    data.putLong("upId", (Long) itemValue);
                    PageFrameActivity.launch(v.getContext(), VideoListFragment_.class.getName(), data);
                }
            });
        }

        @Override
        public void toView(Long data) {

        }
    }
}
