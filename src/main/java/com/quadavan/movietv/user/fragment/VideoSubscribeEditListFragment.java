/*
 * Edit-mode list of the user's want-to-watch subjects. Pages are fetched with myWannaWatchList and
 * rows are bound by a VideoSubscribeEditProvider whose checkboxes write MPItem._select; selectAll,
 * deleteSelected and updateSelectCount all work from that flag across items. Deleting joins the
 * selected ids into one comma-separated string for cancelWatch, then refreshes the list and posts
 * a RefreshEvent. toggleEditMode flips the edit bar and the provider's editable state together and
 * reports whether the bar is now visible.
 */
package com.quadavan.movietv.user.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.quadavan.library.net.response.BaseResponseSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.resp.SubjectDetailResult;
import com.quadavan.movietv.user.event.RefreshEvent;
import com.quadavan.movietv.user.provider.VideoSubscribeEditProvider;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;

public class VideoSubscribeEditListFragment extends VideoEditListFragment
{
  /**
   * Assigned in onTypeAdapterCreated; while it is null, selectAll does nothing and toggleEditMode
   * skips the provider.
   */
  VideoSubscribeEditProvider editProvider2;

  @Override
  protected void configureRecyclerView(RecyclerView recyclerView)
  {
    recyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext()).a(0, R.drawable.divider).a());
  }

  @Override
  protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter)
  {
    this.editProvider2 = new VideoSubscribeEditProvider();
    this.editProvider2.setCheckCallback(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The clicked view is the checkbox. The row's MPItem comes from the tag on its holder's
        // itemView, and rows without a tag are ignored.
        VideoSubscribeEditProvider.ViewHolder viewHolder = (VideoSubscribeEditProvider.ViewHolder)VideoSubscribeEditListFragment.this.recyclerView.findContainingViewHolder(view);
        Object tag = viewHolder.itemView.getTag();
        if (tag != null)
        {
          MPItem item = (MPItem)tag;
          // Copies the checkbox state into the item, so later counts and deletes see it, then
          // refreshes the count label.
          item._select = ((CheckBox)view).isChecked();
          VideoSubscribeEditListFragment.this.updateSelectCount();
        }
      }
    });
    multiTypeAdapter.register(MPItem.class, this.editProvider2);
  }

  @Override
  protected void loadPage(String morePage)
  {
    // Asks for 20 items per page, continuing from the morePage cursor.
    Observable<HttpResponse<SubjectDetailResult>> observable = this.apiProvider.getService().myWannaWatchList(20, morePage);
    addSubscription(observable.subscribe(new ListSubscriber<SubjectDetailResult>()
    {
      @Override
      public void onCompleted()
      {
        super.onCompleted();
        // Recounts after each page finishes loading, so the label matches the newly loaded items.
        VideoSubscribeEditListFragment.this.updateSelectCount();
      }
    }));
  }

  @Override
  void selectAll()
  {
    if (this.editProvider2 != null)
    {
      if (this.items != null)
      {
        for (Object item : this.items)
          if ((item instanceof MPItem))
            ((MPItem)item)._select = true;
        // The label shows items.size(), which counts every item in the list, not only the MPItems.
        this.selectCountView.setText(String.format("已选(%s)", this.items.size()));
      }
      if (this.recyclerView.getAdapter() != null)
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }
  }

  @Override
  void deleteSelected()
  {
    StringBuilder ids = new StringBuilder();
    if (this.items != null)
    {
      for (Object object : this.items)
        if ((object instanceof MPItem))
        {
          MPItem item = (MPItem)object;
          if (item._select)
          {
            // A comma goes before every id except the first; selecting ids 5 and 9 gives "5,9".
            if (ids.length() > 0)
              ids.append(",");
            ids.append(item.id);
          }
        }
    }
    // With nothing selected, a toast is shown and no request is sent.
    if (ids.length() == 0)
    {
      ToastUtils.showToast("请选择删除的视频记录");
      return;
    }
    Observable observable = this.apiProvider.getService().cancelWatch(ids.toString());
    addSubscription(observable.subscribe(new BaseResponseSubscriber()
    {
      @Override
      public void onNext(Object response)
      {
        // Once the cancel response arrives, the list reloads and other subscribers are told
        // through EventBus.
        VideoSubscribeEditListFragment.this.refresh();
        EventBus.getDefault().post(new RefreshEvent());
      }
    }));
  }

  @Override
  void updateSelectCount()
  {
    if (this.items != null)
    {
      int i = 0;
      for (Object item : this.items)
        if (((item instanceof MPItem)) && (((MPItem)item)._select))
          i++;
      // With none selected the label goes back to the select-all text; with three selected it
      // shows 3 in the count format.
      if (i == 0)
        this.selectCountView.setText("全选");
      else
        this.selectCountView.setText(String.format("已选(%s)", i));
    }
  }

  @Override
  public boolean toggleEditMode()
  {
    boolean editing = false;
    // Show the edit bar when it is VISIBLE (0), otherwise hide it with GONE (8)
    this.editBarLayout.setVisibility(this.editBarLayout.getVisibility() == 0 ? 8 : 0);
    if (this.editProvider2 != null)
      this.editProvider2.toggleEditable();
    if (this.recyclerView.getAdapter() != null)
      this.recyclerView.getAdapter().notifyDataSetChanged();
    // Edit mode is reported as on exactly when the bar ends up VISIBLE (0).
    if (this.editBarLayout.getVisibility() == 0)
      editing = true;
    return editing;
  }
}
