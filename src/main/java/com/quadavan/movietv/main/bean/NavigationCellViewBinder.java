/*
 * Binds one RecommendBanner.Item to a navigation cell with an icon and a title, and opens a
 * destination when the cell is tapped. At bind time the item is stored as the row view's tag. The
 * click handler reads it back from that tag and picks the screen by the item's type. Every tap
 * also sends an analytics event numbered by the cell's position.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.UriRouter;
import com.quadavan.movietv.WebActivity_;
import com.quadavan.movietv.main.RankActivity_;
import com.quadavan.movietv.main.SubjectDetailActivity_;
import com.quadavan.movietv.main.VideoByTagActivity_;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class NavigationCellViewBinder extends ItemViewBinder<RecommendBanner.Item, NavigationCellViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_item_navigation_cell, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendBanner.Item item) {
        holder.image.setImageURI(item.icon);
        holder.name.setText(item.title);
        // The click handler reads the item back from this tag, so a cell must be bound before it
        // is tapped.
        holder.itemView.setTag(item);
    }


    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        SimpleDraweeView image;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            RecommendBanner.Item item = (RecommendBanner.Item) v.getTag();
            // A type equal to TYPE_VIDEO opens videos by tag using serviceId. Type 2 opens url in
            // a web page, 1 opens subject detail, and 0 opens the ranking screen at index 0. Any
            // other value hands url to the URI router.
            if (item.type == RecommendBanner.TYPE_VIDEO) {
                VideoByTagActivity_.intentBuilder(v.getContext())
                        .setTitle(item.title)
                        .setFeatureId(item.serviceId)
                        .start();
            } else if (item.type == 2) {
                WebActivity_.intentBuilder(v.getContext())
                        .setUrl(item.url)
                        .setTitle(item.title)
                        .start();
            } else if (item.type == 1) {
                SubjectDetailActivity_.intent(v.getContext())
                        .setFeatureId(item.serviceId)
                        .setTitleString(item.title)
                        .start();
            } else if (item.type == 0) {
                RankActivity_.builder(v.getContext()).setIndex(0).start();

            } else {
                UriRouter.routeUrl(v.getContext(), item.url);
            }
            // The event name uses the 1-based position, so the first cell sends
            // "index_entrance_1".
            MobclickAgent.onEvent(BaseApplication.appContext, "index_entrance_" + (getAdapterPosition() + 1));
        }
    }

}
