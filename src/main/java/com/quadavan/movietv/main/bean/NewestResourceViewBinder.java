/*
 * Binds a NewestResource to a small card with a cover, name, title and a coloured type label. The
 * resource is kept as the card view's tag. One static click listener, shared by every card, reads
 * it back and starts a browser search for that resource.
 */
package com.quadavan.movietv.main.bean;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.VideoTypes;
import com.quadavan.movietv.main.db.remote.NewestResourceList;

import me.drakeet.multitype.ItemViewBinder;

public class NewestResourceViewBinder extends ItemViewBinder<NewestResourceList.NewestResource, NewestResourceViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_newest_resource_item_child_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewestResourceList.NewestResource newestResource) {
        holder.image.setImageURI(newestResource.cover);
        holder.title.setText(newestResource.name);
        holder.subtitle.setText(newestResource.title);
        // The label's text and background colour are both looked up from the resource type.
        holder.tag.setText(VideoTypes.getTypeName(newestResource.type));
        holder.tag.setBackgroundColor(VideoTypes.getTypeColor(newestResource.type));
        // The shared static listener has no other way to reach the bound resource.
        holder.itemView.setTag(newestResource);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView title;
        TextView subtitle;
        TextView tag;

        ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            tag = (TextView) itemView.findViewById(R.id.tag);
            // Every holder uses the same static listener instance.
            itemView.setOnClickListener(onClickListener);
        }
    }

    // Opens a web search for the resource in the browser
    public static View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cards not yet bound have no tag and are ignored.
            NewestResourceList.NewestResource newestResource = (NewestResourceList.NewestResource) view.getTag();
            if (newestResource != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The query is the source, a space, then the name, URI-encoded; source "A" and
                // name "B" give wd=A%20B.
                intent.setData(Uri.parse(String.format("https://www.baidu.com/s?wd=%s", Uri.encode(newestResource.source + " " + newestResource.name))));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // NEW_TASK lets the browser start even when the view's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            }
        }
    };
}
