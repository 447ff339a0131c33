/*
 * Renders a home-feed block with a tab bar over a nested list of guide or trailer entries.
 * initData rebuilds the tabs from whichever of the two article lists are non-empty, then
 * notifyData fills the nested MultiTypeAdapter from the list behind the selected tab's tag.
 * Selecting a tab calls notifyData again. A tap on the refresh area fetches a replacement list for
 * the current tab, stores it in the bound result and redraws; the view-all button opens a detail
 * screen for that tab. The bound result held by the holder is the shared state all these paths
 * read and write.
 */
package com.quadavan.movietv.main.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.SubjectDetailActivity_;
import com.quadavan.movietv.main.SubjectDetailTabActivity_;
import com.quadavan.movietv.main.resp.GetGuideAndForeshowResult;
import com.quadavan.movietv.main.resp.SubjectDetailResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class GetGuideAndForeshowResultViewBinder extends ItemViewBinder<GetGuideAndForeshowResult, GetGuideAndForeshowResultViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_get_guide_and_foreshow_result, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GetGuideAndForeshowResult getGuideAndForeshowResult) {
        holder.initData(getGuideAndForeshowResult);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TabLayout tabLayout;
        RecyclerView recyclerView;
        /**
         * Created once per holder and reused across binds; each notifyData replaces its contents
         * with setItems rather than making a new adapter.
         */
        final MultiTypeAdapter adapter;
        /**
         * Holds the same object that was bound, so the refresh callbacks write their new lists
         * into it and a later rebind of that item shows the refreshed list.
         */
        GetGuideAndForeshowResult getGuideAndForeshowResult;

        /**
         * The refresh area may be absent from the layout; then no listener is set and
         * refreshImageView stays null, so the refresh branch in onClick cannot be reached.
         */
        View refreshLayout;
        View refreshImageView;

        ViewHolder(View itemView) {
            super(itemView);

            tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

            adapter = new MultiTypeAdapter();
            // The adapter picks a binder from each item's runtime class, so the article lists are
            // drawn as MPItem or Film rows according to what each element actually is.
            adapter.register(MPItem.class, new SubjectFilmListItemViewBinder());
            adapter.register(Film.class, new GetGuideAndForeshowResultRowViewBinder());
            recyclerView.setAdapter(adapter);

            itemView.findViewById(R.id.viewall).setOnClickListener(this);

            refreshLayout = itemView.findViewById(R.id.refreshLayout);
            if (refreshLayout != null) {
                refreshLayout.setOnClickListener(this);
                refreshImageView = itemView.findViewById(R.id.refreshImageView);
            }

            // Only a change of selection reloads the list; tapping the tab that is already
            // selected does nothing.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    notifyData();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        public void initData(GetGuideAndForeshowResult result) {
            this.getGuideAndForeshowResult = result;
            if (this.getGuideAndForeshowResult != null) {
                // Tabs are rebuilt on every bind with guide always first; the first tab added
                // becomes the selected one, so a rebind resets the view to the guide tab when it
                // has articles, else to the trailer tab.
                tabLayout.removeAllTabs();
                if (result.guide != null && !CollectionUtils.isEmpty(result.guide.articles)) {
                    tabLayout.addTab(tabLayout.newTab().setText("观影指南").setTag("guide"));
                }
                if (result.foreshow != null && !CollectionUtils.isEmpty(result.foreshow.articles)) {
                    tabLayout.addTab(tabLayout.newTab().setText("最新预告").setTag("foreshow"));
                }

                // Called even when no tab was added, so the nested list is cleared instead of
                // showing rows left over from the previous item.
                notifyData();
            }
        }

        public void notifyData() {
            if (adapter != null && getGuideAndForeshowResult != null) {
                // When neither list has articles, no tab exists and getTabAt returns null. The
                // nested list is then cleared.
                TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                if (tab != null) {
                    String tag = (String) tab.getTag();
                    try {
                        // A new list is built each time, so the adapter never holds the response's
                        // own list and a refresh can replace guide or foreshow without changing
                        // what is on screen until this runs again.
                        List<Object> items = new ArrayList<>();
                        if ("guide".equals(tag)) {
                            if (getGuideAndForeshowResult.guide != null && !CollectionUtils.isEmpty(getGuideAndForeshowResult.guide.articles)) {
                                items.addAll(getGuideAndForeshowResult.guide.articles);
                            }
                        } else if ("foreshow".equals(tag)) {
                            if (getGuideAndForeshowResult.foreshow != null && !CollectionUtils.isEmpty(getGuideAndForeshowResult.foreshow.articles)) {
                                items.addAll(getGuideAndForeshowResult.foreshow.articles);
                            }
                        }

                        adapter.setItems(items);
                    } catch (Exception e) {
                        adapter.setItems(Collections.emptyList());
                    }
                    // setItems alone does not tell the RecyclerView that the data changed, so
                    // every row is redrawn here.
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setItems(Collections.emptyList());
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (adapter != null && getGuideAndForeshowResult != null) {
                TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                if (tab != null) {
                    String tag = (String) tab.getTag();

                    // Maps the tab tag to 0 for guide and 1 for foreshow; any other tag leaves -1,
                    // and then neither the refresh nor the view-all branch does anything.
                    int type = -1;
                    if ("guide".equals(tag)) {
                        type = 0;
                    } else if ("foreshow".equals(tag)) {
                        type = 1;
                    }

                    Context context = v.getContext();
                    if (v.getId() == R.id.refreshLayout) {
                        // Spins the refresh icon while the reload request runs
                        final RotateAnimation rotateAnimation = new RotateAnimation(0f, 359.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
                        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
                        rotateAnimation.setDuration(600l);
                        // Removes any animation left on the icon before the new request's onStart
                        // starts spinning it again.
                        refreshImageView.clearAnimation();
                        if (type == 0) {
                            MobclickAgent.onEvent(BaseApplication.appContext, "index_guide_change");
                            ApiFactory.getInstance(context).getService().getGuideChange().subscribe(new BaseResponseDataSubscriber<RecommendFilm>() {
                                @Override
                                public void onDataResponse(RecommendFilm recommendFilm) {
                                    // The field is read when the response arrives, so the list
                                    // goes into whatever result is bound at that moment.
                                    // notifyData then shows the selected tab; if the user moved to
                                    // the trailer tab meanwhile, the new guide list is stored but
                                    // only appears once the guide tab is selected again.
                                    if (getGuideAndForeshowResult != null)
                                        getGuideAndForeshowResult.guide = recommendFilm;
                                    notifyData();
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // The spinner runs from the subscriber's onStart until onEnd
                                    // clears it, so it follows the request rather than the tap.
                                    refreshImageView.startAnimation(rotateAnimation);
                                }

                                @Override
                                public void onEnd() {
                                    super.onEnd();
                                    refreshImageView.clearAnimation();
                                }
                            });
                        } else if (type == 1) {
                            MobclickAgent.onEvent(BaseApplication.appContext, "index_trailer_change");
                            // Same flow as the guide refresh, except that the response is a
                            // SubjectDetailResult and it replaces foreshow.
                            ApiFactory.getInstance(context).getService().getForeshowChange().subscribe(new BaseResponseDataSubscriber<SubjectDetailResult>() {
                                @Override
                                public void onDataResponse(SubjectDetailResult subjectDetailResult) {
                                    if (getGuideAndForeshowResult != null)
                                        getGuideAndForeshowResult.foreshow = subjectDetailResult;
                                    notifyData();
                                }
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    refreshImageView.startAnimation(rotateAnimation);
                                }

                                @Override
                                public void onEnd() {
                                    super.onEnd();
                                    refreshImageView.clearAnimation();
                                }
                            });
                        }
                    } else if (v.getId() == R.id.viewall) {
                        if (type == 0) {
                            // The guide page opens only when the guide is non-null, but the
                            // MobclickAgent.onEvent call below runs either way.
                            if (getGuideAndForeshowResult.guide != null) {
                                // Opens the detail screen with type 2, titled with the guide's
                                // name.
                                SubjectDetailActivity_.intent(v.getContext()).setTitleString(getGuideAndForeshowResult.guide.name).setType(2).start();
                            }
                            MobclickAgent.onEvent(BaseApplication.appContext, "index_guide_all");
                        } else if (type == 1) {
                            // Trailers open the tabbed detail screen with type 1 and fragment type
                            // 1; unlike the guide branch, this does not depend on foreshow being
                            // non-null.
                            SubjectDetailTabActivity_.intentBuilder(v.getContext()).setType(1).setFragmentType(1).start();
                            MobclickAgent.onEvent(BaseApplication.appContext, "index_trailer_all");
                        }
                    }
                }
            }
        }
    }
}
