/*
 * Binds a SubjectTypeItem as a title above a three-column grid of its features, each drawn by
 * SubjectCoverViewBinder. The holder builds its grid and adapter once over a list it owns.
 * bindData refills that list and then attaches or refreshes the adapter. Tapping the title opens
 * CommonListActivity_ with the group's title and type.
 */
package com.quadavan.movietv.main.bean;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.CommonListActivity_;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class SubjectTypeItemViewBinder extends ItemViewBinder<SubjectTypeItem, SubjectTypeItemViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.subject_type_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SubjectTypeItem subjectTypeItem) {
        holder.bindData(subjectTypeItem);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        RecyclerView recyclerView;
        MultiTypeAdapter adapter;
        SubjectTypeItem subjectTypeItem;

        /**
         * Backing list shared with the adapter, which keeps this same instance, so binds must
         * change it in place rather than replace it.
         */
        List<SubjectCover> items = new ArrayList<>();


        /**
         * Every cell gets 2dp on its right and bottom and none on its left or top.
         */
        private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, DisplayUtils.dipToPx(2.0F),
                        DisplayUtils.dipToPx(2.0F));
            }
        };

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setFocusableInTouchMode(false);
            // With no item animator, the full refresh on each rebind applies without change
            // animations.
            recyclerView.setItemAnimator(null);
            // Turning nested scrolling off lets the outer list handle scroll gestures for this
            // embedded grid.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setOnClickListener(null);
            adapter = new MultiTypeAdapter(items);
            adapter.register(SubjectCover.class, new SubjectCoverViewBinder());
        }

        public void bindData(SubjectTypeItem subjectTypeItem) {
            this.subjectTypeItem = subjectTypeItem;
            title.setText(this.subjectTypeItem.title);
            items.clear();
            // features must be non-null here, since addAll reads it directly.
            items.addAll(subjectTypeItem.features);
            // The adapter is attached on the first bind; later binds only notify it that the list
            // was refilled.
            if (recyclerView.getAdapter() == null ) {
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == title) {
                CommonListActivity_.intentBuilder(v.getContext())
                        .title(subjectTypeItem.title)
                        .subjectType(subjectTypeItem.type)
                        .start();
            }
        }
    }
}
