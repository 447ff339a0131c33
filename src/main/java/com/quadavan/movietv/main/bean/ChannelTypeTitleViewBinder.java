/*
 * Shows a section title row as a single TextView and, when the row has a real feature id, opens
 * the tagged-video screen for that feature on tap. The bound ChannelTypeTitle decides both whether
 * a right arrow appears and whether a click does anything, using -1 as the no-target value.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.VideoByTagActivity_;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class ChannelTypeTitleViewBinder extends ItemViewBinder<ChannelTypeTitle,
        ChannelTypeTitleViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_channel_type_title, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChannelTypeTitle item) {
        // The holder keeps the item so the click listener, set once in its constructor, always
        // acts on the latest bound title.
        holder.bindData(item);
    }


    /**
     * Inner, not static, class; the click listener is the holder itself, registered once when the
     * view is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;
        ChannelTypeTitle typeTitle;
        ViewHolder(View itemView) {
            super(itemView);
            // The inflated layout root must itself be a TextView, or this cast fails.
            textView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bindData(ChannelTypeTitle data){
            typeTitle = data;
            textView.setText(data.text);
            // -1 marks a title without a target, so the arrow is removed; any other id shows the
            // right arrow, matching what onClick allows.
            if(data.featureId == -1){
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }else{
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_gray, 0);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps on -1 titles are ignored, so no screen opens and no event is logged.
            if(typeTitle.featureId != -1){
                VideoByTagActivity_.intentBuilder(v.getContext())
                        .setTitle(typeTitle.text)
                        .setFeatureId(typeTitle.featureId)
                        .start();
                // The analytics event is only sent when the title carries a non-empty _event name.
                if(!TextUtils.isEmpty(typeTitle._event)) {
                    MobclickAgent.onEvent(BaseApplication.appContext, typeTitle._event);
                }
            }
        }
    }
}
