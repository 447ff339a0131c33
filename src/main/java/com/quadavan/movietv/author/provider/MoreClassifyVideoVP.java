/*
 * Renders the trailing "more" cell of a category strip. MoreVideos carries the category name, size
 * and type plus the owner's id and nickname. Tapping the cell opens VideoByClassifyFragment_ in
 * PageFrameActivity with those values as the size, typeName, type, upId and upName extras. Nothing
 * is bound in toView, so the cell's look comes from its layout alone.
 */
package com.quadavan.movietv.author.provider;

import android.os.Bundle;
import android.view.View;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.fragment.VideoByClassifyFragment_;
import com.quadavan.movietv.common.api.BaseItemAdapter;

public class MoreClassifyVideoVP extends BaseItemAdapter {

    @Override
    public int resId() {
        return R.layout.group_item_video_more;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }
    
    /**
     * Plain holder filled by ClassifyVideosVP. nick stays null when the category's first video has
     * no up, so upName is then passed as null.
     */
    public static class MoreVideos {
        public String name;
        public int size;
        public int type;
        public long upId;
        public String nick;
    }

    public class ViewHolder extends BaseViewHolder<MoreVideos> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads itemValue at tap time, so a recycled cell launches with
                    // the values of the MoreVideos it currently holds.
                    Bundle data = new Bundle();
                    data.putInt("size", itemValue.size);
                    data.putString("typeName", itemValue.name);
                    data.putInt("type", itemValue.type);
                    data.putLong("upId", itemValue.upId);
                    data.putString("upName", itemValue.nick);
                    PageFrameActivity.launch(v.getContext(), VideoByClassifyFragment_.class.getName(), data);
                }
            });
        }

        @Override
        public void toView(MoreVideos data) {
        }

    }
}
