/*
 * Binds DialogItem values into single-TextView rows of an OptionListDialog list and reports row
 * clicks by position. The listener given to the constructor is passed to each holder on bind,
 * along with the adapter position read at that moment. The click handler installed in the holder's
 * constructor then forwards that stored position.
 */
package com.quadavan.movietv.user.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.user.view.OptionListDialog;

import me.drakeet.multitype.ItemViewBinder;

public class DialogItemViewProvider extends ItemViewBinder<DialogItem,DialogItemViewProvider.ViewHolder> {
    private OptionListDialog.OnItemClickListener onItemClickListener;

    public DialogItemViewProvider(OptionListDialog.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.user_item_dialog_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DialogItem dialogItem) {
        // The position is captured at bind time, so a click reports where the row was when it was
        // last bound.
        holder.setData(holder.getAdapterPosition(),dialogItem.value,onItemClickListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        int position;
        TextView textView;
        OptionListDialog.OnItemClickListener onItemClickListener;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated root is cast straight to TextView, so the row layout's root must be a
            // TextView.
            this.textView = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the listener and position stored by the most recent setData call.
                    onItemClickListener.onItemClick(position);
                }
            });
        }

        public void setData(int postion,String text,OptionListDialog.OnItemClickListener onItemClickListener){
            this.position = postion;
            this.onItemClickListener = onItemClickListener;
            textView.setText(text);
        }
    }
}
