/*
 * Renders the trailer section from a SubjectDetailResult: a title, then a nested list of MPItem
 * cards drawn by RecommendFilmItemViewBinder, closed by an ItemMore cell showing articleCount. The
 * title and the more cell both open the subject detail tab screen with type 1 and fragment type 1,
 * and each logs its own analytics event. Item spacing comes from a decoration that checks for
 * RecommendItemMoreViewBinder's holder class.
 */
package com.quadavan.movietv.main.bean;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.SubjectDetailTabActivity_;
import com.quadavan.movietv.main.resp.ItemMore;
import com.quadavan.movietv.main.resp.SubjectDetailResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class RecommendFilmViewBinder extends BaseBinder<SubjectDetailResult, RecommendFilmViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_recommend_film, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends BaseBinder.ViewHolder<SubjectDetailResult> implements View.OnClickListener {

        TextView title;

        RecyclerView recyclerView;

        MultiTypeAdapter adapter;


        ViewHolder(View itemView) {
            super(itemView);
            title = f(R.id.title);
            recyclerView = f(R.id.recyclerView);
            adapter = new MultiTypeAdapter();
            adapter.register(MPItem.class, new RecommendFilmItemViewBinder());
            adapter.register(ItemMore.class, new RecommendItemMoreViewBinder());
            recyclerView.setAdapter(adapter);
            // Every cell gets 12dp on its left, and only the more cell also gets 12dp on its
            // right. Since that cell comes last, the row has a 12dp margin at both ends and 12dp
            // gaps between cells.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = DisplayUtils.dipToPx(12.0F);
                    if (parent.getChildViewHolder(view) instanceof RecommendItemMoreViewBinder.ViewHolder) {
                        outRect.right = DisplayUtils.dipToPx(12.0F);
                    }
                }
            });
            title.setOnClickListener(this);
        }

        @Override
        public void bindData(SubjectDetailResult d) {
            super.bindData(d);
            title.setText(d.name);
            // A new list is built on each bind, so the adapter never holds the result's own
            // articles list.
            List items = new ArrayList();
            if(!CollectionUtils.isEmpty(d.articles)){
                items.addAll(d.articles);
            }
            // The more cell is added even when articles are empty, and its count comes from
            // articleCount rather than from the list size.
            items.add(new ItemMore(d.articleCount) {
                @Override
                public void onClick(View v, RecyclerView.ViewHolder viewHolder) {
                    SubjectDetailTabActivity_.intentBuilder(v.getContext()).setType(1).setFragmentType(1).start();
                    MobclickAgent.onEvent(BaseApplication.appContext, "index_trailer_all");
                }
            });
            if (adapter != null) {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(View v) {
            // The title tap opens the tab screen only once data is bound, but the analytics event
            // is logged either way.
            if (data != null) {
                SubjectDetailTabActivity_.intentBuilder(v.getContext()).setType(1).setFragmentType(1).start();
            }
            MobclickAgent.onEvent(BaseApplication.appContext, "index_trailer_more");
        }
    }
}
