/*
 * Generic base for multitype item binders: onBindViewHolder hands each item to the holder's
 * bindData, which stores it in data so subclasses and click handlers can read the bound item later
 * through getData.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BaseBinder<C, V extends BaseBinder.ViewHolder> extends ItemViewBinder<C, V> {

    @Override
    protected void onBindViewHolder(@NonNull V holder, @NonNull C item) {
        holder.bindData(item);
    }

    public static abstract class ViewHolder<D> extends RecyclerView.ViewHolder {
        public D data;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Subclasses that override this should call super first, or getData keeps returning the
         * previous item.
         */
        public void bindData(D data){
            this.data = data;
        }

        public D getData() {
            return data;
        }

        /**
         * The cast is unchecked, so the result takes whatever view type the caller assigns it to;
         * a mismatch fails with ClassCastException at that assignment.
         */
        public <T extends View> T f(int resId){
            return (T) itemView.findViewById(resId);
        }
    }
}
