/*
 * Shows a FollowHotUp as an account header above a horizontal strip of its video items, reusing
 * FollowMoreUpViewBinder's holder for the avatar, name, text and follow button. Each holder owns
 * one adapter built over its items list, and binding refills that list in place and then notifies
 * the adapter. Tapping the row opens the account's creation page.
 */
package com.quadavan.movietv.main.bean;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.group.support.provider.VideoProvider;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class FollowHotUpViewBinder extends ItemViewBinder<FollowHotUp, FollowHotUpViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected FollowHotUpViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.follow_hot_up_item, parent, false);
        return new FollowHotUpViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowHotUpViewBinder.ViewHolder holder, @NonNull FollowHotUp followHotUp) {
        holder.bindData(followHotUp);
    }

    /**
     * Because this extends the other holder, the layout must contain the avatar, name, message and
     * follow ids that the parent constructor looks up.
     */
    class ViewHolder extends FollowMoreUpViewBinder.ViewHolder {
        RecyclerView recyclerView;
        ArrayList items = new ArrayList();
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration(){
            private int divider = DisplayUtils.dipToPx(2.0F);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 2dp on both sides, so neighbouring items sit 4dp apart.
                outRect.left = outRect.right = divider;
            }
        };

        ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(itemDecoration);

            MultiTypeAdapter adapter = new MultiTypeAdapter(items);
            adapter.register(MainVideoItem.class, new VideoProvider());
            recyclerView.setAdapter(adapter);
        }

        public void bindData(final FollowHotUp followHotUp) {
            bindUpData(followHotUp.up);
            // Clearing first keeps a recycled holder from showing the previous row's videos; a
            // null list leaves the strip empty.
            items.clear();
            if(followHotUp.commentaries != null) {
                items.addAll(followHotUp.commentaries);
            }
            recyclerView.getAdapter().notifyDataSetChanged();

            // This replaces the item-view click listener that the parent constructor installed, so
            // a row tap comes here while the follow button still uses the parent's handler. A null
            // account makes the tap do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(followHotUp.up != null) {
                        UpMainCreationActivity_.intentBuilder(v.getContext()).targetUid(followHotUp.up.id).start();
                    }
                }
            });
        }
    }
}
