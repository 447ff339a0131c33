/*
 * Paginated list screen over a RecyclerView: onViewCreated finds the refresh, stateful and list
 * views, and initRecyclerView wires a layout manager, a WrapAdapter with a progress footer, a
 * load-more scroll listener and pull-to-refresh. Subclasses implement loadPage, where null asks
 * for the first page, and hand results back through onDataLoaded, typically via ListSubscriber.
 * refresh and reload mark the next result as a replacement for items, while loadMore appends the
 * page named by the last response. The flags refreshing, loadingMore and hasMore carry state
 * between a request and its result.
 */
package com.quadavan.library;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.library.recyclerview.OnLoadMoreScrollListener;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.widget.RefreshLayout;
import com.quadavan.library.widget.StatefulLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.c;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class BaseListFragment extends BaseLazyFragment implements Scrollable {

    public RefreshLayout refreshLayout;
    public StatefulLayout statefulLayout;
    public RecyclerView recyclerView;

    protected ProgressBar loadingProgress;
    protected WrapAdapter wrapAdapter;

    protected MultiTypeAdapter typeAdapter;


    /**
     * When initRecyclerView builds the MultiTypeAdapter itself, that adapter reads this same list,
     * so every change here needs a notify on wrapAdapter.
     */
    public final List items = new ArrayList<>();

    private boolean refreshing;
    private boolean hasMore;
    private boolean loadingMore;
    private String nextPage;


    final OnLoadMoreScrollListener.OnLoadMoreListener loadMoreListener = new OnLoadMoreScrollListener.OnLoadMoreListener() {
        @Override
        public void onLoadMore(RecyclerView recyclerView) {
            if (hasMore) {
                loadMore();
            }
        }
    };

    protected void configureRecyclerView(RecyclerView recyclerView) {
    }

    protected void configureAdapter(WrapAdapter wrapAdapter) {
    }

    protected int getRefreshMode() {
        return 1;
    }

    protected int getLoadMoreThreshold() {
        return 5;
    }

    protected boolean isSpanSizeLookupEnabled() {
        return false;
    }

    protected boolean isFooterEnabled() {
        return true;
    }

    protected int getFooterBottomPadding() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshLayout and statefulLayout may be absent from the layout and are null-checked
        // later, but recyclerView must exist because initRecyclerView uses it directly.
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        statefulLayout = (StatefulLayout) view.findViewById(R.id.statefulLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        initRecyclerView(view.getContext());
    }

    protected void initRecyclerView(Context context) {
        // Removing old listeners first keeps a repeated call from stacking several load-more
        // listeners.
        recyclerView.clearOnScrollListeners();
        // The hook runs before the null checks below, so a layout manager or adapter installed by
        // a subclass is kept.
        configureRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // With no adapter, a MultiTypeAdapter is built over items and the subclass registers its
        // types before wrapping; an existing WrapAdapter is reused and any other adapter is
        // wrapped, and in those two cases typeAdapter is not set here.
        if (adapter == null) {
            //create adapter
            typeAdapter = new MultiTypeAdapter(items);
            onTypeAdapterCreated(typeAdapter);
            wrapAdapter = new WrapAdapter(typeAdapter);
            recyclerView.setAdapter(wrapAdapter);
        } else {
            if (adapter instanceof WrapAdapter) {
                wrapAdapter = (WrapAdapter) adapter;
            } else {
                wrapAdapter = new WrapAdapter(adapter);
                recyclerView.setAdapter(wrapAdapter);
            }
        }
        configureAdapter(wrapAdapter);

        if (isSpanSizeLookupEnabled() && layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(wrapAdapter.getSpanSizeLookup(gridLayoutManager.getSpanCount()));
        }

        // The footer gets 25 dp padding above and below plus getFooterBottomPadding extra at the
        // bottom; its progress bar stays invisible until loadMore shows it.
        if (isFooterEnabled()) {
            FrameLayout footer = new FrameLayout(context);
            int padding = DisplayUtils.dipToPx(25f);
            footer.setPadding(0, padding, 0, padding + getFooterBottomPadding());

            loadingProgress = new ProgressBar(context);
            loadingProgress.setVisibility(View.INVISIBLE);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            footer.addView(loadingProgress, lp);
            wrapAdapter.addFooterView(footer);
        }
        recyclerView.addOnScrollListener(new OnLoadMoreScrollListener(loadMoreListener, getLoadMoreThreshold()));

        // mode 0 disables pull-to-refresh
        int refreshLayoutMode = getRefreshMode();
        if (refreshLayoutMode != 0) {
            if (refreshLayout != null) {
                refreshLayout.a(new c() {
                    @Override
                    public void a_(h refreshlayout) {
                        refresh();
                    }
                });
            }
        } else {
            if (refreshLayout != null)
                refreshLayout.setDisable(true);
        }

        // Covers the case BaseLazyFragment cannot: the hint was already true before the view
        // existed. markAsLoaded stops a later setUserVisibleHint(true) from loading a second time,
        // and nothing loads while BaseApplication.token is empty.
        if (getUserVisibleHint() && shouldLoadOnStart() && !TextUtils.isEmpty(BaseApplication.token)) {
            markAsLoaded();
            refresh();
        }
    }

    protected boolean shouldLoadOnStart() {
        return true;
    }

    protected abstract void onTypeAdapterCreated(MultiTypeAdapter typeAdapter);

    @Override
    protected void loadData() {
        refresh();
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            // Dropping the adapter means the next initRecyclerView, when a retained fragment gets
            // a new view, builds a fresh adapter over the same items list.
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }

    /**
     * Shows the loading state, not the empty state, and only while no items are listed.
     */
    protected void showEmptyStateIfNeeded() {
        if (!isAdded()) return;

        if (items != null && items.isEmpty() && statefulLayout != null) {
            statefulLayout.showLoading();
        }
    }

    protected abstract void loadPage(String nextPage);

    public void onDataLoaded(ResponseItems response) {
        // Runs for both success and error (null response); either way the footer progress hides
        // and the refreshing and loadingMore flags clear.
        if (!isAdded() || wrapAdapter == null) return;

        appendItems(response);

        if (loadingProgress != null)
            loadingProgress.setVisibility(View.INVISIBLE);
        if (refreshLayout != null)
            refreshLayout.a(true);
        refreshing = false;
        loadingMore = false;
        if (statefulLayout != null) {
            // The empty state needs both the list and the inner adapter to be empty, which matters
            // when the inner adapter came from the subclass rather than being built over items.
            if (items.isEmpty() && wrapAdapter.getInnerItemCount() == 0) {
                statefulLayout.showEmpty();
            } else {
                statefulLayout.showContent();
            }
        }
    }

    private void appendItems(ResponseItems response) {
        // A null response leaves items, hasMore and nextPage untouched, so a failed refresh keeps
        // the old list on screen.
        if (response == null || recyclerView == null || wrapAdapter == null) return;
        hasMore = response.hasMore();
        nextPage = response.getMorePage();
        if (refreshing) {
            items.clear();
        }

        List newItems = response.getItems();
        if (newItems == null || newItems.isEmpty()) {
            // An empty page still notifies fully, since the list may have just been cleared by a
            // refresh.
            wrapAdapter.notifyDataSetChanged();
        } else {
            int lastPosition = items.size();
            items.addAll(newItems);
            // Example: with 1 header, 20 items present and 10 new, this notifies an insert of 10
            // at adapter position 21; starting from an empty list it does a full notify instead.
            if (lastPosition == 0) {
                wrapAdapter.notifyDataSetChanged();
            } else {
                // Adapter positions of items come after the header views.
                wrapAdapter.notifyItemRangeInserted(wrapAdapter.getHeaderCount() + lastPosition, newItems.size());
            }
        }
    }

    protected void resetLoadState() {
        hasMore = false;
        loadingMore = false;
        nextPage = null;
        if (loadingProgress != null)
            loadingProgress.setVisibility(View.INVISIBLE);
    }

    public void refresh() {
        reload(false);
    }

    public void reload(boolean scrollTop) {
        resetLoadState();
        refreshing = true;
        if (scrollTop) {
            recyclerView.scrollToPosition(0);
        }
        loadPage(null);
    }

    public void loadMore() {
        // Repeated triggers are ignored until onDataLoaded clears loadingMore.
        if (loadingMore) return;
        refreshing = false;
        loadingMore = true;
        if (loadingProgress != null)
            loadingProgress.setVisibility(View.VISIBLE);
        loadPage(nextPage);
    }

    /**
     * Feeds a subscription's outcome into onDataLoaded: ResponseItems data is applied, other data
     * types are ignored, and an error is passed on as a null response.
     */
    public class ListSubscriber<T> extends BaseResponseDataSubscriber<T> {
        @Override
        public void onCompleted() {
            super.onCompleted();
            if (refreshLayout != null)
                refreshLayout.a(true);
        }

        @Override
        public void onDataResponse(T data) {
            if (data instanceof ResponseItems) {
                onDataLoaded((ResponseItems) data);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            onDataLoaded(null);
        }

        @Override
        public void onStart() {
            // Shows the loading state if the list is still empty when the request begins.
            showEmptyStateIfNeeded();
        }
    }
}
