/*
 * List of the videos the user has watched, loaded 15 per request with the page cursor, plus a text
 * view showing the watched total from each response. The toolbar's navigation button acts as back.
 */
package com.quadavan.movietv.main.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MPItemViewBinder;
import com.quadavan.movietv.main.resp.SubjectDetailResult;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

public class SeenVideosFragment extends BaseListFragment {

   ApiProvider apiProvider;

   int pageSize;

   TextView watchCountView;

   @Override
   protected void configureRecyclerView(RecyclerView recyclerView) {
      super.configureRecyclerView(recyclerView);
      // Runs after the base configuration, then adds one more item decoration.
      recyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
         .a(0, R.drawable.divider)
         .a(R.drawable.divider)
         .a());
   }

   @Override
   protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
      multiTypeAdapter.register(MPItem.class, new MPItemViewBinder());
   }

   @Override
   protected void loadPage(String morePage) {
      // A null cursor is sent as "0", so the request always carries a cursor.
      if (morePage == null) morePage = "0";
      Subscriber subscriber = new ListSubscriber() {
         @Override
         public void onDataResponse(Object data) {
            SubjectDetailResult result = (SubjectDetailResult) data;
            updateWatchCount(result);
         }
         public void updateWatchCount(SubjectDetailResult result) {
            // The result goes to onDataLoaded before the count is updated; the text changes only
            // when both the result and watchCountView are non-null, showing "已看(12)" for a
            // watchCount of 12.
            SeenVideosFragment.this.onDataLoaded(result);
            if (result != null) {
               if (watchCountView != null)
                  watchCountView.setText(String.format("已看(%d)", result.watchCount));
            }
         }
      };
      apiProvider.getService().myWatchArticles(15, morePage).subscribe(subscriber);
   }

   @Override
   protected void initRecyclerView(final Context context) {
      super.initRecyclerView(context);
      // Assumes the layout holds a Toolbar with id R.id.toolbar; without it, the listener call
      // fails.
      Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            getActivity().onBackPressed();
         }
      });
   }
}
