/*
 * Shows a channel's home feed: the first load fetches a cached recommendation block, and every
 * later page pulls that channel's commentary videos. loadPage is the single entry point. An empty
 * page token starts the cached recommendation request, zipped through RecommendDataMerger; any
 * other token goes to loadMorePage, which puts a one-time "latest" header before the first
 * commentaries. Playback is shared through GSYVideoManager, so scrolling, hiding, pausing and tab
 * events release or pause players that belong to MovieViewBinder's list tag.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.reflect.TypeToken;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.BaseResponseSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.AppVersion;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.SettingsUtils;
import com.quadavan.library.widget.StatefulLayout;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.RecommendDataMerger;
import com.quadavan.movietv.main.bean.ChannelTypeTitle;
import com.quadavan.movietv.main.bean.ChannelTypeTitleViewBinder;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.MovieViewBinder;
import com.quadavan.movietv.main.bean.TwoPlusOne;
import com.quadavan.movietv.main.bean.TwoPlusOneViewBinder;
import com.quadavan.movietv.main.event.MainTabChangeEvent;
import com.quadavan.movietv.main.resp.MainVideoList;
import com.quadavan.movietv.main.view.ItemSpacingDecoration;
import com.quadavan.movietv.main.view.VideoDividerHelper;
import com.quadavan.movietv.user.event.FollowEvent;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zchu.rxcache.b.b;
import com.zchu.rxcache.b.d;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class MovieFragment extends BaseListFragment {

    /**
     * Channel selector read from the "type" argument by MovieFragment_. 2 and 3 pick their own
     * header titles; any other value, including the default 0 when no argument is given, gets the
     * movie title.
     */
    int channelType;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Stops inline playback once the playing row leaves the screen. Example: with rows 3 to 7
        // visible and row 2 playing under MovieViewBinder.TAG, 2 < 3 so all videos are released,
        // while row 5 playing would keep going. A player started under a different list tag is not
        // touched here.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int firstVisiblePosition, lastVisiblePosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager == null) {
                    return;
                }
                this.firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                this.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // A negative play position means nothing is playing, so the visibility check is
                // skipped.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    String playingTag = GSYVideoManager.instance().getPlayTag();
                    if (MovieViewBinder.TAG.equals(playingTag)
                            && (position < firstVisiblePosition
                            || position > lastVisiblePosition)) {
                        GSYVideoManager.releaseAllVideos();
                    }
                }
            }
        });

        // Spacing between rows comes from the videoMainItemDivider dimension resource.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.videoMainItemDivider)));
    }

    /**
     * Each item class maps to one binder: the recommendation block, section titles such as the
     * header built in loadMorePage, and the individual video rows.
     */
    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(TwoPlusOne.class, new TwoPlusOneViewBinder());
        multiTypeAdapter.register(ChannelTypeTitle.class, new ChannelTypeTitleViewBinder());
        multiTypeAdapter.register(MainVideoItem.class, new MovieViewBinder());
    }

    /**
     * Set by MovieFragment_ before super.onCreate runs, so it is ready before any page loads.
     */
    ApiProvider dataProvider;

    /**
     * Routes by page token: empty or null means a fresh load of the recommendation block, such as
     * first open or pull-to-refresh; anything else continues the channel's commentary list.
     */
    @Override
    protected void loadPage(String morePage) {
        if (TextUtils.isEmpty(morePage)) {
            final ArrayList<Observable> obs = new ArrayList();

            // The stored time is written below only after a non-empty response, so it records the
            // last real refresh rather than the last attempt.
            long lastUpdateTime = SettingsUtils.get("twoPlusOneLastUpdateTime140", 0L);
            // the cache strategy depends on whether the data was already refreshed today
            d strategy;
            // One cache strategy is used when a non-empty response already arrived today, and the
            // other when none ever did or the last one was on an earlier day. For example, a stamp
            // from yesterday evening falls to the else branch this morning.
            if (lastUpdateTime > 0 && DateUtils.isToday(lastUpdateTime)) {
                strategy = b.a();
            } else {
                strategy = b.b();
            }
            // Any Exception from the service becomes an empty HttpResponse, so the zip below still
            // receives a value instead of failing. The cache key adds the app version code, so
            // each installed version keeps its own entry.
            Observable twoPlusOneObser = dataProvider.getService().getTwoPlusOne()
                    .onExceptionResumeNext(Observable.just(new HttpResponse<TwoPlusOne>()))
                    .compose(dataProvider.getRxCache().<HttpResponse<TwoPlusOne>>a("twoPlusOne" + AppVersion.getVersionCode(BaseApplication.appContext),
                            new TypeToken<HttpResponse<TwoPlusOne>>() {
                            }.getType(), strategy))
                    .flatMap(new Func1<com.zchu.rxcache.data.a<HttpResponse<TwoPlusOne>>, Observable<HttpResponse<TwoPlusOne>>>() {
                        @Override
                        public Observable<HttpResponse<TwoPlusOne>> call(com.zchu.rxcache.data.a<HttpResponse<TwoPlusOne>> httpResponseCacheResult) {
                            HttpResponse<TwoPlusOne> response = httpResponseCacheResult.a();
                            // Only a response whose data list has entries stamps the time, so the
                            // empty fallback from a failed request does not count as today's
                            // refresh.
                            if (response != null && response.data != null && !CollectionUtils.isEmpty(response.data.list)) {
                                SettingsUtils.put("twoPlusOneLastUpdateTime140", System.currentTimeMillis());
                            }
                            return Observable.just(response);
                        }
                    });

            // The array holds just this one source. zip passes each emitted value to
            // RecommendDataMerger, whose result is cast to ArrayList in onNext.
            obs.add(twoPlusOneObser);
            addSubscription(Observable.zip(obs.toArray(new Observable[0]), new RecommendDataMerger())
                    .subscribe(new BaseResponseSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            final ArrayList list = (ArrayList) o;
                            // The merged list becomes the first page. hasMore true with token "0"
                            // makes the next load call loadPage("0"); that token is non-empty, so
                            // it reaches loadMorePage for the channel's commentaries.
                            MovieFragment.this.onDataLoaded(new ResponseItems() {
                                @Override
                                public List<Object> getItems() {
                                    return list;
                                }

                                @Override
                                public boolean hasMore() {
                                    return true;
                                }

                                @Override
                                public String getMorePage() {
                                    return "0";
                                }
                            });
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading state is shown when the subscription starts and replaced
                            // by content in onCompleted. onError here only ends the refresh and
                            // does not call showContent.
                            statefulLayout.showState(StatefulLayout.STATE_LOADING, true);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            refreshLayout.refreshComplete();
                            statefulLayout.showContent();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            refreshLayout.refreshComplete();
                        }
                    }));
        } else {
            loadMorePage(morePage);
        }
    }

    /**
     * Requests 20 commentaries of channelType after the given token and turns them into one page.
     * The header is added only on the first page that has commentaries, because later pages find
     * it in items through hasLatestHeader.
     */
    public void loadMorePage(String morePage) {
        Subscription s = this.dataProvider.getService().getNewSerialize(channelType, 20, morePage).subscribe(new ListSubscriber() {
            @Override
            public void onDataResponse(Object o) {
                handleResponse((MainVideoList) o);
            }

            public void handleResponse(MainVideoList mainVideoList) {
                ArrayList<Object> list = new ArrayList<>();
                // When commentaries are null or empty the page list stays empty, but onDataLoaded
                // still runs with this response.
                if (mainVideoList.commentaries != null && mainVideoList.commentaries.size() > 0) {
                    if(!hasLatestHeader()){
                        String title;
                        switch (channelType) {
                            case 2:
                                title = "最新电视剧解说";
                                break;
                            case 3:
                                title = "最新动漫解说";
                                break;
                            default:
                                title = "最新电影解说";
                                break;
                        }
                        // The -1 id is the marker that hasLatestHeader searches for; changing it
                        // on only one side would add a duplicate header on every page.
                        ChannelTypeTitle channelTypeTitle = new ChannelTypeTitle(-1L, title);
                        list.add(channelTypeTitle);
                    }
                    list.addAll(mainVideoList.commentaries);
                }
                // The server's list is replaced by the header plus the commentaries before
                // dividers are set, so VideoDividerHelper sees exactly the rows that will be
                // shown.
                mainVideoList.list = list;
                VideoDividerHelper.setDividers(mainVideoList.list);
                onDataLoaded(mainVideoList);
            }
        });
        addSubscription(s);
    }

    /**
     * Linear scan of the loaded items for a ChannelTypeTitle with featureId -1, the id that the
     * header built in loadMorePage uses.
     */
    private boolean hasLatestHeader(){
        for(Object b : items){
            if(b instanceof ChannelTypeTitle && ((ChannelTypeTitle) b).featureId == -1){
                return true;
            }
        }
        return false;
    }

    void afterViews(){

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (!menuVisible) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        String playingTag = GSYVideoManager.instance().getPlayTag();
        if (MovieViewBinder.TAG.equals(playingTag)) {
            GSYVideoManager.onResume();
        }
    }

    /**
     * Keeps follow state consistent across rows. Every video row whose up id matches the event's
     * gets isFavorite 1 when followed and 0 when unfollowed; rows without an up are skipped, and a
     * null event up or null items ends the method early.
     */
    public void onEventMainThread(FollowEvent event) {
        if (event.up == null || items == null) {
            return;
        }
        for (Object item : items) {
            if (item instanceof MainVideoItem) {
                MainVideoItem videoItem = (MainVideoItem) item;
                if (videoItem.up == null) {
                    continue;
                }
                if (videoItem.up.id == event.up.id) {
                    videoItem.isFavorite = event.isFollow ? 1 : 0;
                }
            }
        }
    }

    /**
     * Switching main tabs releases all players, whichever list started them.
     */
    public void onEventMainThread(MainTabChangeEvent e) {
        GSYVideoManager.releaseAllVideos();
    }
}
