/*
 * Renders a subscription card for one content type. The heading is picked from type, and then the
 * card shows either a nested list of SerializeSubscribeItem rows or an overlay prompt. Each bind
 * stores the action in view tags on the overlay button and the heading. The holder's single click
 * handler reads those tags to choose between login, the serialize timeline and the subscription
 * list page. The login check runs on every bind, so rebinding after a login moves the card from
 * the login prompt to its content.
 */
package com.quadavan.movietv.main.bean;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.main.SerializeTimelineActivity_;
import com.quadavan.movietv.main.fragment.SerializeSubscribeListFragment_;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class SubscribeViewBinder extends ItemViewBinder<SerializeSubscribe, SubscribeViewBinder.ViewHolder> {
    /**
     * Selects the heading: 2 and 3 have their own labels, and any other value leaves the label
     * empty. The value also reaches the list page through the heading's tag.
     */
    int type;
    public SubscribeViewBinder(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    protected SubscribeViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_item_channel_subscribe, parent, false);
        return new SubscribeViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SubscribeViewBinder.ViewHolder holder, @NonNull SerializeSubscribe subscribe) {
        // Starts empty, so an unrecognised type gives a heading made of the suffix alone.
        String titleName = "";
        if(type == 2) {
            titleName = "电视剧";
        } else if(type == 3) {
            titleName = "动画";
        }
        holder.title.setText(String.format("%s追更", titleName));
        // Stored as an Integer, which onClick casts back and puts into the Bundle under "type".
        holder.title.setTag(type);
        // The overlay button tag: "0" opens login, "1" opens the serialize timeline
        if(LoginHelper.isLoggedIn(holder.itemView.getContext())) {
            // Logged in but with no articles, the card shows the overlay instead of the list, and
            // the button leads to the timeline.
            if(CollectionUtils.isEmpty(subscribe.articles)) {
                holder.overlay.setVisibility(View.VISIBLE);
                holder.recyclerView.setVisibility(View.GONE);
                holder.overlayTitle.setText(String.format("您没有%s追更", titleName));
                holder.overlaySubTitle.setText("热门连载了解一下");
                holder.overlayBtn.setText("随便看看");
                holder.overlayBtn.setTag("1");
            } else {
                // Both visibilities are set on every branch because holders are recycled. A holder
                // last bound with the overlay would otherwise keep its list hidden.
                holder.overlay.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.VISIBLE);
                // The nested adapter is reused across binds, so the whole item list is swapped in
                // and fully refreshed.
                holder.adapter.setItems(subscribe.articles);
                holder.adapter.notifyDataSetChanged();
            }
        } else {
            holder.overlay.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.GONE);
            holder.overlayTitle.setText("您还没登录");
            holder.overlaySubTitle.setText("登录即可同步订阅记录");
            holder.overlayBtn.setText("马上登录");
            holder.overlayBtn.setTag("0");
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewGroup overlay;
        TextView overlayTitle;
        TextView overlaySubTitle;
        TextView overlayBtn;
        TextView title;
        RecyclerView recyclerView;
        MultiTypeAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);
            overlay = (ViewGroup) itemView.findViewById(R.id.overlay);
            overlayTitle = (TextView) itemView.findViewById(R.id.overlayTitle);
            overlaySubTitle = (TextView) itemView.findViewById(R.id.overlaySubTitle);
            overlayBtn = (TextView) itemView.findViewById(R.id.overlayBtn);
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // Each holder owns one nested adapter, built once here and refilled by every later
            // bind.
            adapter = new MultiTypeAdapter();
            adapter.register(SerializeSubscribeItem.class, new SerializeSubscribeItemViewBinder());
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(MainItemOffsetDecoration.create());
            title.setOnClickListener(this);
            overlayBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.overlayBtn) {
                // Only a non-null tag other than "0" opens the timeline. A button with no tag, for
                // example one never bound, falls through to login.
                if(v.getTag() != null && !"0".equals(v.getTag())) {
                    SerializeTimelineActivity_.intent(v.getContext()).setSortIndex(0).start();
                } else {
                    LoginHelper.startLogin(v.getContext());
                }
            } else if(id == R.id.title) {
                Bundle data = new Bundle();
                // Falls back to 0 when the heading carries no tag.
                int type = 0;
                if(v.getTag() != null) {
                    Integer t = (Integer) v.getTag();
                    type = t;
                }
                data.putInt("type", type);
                PageFrameActivity.launch(v.getContext(), SerializeSubscribeListFragment_.class.getName(), "我的追更", data);
            }

        }
    }
}
