/*
 * Renders a Series entry as a vertical list of Serie rows, each drawn by SerieBinder, so every
 * serie appears as its own titled horizontal strip. A new MultiTypeAdapter is built on each bind,
 * and initView must run before bindSeries because it creates the list view.
 */
package com.quadavan.movietv.main.item;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.main.db.remote.SubjectIndex;

import me.drakeet.multitype.MultiTypeAdapter;

public class SeriesBinder extends BaseItemAdapter {

    @Override
    public int resId() {
        return R.layout.subject_item_xilie;
    }

    @Override
    protected BaseViewHolder newInstance(View root) {
        return new SeriesHolder(root);
    }

    public class SeriesHolder extends BaseViewHolder{

        RecyclerView listView;

        @Override
        public void toView(Object o) {
            bindSeries((SubjectIndex.Series)o);
        }

        public SeriesHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            listView = (RecyclerView) findView(R.id.listRv);
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        }

        public void bindSeries(SubjectIndex.Series data) {
            // A fresh adapter and SerieBinder per bind keep a recycled holder from showing the
            // previous entry's series.
            MultiTypeAdapter adapter = new MultiTypeAdapter(data.list);
            adapter.register(SubjectIndex.Serie.class, new SerieBinder());
            listView.setAdapter(adapter);
        }
    }
}
