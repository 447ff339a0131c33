/*
 * Binds an MPItem as a ranked row showing a cover image, the name and a rank tag. The tag is a
 * medal image for the first three positions and a numbered badge after that. The item is stored as
 * the row's tag so a click handler can read it back.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class GetBillboardsResultRowViewBinder extends ItemViewBinder<MPItem, GetBillboardsResultRowViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_item_get_billboards_result_row, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MPItem item) {
        ImageLoader.loadImage(holder.image, item.cover);
        holder.title.setText(item.name);
        holder.itemView.setTag(item);
        // Positions are 0-based. Positions 0 to 2 index res for the three medal images with no
        // text, while position 3 and later show position+1, so the fifth row reads 5.
        if(holder.getAdapterPosition() > 2){
            holder.tag.setText(String.valueOf(holder.getAdapterPosition()+1));
            holder.tag.setBackgroundResource(R.mipmap.main_icon_billboard_c);
        }else{
            int position = holder.getAdapterPosition();
            holder.tag.setText("");
            holder.tag.setBackgroundResource(res[position]);
        }
    }

    /**
     * Order matters: index i is the image for adapter position i.
     */
    final int[] res = {R.mipmap.main_icon_billboard_1,R.mipmap.main_icon_billboard_2,R.mipmap.main_icon_billboard_3};

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        SimpleDraweeView image;
        TextView tag;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            tag = (TextView) itemView.findViewById(R.id.tag);
        }
    }

}
