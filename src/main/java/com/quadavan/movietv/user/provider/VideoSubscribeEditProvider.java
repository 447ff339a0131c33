/*
 * Binds MPItem rows that carry a checkbox, for a list that can switch into an edit mode. A single
 * editable flag on the binder governs every row, and each checkbox click is forwarded to one
 * outside callback.
 */
package com.quadavan.movietv.user.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MPItemViewBinder;

import me.drakeet.multitype.ItemViewBinder;

public class VideoSubscribeEditProvider extends ItemViewBinder<MPItem, VideoSubscribeEditProvider.ViewHolder> implements View.OnClickListener {
    private boolean editable = false;

    /**
     * Flips the shared flag and returns the new state; rows already on screen only show or hide
     * their checkbox once they are bound again.
     */
    public boolean toggleEditable() {
        editable = !editable;
        return editable;
    }

    private View.OnClickListener checkCallback;

    public void setCheckCallback(View.OnClickListener checkCallback){
        this.checkCallback = checkCallback;
    }

    @NonNull
    @Override
    protected VideoSubscribeEditProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.user_item_video_subscribe_edit, parent, false));
        // The binder itself listens on every checkbox, so a callback set later still reaches
        // holders created earlier.
        viewHolder.checkbox.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoSubscribeEditProvider.ViewHolder holder, @NonNull MPItem item) {
        holder.checkbox.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Checked state is reset from the item on every bind, so a recycled row does not keep the
        // previous item's tick.
        holder.checkbox.setChecked(item._select);
        holder.bindData(item);
        // The tag lets other code read the bound item back from the row view.
        holder.itemView.setTag(item);
    }

    @Override
    public void onClick(View v) {
        if(checkCallback != null) {
            checkCallback.onClick(v);
        }
    }

    public static class ViewHolder extends MPItemViewBinder.ViewHolder {
        CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }
}
