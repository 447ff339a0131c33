/*
 * Renders one Serie as a titled horizontal strip of subject covers, each drawn by
 * SubjectItemViewBinder, with spacing from MainItemOffsetDecoration. Tapping the row opens
 * SeriesSubjectsFragment_ inside PageFrameActivity, passing the serie's title and sid in a Bundle.
 * The strip's data comes from the serie's features list, and a new adapter is built on each bind.
 */
package com.quadavan.movietv.main.item;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.main.bean.MainItemOffsetDecoration;
import com.quadavan.movietv.main.bean.SubjectCover;
import com.quadavan.movietv.main.db.remote.SubjectIndex;
import com.quadavan.movietv.main.fragment.SeriesSubjectsFragment_;

import me.drakeet.multitype.MultiTypeAdapter;

public class SerieBinder extends BaseItemAdapter {
    @Override
    public int resId() {
        return R.layout.subject_item_xilie_child;
    }

    @Override
    protected BaseViewHolder newInstance(View root) {
        return new SerieHolder(root);
    }

    public class SerieHolder extends BaseViewHolder {
        RecyclerView listView;
        TextView titleView;
        @Override
        public void toView(Object o) {
            bindSerie((SubjectIndex.Serie) o);
        }

        public SerieHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            titleView = (TextView) findView(R.id.xilieTv);
            listView = (RecyclerView) findView(R.id.listRv);
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The decoration is added in initView rather than in bindSerie, because adding it on
            // each bind would stack another decoration onto the same list.
            listView.addItemDecoration(MainItemOffsetDecoration.create());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle data = new Bundle();
                    // Values are read from itemValue when the tap happens, so the launched page
                    // matches the serie currently bound.
                    data.putString("title",((SubjectIndex.Serie) itemValue).title);
                    data.putLong("sid", ((SubjectIndex.Serie) itemValue).sid);
                    PageFrameActivity.launch(view.getContext(), SeriesSubjectsFragment_.class.getName(), data);
                }
            });
        }

        public void bindSerie(SubjectIndex.Serie data) {
            // The strip is filled from data.features, not from a list field as in the other
            // binders.
            MultiTypeAdapter adapter = new MultiTypeAdapter(data.features);

            adapter.register(SubjectCover.class, new SubjectItemViewBinder());
            listView.setAdapter(adapter);
            titleView.setText(data.title);
        }
    }

}
