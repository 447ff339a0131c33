/*
 * Builds one channel page as a two-column grid fed by a MultiTypeAdapter, with channelType 1, 2 or
 * 3 choosing the channel's requests, event names and titles. A first load, which has an empty page
 * token, zips a subscribes request with either the TV billboards (type 2) or a feature request
 * whose items are tagged with analytics event names. RecommendDataMerger merges these and the
 * result goes to onDataLoaded. When that load completes or fails, loadMore(null) fetches the first
 * page of newest commentaries, headed once by a section title. apiHolder and channelType must be
 * set before any of this runs, which ChannelFragment_ does in onCreate.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.net.response.BaseResponseSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.RecommendDataMerger;
import com.quadavan.movietv.main.bean.ChannelTypeTitle;
import com.quadavan.movietv.main.bean.ChannelTypeTitleViewBinder;
import com.quadavan.movietv.main.bean.Feature;
import com.quadavan.movietv.main.bean.GetTvBillboardsResultViewBinder;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.MainVideoItemViewBinder;
import com.quadavan.movietv.main.bean.RecommendBanner;
import com.quadavan.movietv.main.bean.RecommendBannerViewBinder;
import com.quadavan.movietv.main.bean.SerializeSubscribe;
import com.quadavan.movietv.main.bean.SubscribeViewBinder;
import com.quadavan.movietv.main.bean.TwoPlusOne;
import com.quadavan.movietv.main.bean.TwoPlusOneViewBinder;
import com.quadavan.movietv.main.resp.GetBillboardsResult;
import com.quadavan.movietv.main.resp.MTATabList;
import com.quadavan.movietv.main.resp.MainVideoList;
import com.quadavan.movietv.main.view.ItemSpacingDecoration;
import com.quadavan.movietv.main.view.VideoDividerHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class ChannelFragment extends MainBaseFragment {
    /**
     * Service source for every request in this fragment; ChannelFragment_ assigns it before
     * super.onCreate runs.
     */
    ApiProvider apiHolder;

    /**
     * Read from the "type" argument and stays 0 when that argument is absent; 0 gets empty event
     * names and the default commentary title.
     */
    int channelType;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is read on each call rather than captured, because it may not be set
                // yet; with no adapter, every position gets span 1.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // view type 3 takes a single column, everything else spans the full row
                if(adapter != null && adapter.getItemViewType(position) != 3)
                    return 2;
                else
                    return 1;
            }
        });

        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.videoMainItemDivider)));

    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(RecommendBanner.class, new RecommendBannerViewBinder());
        multiTypeAdapter.register(TwoPlusOne.class, new TwoPlusOneViewBinder());
        multiTypeAdapter.register(ChannelTypeTitle.class, new ChannelTypeTitleViewBinder());
        // Relies on channelType already being read from arguments. A value outside 1–3 leaves the
        // click event name empty.
        String mainVideoItemEvent = "";
        if(channelType == 1){
            mainVideoItemEvent = "movie_news_click";
        }else if(channelType == 2){
            mainVideoItemEvent = "series_news_click";
        }else if(channelType == 3){
            mainVideoItemEvent = "animation_news_click";
        }
        multiTypeAdapter.register(MainVideoItem.class, new MainVideoItemViewBinder(mainVideoItemEvent));
        multiTypeAdapter.register(SerializeSubscribe.class, new SubscribeViewBinder(channelType));
        multiTypeAdapter.register(GetBillboardsResult.class, new GetTvBillboardsResultViewBinder());
    }


    @Override
    protected void loadPage(String morePage) {
        // An empty token starts a fresh load; "0" means nothing more to load; any other token is
        // handed straight to loadMore.
        if (TextUtils.isEmpty(morePage)) {
            ArrayList<Observable> obs = new ArrayList<>();
            // onExceptionResumeNext replaces a request that fails with an exception by an empty
            // HttpResponse, so zip still gets one item from each source. Subscribes always comes
            // first in obs, which is the order RecommendDataMerger receives the responses in.
            obs.add(apiHolder.getService().getSubscribes(channelType, 10, null).onExceptionResumeNext(Observable.just(new HttpResponse<>())));
            if (channelType == 2) {
                obs.add(apiHolder.getService().getTVBillBoards().onExceptionResumeNext(Observable.just(new HttpResponse<>())));
            } else {
                Observable featureObs = apiHolder.getService().getFeature(channelType).onExceptionResumeNext(Observable.just(new HttpResponse<>()))
                        .flatMap(new Func1() {
                            @Override
                            public Object call(Object o) {
                                // The cast is needed because Func1 is used raw.
                                return tagEvents((HttpResponse<MTATabList>) o);
                            }

                            // Numbers the features from 1 and tags them in place before
                            // re-emitting the same response. For example, on channel 1 the second
                            // feature gets "movie_recommend_2_more" and each of its commentaries
                            // gets "movie_recommend_2_click".
                            public Observable<HttpResponse<MTATabList>> tagEvents(HttpResponse<MTATabList> mtaTabListHttpResponse) {
                                String eventPre = "";
                                if(channelType == 1){
                                    eventPre = "movie_recommend";
                                }else if(channelType == 2){
                                    eventPre = "series_recommend";
                                }else if(channelType == 3){
                                    eventPre = "animation_recommend";
                                }
                                // A response with null data, such as the empty one substituted on
                                // failure, passes through untagged.
                                if(mtaTabListHttpResponse.data != null){
                                    ArrayList<Feature> features = mtaTabListHttpResponse.data.features;
                                    if(features != null && features.size()>0){
                                        int index = 0;
                                        for(Feature feature:features){
                                            index++;
                                            String event = eventPre +"_"+index;
                                            feature._event = event +"_more";
                                            if(!CollectionUtils.isEmpty(feature.commentaries)){
                                                for(MainVideoItem commentary:feature.commentaries){
                                                    commentary._event = event + "_click";
                                                }
                                            }
                                        }
                                    }
                                }
                                return Observable.just(mtaTabListHttpResponse);
                            }
                        });
                obs.add(featureObs);
            }
            // zip waits for one item from every request before merging, so the list appears only
            // after all of them finish or fall back to empty.
            addSubscription(Observable.zip(obs.toArray(new Observable[]{}), new RecommendDataMerger()).subscribe(new BaseResponseSubscriber<ArrayList>() {

                @Override
                public void onNext(ArrayList list) {
                    if (!CollectionUtils.isEmpty(list)) {
                        // If the merged list is non-empty, has no SerializeSubscribe and the user
                        // is logged in, a new SerializeSubscribe is inserted at index 0. A null or
                        // empty list is passed on unchanged.
                        boolean hasSerializeSubscribe = false;
                        for (Object o : list) {
                            if (o instanceof SerializeSubscribe) {
                                hasSerializeSubscribe = true;
                            }
                        }
                        if (!hasSerializeSubscribe && LoginHelper.isLoggedIn(BaseApplication.appContext)) {
                            list.add(0, new SerializeSubscribe());
                        }
                    }

                    // Reports hasMore true with token "0". A later loadPage("0") does nothing, so
                    // commentaries arrive only through the loadMore(null) calls in onCompleted and
                    // onError.
                    onDataLoaded(new ResponseItems() {
                        @Override
                        public List getItems() {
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
                    showEmptyStateIfNeeded();
                }

                @Override
                public void onCompleted() {
                    // Completion and error both end the refresh and continue with the first
                    // commentary page, so a failed header load still shows commentaries.
                    super.onCompleted();
                    refreshLayout.refreshComplete();
                    loadMore(null);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    refreshLayout.refreshComplete();
                    loadMore(null);
                }
            }));
        } else if (!"0".equals(morePage)) {
            loadMore(morePage);
        }
    }

    /**
     * Requests 20 newest commentaries for channelType at the given page token, with null for the
     * first page. onVideoListLoaded turns the response into display items.
     */
    public void loadMore(String morePage) {
        Subscription s = apiHolder.getService().getNewSerialize(channelType, 20, morePage).subscribe(new ListSubscriber() {
            @Override
            public void onDataResponse(Object o) {
                onVideoListLoaded((MainVideoList) o);
            }

            public void onVideoListLoaded(MainVideoList mainVideoList) {
                ArrayList<Object> list = new ArrayList<>();
                // Null or empty commentaries produce an empty list, which is still passed to
                // onDataLoaded. The section title is added only when items holds no title with id
                // -1, so later pages do not repeat it.
                if (mainVideoList.commentaries != null && mainVideoList.commentaries.size() > 0) {
                    if (!hasChannelTypeTitle()) {
                        String title;
                        // Types 2 and 3 have their own titles; every other value, including 1 and
                        // 0, uses the default title.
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
                        // The id -1 marks this as the commentary header; hasChannelTypeTitle looks
                        // for exactly that id.
                        ChannelTypeTitle channelTypeTitle = new ChannelTypeTitle(-1L,title);
                        list.add(channelTypeTitle);
                    }
                    list.addAll(mainVideoList.commentaries);
                }
                // The response's list is replaced by the built items before dividers are set and
                // the response is passed to the base class.
                mainVideoList.list = list;
                VideoDividerHelper.setDividers(mainVideoList.list);
                ChannelFragment.this.onDataLoaded(mainVideoList);
            }
        });
        addSubscription(s);
    }

    /**
     * Scans the items already shown for a ChannelTypeTitle whose featureId is -1; titles with any
     * other id do not count.
     */
    private boolean hasChannelTypeTitle(){
        for(Object item : items){
            if(item instanceof ChannelTypeTitle){
                if(((ChannelTypeTitle) item).featureId == -1L) return true;
            }
        }
        return false;
    }
}
