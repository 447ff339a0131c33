/*
 * Shows a paged list of articles filtered by type, category, area, year, sort and flag filters
 * held in one ArticleSearchKey. loadPage first fetches category data once to add a header view
 * whose click callbacks come back to this fragment, then calls loadPage2, which serializes the
 * current key to JSON and requests a page of 20. Each filter click updates the key and schedules
 * one refresh through refresh2, cancelling any pending one, so the next request carries the new
 * filters. A custom item decoration spaces the rows by view holder type and paints divider lines
 * under rows other than the category header.
 */
package com.quadavan.movietv.main.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.ArticleSearchKey;
import com.quadavan.movietv.main.bean.FindPianFilter;
import com.quadavan.movietv.main.bean.FindVideoTabViewBinder;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MPItemViewBinder;
import com.quadavan.movietv.main.bean.NotSearchResult;
import com.quadavan.movietv.main.bean.NotSearchResultViewBinder;
import com.quadavan.movietv.main.bean.VideoInfoCategoryViewBinder;
import com.quadavan.movietv.main.resp.FindArticleResult;
import com.quadavan.movietv.main.resp.SearchItemsResult;
import com.quadavan.movietv.main.view.InjectedVideoCategoryView;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.UiThreadExecutor;

import java.util.Collections;
import java.util.List;

import android.text.TextUtils;

import rx.Subscription;

public class FindVideoByCategoryFragment extends BaseListFragment
        implements VideoInfoCategoryViewBinder.OnItemClickListener,
        VideoInfoCategoryViewBinder.OnItemFilterClickListener{

    /**
     * Not assigned here; it must be set before loadPage runs, which the subclass does in onCreate.
     */
    ApiProvider serviceProvider;

    /**
     * Starts as a single 0 entry; searchKey.year refers to this same array until a year click
     * replaces it.
     */
    private int[] yearFilter = new int[]{0};
    private ArticleSearchKey searchKey;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setPadding(0,0,0,0);
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(new CategoryItemDecoration());
        View view = statefulLayout.findViewById(R.id.progress_layout);
        if(view != null){
            FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL;
            view.setLayoutParams(params);
        }
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MPItem.class,new MPItemViewBinder());
        multiTypeAdapter.register(NotSearchResult.class,new NotSearchResultViewBinder());
        // The key is built with the adapter, so the very first request already carries the default
        // type and sort.
        searchKey = new ArticleSearchKey();
        searchKey.year = yearFilter;
        searchKey.type = 1;
        searchKey.sort = 3;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // Logs an analytics event each time the page becomes visible to the user.
            MobclickAgent.onEvent(getActivity(),"1006_find");
        }
    }

    @Override
    protected void loadPage(final String morePage) {

        // the category header is loaded once, before the first page of articles
        if(wrapAdapter.getHeaderCount() == 0){
            Subscription s= serviceProvider.getService().getItems()
                    .subscribe(new BaseResponseDataSubscriber(){

                        @Override
                        public void onDataResponse(Object o) {
                            handleResult((SearchItemsResult)o);
                        }

                        public void handleResult(SearchItemsResult searchItemsResult){
                            // A missing result still continues to loadPage2 without a header, so
                            // the article list loads anyway and a later page will try the header
                            // again.
                            if(searchItemsResult == null || searchItemsResult.list == null){
                                loadPage2(morePage);
                                return;
                            }
                            wrapAdapter.addHeaderView(InjectedVideoCategoryView.create(
                                    getActivity(),searchItemsResult,FindVideoByCategoryFragment.this,FindVideoByCategoryFragment.this));
                            loadPage2(morePage);
                        }


                    });
            // Registered with the base class so the request is tracked alongside the fragment's
            // other subscriptions.
            addSubscription(s);
        }else{
            loadPage2(morePage);
        }

    }


    /**
     * Serializes searchKey on every call, so filter changes from onItemClick reach the next page
     * request; morePage is passed as the paging cursor.
     */
    public void loadPage2(final String morePage) {

        Gson gson = new Gson();
        String json = gson.toJson(searchKey);
        Log.i("jdoe","json: "+json);
        Subscription s1 = serviceProvider.getService().findArticle(json,20,morePage)
                .subscribe(new ListSubscriber() {
                    @Override
                    public void onDataResponse(Object o) {
                        FindArticleResult result = (FindArticleResult)o;
                        handleResult(result);
                    }
                    public void handleResult(FindArticleResult result){
                        // A null result or an empty list is replaced by a single NotSearchResult row
                        // with no further pages, so the user sees a message rather than an empty
                        // list.
                        if(result == null || result.list == null || result.list.isEmpty()){
                            onDataLoaded(new ResponseItems() {

                                @Override
                                public List getItems() {
                                    return Collections.singletonList(new NotSearchResult(null));
                                }

                                @Override
                                public boolean hasMore() {
                                    return false;
                                }

                                @Override
                                public String getMorePage() {
                                    return null;
                                }
                            });
                            return;
                        }
                        onDataLoaded(result);
                    }
                    @Override
                    public void onStart() {
                        // Shows state 1 only for the first page, where morePage is empty or "0";
                        // later pages leave the list on screen while they load.
                        if(TextUtils.isEmpty(morePage)||"0".equals(morePage))
                            statefulLayout.showState(1,true);
                    }
                });
        addSubscription(s1);

    }



    @Override
    public void onItemClick(int category, int value, int[] values) {
        if(searchKey == null)
            searchKey = new ArticleSearchKey();
        switch (category){
            case 1:
                searchKey.type = value;
                break;
            case 2:
                searchKey.categoryId = value;
                break;
            case 3:
                searchKey.areaId = value;
                break;
            case 4:
                searchKey.year = values;
                break;

        }
        // Cancelling tasks with the same id first means several quick clicks end in a single
        // refresh rather than one per click.
        UiThreadExecutor.cancelAll("find_do_fresh");
        refresh2();

    }

    @UiThread(id = "find_do_fresh")
    void refresh2() {
        refresh();
    }

    @Override
    public void onItemClick(FindPianFilter filter) {

        if(searchKey == null)
            searchKey = new ArticleSearchKey();

        // Only sort and the commentary and source flags change; type, category, area and year keep
        // their earlier values.
        searchKey.sort = filter.sort;
        searchKey.isCommentary = filter.isCommentary;
        searchKey.isSource = filter.isSource;
        UiThreadExecutor.cancelAll("find_do_fresh");
        refresh2();

    }

    private class CategoryItemDecoration extends RecyclerView.ItemDecoration{
        /**
         * Resources are read when the decoration is constructed, so it needs the fragment
         * attached, as it is during configureRecyclerView.
         */
        private int dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider);
        private int videoDividerHeight = getResources().getDimensionPixelSize(R.dimen.videoItemDivider);
        private Paint dividerPaint = new Paint();
        public CategoryItemDecoration(){
            dividerPaint.setColor(getResources().getColor(R.color.divider));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Category header rows get videoDividerHeight of space below, tab rows get the same
            // space above, and any other row gets dividerHeight below, which onDraw then fills.
            if(parent.getChildViewHolder(view) instanceof VideoInfoCategoryViewBinder.ViewHolder){
                outRect.bottom =videoDividerHeight;
            }else if(parent.getChildViewHolder(view) instanceof FindVideoTabViewBinder.ViewHolder){
                outRect.top = videoDividerHeight;
            }else{
                outRect.bottom = dividerHeight;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            for(int i=0;i<parent.getChildCount();i++){
                View view = parent.getChildAt(i);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

                // category headers get no divider line
                if(!(holder instanceof VideoInfoCategoryViewBinder.ViewHolder)){
                    int bottom = parent.getChildAt(i).getBottom();
                    // Reaching the last adapter item returns from onDraw entirely, so no line is
                    // drawn under the final row.
                    if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount()-1)
                        return;
                    // Fills exactly the dividerHeight strip that getItemOffsets reserved below the
                    // row.
                    c.drawRect(0,bottom,parent.getWidth(),bottom+dividerHeight,dividerPaint);
                }
            }
        }
    }
}
