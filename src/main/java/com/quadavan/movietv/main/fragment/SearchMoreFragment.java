/*
 * Full list of search results for one keyword and search type, loaded page by page with
 * pull-to-refresh disabled. loadPage picks the request by searchType: 3 loads videos, 2 loads MP
 * items, and every other value looks up accounts, each with 20 per request and the morePage
 * cursor. Videos sit two per row in the grid while the other types span the whole row.
 * DividerDecoration adds spacing around video cells and draws lines under recommendation rows.
 */
package com.quadavan.movietv.main.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.FollowMoreUpViewBinder;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.MainVideoItemViewBinder;
import com.quadavan.movietv.main.bean.SearchRecommendViewBinder;
import com.quadavan.movietv.main.bean.SearchResultVideoViewBinder;
import com.quadavan.movietv.main.resp.SearchMoreResult;
import com.quadavan.movietv.main.view.VideoDividerHelper;
import com.quadavan.movietv.user.db.remote.Account;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;

public class SearchMoreFragment extends BaseListFragment {
   int searchType;
   String keyword;

   ApiProvider apiProvider;

   @Override
   protected void configureRecyclerView(final RecyclerView recyclerView) {
      refreshLayout.setDisable(true);
      GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
         @Override
         public int getSpanSize(int position) {
            if (recyclerView.getAdapter() == null) {
               return 1;
            }
            // every view type except 0 takes the full row
            int itemViewType = recyclerView.getAdapter().getItemViewType(position);
            // The view type is the registration index in MultiTypeAdapter, so type 0 is
            // MainVideoItem, registered first; videos take one of the two spans, while MP items
            // and accounts take both.
            if (itemViewType != 0) {
               return 2;
            }
            return 1;
         }
      });
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.addItemDecoration(new DividerDecoration());
   }

   @Override
   protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
      multiTypeAdapter.register(MainVideoItem.class, new MainVideoItemViewBinder());
      multiTypeAdapter.register(MPItem.class, new SearchResultVideoViewBinder());
      multiTypeAdapter.register(Account.class, new FollowMoreUpViewBinder());
   }

   @Override
   protected void loadPage(String morePage) {
      Subscription subscription;
      switch (searchType) {
         case 3:
            subscription = apiProvider.getService().searchMoreVideos(keyword, searchType, 20, morePage)
               .subscribe(new BaseResponseDataSubscriber() {
                  @Override
                  public void onDataResponse(Object data) {
                     handleVideoResult((SearchMoreResult<MainVideoItem>) data);
                  }

                  public void handleVideoResult(SearchMoreResult<MainVideoItem> searVideoResult) {
                     onDataLoaded(searVideoResult);
                     // Video results are the only ones laid out two per row, so after onDataLoaded
                     // the dividers are recomputed over the fragment's items and the whole adapter
                     // is rebound, letting getItemOffsets read the updated left and right values.
                     VideoDividerHelper.setDividers(items);
                     recyclerView.getAdapter().notifyDataSetChanged();
                  }
               });
            break;

         case 2:
            subscription = apiProvider.getService().searchMoreMPItems(keyword, searchType, 20, morePage)
               .subscribe(new BaseResponseDataSubscriber() {
                  @Override
                  public void onDataResponse(Object data) {
                     handleMpResult((SearchMoreResult<MPItem>) data);
                  }

                  public void handleMpResult(SearchMoreResult<MPItem> searMpResult) {
                     onDataLoaded(searMpResult);
                  }
               });
            break;

         // Any searchType other than 2 or 3, including 0 when no argument was given, searches
         // accounts.
         default:
            subscription = apiProvider.getService().findAccountByKeyword(keyword, searchType, 20, morePage)
               .subscribe(new BaseResponseDataSubscriber() {
                  @Override
                  public void onDataResponse(Object data) {
                     handleAccountResult((SearchMoreResult<Account>) data);
                  }

                  public void handleAccountResult(SearchMoreResult<Account> userResult) {
                     onDataLoaded(userResult);
                  }
               });
            break;
      }
      addSubscription(subscription);
   }

   /**
    * Reads its dimensions and colour from the fragment's resources when constructed, so it must be
    * created while the fragment is attached.
    */
   class DividerDecoration extends RecyclerView.ItemDecoration{
      int dividerHeight=getResources().getDimensionPixelSize(R.dimen.divider);
      int itemSpacing=getResources().getDimensionPixelSize(R.dimen.videoItemDivider);
      Paint dividerPaint=new Paint();
      public DividerDecoration(){
         dividerPaint.setColor(getResources().getColor(R.color.divider));
      }
      @Override
      public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
         super.onDraw(c, parent, state);

         // Stops one short of the last child, so no line is drawn under the final visible row;
         // with 5 children only indices 0 to 3 are checked, and a full-width line dividerHeight
         // pixels tall is drawn under each one that holds a recommendation view holder.
         for (int i = 0; i < parent.getChildCount()-1; i++) {
            View child = parent.getChildAt(i);
            if(parent.indexOfChild(child)!=parent.getChildCount()-1&&parent.getChildViewHolder(child) instanceof SearchRecommendViewBinder.ViewHolder) {
               c.drawRect(0, child.getBottom(), parent.getWidth(), child.getBottom() + dividerHeight, dividerPaint);
            }
         }
      }

      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
         super.getItemOffsets(outRect, view, parent, state);
         RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
         // Only video cells get offsets: left and right come from the bound item's divider values
         // and the bottom gets itemSpacing; other holders keep whatever the base call set.
         if (holder instanceof MainVideoItemViewBinder.ViewHolder){
            outRect.left=((MainVideoItemViewBinder.ViewHolder) holder).item.leftDivider;
            outRect.top=0;
            outRect.right=((MainVideoItemViewBinder.ViewHolder) holder).item.rightDivider;
            outRect.bottom=itemSpacing;
         }
      }
   }
}
