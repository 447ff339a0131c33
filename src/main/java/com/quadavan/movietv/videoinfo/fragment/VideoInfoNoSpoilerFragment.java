/*
 * Specialises VideoInfoFragment so its list shows a single spoiler-free header instead of the
 * usual detail. loadVideoDetail only clears showAllComments, and loading more videos and the
 * comment bar are switched off. loadCommentary fetches the commentary for fallbackVideoId, stores
 * it as currentItem, passes its video to setVideo, fills the header with it and the related
 * articles, and then refreshes the list.
 */
package com.quadavan.movietv.videoinfo.fragment;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.videoinfo.response.CommentaryWithoutSpoiler;
import com.quadavan.movietv.videoinfo.view.VideoInfoArticleHeaderView;
import com.quadavan.movietv.videoinfo.view.VideoInfoHeadNoSpoilerView;

import rx.Subscription;

public class VideoInfoNoSpoilerFragment extends VideoInfoFragment {

    private VideoInfoArticleHeaderView nonSpoilerView;

    @Override
    protected void configureAdapter(WrapAdapter wrapAdapter) {
        // The header takes its context from recyclerView, so the list must exist before the
        // adapter is configured.
        nonSpoilerView = VideoInfoHeadNoSpoilerView.create(recyclerView.getContext());
        wrapAdapter.addHeaderView(nonSpoilerView);
    }

    @Override
    protected void loadVideoDetail() {
        showAllComments = false;
    }

    @Override
    protected void loadMoreVideos() {

    }

    @Override
    protected void initCommentBar() {

    }

    @Override
    protected int getCommentType() {
        return -101;
    }

    void loadCommentary() {
        Subscription subscription = apiProvider.getService().withoutSpoiler(fallbackVideoId).subscribe(new BaseResponseDataSubscriber<CommentaryWithoutSpoiler>(){
            @Override
            public void onDataResponse(CommentaryWithoutSpoiler data) {
                // Without the header nothing is bound and currentItem is left unchanged, but
                // refresh still runs.
                if (nonSpoilerView != null) {
                    MainVideoItem currentItem = data.commentary;
                    VideoInfoNoSpoilerFragment.this.currentItem = currentItem;
                    if (currentItem != null) {
                        setVideo(currentItem.video);
                        nonSpoilerView.setData(null, currentItem);
                        nonSpoilerView.bindVideo(currentItem);
                        nonSpoilerView.setVideoTitle(currentItem.title);
                    }
                    nonSpoilerView.bindArticles(data.articles);
                }
                refresh();
            }
        });
        addSubscription(subscription);
    }
}
