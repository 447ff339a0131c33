/*
 * Gives MultiType row binders a fixed order of work. A holder is created from the inflated layout,
 * and its initView() runs once at creation. Each bind stores the item and then calls toView().
 * Subclasses supply the layout id, the holder factory and these two hooks. initView() can call
 * fastInit() to fill public View fields by reflection instead of calling findView for each one.
 */
package com.quadavan.movietv.common.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import me.drakeet.multitype.ItemViewBinder;

/**
 * List row binder: inflates resId(), lets the holder find its views once in initView() and shows
 * each bound item through toView(), keeping it in itemValue.
 */
public abstract class BaseItemAdapter<T, VH extends BaseItemAdapter.BaseViewHolder<T>> extends ItemViewBinder<T, VH> {

    public abstract int resId();

    protected abstract VH newInstance(View root);

    @Override
    protected VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with the parent so layout params resolve, but not attached, because
        // RecyclerView adds the view itself.
        VH holder = newInstance(inflater.inflate(resId(), parent, false));
        holder.initView();
        return holder;
    }

    @Override
    protected void onBindViewHolder(VH holder, T item) {
        // Stored before toView(), so toView and any listeners set up in initView see the row's
        // current item.
        holder.itemValue = item;
        holder.toView(item);
    }

    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public T itemValue;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void initView();

        public abstract void toView(T data);

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            return (V) itemView.findViewById(id);
        }

        /** Binds every public View field to the view whose id has the field's name. */
        public void fastInit() {
            Context context = itemView.getContext();
            // getFields() returns public fields only, inherited ones included. A field named title
            // binds to the id named title, and fields with no matching id stay unchanged.
            for (Field field : getClass().getFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
                if (id == 0) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // If the id exists in the app but not in this row's layout, findViewById
                    // returns null and the field is set to null.
                    field.set(this, itemView.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
