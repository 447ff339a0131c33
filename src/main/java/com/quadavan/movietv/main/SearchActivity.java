/*
 * Runs a search screen whose list first shows suggestion sections built from locally stored
 * history and server hot words; a submitted query replaces them with grouped results. setupViews
 * wires the edit box and a two-column grid whose multi-type adapter wraps the shared items list.
 * It also fetches hot words and may schedule a search for a keyword supplied before it ran. Every
 * path that changes the list mutates items in place and then notifies the adapter, so items must
 * stay the same list instance the adapter was built with. The edit box tag marks text set by code,
 * so the tips popup ignores those changes.
 */
package com.quadavan.movietv.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavan.library.BaseActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.util.PrefUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.library.widget.RefreshLayout;
import com.quadavan.library.widget.StatefulLayout;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.MainVideoItemViewBinder;
import com.quadavan.movietv.main.bean.NotSearchResult;
import com.quadavan.movietv.main.bean.NotSearchResultViewBinder;
import com.quadavan.movietv.main.bean.SearchRecommend;
import com.quadavan.movietv.main.bean.SearchRecommendViewBinder;
import com.quadavan.movietv.main.bean.SearchResultMore;
import com.quadavan.movietv.main.bean.SearchResultMoreViewBinder;
import com.quadavan.movietv.main.bean.SearchResultTitle;
import com.quadavan.movietv.main.bean.SearchResultTitleViewBinder;
import com.quadavan.movietv.main.bean.SearchResultUser;
import com.quadavan.movietv.main.bean.SearchResultUserViewBinder;
import com.quadavan.movietv.main.bean.SearchResultVideoViewBinder;
import com.quadavan.movietv.main.event.SearchHistoryCleanEvent;
import com.quadavan.movietv.main.event.SearchTextEvent;
import com.quadavan.movietv.main.resp.HotSearchResult;
import com.quadavan.movietv.main.resp.SearchResult;
import com.quadavan.movietv.main.search.SearchTipsPopup;
import com.quadavan.movietv.main.view.VideoDividerHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;

/**
 * Acts as its own text watcher, click listener and editor-action listener; the view fields and
 * presenter are not assigned in this class and must be set before setupViews runs.
 */
public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    ApiProvider presenter;

    EditText editText;
    TextView cancel;
    RefreshLayout refreshLayout;
    StatefulLayout statefulLayout;
    RecyclerView recyclerView;

    /**
     * Initial query; when it is non-empty at setupViews time, a search for it starts one second
     * later.
     */
    String keyword;

    /**
     * Dereferences every view field and the presenter, so it must run after they are assigned; it
     * also loads searchHistory, which performSearch and refreshSuggestions use without a null
     * check.
     */
    void setupViews() {
        // Refresh, load-more and auto load-more are all turned off; the list content is replaced
        // wholesale instead of paged.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(false);
        searchHistory = PrefUtils.getStringList(SEARCH_HISTORY_KEY);
        historyPopup = new SearchTipsPopup(this);
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);
        cancel.setOnClickListener(this);
        // Two columns let video items sit side by side, while the span lookup makes every other
        // row type take the full width.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 (video items, registered first) takes one column, everything else the full row
                return recyclerView.getAdapter().getItemViewType(position) == 0 ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Adds a bottom gap under suggestion sections, per-item gaps around video cells and a
        // coloured band above result section titles.
        DividerItemDecoration2 itemDecoration = new DividerItemDecoration2();
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter wraps the items field itself, so the clear and add calls on items elsewhere
        // are what the list shows once notified.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(items);
        multiTypeAdapter.register(MainVideoItem.class, new MainVideoItemViewBinder());
        multiTypeAdapter.register(SearchRecommend.class, new SearchRecommendViewBinder());
        multiTypeAdapter.register(SearchResultUser.class, new SearchResultUserViewBinder());
        multiTypeAdapter.register(SearchResultTitle.class, new SearchResultTitleViewBinder());
        multiTypeAdapter.register(SearchResultMore.class, new SearchResultMoreViewBinder());
        multiTypeAdapter.register(MPItem.class, new SearchResultVideoViewBinder());
        multiTypeAdapter.register(NotSearchResult.class, new NotSearchResultViewBinder());
        recyclerView.setAdapter(multiTypeAdapter);
        Subscription s = presenter.getService().getHotSearch().subscribe(new BaseResponseDataSubscriber() {
            @Override
            public void onDataResponse(Object data) {
                handleHotSearch((HotSearchResult) data);
            }

            void handleHotSearch(HotSearchResult result) {
                // A null response or a missing list keeps the previous hot words unchanged.
                if (result == null || result.list == null) return;
                hotWords.clear();
                hotWords.addAll(result.list);
                // Rebuilds only while suggestions or nothing are on screen, so a late hot-word
                // response never wipes out search results already shown.
                if (items.isEmpty() || items.get(0) instanceof SearchRecommend)
                    refreshSuggestions();
            }
        });
        addSubscription(s);
        // Shows the history section at once; when hot words arrive, the callback above rebuilds
        // the list with the hot section added.
        refreshSuggestions();
        if (!TextUtils.isEmpty(keyword)) {
            // Posted on the edit text's handler; for example, opened with a keyword, the
            // suggestions appear first and results replace them after 1000 ms.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    performSearch(keyword);
                }
            }, 1000);
        }
    }

    /**
     * Handles a term chosen elsewhere and delivered as an event: fills the box with it and
     * searches immediately.
     */
    public void onEventMainThread(SearchTextEvent event) {
        // A non-null tag tells afterTextChanged that the coming change is programmatic, so it
        // closes the tips popup and clears the tag instead of querying it.
        editText.setTag("");
        editText.setText(event.text);
        // Places the cursor after the inserted text.
        editText.setSelection(editText.length());
        performSearch(event.text);
    }

    /**
     * Clears history only while the history section, marked with id 1, is in the list; otherwise
     * the event leaves stored history untouched.
     */
    public void onEventMainThread(SearchHistoryCleanEvent event) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Object data = items.get(i);
                if (data instanceof SearchRecommend) {
                    SearchRecommend searchRecommend = (SearchRecommend) data;
                    if (searchRecommend.id == 1) {
                        // Removes the stored list, the in-memory list and the row together so the
                        // three stay in step; notifyItemRemoved with the found index animates only
                        // that row away.
                        PrefUtils.remove(SEARCH_HISTORY_KEY);
                        searchHistory.clear();
                        items.remove(data);
                        recyclerView.getAdapter().notifyItemRemoved(i);
                        // There is at most one history section, so the loop stops at the first
                        // match.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Cap on history entries: performSearch trims before inserting, so the list holds at most this
     * many.
     */
    int maxHistorySize = 10;
    List<String> searchHistory;
    /**
     * Preference key under which history is saved as a string list, most recent first.
     */
    final static String SEARCH_HISTORY_KEY = "search_history";

    /**
     * Handles only the IME search action and returns false on every path.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Whitespace-only input passes this check but trims to empty, so it falls through and
            // the box is cleared instead of searched.
            if (!TextUtils.isEmpty(editText.getText())) {
                String text = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    performSearch(text);
                    if (historyPopup != null)
                        historyPopup.dismiss();
                    // Resets the tag so later typing feeds the tips popup again.
                    editText.setTag(null);
                    // Logs an analytics event through MobclickAgent for each submitted search.
                    MobclickAgent.onEvent(this, "1005_search_action");
                    return false;
                }
            }
            editText.setText("");
        }
        return false;
    }

    /**
     * Moves text to the front of the history, dropping an earlier equal entry, then saves the
     * list, hides the keyboard and requests results; for example history [a, b, c] and text b
     * becomes [b, a, c].
     */
    private void performSearch(final String text) {
        // Matching is exact and case-sensitive, and only the first equal entry is removed.
        for (int i = 0; i < searchHistory.size(); i++) {
            String search = searchHistory.get(i);
            if (search.equals(text)) {
                searchHistory.remove(i);
                break;
            }
        }
        // With 10 entries and a new term, the list is cut to the first 9 so the new term makes 10;
        // the oldest entries drop off the end.
        if (searchHistory.size() >= maxHistorySize)
            searchHistory = searchHistory.subList(0, maxHistorySize - 1);
        searchHistory.add(0, text);
        PrefUtils.putStringList(SEARCH_HISTORY_KEY, searchHistory);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The callbacks close over text, so the results are labelled with the query that produced
        // them.
        Subscription s = presenter.getService().search(text).subscribe(new BaseResponseDataSubscriber() {
            @Override
            public void onDataResponse(Object data) {
                handleSearchResult((SearchResult) data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the base error handling, a toast reports a network error and the list
                // keeps what it showed before.
                ToastUtils.showToast("网络出错");
            }

            public void handleSearchResult(SearchResult searchResult) {
                showSearchResults(text, searchResult);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Loading is shown when the request starts and content when onEnd is called, so
                // the list is covered while the request runs.
                statefulLayout.showLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                statefulLayout.showContent();
            }
        });
        addSubscription(s);
    }

    /**
     * Tips popup fed from afterTextChanged; created in setupViews.
     */
    SearchTipsPopup historyPopup;
    /**
     * Backing list shared with the adapter; it holds either suggestion sections or result rows,
     * because both builders clear it first.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Latest hot words from the server, kept so suggestions can be rebuilt whenever the box is
     * emptied.
     */
    List<String> hotWords = new ArrayList<>();

    /**
     * Rebuilds the list from scratch: the history section first, tagged id 1 for the clear event,
     * then the hot section; with neither, the list ends up empty.
     */
    public void refreshSuggestions() {
        items.clear();
        if (searchHistory != null && searchHistory.size() > 0) {
            SearchRecommend history = new SearchRecommend("历史搜索");
            history.id = 1;
            history.items.clear();
            history.items.addAll(searchHistory);
            items.add(history);
        }
        if (hotWords.size() > 0) {
            SearchRecommend hot = new SearchRecommend("热门搜索");
            hot.items.clear();
            hot.items.addAll(hotWords);
            items.add(hot);
        }
        // A full refresh is used because the whole list was replaced.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Lays results out in a fixed order: one users row, films capped at 5 and videos capped at 4,
     * each capped group followed by a more row when exceeded; with no group the list gets a single
     * not-found row.
     */
    public void showSearchResults(String keyword, SearchResult searchResult) {
        items.clear();
        // All users go into one combined row rather than one row each.
        if (searchResult.ups != null && searchResult.ups.size() > 0) {
            SearchResultUser resultUser = new SearchResultUser();
            resultUser.name = "放映员";
            resultUser.searchText = keyword;
            resultUser.items.addAll(searchResult.ups);
            items.add(resultUser);
        }
        if (searchResult.articles != null && searchResult.articles.size() > 0) {
            int maxShow = 5;
            items.add(new SearchResultTitle("影片"));
            // Example: 7 articles give a title, 5 rows and a more row; 3 articles give a title and
            // 3 rows with no more row.
            int size = searchResult.articles.size() > maxShow ? maxShow : searchResult.articles.size();
            for (int i = 0; i < size; i++) {
                Object item = searchResult.articles.get(i);
                // Null entries are skipped, so a group can show fewer rows than its cap.
                if (item != null)
                    items.add(item);
            }
            if (searchResult.articles.size() > maxShow) {
                // Each more row carries the keyword and a section value, 2 here and 3 for videos.
                items.add(new SearchResultMore(keyword, 2));
            }
        }
        if (searchResult.commentaries != null && searchResult.commentaries.size() > 0) {
            items.add(new SearchResultTitle("视频"));
            // The video cap is the literal 4, separate from the maxShow used for films.
            int size = searchResult.commentaries.size() > 4 ? 4 : searchResult.commentaries.size();
            for (int i = 0; i < size; i++) {
                Object item = searchResult.commentaries.get(i);
                if (item != null)
                    items.add(item);
            }
            if (searchResult.commentaries.size() > 4) {
                items.add(new SearchResultMore(keyword, 3));
            }
        }
        // Reached only when all three groups were null or empty, since each non-empty group adds
        // at least its header row.
        if (items.size() == 0) {
            items.add(new NotSearchResult(keyword));
        }
        VideoDividerHelper.setDividers(items);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only the cancel view is handled; it acts like the back key.
     */
    @Override
    public void onClick(View v) {
        if (v == cancel) {
            onBackPressed();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Emptying the box restores suggestions; with a null tag the current text goes to the tips
     * popup, otherwise the change came from code, so the popup is closed and the tag reset for the
     * next edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            refreshSuggestions();
        }
        if (historyPopup != null)
            if (null == editText.getTag()) {
                historyPopup.search(editText, s.toString());
            } else {
                historyPopup.dismiss();
                editText.setTag(null);
            }
    }

    /**
     * A first back press while the tips popup is open only closes the popup; repeated presses and
     * presses with the popup closed go to the normal back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (historyPopup.isShowing()) {
                historyPopup.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lets the popup drop its own subscriptions, which are held apart from the activity's.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (historyPopup != null) {
            historyPopup.clearSubscriptions();
        }
    }

    /**
     * Decoration keyed on view-holder types: suggestion sections get a bottom gap unless they are
     * the last attached child, video cells get per-item side gaps and a bottom gap, and each
     * result title gets a top gap that onDraw fills.
     */
    class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

        int dividerHeight;
        int videoDividerHeight;
        Paint dividerPaint;

        public DividerItemDecoration2() {
            super();
            // Both heights are dimension resources in pixels, read once when the decoration is
            // built.
            dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider);
            videoDividerHeight = getResources().getDimensionPixelSize(R.dimen.videoItemDivider);
            dividerPaint = new Paint();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (parent.indexOfChild(child) != parent.getChildCount() - 1 && parent.getChildViewHolder(child) instanceof SearchRecommendViewBinder.ViewHolder) {
                }
                if (parent.getChildViewHolder(child) instanceof SearchResultTitleViewBinder.ViewHolder) {
                    dividerPaint.setColor(getResources().getColor(R.color.background));
                    // Paints the gap that getItemOffsets reserves above a title, from
                    // videoDividerHeight above its top edge down to that edge.
                    c.drawRect(0, child.getTop() - videoDividerHeight, parent.getWidth(), child.getTop(), dividerPaint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            // Uses the index among attached children, so last means the last visible child, not
            // the last adapter item.
            if (parent.indexOfChild(view) != parent.getChildCount() - 1 && holder instanceof SearchRecommendViewBinder.ViewHolder) {
                outRect.bottom = dividerHeight;
            }
            if (holder instanceof MainVideoItemViewBinder.ViewHolder) {
                // Side gaps come from the bound item, so cells in the two columns can get
                // different insets.
                outRect.left = ((MainVideoItemViewBinder.ViewHolder) holder).item.leftDivider;
                outRect.top = 0;
                outRect.right = ((MainVideoItemViewBinder.ViewHolder) holder).item.rightDivider;
                outRect.bottom = videoDividerHeight;
            }
            if (holder instanceof SearchResultTitleViewBinder.ViewHolder) {
                outRect.top = videoDividerHeight;
            }
        }
    }
}
