/*
 * Author home list that loads in two stages. A fresh load, where morePage is null or empty,
 * fetches the author's classify videos and relabels a non-empty result as one popular section.
 * When that subscriber's onEnd runs, it starts the commentary list at page "0". The first
 * commentary page is prefixed with a plain Object, so the adapter shows a LastestTitleVP header
 * before the MainVideoItem rows; later pages pass through unchanged and page on by their own
 * morePage. A custom decoration draws a divider under each visible row except the last one and any
 * header row.
 */
package com.quadavan.movietv.author.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.db.remote.ClassifyVideos;
import com.quadavan.movietv.author.provider.ClassifyVideosVP;
import com.quadavan.movietv.author.provider.LastestTitleVP;
import com.quadavan.movietv.author.provider.UpMainVideoListProvider;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.resp.MainVideoList;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

public class UpIndexVideosFragment extends BaseListFragment {

    ApiProvider apiProvider;

    long upId;

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        // The three registrations match the three kinds of item this fragment passes to
        // onDataLoaded: the classify section, the video rows and the header placeholder.
        multiTypeAdapter.register(ClassifyVideos.class, new ClassifyVideosVP());
        multiTypeAdapter.register(MainVideoItem.class, new UpMainVideoListProvider());
        // Object.class is registered so that the plain Object placed first on the first commentary
        // page is drawn by LastestTitleVP.
        multiTypeAdapter.register(Object.class, new LastestTitleVP());
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // Dividers always start at x = 0; only the right edge follows each child.
                int left = 0;
                int right = 0;

                final Rect mBounds = new Rect();
                final Drawable mDivider = getResources().getDrawable(R.drawable.divider);
                final int childCount = parent.getChildCount();
                // mBounds is reused for every child as the output of
                // getDecoratedBoundsWithMargins.
                for (int i = 0; i < childCount; i++) {
                    // The last visible child gets no divider: with 5 children, i runs from 0 to 3
                    // and the loop stops when it reaches 4.
                    if(i != childCount -1){
                        View child = parent.getChildAt(i);
                        parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
                        // Adding translationX keeps the divider's right edge on a child that is
                        // shifted sideways.
                        right = mBounds.right + Math.round(ViewCompat.getTranslationX(child));
                        RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(child);
                        // Header rows made for the placeholder Object are skipped, so no line is
                        // drawn under the title.
                        if(!(viewHolder instanceof LastestTitleVP.ViewHolder)){
                            final int bottom = mBounds.bottom;
                            // The divider lies inside the bottom of the decorated bounds: with
                            // bottom 300 and a drawable 2 px tall, it spans 298 to 300.
                            final int top = bottom - mDivider.getIntrinsicHeight();
                            mDivider.setBounds(left, top, right, bottom);
                            mDivider.draw(c);
                        }
                    }else{
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void loadPage(final String morePage) {
        // Null or empty morePage means a fresh load, which starts again from the classify section;
        // any other value continues the commentary list.
        if(TextUtils.isEmpty(morePage)){
            loadClassifyVideos();
        }else{
            loadMainVideos(morePage);
        }
    }

    void loadClassifyVideos(){
        ListSubscriber listSubscriber = new ListSubscriber<ClassifyVideos>(){


            @Override
            public void onDataResponse(ClassifyVideos o) {
                handleResponse(o);
            }

            void handleResponse(ClassifyVideos classifyVideos){
                // Only a non-null result that has commentaries is relabelled, with no more pages,
                // the hot icon and a fixed section name; any other result goes on unchanged.
                if(classifyVideos != null && !CollectionUtils.isEmpty(classifyVideos.commentaries)){
                    classifyVideos._hasMore = false;
                    classifyVideos._classifyResId = R.mipmap.icon_video_hot;
                    classifyVideos.name = "最受欢迎";
                }
                // onDataLoaded receives the classify result even when it is null or has no
                // commentaries.
                UpIndexVideosFragment.this.onDataLoaded(classifyVideos);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Starting the commentary list here makes it follow the classify request, and page
                // "0" marks it as the first commentary page.
                loadMainVideos("0");
            }
        };

        apiProvider.getService().getClassifyVideos(upId).subscribe(listSubscriber);
        addSubscription(listSubscriber);
    }

    void loadMainVideos(final String morePage){
        Subscriber<HttpResponse<MainVideoList>> listSubscriber = new BaseResponseDataSubscriber<MainVideoList>(){

            @Override
            public void onDataResponse(MainVideoList mainVideoList) {
                handleMainVideos(mainVideoList);
            }

            // Page "0" is the first commentary page; if it has no items, onDataLoaded is not
            // called for it at all.
            void handleMainVideos(final MainVideoList mainVideoList){
                if("0".equals(morePage)){
                    if(!CollectionUtils.isEmpty(mainVideoList.getItems())){
                        final List items = new ArrayList();
                        // The plain Object at index 0 becomes the LastestTitleVP header, so a page
                        // of 15 videos gives 16 rows.
                        items.add(new Object());
                        items.addAll(mainVideoList.getItems());
                        // The wrapper takes hasMore and getMorePage from the response, so paging
                        // goes on from the response's values while the items also include the
                        // header.
                        UpIndexVideosFragment.this.onDataLoaded(new ResponseItems() {

                            @Override
                            public List getItems() {
                                return items;
                            }

                            @Override
                            public boolean hasMore() {
                                return mainVideoList.hasMore();
                            }

                            @Override
                            public String getMorePage() {
                                return mainVideoList.getMorePage();
                            }
                        });
                    }
                }else{
                    // Later pages are passed on as they arrive, without a header.
                    UpIndexVideosFragment.this.onDataLoaded(mainVideoList);
                }
            }
        };
        // Requests up to 15 items for upId, starting at morePage.
        apiProvider.getService().getCommentaryList(upId, 15, morePage).subscribe(listSubscriber);
        addSubscription(listSubscriber);
    }
}
