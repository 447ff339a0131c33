/*
 * Shows an empty-state placeholder from an EmptyContent's image resource id and text. It uses
 * either the default placeholder layout or a layout id given by the caller. initView looks up the
 * image and text views, and toView sets only the fields that carry a value, leaving the layout's
 * own image or text otherwise.
 */
package com.quadavan.movietv.group.support.provider;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.group.db.local.EmptyContent;

public class EmptyVP extends BaseItemAdapter<EmptyContent, EmptyVP.ViewHolder> {
    /**
     * Layout returned by resId() and inflated for each placeholder row.
     */
    int resId;
    public EmptyVP() {
        resId = R.layout.base__default_placeholder_empty;
    }
    /**
     * The given layout must contain state_image or state_text whenever the matching EmptyContent
     * field is set.
     */
    public EmptyVP(int resId) {
        this.resId = resId;
    }
    @Override
    public int resId() {
        return resId;
    }

    @Override
    protected ViewHolder newInstance(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseItemAdapter.BaseViewHolder<EmptyContent> {
        ImageView state_image;
        TextView state_text;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            state_image = findView(R.id.state_image);
            state_text = findView(R.id.state_text);
            // layouts that carry a text line wrap their content height
            if(state_text != null){
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        @Override
        public void toView(EmptyContent data) {
            // Zero means no image was given, so the layout's own drawable stays.
            if(data.imageId != 0){
                state_image.setImageResource(data.imageId);
            }
            // Null or empty text keeps the layout's text. Non-empty text requires a layout that
            // has state_text.
            if(!TextUtils.isEmpty(data.text)){
                state_text.setText(data.text+"");
            } 
            
        }
    }
}
