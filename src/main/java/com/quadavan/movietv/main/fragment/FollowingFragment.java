package com.quadavan.movietv.main.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.FollowHotUp;
import com.quadavan.movietv.main.bean.FollowHotUpViewBinder;
import com.quadavan.movietv.main.bean.FollowMessage;
import com.quadavan.movietv.main.bean.FollowMessageViewBinder;
import com.quadavan.movietv.main.bean.FollowMoreUpViewBinder;
import com.quadavan.movietv.main.bean.FollowUpTitle;
import com.quadavan.movietv.main.bean.FollowUpTitleViewBinder;
import com.quadavan.movietv.main.bean.NoFollow;
import com.quadavan.movietv.main.bean.NoFollowViewBinder;
import com.quadavan.movietv.main.resp.FollowUpsResult;
import com.quadavan.movietv.user.db.GroupDao;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.user.event.FollowEvent;
import com.quadavan.movietv.user.event.LoginEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import rx.Observable;
import rx.Subscription;

/**
 * 关注列表
 */
public class FollowingFragment extends MainBaseFragment implements FollowMessageViewBinder.OnDeleteListener{
    ApiProvider serviceProvider;
    GroupDao groupDao;
    List<Group> groups;

    TextView emptyView;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        statefulLayout.setEmptyText("暂无消息");
        statefulLayout.setEmptyImageResource(R.mipmap.no_follow);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new FollowingItemDecoration());
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(Group.class, new FollowMessageViewBinder(this));
        multiTypeAdapter.register(NoFollow.class, new NoFollowViewBinder());
        multiTypeAdapter.register(FollowUpTitle.class, new FollowUpTitleViewBinder());
        multiTypeAdapter.register(FollowHotUp.class, new FollowHotUpViewBinder());
        multiTypeAdapter.register(Account.class, new FollowMoreUpViewBinder());
    }

    protected Observable getFollowObservable(){
        return serviceProvider.getService().getFollowUpList();
    }

    protected boolean isFocusEnabled(){
        return true;
    }

    @Override
    protected void loadPage(String morePage) {
        if(TextUtils.isEmpty(morePage)){
                // Loading the first page satisfies any refresh that was requested by a
                // FollowEvent.
                refreshPending = false;

            Subscription s = getFollowObservable().subscribe(new BaseResponseDataSubscriber() {
                @Override
                public void onDataResponse(Object o) {

                   handleResult((FollowUpsResult)o);
                }


                @Override
                public void onStart() {
                    super.onStart();
                    statefulLayout.showLoading();
                }

                @Override
                public void onEnd() {
                    refreshLayout.refreshComplete();
                }
                public void handleResult(FollowUpsResult followUpsResult) {
                    final ArrayList items = new ArrayList();
                    String morePageStr = "";
                    // The view starts hidden and is shown again only when followed uploaders are
                    // present.
                    if(emptyView != null){
                        emptyView.setVisibility(View.GONE);
                    }
                    if(followUpsResult == null){
                        return;
                    }

                    // The followed section appears only when focus is enabled and the user is
                    // logged in. If nothing is followed, a NoFollow placeholder takes its place.
                    if (isFocusEnabled() && LoginHelper.isLoggedIn(getContext())) {
                        if (followUpsResult.focusUploaders != null && followUpsResult.focusUploaders.size()>0) {
                            loadUnreadGroups(items, filterNonNull(followUpsResult.focusUploaders));
                            if(emptyView != null){
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            NoFollow noFollow = new NoFollow();
                            items.add(noFollow);
                        }
                    }

                    if (followUpsResult.hotUploaders != null && followUpsResult.hotUploaders.size()>0) {
                        items.add(new FollowUpTitle("热门放映员"));
                        items.addAll(filterNonNull(followUpsResult.hotUploaders));
                    }

                    if (followUpsResult.moreUploaders != null && followUpsResult.moreUploaders.size()>0) {
                        items.add(new FollowUpTitle("更多放映员"));

                        List<Account> moreUploaders =filterNonNull(followUpsResult.moreUploaders);
                        // ups already listed as hot are not repeated below
                        if (followUpsResult.hotUploaders != null) {
                            removeDuplicateUps(filterNonNull(followUpsResult.hotUploaders), moreUploaders);
                        }

                        if (moreUploaders != null && !moreUploaders.isEmpty()) {
                            items.addAll(moreUploaders);
                            // The id of the last remaining "more" uploader becomes the cursor; for
                            // example, a last id of 345 gives morePage "345". If no "more"
                            // uploaders remain, the cursor stays "" and hasMore is false.
                            morePageStr = String.valueOf(moreUploaders.get(moreUploaders.size() - 1).id);
                        }
                    }

                    final String morePage = morePageStr;
                    FollowingFragment.this.onDataLoaded(new ResponseItems() {
                        @Override
                        public List getItems() {
                            return items;
                        }

                        @Override
                        public boolean hasMore() {
                            return !TextUtils.isEmpty(morePage);
                        }

                        @Override
                        public String getMorePage() {
                            return morePage;
                        }
                    });
                }
                    });

            addSubscription(s);
        } else {
            Subscription s = serviceProvider.getService().getMoreUpsList(20, morePage)
                    .subscribe(new ListSubscriber());
            addSubscription(s);
        }
    }

    <T>ArrayList<T> filterNonNull(List<T> old){
        // Returns a new list without the null entries and leaves the input untouched, so the
        // caller may modify the copy. The input itself must not be null.
        ArrayList<T> newList = new ArrayList<>();
        for(T item : old){
            if(item!=null)
                newList.add(item);
        }
        return newList;
    }
    public void removeDuplicateUps(List<FollowHotUp> hotUps, List<Account> moreUps) {
        // Accounts are matched on id against each hot up's account, and hot entries with no
        // account are skipped. moreUps is modified in place, so it must be a mutable list.
        for (FollowHotUp hot : hotUps) {
            for(int i=0;i< moreUps.size();i++){
                Account more = moreUps.get(i);
                if (hot.up!=null && hot.up.id == more.id) {
                    moreUps.remove(i);
                }
            }
        }

    }

    private void loadUnreadGroups(ArrayList items,List<FollowMessage> focusUploaders) {

        groups = groupDao.findAndFillUnread(getActivity());

        if (groups != null && groups.size()>0) {
            for (int i = 0; i < groups.size(); i++) {
                Group group = groups.get(i);
                if (isFollowed(group, focusUploaders))
                    items.add(group);
                else if (!"1".equals(group.groupId))
                    groupDao.delete(group);
            }
        }

        if (items.size() == 0)
            statefulLayout.showEmpty();
    }

    private boolean isFollowed(Group group, List<FollowMessage> focusUploaders) {
        for (FollowMessage follow : focusUploaders) {
            // Group ids are strings, so the uploader id is compared as text; for example, id 42
            // matches groupId "42".
            if (follow != null &&String.valueOf(follow.id).equals(group.groupId))
                return true;
        }
        return false;
    }

    @Override
    public void onDelete(int position) {
        // The position indexes items directly. The database row is deleted before the list entry
        // is removed, and any exception, such as a non-Group at that position, is printed and
        // ignored.
        try{
            groupDao.delete((Group) items.get(position));
            items.remove(position);
            typeAdapter.notifyItemRemoved(position);
            if(items.size() == 0){
                statefulLayout.showEmpty();
            }else{
                statefulLayout.showContent();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onEventMainThread(LoginEvent e) {
        refresh();
    }

    private boolean refreshPending = false;
    public void onEventMainThread(FollowEvent e) {
        // This only marks a refresh as pending. The refresh itself happens on the next onResume or
        // the next first-page load.
        this.refreshPending = true;
    }

    public void onEventMainThread(Message m) {
        if (m == null || m.group == null)
            return;

        // Messages of type 2 and messages for group "1" never trigger a refresh. No refresh is
        // triggered either while one is already pending from a FollowEvent.
        if (m.type == Message.TYPE_TO || "1".equals(m.group.groupId))
            return;
        if (refreshPending)
            return;

        // Background tasks tagged "followDoRefresh" are cancelled before the UI-thread refresh is
        // queued.
        BackgroundExecutor.cancelAll("followDoRefresh", true);
        scheduleRefresh();
    }

    // posts the refresh to the UI thread
    void scheduleRefresh() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FollowingFragment.this.refresh();
            }
        }, 0L);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshPending)
            refresh();
    }

    void openRecommend() {
        PageFrameActivity.launch(getActivity(), FollowingRecommendFragment_.class.getName(), "推荐", new Bundle());
        MobclickAgent.onEvent(BaseApplication.appContext, "follow_recommend");
    }

    private class FollowingItemDecoration extends RecyclerView.ItemDecoration {
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider);
        int videoDividerHeight = getResources().getDimensionPixelSize(R.dimen.videoItemDivider);
        Paint dividerPaint = new Paint();

        public FollowingItemDecoration(){
            dividerPaint.setColor(getResources().getColor(R.color.divider));
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Message rows get an inset divider starting 68dp from the left, drawn into the space
            // of the row below, because their bottom offset is 0. Every title row except the first
            // gets a background-coloured band above it.
            super.onDraw(c, parent, state);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

                if (holder instanceof FollowMessageViewBinder.ViewHolder) {
                    // The colour is reset on every row because the title band changes the shared
                    // paint.
                    dividerPaint.setColor(getResources().getColor(R.color.divider));
                    c.drawRect(DisplayUtils.dipToPx(68.0F), view.getBottom(), parent.getWidth(), view.getBottom() + dividerHeight, dividerPaint);
                } else {
                    // The return stops the whole pass, so the last adapter item and any children
                    // after it get no divider.
                    if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
                        return;

                    if (parent.getChildViewHolder(view) instanceof FollowUpTitleViewBinder.ViewHolder && parent.getChildAdapterPosition(view) != 0) {
                        dividerPaint.setColor(getResources().getColor(R.color.background));
                        c.drawRect(0, view.getTop() - videoDividerHeight, view.getWidth(), view.getTop(), dividerPaint);
                    }

                    dividerPaint.setColor(getResources().getColor(R.color.divider));
                    c.drawRect(0, view.getBottom(), parent.getWidth(), view.getBottom() + dividerHeight, dividerPaint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // This space matches the background band that onDraw paints above title rows other
            // than the first.
            if (parent.getChildViewHolder(view) instanceof FollowUpTitleViewBinder.ViewHolder && parent.getChildAdapterPosition(view) != 0) {
                outRect.top = videoDividerHeight;
            }

            if (parent.getChildViewHolder(view) instanceof FollowMessageViewBinder.ViewHolder) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = dividerHeight;
            }
        }
    }
}
