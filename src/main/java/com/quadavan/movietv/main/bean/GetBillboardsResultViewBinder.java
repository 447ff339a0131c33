/*
 * Binds a GetBillboardsResult into a card with one tab per non-null SubjectDetailResult and a
 * nested list. The list shows the selected tab's articles followed by a trailing ItemMore row.
 * Selecting a tab rebuilds the list from the holder's result list, whose indices match the tabs.
 * Row clicks open a search or a video info screen depending on the item's ids and log an event
 * named after the tab position. The view-all link and untagged rows open a screen chosen by the
 * subject's type and log a matching event.
 */
package com.quadavan.movietv.main.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.recyclerview.OnItemClickListener;
import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.MpApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.WebActivity_;
import com.quadavan.movietv.main.RankActivity_;
import com.quadavan.movietv.main.SearchActivity_;
import com.quadavan.movietv.main.SerializeTimelineActivity_;
import com.quadavan.movietv.main.resp.GetBillboardsResult;
import com.quadavan.movietv.main.resp.ItemMore;
import com.quadavan.movietv.main.resp.SubjectDetailResult;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class GetBillboardsResultViewBinder extends ItemViewBinder<GetBillboardsResult, GetBillboardsResultViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_item_get_billboards_result, parent, false);
        return createViewHolder(root);
    }

    /**
     * Hook for subclasses to return their own holder for the inflated view.
     */
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull  ViewHolder holder, @NonNull GetBillboardsResult item) {
        // Tabs are cleared on every bind. A null or empty list leaves no tabs, while result and
        // the nested list keep the previous row's data.
        holder.tabLayout.removeAllTabs();
        if (!CollectionUtils.isEmpty(item.list)) {

            ArrayList<SubjectDetailResult> result = new ArrayList<>();
            for (SubjectDetailResult detailResult : item.list) {
                // Null subjects get neither a tab nor a result entry, which keeps tab index i and
                // result index i pointing at the same subject.
                if(detailResult != null) {
                    result.add(detailResult);
                    TabLayout.Tab tab = holder.tabLayout.newTab();
                    tab.setText(detailResult.name);
                    holder.tabLayout.addTab(tab);
                }
            }
            // result is set only after every tab is added, and the first tab is then shown
            // explicitly so the nested list matches the new data. If every subject was null,
            // result is empty and getTabAt(0) returns null, and setResult returns before using it.
            holder.result = result;
            holder.setResult(holder.tabLayout.getTabAt(0));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TabLayout tabLayout;
        RecyclerView recyclerView;
        TextView viewall;
        final MultiTypeAdapter adapter;
        ArrayList<SubjectDetailResult> result;

        ViewHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            viewall = (TextView) itemView.findViewById(R.id.viewall);
            adapter = new MultiTypeAdapter();
            // Rows here reuse the ranked-row binder but hide its rank tag, so no medals or numbers
            // appear inside this card.
            adapter.register(MPItem.class, new GetBillboardsResultRowViewBinder(){
                @Override
                protected void onBindViewHolder(@NonNull GetBillboardsResultRowViewBinder.ViewHolder holder, @NonNull MPItem item) {
                    super.onBindViewHolder(holder, item);
                    holder.tag.setVisibility(View.GONE);
                }
            });
            adapter.register(ItemMore.class, new RecommendItemMoreViewBinder());
            WrapAdapter wrapAdapter = new WrapAdapter(adapter);
            recyclerView.setAdapter(wrapAdapter);
            wrapAdapter.setOnItemClickListener(recyclerView, new OnItemClickListener(){
                @Override
                public void onItemClick(RecyclerView parent, View view, int position,
                        long id, RecyclerView.ViewHolder holder) {
                    // The row binder stores the MPItem as the view tag. A row with no tag is
                    // treated as the view-all link and logged with all.
                    MPItem item = (MPItem) view.getTag();
                    if(item == null){
                        onClickEvent(view,"all");
                    }else {
                        // Routing: id 0 and cid 0 searches by name, and any nonzero cid opens
                        // video info with both ids. Otherwise, for example id 12 and cid 0, video
                        // info opens as type 1 with article 12.
                        if (item.id == 0 && item.cid == 0) {
                            SearchActivity_.intent(view.getContext()).withKeyword(
                                    item.name).start();
                        } else if (item.cid != 0) {
                            VideoInfoActivity_.builder(view.getContext())
                                    .setMpItem(item)
                                    .setArticleId(Long.valueOf(item.id))
                                    .setVideoId(item.cid)
                                    .start();
                        } else {
                            VideoInfoActivity_.builder(view.getContext())
                                    .setType(1)
                                    .setMpItem(item)
                                    .setArticleId(Long.valueOf(item.id))
                                    .start();
                        }
                        int tabLayoutPosition = tabLayout.getSelectedTabPosition();
                        // The logged position is 1-based, so the third row under tab 1 logs
                        // index_boxoffice_3.
                        int itemP = position + 1;
                        clickEvent(itemP, tabLayoutPosition);
                    }
                }
            });
            recyclerView.addItemDecoration(MainItemOffsetDecoration.create());

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setResult(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            itemView.findViewById(R.id.viewall).setOnClickListener(this);
        }

        public void setResult(TabLayout.Tab tab){
            if(!CollectionUtils.isEmpty(result)) {
                // An out-of-range tab only logs here; the list keeps its previous contents. Null
                // articles show only the trailing row.
                try {
                    final SubjectDetailResult subjectDetailResult = result.get(tab.getPosition());
                    // The articles are copied so the ItemMore row can be appended without changing
                    // the subject's own list.
                    ArrayList tmpList = subjectDetailResult.articles == null ? new ArrayList<>() : new ArrayList<>(subjectDetailResult.articles);
                    // The trailing row carries the subject's total, and its own click action is
                    // empty.
                    ItemMore itemMore = new ItemMore(subjectDetailResult.total) {
                        @Override
                        public void onClick(View view, RecyclerView.ViewHolder holder) {

                        }
                    };

                    tmpList.add(itemMore);
                    adapter.setItems(tmpList);
                    adapter.notifyDataSetChanged();
                    // Scrolling to the start keeps a new tab's list from opening at the old tab's
                    // scroll offset.
                    recyclerView.scrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onClick(View view) {
            onClickEvent(view,"more");
        }

        void onClickEvent(View view, String event) {
            // The size check guards the index: the selected tab position is used only while result
            // and the tabs still line up one to one.
            if(!CollectionUtils.isEmpty(result) && result.size() == tabLayout.getTabCount()) {
                int position = tabLayout.getSelectedTabPosition();
                SubjectDetailResult item = result.get(position);
                if (item != null) {
                    toViewAll(view.getContext(), item, position, event);
                }
            }
        }


        /**
         * The destination follows the subject's type: 1 opens the ranking screen at index 0, 2
         * opens the H5 base URL with the zt-boxoffice page, and 3 opens the series timeline. Any
         * other type opens nothing and logs nothing. event is all or more and becomes the suffix
         * of the logged name.
         */
        protected void toViewAll(Context context,SubjectDetailResult item,int position, String event){
            if(item != null) {
                if(item.type == 1){
                    RankActivity_.builder(context).setIndex(0).start();
                    MobclickAgent.onEvent(BaseApplication.appContext, "index_hotplay_" + event);
                }else if(item.type == 2){
                    WebActivity_
                            .intentBuilder(context)
                            .setUrl(
                                    MpApplication.getH5BaseUrl()
                                            + "?page=zt-boxoffice")
                            .start();
                    MobclickAgent.onEvent(BaseApplication.appContext, "index_boxoffice_"+event);
                }else if(item.type == 3){
                    SerializeTimelineActivity_.intent(context).start();
                    MobclickAgent.onEvent(BaseApplication.appContext, "index_hotseries_" + event);
                }
            }
        }

        /**
         * Event names come from the tab position, not the subject type, so they agree with
         * toViewAll only while the tabs run hotplay, boxoffice, hotseries. Tabs past index 2 log
         * nothing.
         */
        protected void clickEvent(int itemPosition, int tabLayoutPosition) {
            if(tabLayoutPosition == 0){
                MobclickAgent.onEvent(BaseApplication.appContext, "index_hotplay_"+itemPosition);
            }else if(tabLayoutPosition == 1){
                MobclickAgent.onEvent(BaseApplication.appContext, "index_boxoffice_"+itemPosition);
            }else if(tabLayoutPosition == 2){
                MobclickAgent.onEvent(BaseApplication.appContext, "index_hotseries_"+itemPosition);
            }
        }
    }

}
