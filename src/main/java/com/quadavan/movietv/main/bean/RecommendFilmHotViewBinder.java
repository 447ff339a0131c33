/*
 * Renders a horizontal film section whose outer layout is the layout resource given to the
 * constructor. The same value goes to each RecommendFilmHotItemViewBinder and to the trailing
 * ItemMore, so they all branch on it. Binding copies the Film articles into a new list, appends
 * one ItemMore cell carrying the total, and replaces the nested adapter's items. The header and
 * the more cell both open the subject detail screen. With main_recommend_film_hot they open it by
 * title with type 2, otherwise by title and the section's feature id, and each logs its own
 * analytics event.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.SubjectDetailActivity_;
import com.quadavan.movietv.main.resp.ItemMore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class RecommendFilmHotViewBinder extends BaseBinder<RecommendFilmHot, RecommendFilmHotViewBinder.ViewHolder> {

    int layoutRes;
    public RecommendFilmHotViewBinder(int layoutRes){
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(layoutRes, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends BaseBinder.ViewHolder<RecommendFilmHot> implements View.OnClickListener {

        TextView title;

        RecyclerView recyclerView;

        MultiTypeAdapter adapter;


        ViewHolder(View itemView) {
            super(itemView);
            title = f(R.id.title);
            recyclerView = f(R.id.recyclerView);
            adapter = new MultiTypeAdapter();
            adapter.register(Film.class, new RecommendFilmHotItemViewBinder(layoutRes));
            adapter.register(ItemMore.class, new RecommendItemMoreViewBinder());
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(MainItemOffsetDecoration.create());
            title.setOnClickListener(this);
        }

        @Override
        public void bindData(RecommendFilmHot d) {
            super.bindData(d);
            title.setText(d.name);
            // A raw List is used because it mixes Film rows with the ItemMore cell, and the
            // adapter picks a binder by class.
            List items = new ArrayList();
            if (!CollectionUtils.isEmpty(d.articles)) {
                items.addAll(d.articles);
            }
            // The more cell is appended even when there are no articles, so the list always holds
            // at least that cell.
            items.add(new ItemMore(layoutRes, d.total, d) {
                @Override
                public void onClick(View v, RecyclerView.ViewHolder viewHolder) {
                    if (tag != null) {
                        // The cast needs tag to hold a RecommendFilmHot; when tag is null the tap
                        // does nothing.
                        RecommendFilmHot ds = ( RecommendFilmHot)tag;
                        if (type == R.layout.main_recommend_film_hot) {
                            SubjectDetailActivity_.intent(v.getContext()).setTitleString(ds.name).setType(2).start();
                            MobclickAgent.onEvent(BaseApplication.appContext, "index_guide_all");
                        } else {
                            SubjectDetailActivity_.intent(v.getContext()).setTitleString(ds.name).setFeatureId(ds.id).start();
                            MobclickAgent.onEvent(BaseApplication.appContext, "index_newfilms_all");
                        }
                    }
                }
            });
            if (adapter != null) {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(View v) {
            if (data != null) {
                // The header takes the same layout branch as the more cell but logs the _more
                // events instead of _all.
                if (layoutRes == R.layout.main_recommend_film_hot) {
                    SubjectDetailActivity_.intent(v.getContext()).setTitleString(data.name).setType(2).start();
                    MobclickAgent.onEvent(BaseApplication.appContext, "index_guide_more");
                } else {
                    SubjectDetailActivity_.intent(v.getContext()).setTitleString(data.name).setFeatureId(data.id).start();
                    MobclickAgent.onEvent(BaseApplication.appContext, "index_newfilms_more");
                }
            }
        }
    }
}
