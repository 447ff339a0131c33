/*
 * Shows the directors and actors linked to one article as a single flat list. loadPage fetches the
 * filmmakers for articleId and adds a Label header in front of each non-empty group. It then hands
 * the result to onDataLoaded as one complete page. onTypeAdapterCreated maps Label rows and
 * Filmmaker.Actor rows to their binders. articleId and articleDetail are filled from the fragment
 * arguments by the generated subclass before use, and updateTitle takes its text from
 * articleDetail.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.support.v7.widget.RecyclerView;

import com.quadavan.library.BaseToolBarListFragment;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.videoinfo.provider.ActorDetailViewBinder;
import com.quadavan.movietv.videoinfo.provider.ActorLabelViewBinder;
import com.quadavan.movietv.videoinfo.response.ArticleDetail;
import com.quadavan.movietv.videoinfo.response.Filmmaker;
import com.quadavan.movietv.videoinfo.response.Label;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class YanYuanListFragment extends BaseToolBarListFragment {

    long articleId;

    ArticleDetail articleDetail;

    /**
     * The title changes only when both articleDetail and its article are present; otherwise the
     * toolbar keeps whatever title it already shows.
     */
    void updateTitle() {
        if(articleDetail != null && articleDetail.article != null){
            setCustomTitle(articleDetail.article.name);
        }
    }

    @Override
    protected void loadPage(String morePage) {
        // A detached fragment skips the request, because ApiFactory needs the activity.
        if(getActivity() == null)return;
        // morePage is ignored: every call asks for the full list by articleId, and addSubscription
        // stores the subscription with the base class.
        addSubscription(ApiFactory.getInstance(getActivity()).getService().getByArticle(articleId).subscribe(new ListSubscriber(){
            @Override
            public void onDataResponse(Object o) {
                Filmmaker filmmaker = (Filmmaker) o;
                // With 2 directors and 3 actors the list holds 7 items: the Director label, 2
                // directors, the Performer label and 3 actors. A group that
                // CollectionUtils.isEmpty reports as empty gets no label, so when both groups are
                // empty the page is empty.
                ArrayList list = new ArrayList();
                if(!CollectionUtils.isEmpty(filmmaker.directors)){
                    Label label = new Label("导演","Director");
                    list.add(label);
                    list.addAll(filmmaker.directors);
                }
                if(!CollectionUtils.isEmpty(filmmaker.actors)){
                    Label label = new Label("演员","Performer");
                    list.add(label);
                    list.addAll(filmmaker.actors);
                }
                onDataLoaded(new ResponseItems() {
                    @Override
                    public List getItems() {
                        return list;
                    }

                    @Override
                    public boolean hasMore() {
                        return false;
                    }

                    @Override
                    public String getMorePage() {
                        return null;
                    }
                });
            }
        }));
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        // Every item class placed in the list by loadPage needs a binder here; Label and
        // Filmmaker.Actor are the two registered.
        multiTypeAdapter.register(Label.class, new ActorLabelViewBinder());
        multiTypeAdapter.register(Filmmaker.Actor.class,new ActorDetailViewBinder());
    }
    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // The base list setup runs first, and the divider decoration is added on top of it.
        super.configureRecyclerView(recyclerView);
        recyclerView.addItemDecoration(
                com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                        .a(1, R.drawable.divider)
                        .a());
    }
}
