/*
 * Shows a film's detail page as a list: two header views carry the article detail and a comment
 * summary, and the rows below are a paged list of comments. Loading runs in a fixed order. The
 * subclass's view hookup calls loadArticleDetail. On success that stores articleDetail and
 * article, binds them into the headers and only then calls refresh, which is where comment pages
 * are first fetched, since shouldLoadOnStart returns false. loadPage asks for 10 comments per page
 * and keeps both comment-count views in step with the reported total. The watched toggle, share
 * and comment-editor actions all read the articleDetail or article that the detail load stored.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.social.ShareBase;
import com.duowan.social.ShareObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.SimpleSubscriber;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.StateResponse;
import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.remote.VideoComment;
import com.quadavan.movietv.comment.db.remote.VideoCommentPage;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.comment.event.CreateVideoCommentEvent;
import com.quadavan.movietv.comment.support.provider.VideoCommentVP;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.api.ApiService;
import com.quadavan.movietv.common.image.ShareLinks;
import com.quadavan.movietv.group.db.local.EmptyContent;
import com.quadavan.movietv.group.support.provider.EmptyVP;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.event.ModifyUserEvent;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.ArticleDetail;
import com.quadavan.movietv.videoinfo.view.ArticleInfoView;
import com.quadavan.movietv.videoinfo.view.OtherVideoInfoDescView;
import com.quadavan.movietv.videoinfo.view.VideoInfoDescHeaderView;
import com.quadavan.movietv.videoinfo.view.VideoInfoDescView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;
import rx.Subscription;

public class VideoInfoDescFragment extends BaseListFragment{
    /**
     * First list header, created in configureAdapter; it receives the article, filmmakers, video
     * tabs and photos once the detail arrives.
     */
    private ArticleInfoView infoHeaderView;
    private VideoInfoDescView commentHeaderView;
    /**
     * Count label inside the second header, looked up in configureAdapter; it shows the comment
     * total only when that total is non-zero.
     */
    private TextView commentCountText;
    /**
     * Last detail response, null until loadArticleDetail succeeds; toggleWatchStatus and
     * openCommentEditor do nothing while it is null, and its isWatch flag is flipped locally after
     * each watch request.
     */
    private ArticleDetail articleDetail;


    /**
     * Read from the fragment arguments; 0 means none was given, and loadArticleDetail then closes
     * the screen.
     */
    long articleId;
    MainVideoItem videoItem;
    MPItem mpItem;
    /**
     * Starts from the arguments or saved state and is replaced by the article inside the loaded
     * detail; it supplies the header cover and name and all share data.
     */
    Article article;

    /**
     * These four views are bound by id in the subclass's onViewChanged and set back to null in its
     * onDestroyView.
     */
    SimpleDraweeView userHead;
    SimpleDraweeView coverImage;
    TextView commentCountView;
    TextView seeStatusView;
    UserPrefs userManager;
    /**
     * Source of the ApiService used for every request here.
     */
    ApiProvider serviceProvider;

    /**
     * A newly created comment triggers refresh, so the comment rows and count are fetched again.
     */
    public void onEventMainThread(CreateVideoCommentEvent event){
        refresh();
    }
    public void onEventMainThread(AddReplyEvent event){
        refresh();
    }

    @Override
    protected int getRefreshMode() {
        return 0;
    }


    /**
     * Bound to the back button; it finishes the hosting activity rather than just this fragment.
     */
    void finishActivity(){
        getActivity().finish();
    }

    /**
     * Fetches the detail for articleId and, on a response, sets the watch label, the user avatar
     * and both headers before calling refresh. With articleId 0 it shows a toast and finishes the
     * activity instead, and no request is sent.
     */
    void loadArticleDetail() {
        if (articleId == 0L) {
            ToastUtils.showToast("暂没相关影片信息");
            getActivity().finish();
            return;
        }
        ApiService apiManager = serviceProvider.getService();
        Subscription subscription = apiManager.getArticleDetail(articleId)
                .subscribe(new BaseResponseDataSubscriber<ArticleDetail>() {
                    @Override
                    public void onDataResponse(ArticleDetail data) {
                        articleDetail = data;
                        // A missing detail or article stops here: the headers stay unbound and
                        // refresh is not called from this path.
                        if (articleDetail == null || articleDetail.article == null) {
                            return;
                        }
                        // An isWatch of 1 shows the watched label; any other value shows
                        // unwatched.
                        seeStatusView.setText(data.isWatch == 1 ? "已看" : "未看");
                        userHead.setImageURI(userManager.getHead().get());
                        // Replaces the article from the arguments with the loaded one, which
                        // shareArticle then uses.
                        article = articleDetail.article;

                        // Headers exist only after configureAdapter has run; these null checks let
                        // a response that arrives earlier skip binding.
                        if (infoHeaderView != null) {
                            infoHeaderView.bindArticle(articleDetail);
                            infoHeaderView.bindFilmmakers(article);
                            infoHeaderView.bindVideoTabs(articleDetail);
                            infoHeaderView.bindPhotos(articleDetail);
                        }
                        if (commentHeaderView != null) {
                            commentHeaderView.bindDetail(articleDetail);
                        }
                        // Comments are requested only after the headers have their data.
                        refresh();
                    }
                });
        addSubscription(subscription);
        // The analytics event is logged when the request starts, not when it succeeds.
        MobclickAgent.onEvent(getActivity(), "1003_movie_detail");
    }

    /**
     * Sends the opposite of the current isWatch: 1 becomes 0, and anything else becomes 1. Does
     * nothing before the detail has loaded, and sends a logged-out user to login without making a
     * request.
     */
    void toggleWatchStatus() {
        if (articleDetail == null) {
            return;
        }
        if (!LoginHelper.isLoggedIn(getActivity())) {
            LoginHelper.startLogin(getActivity());
            return;
        }
        ApiService apiManager = serviceProvider.getService();
        Subscription subscription = apiManager.watchArticle(articleId, articleDetail.isWatch == 1 ? 0 : 1)
                .subscribe(new SimpleSubscriber<HttpResponse<StateResponse>>() {
                    @Override
                    public void onNext(HttpResponse<StateResponse> stateResponseHttpResponse) {
                        // The flip mirrors the value that was sent. For example, with isWatch 0
                        // the request sent 1, so the flag becomes 1 and the label reads watched.
                        articleDetail.isWatch = articleDetail.isWatch == 1 ? 0 : 1;
                        seeStatusView.setText(articleDetail.isWatch == 1 ? "已看" : "未看");
                        EventBus.getDefault().post(new ModifyUserEvent());
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {

    }


    /**
     * Comment rows render through VideoCommentVP. EmptyContent rows, which loadPage adds for an
     * empty first page, use the empty-comment layout.
     */
    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(VideoComment.class, new VideoCommentVP());
        multiTypeAdapter.register(EmptyContent.class,new EmptyVP(R.layout.comment_list_empty));
    }

    @Override
    protected boolean shouldLoadOnStart() {
        return false;
    }

    /**
     * Requests comments for articleId 10 at a time, with a null morePage meaning page "0". The
     * response updates both count views, swaps in a single EmptyContent item when the first page
     * has no comments, and is then handed to onDataLoaded.
     */
    @Override
    protected void loadPage(String morePage) {
        final String page = morePage != null ? morePage : "0";
        Subscriber<HttpResponse<VideoCommentPage>> subscriber = new BaseResponseDataSubscriber<VideoCommentPage>() {
            @Override
            public void onDataResponse(VideoCommentPage data) {
                // Both count views must be present: the top-bar one is nulled in onDestroyView,
                // and the header one exists only after configureAdapter.
                if (commentCountView != null && commentCountText != null) {
                    long total = data.total;
                    // For example, a total of 12 shows "12" in both views, while a total of 0
                    // hides both rather than showing a zero.
                    if (total != 0) {
                        commentCountText.setText(String.valueOf(total));
                        commentCountText.setVisibility(View.VISIBLE);
                        commentCountView.setText(String.valueOf(total));
                        commentCountView.setVisibility(View.VISIBLE);
                    } else {
                        commentCountText.setVisibility(View.GONE);
                        commentCountView.setVisibility(View.GONE);
                    }
                }

                // an empty first page shows a placeholder item
                if ("0".equals(page) && CollectionUtils.isEmpty(data.filmComments)) {
                    // The list holds one EmptyContent built with 0 and null, rendered by the
                    // EmptyVP registered in onTypeAdapterCreated.
                    ArrayList items = new ArrayList();
                    items.add(new EmptyContent(0, null));
                    data.list = items;
                }
                onDataLoaded(data);
            }
            @Override
            public void onEnd() {
                super.onEnd();


            }
        };

        ApiService apiManager = serviceProvider.getService();
        apiManager.getTalkListByAid(articleId, 10, page).subscribe(subscriber);
        // An rx Subscriber is itself a Subscription, so the same instance is both the request's
        // subscriber and the handle kept with the other subscriptions.
        addSubscription(subscriber);
    }

    /**
     * Adds the two headers in order: the article info header, then the comment summary header. The
     * info header shows mpItem's cover and name if mpItem was given, else the article's, so
     * something is visible before the detail loads.
     */
    @Override
    protected void configureAdapter(WrapAdapter wrapAdapter) {
        final Context context = getActivity();
        infoHeaderView = VideoInfoDescHeaderView.create(context, new ArticleInfoView.ScrollListener() {
            @Override
            public void onOffsetChanged(int offset) {
                // The header reports offsets and the list scrolls by the same amount; nothing
                // happens when the list or header is absent.
                if (recyclerView != null && infoHeaderView != null) {
                    recyclerView.scrollBy(0, offset);
                }
            }
        });
        if (mpItem != null) {
            infoHeaderView.setCoverAndName(mpItem.cover, mpItem.name);
        } else if (article != null) {
            infoHeaderView.setCoverAndName(article.cover, article.name);
        }
        wrapAdapter.addHeaderView(infoHeaderView);

        commentHeaderView = OtherVideoInfoDescView.create(context);
        wrapAdapter.addHeaderView(commentHeaderView);
        // The header count label is found in this header's layout, so loadPage can update it only
        // after this point.
        commentCountText = (TextView) commentHeaderView.findViewById(R.id.commentCount);
    }

    /**
     * Builds share data from the current article: its name in 《》 brackets, a fixed line ending
     * with the app name, the web and mini-program links, and the cover. Does nothing while article
     * is null. For example, an article named Up gets the title 《Up》.
     */
    void shareArticle() {
        if (article != null) {
            ShareBase shareObject = new ShareBase();
            shareObject.title = String.format("《%s》", String.valueOf(article.name));
            shareObject.content = String.format("搜片源、看解说，快上5分钟看剧平台-%s", getString(R.string.app_name));
            shareObject.url = ShareLinks.getVideoDetailUrl(article.id);
            shareObject.miniPath = ShareLinks.getMiniProgramDetailUrl(article.id);
            shareObject.cover = article.cover;
            shareObject.shareType = ShareObject.ShareType.Film;
            shareObject.event = "movie_";
            ShareLinks.share(shareObject);
        }
    }

    /**
     * Opens the comment composer for this article with its name; ignored until a detail containing
     * an article has loaded.
     */
    void openCommentEditor() {
        if (articleDetail != null && articleDetail.article != null)
            CommentNavigator.getInstance().openVideoCommentCreator(getContext(), 0L, articleId, 0L, articleDetail.article.name, "");
    }

    // jumps past the header views to the first comment
    void scrollToComments(){
        if(recyclerView != null && recyclerView.getAdapter() != null){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            // The header count equals the adapter position of the first comment row, so offset 0
            // puts that row at the top. The casts assume a LinearLayoutManager and a WrapAdapter.
            linearLayoutManager.scrollToPositionWithOffset(((WrapAdapter) recyclerView.getAdapter()).getHeaderCount(), 0);
        }
    }

    @Override
    protected int getFooterBottomPadding() {
        // 50dp converted to pixels for the current screen density.
        return DisplayUtils.dipToPx(50.0F);
    }


}
