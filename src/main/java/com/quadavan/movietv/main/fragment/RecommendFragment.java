/*
 * Recommendation feed in a two-column grid. The first load, with an empty page cursor, requests
 * ten recommendation sections at once. It merges them into one list ordered by each item's sort
 * value and hands that list to onDataLoaded with a next cursor of "0". Every later load goes to
 * loadVideos, which pages through a video list using the cursor. Plain video items fill
 * single-column cells, every other section spans the full row, and onTypeAdapterCreated maps each
 * item class to its view binder.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.BaseResponseSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.RecommendDataMerger;
import com.quadavan.movietv.main.bean.ChannelTypeTitle;
import com.quadavan.movietv.main.bean.ChannelTypeTitleViewBinder;
import com.quadavan.movietv.main.bean.Feature;
import com.quadavan.movietv.main.bean.FeatureDayHot;
import com.quadavan.movietv.main.bean.FeatureDayHotViewBinder;
import com.quadavan.movietv.main.bean.FeatureRecommendTitle;
import com.quadavan.movietv.main.bean.FeatureRecommendTitleViewBinder;
import com.quadavan.movietv.main.bean.FeatureViewBinder;
import com.quadavan.movietv.main.bean.GetBillboardsResultViewBinder;
import com.quadavan.movietv.main.bean.GetGuideAndForeshowResultViewBinder;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.MainVideoItemViewBinder;
import com.quadavan.movietv.main.bean.Navigation;
import com.quadavan.movietv.main.bean.NavigationViewBinder;
import com.quadavan.movietv.main.bean.NewestResourceListViewBinder;
import com.quadavan.movietv.main.bean.RecommendBanner;
import com.quadavan.movietv.main.bean.RecommendBannerViewBinder;
import com.quadavan.movietv.main.bean.RecommendFeature;
import com.quadavan.movietv.main.bean.RecommendFeatureViewBinder;
import com.quadavan.movietv.main.bean.RecommendFilmHot;
import com.quadavan.movietv.main.bean.RecommendFilmHotViewBinder;
import com.quadavan.movietv.main.bean.RecommendFilmPriorPeriod;
import com.quadavan.movietv.main.bean.RecommendFilmViewBinder;
import com.quadavan.movietv.main.bean.RecommendSerialize;
import com.quadavan.movietv.main.bean.RecommendSerializeViewBinder;
import com.quadavan.movietv.main.bean.SortItem;
import com.quadavan.movietv.main.bean.ThreeTab;
import com.quadavan.movietv.main.bean.ThreeTabViewBinder;
import com.quadavan.movietv.main.bean.TodaySubject;
import com.quadavan.movietv.main.bean.TodaySubjectViewBinder;
import com.quadavan.movietv.main.bean.TwoPlusOne;
import com.quadavan.movietv.main.bean.TwoPlusOneViewBinder;
import com.quadavan.movietv.main.db.remote.NewestResourceList;
import com.quadavan.movietv.main.resp.GetBillboardsResult;
import com.quadavan.movietv.main.resp.GetGuideAndForeshowResult;
import com.quadavan.movietv.main.resp.MainVideoList;
import com.quadavan.movietv.main.resp.SubjectDetailResult;
import com.quadavan.movietv.main.view.ItemSpacingDecoration;
import com.quadavan.movietv.main.view.VideoDividerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;
import rx.Subscription;

public class RecommendFragment extends MainBaseFragment {

   ApiProvider apiProvider;

   @Override
   protected void configureRecyclerView(final RecyclerView recyclerView) {
      // Two spans per row: getSpanSize returns 1 for half-width cells and 2 for full-width ones.
      GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
      layoutManager.setOrientation(GridLayoutManager.VERTICAL);
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
         @Override
         public int getSpanSize(int position) {
            // With no adapter there is no view type to inspect, so a single span is assumed.
            if (recyclerView.getAdapter() == null) {
               return 1;
            }
            // every view type except 0 takes the full row
            int itemViewType = recyclerView.getAdapter().getItemViewType(position);
            // With MultiTypeAdapter the view type is the index of the item's class in registration
            // order, so type 0 is MainVideoItem, the first class registered in
            // onTypeAdapterCreated; items of types 0, 0, 5 in a row lay out as one row of two
            // cells followed by one full-width row.
            if (itemViewType != 0) {
               return 2;
            }
            return 1;
         }
      });
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setClipToPadding(false);
      recyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.videoMainItemDivider)));
      refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
   }

   @Override
   protected void loadPage(String morePage) {
      // An empty cursor marks the first load or a refresh, which rebuilds the whole feed from the
      // section requests; any other cursor pages videos.
      if (TextUtils.isEmpty(morePage)) {
         // Each request falls back to an empty HttpResponse when it fails with an Exception, so a
         // failing section still lets zip combine the others instead of failing the whole load;
         // RecommendDataMerger then turns the ten responses into the item list delivered to
         // onNext.
         addSubscription(
            Observable.zip(
               new Observable[]{
                  apiProvider.getService().getBanner(1).onExceptionResumeNext(Observable.just(new HttpResponse<>())),
                  apiProvider.getService().getRecommendFilmPriorPeriod().onExceptionResumeNext(Observable.just(new HttpResponse<>())),
                  apiProvider.getService().getNavigation().onExceptionResumeNext(Observable.just(new HttpResponse<>())),
                  apiProvider.getService().getGuideAndForeshow().onExceptionResumeNext(Observable.just(new HttpResponse<>())),
                  apiProvider.getService().getRecommendSerialize(0).onExceptionResumeNext(Observable.just(new HttpResponse<>())),
                  apiProvider.getService().getRecommendArticle().onExceptionResumeNext(Observable.just(new HttpResponse<>())),
                  apiProvider.getService().getBilLBoards().onExceptionResumeNext(Observable.just(new HttpResponse<>())),
                  apiProvider.getService().getNewestResource(0, 0).onExceptionResumeNext(Observable.just(new HttpResponse<>())),
                  apiProvider.getService().getRecommendSubject().onExceptionResumeNext(Observable.just(new HttpResponse<>())),
                  apiProvider.getService().getDayHot(0).onExceptionResumeNext(Observable.just(new HttpResponse<>()))
               },
               new RecommendDataMerger()
            ).subscribe(new BaseResponseSubscriber() {
               @Override
               public void onNext(Object o) {
                  // The merger's result is copied into a new list so that sorting leaves the
                  // emitted list untouched.
                  ArrayList<SortItem> objs = (ArrayList<SortItem>) o;
                  final ArrayList<SortItem> items = new ArrayList<>();
                  for (SortItem sortItem : objs) {
                     items.add(sortItem);
                  }
                  Collections.sort(items, new Comparator<SortItem>() {
                     @Override
                     public int compare(SortItem sortItem, SortItem sortItem2) {
                        // Ascending by sort(): values 3 and 1 compare as 1, so the item with 1
                        // comes first; ties return 0, and because Collections.sort is stable,
                        // equal items keep the merger's order.
                        return sortItem.sort() > sortItem2.sort() ? 1 : (sortItem.sort() < sortItem2.sort() ? -1 : 0);
                     }
                  });
                  // Dividers are assigned on the sorted order, which is the order the items are
                  // shown in.
                  VideoDividerHelper.setDividers(items);
                  onDataLoaded(new ResponseItems() {

                     @Override
                     public List getItems() {
                        return items;
                     }

                     @Override
                     public boolean hasMore() {
                        // Reports more every time, so the list keeps paging; the next load
                        // receives "0" from getMorePage and goes to loadVideos, whose first page
                        // then starts with the latest-updates header.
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
                  // Runs when the subscription starts, before any section response arrives.
                  showEmptyStateIfNeeded();
               }
   
               @Override
               public void onCompleted() {
                  super.onCompleted();
                  refreshLayout.refreshComplete();
                  // Content is shown only on completion. After an error the refresh indicator stops
                  // but the layout state is left as it was.
                  statefulLayout.showContent();
               }
   
               @Override
               public void onError(Throwable e) {
                  super.onError(e);
                  // Stops the pull-to-refresh indicator on failure as well, as onCompleted does on
                  // success.
                  refreshLayout.refreshComplete();
               }
            })
         );
      } else {
         loadVideos(morePage);
      }
   }
   

   /**
    * Loads one page of the video list for the given cursor and passes it to onDataLoaded; the
    * subscription is registered through addSubscription.
    */
   private void loadVideos(final String morePage) {
      Subscription s1 = apiProvider.getService().getChartCommentaryList(1, 20, morePage).subscribe(new BaseResponseDataSubscriber() {
         @Override
         public void onDataResponse(Object data) {
            handleMainVideoList((MainVideoList) data);
         }
         
         // Prepends a title item labelled "最近更新" only on the first video page, when the cursor is
         // empty or "0", and only when that page has videos. Through loadPage this method only
         // gets non-empty cursors, so it is the "0" handed out after the section load that adds
         // the header.
         public void handleMainVideoList(MainVideoList mainVideoList) {
            // 添加最新更新
            if ((TextUtils.isEmpty(morePage) || "0".equals(morePage))
               && !CollectionUtils.isEmpty(mainVideoList.commentaries)) {
               ArrayList list = new ArrayList();
               list.add(new ChannelTypeTitle(-1L, R.mipmap.icon_video_lastest, "最近更新"));
               list.addAll(mainVideoList.commentaries);
               mainVideoList.list = list;
            }
            VideoDividerHelper.setDividers(mainVideoList.getItems());
            onDataLoaded(mainVideoList);
         }
      });
      addSubscription(s1);
   }

   @Override
   protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
      // Registration order sets the view types: MainVideoItem comes first, so it gets type 0, the
      // only half-width type in getSpanSize; registering another class before it would change
      // which items share rows.
      multiTypeAdapter.register(MainVideoItem.class, new MainVideoItemViewBinder("index_news_click"));
      multiTypeAdapter.register(RecommendBanner.class, new RecommendBannerViewBinder());
      multiTypeAdapter.register(ChannelTypeTitle.class, new ChannelTypeTitleViewBinder());
      multiTypeAdapter.register(TwoPlusOne.class, new TwoPlusOneViewBinder());
      multiTypeAdapter.register(ThreeTab.class, new ThreeTabViewBinder());
      multiTypeAdapter.register(RecommendSerialize.class, new RecommendSerializeViewBinder());
      multiTypeAdapter.register(TodaySubject.class, new TodaySubjectViewBinder());
      multiTypeAdapter.register(SubjectDetailResult.class, new RecommendFilmViewBinder());
      multiTypeAdapter.register(RecommendFilmHot.class, new RecommendFilmHotViewBinder(R.layout.main_recommend_film_hot));
      multiTypeAdapter.register(RecommendFeature.class, new RecommendFeatureViewBinder());
      multiTypeAdapter.register(FeatureRecommendTitle.class, new FeatureRecommendTitleViewBinder());
      multiTypeAdapter.register(Feature.class, new FeatureViewBinder());
      multiTypeAdapter.register(FeatureDayHot.class, new FeatureDayHotViewBinder());
      // RecommendFilmPriorPeriod reuses the hot-film binder but with its own layout.
      multiTypeAdapter.register(RecommendFilmPriorPeriod.class, new RecommendFilmHotViewBinder(R.layout.main_recommend_film_prior_period));
      multiTypeAdapter.register(NewestResourceList.class, new NewestResourceListViewBinder());
      multiTypeAdapter.register(GetGuideAndForeshowResult.class, new GetGuideAndForeshowResultViewBinder());
      multiTypeAdapter.register(GetBillboardsResult.class, new GetBillboardsResultViewBinder());
      multiTypeAdapter.register(Navigation.class, new NavigationViewBinder());
   }
}
