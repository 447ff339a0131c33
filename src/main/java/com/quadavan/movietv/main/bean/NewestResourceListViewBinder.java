/*
 * Shows a NewestResourceList as a titled row containing a horizontal list of resources. The
 * ViewHolder sets up the horizontal layout manager and item spacing once. Each bindData call then
 * builds a fresh adapter for the new list, with NewestResourceViewBinder registered. Tapping the
 * title opens a page hosting PyNewListFragment_ and logs an analytics event.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.recyclerview.SmoothScrollLayoutManager;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.db.remote.NewestResourceList;
import com.quadavan.movietv.main.fragment.PyNewListFragment_;
import com.quadavan.movietv.main.view.TimerLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

public class NewestResourceListViewBinder extends BaseBinder<NewestResourceList, NewestResourceListViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_newest_resource_item, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends BaseBinder.ViewHolder<NewestResourceList> implements View.OnClickListener {
        RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            // The layout's root must be a TimerLinearLayout, which supplies the inner
            // RecyclerView; any other root fails this cast.
            recyclerView = ((TimerLinearLayout) itemView).findRecyclerView(R.id.recyclerView);
            // The list is horizontal and not reversed. The last argument is 9.5dp converted to
            // pixels, passed to SmoothScrollLayoutManager.
            recyclerView.setLayoutManager(new SmoothScrollLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false, DisplayUtils.dipToPx(9.5f)));
            recyclerView.addItemDecoration(MainItemOffsetDecoration.create());
            itemView.findViewById(R.id.title).setOnClickListener(this);
        }

        @Override
        public void bindData(NewestResourceList data) {
            super.bindData(data);
            // A null list becomes an empty list, so the adapter never holds null. Because each
            // bind builds a new adapter, no items from the previous bind carry over.
            MultiTypeAdapter adapter = new MultiTypeAdapter(data.list == null ? Collections.emptyList() : data.list);
            adapter.register(NewestResourceList.NewestResource.class, new NewestResourceViewBinder());
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onClick(View view) {
            // No arguments are passed to the hosted fragment.
            PageFrameActivity.launch(view.getContext(), PyNewListFragment_.class.getName(), null);
            MobclickAgent.onEvent(BaseApplication.appContext, "index_resource_all");
        }
    }


}
