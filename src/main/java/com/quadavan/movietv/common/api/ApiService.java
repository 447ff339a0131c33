/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation: each call becomes a request to a path relative to the base URL of the Retrofit
 * instance that creates it, and the body is parsed into the declared generic type. GET methods put
 * their arguments in the query string, @FormUrlEncoded POST methods send them as form fields in
 * the body, and one multipart method uploads a file part. Every method returns an RxJava 1
 * Observable, which needs an RxJava call adapter on the Retrofit instance, and the request runs
 * only when something subscribes. The interface holds no state, and many list endpoints share the
 * same count and timeline pair of parameters.
 */
package com.quadavan.movietv.common.api;

import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.library.net.response.FileResponse;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.StateResponse;
import com.quadavan.movietv.author.db.remote.ClassifyVideos;
import com.quadavan.movietv.author.db.remote.MyFollowBarPage;
import com.quadavan.movietv.author.db.remote.MyFollowUpUserPage;
import com.quadavan.movietv.author.db.remote.VideosClassifyList;
import com.quadavan.movietv.author.response.UpIndexHead;
import com.quadavan.movietv.comment.db.remote.CommentDetail;
import com.quadavan.movietv.comment.db.remote.CommentPageList;
import com.quadavan.movietv.comment.db.remote.NoteDetail;
import com.quadavan.movietv.comment.db.remote.NotePageList;
import com.quadavan.movietv.comment.db.remote.ReplyPageList;
import com.quadavan.movietv.comment.db.remote.VideoCommentDetail;
import com.quadavan.movietv.comment.db.remote.VideoCommentPage;
import com.quadavan.movietv.group.db.remote.BarDetail;
import com.quadavan.movietv.group.db.remote.BarFansRank;
import com.quadavan.movietv.group.db.remote.BarRankList;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.Navigation;
import com.quadavan.movietv.main.bean.RecommendArticleRec;
import com.quadavan.movietv.main.bean.RecommendBanner;
import com.quadavan.movietv.main.bean.RecommendFilm;
import com.quadavan.movietv.main.bean.RecommendFilmPriorPeriod;
import com.quadavan.movietv.main.bean.RecommendSerialize;
import com.quadavan.movietv.main.bean.RecommendSubject;
import com.quadavan.movietv.main.bean.SerializeSubscribe;
import com.quadavan.movietv.main.bean.TwoPlusOne;
import com.quadavan.movietv.main.db.remote.KeyTips;
import com.quadavan.movietv.main.db.remote.NewestResourceList;
import com.quadavan.movietv.main.db.remote.SubjectIndex;
import com.quadavan.movietv.main.resp.FindArticleResult;
import com.quadavan.movietv.main.resp.FindWatchSource;
import com.quadavan.movietv.main.resp.FollowMoreUpsResult;
import com.quadavan.movietv.main.resp.FollowUpsResult;
import com.quadavan.movietv.main.resp.GetBillboardsResult;
import com.quadavan.movietv.main.resp.GetGuideAndForeshowResult;
import com.quadavan.movietv.main.resp.HotSearchResult;
import com.quadavan.movietv.main.resp.MTATabList;
import com.quadavan.movietv.main.resp.MainVideoList;
import com.quadavan.movietv.main.resp.RecommendRankListResult;
import com.quadavan.movietv.main.resp.SearchAccountResult;
import com.quadavan.movietv.main.resp.SearchItemsResult;
import com.quadavan.movietv.main.resp.SearchMoreResult;
import com.quadavan.movietv.main.resp.SearchResult;
import com.quadavan.movietv.main.resp.SerializeTimelineResult;
import com.quadavan.movietv.main.resp.SerializeZoneResult;
import com.quadavan.movietv.main.resp.SeriesListResult;
import com.quadavan.movietv.main.resp.SubjectDetailResult;
import com.quadavan.movietv.main.resp.SubjectTypeResult;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.user.db.remote.AuthGuestResponse;
import com.quadavan.movietv.user.db.remote.GetMessagesResponse;
import com.quadavan.movietv.user.db.remote.LotterySwitch;
import com.quadavan.movietv.user.db.remote.UserInfo;
import com.quadavan.movietv.user.db.remote.UserMessageResponse;
import com.quadavan.movietv.videoinfo.response.ArticleDetail;
import com.quadavan.movietv.videoinfo.response.CommentaryDetail;
import com.quadavan.movietv.videoinfo.response.CommentaryWithoutSpoiler;
import com.quadavan.movietv.videoinfo.response.Filmmaker;
import com.quadavan.movietv.videoinfo.response.FilmmakerDetail;
import com.quadavan.movietv.videoinfo.response.WannaWatch;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The path prefix in each annotation (post, commentary, filmComment, feedback, auth, bar, up,
 * wannaWatch and others) decides which server resource is hit. When tracing a call, go by that
 * annotation rather than the method name. Several methods share one path, for example the three
 * search/more.do methods.
 */
public interface ApiService {
    /**
     * The whole post travels as one JSON string in the single form field postJson, so the caller
     * serializes the object and controls its shape; Retrofit only form-encodes the string.
     */
    @FormUrlEncoded
    @POST("post/add.do")
    Observable<HttpResponse<String>> addWTF(@Field("postJson") String postJson);

    /**
     * This and the next two methods send the same path and identical query parameters, and differ
     * only in the declared element type. The items are parsed as Account, MPItem or MainVideoItem
     * depending on which method is called, so the caller must pick the method that matches the
     * type value it sends.
     */
    @GET("search/more.do")
    Observable<HttpResponse<SearchMoreResult<Account>>> findAccountByKeyword(@Query("keyword") String keyword, @Query("type") int type, @Query("count") int count, @Query("timeline") String timeline);

    @GET("search/more.do")
    Observable<HttpResponse<SearchMoreResult<MPItem>>> searchMoreMPItems(@Query("keyword") String keyword, @Query("type") int type, @Query("count") int count, @Query("timeline") String timeline);

    @GET("search/more.do")
    Observable<HttpResponse<SearchMoreResult<MainVideoItem>>> searchMoreVideos(@Query("keyword") String keyword, @Query("type") int type, @Query("count") int count, @Query("timeline") String timeline);

    /**
     * Takes no arguments, so the request is always the bare path; the result is parsed as
     * SearchItemsResult.
     */
    @GET("item/getItems.do")
    Observable<HttpResponse<SearchItemsResult>> getItems();

    /**
     * Has the same result type as getTVBillBoards below and differs only in path, so both calls
     * feed GetBillboardsResult to the caller.
     */
    @GET("article/getBillboards.do")
    Observable<HttpResponse<GetBillboardsResult>> getBilLBoards();

    @GET("article/getTVBillBoards.do")
    Observable<HttpResponse<GetBillboardsResult>> getTVBillBoards();

    /**
     * hasCommentary, hasPlaySource, neverWatch and type are int query values, not booleans.
     * Retrofit sends each as decimal text, so passing 1 for hasPlaySource produces hasPlaySource=1
     * in the URL.
     */
    @GET("article/getNewFilmExpress.do")
    Observable<HttpResponse<SubjectDetailResult>> getNewFilmExpress(@Query("count") int count, @Query("timeline") String timeline
            , @Query("hasCommentary") int hasCommentary, @Query("hasPlaySource") int hasPlaySource, @Query("neverWatch") int neverWatch, @Query("type") int type);


    /**
     * Uses the same three filter flags as getNewFilmExpress but is scoped by featureId and has no
     * type. featureId is a primitive long, so it is always present in the query.
     */
    @GET("article/getArticleByFeature.do")
    Observable<HttpResponse<SubjectDetailResult>> getArticleByFeature(@Query("featureId") long featureId, @Query("count") int count, @Query("timeline") String timeline
            , @Query("hasCommentary") int hasCommentary, @Query("hasPlaySource") int hasPlaySource, @Query("neverWatch") int neverWatch);

    /**
     * Parses into NotePageList, the same type getPostList returns, but is keyed by targetUid
     * instead of upId.
     */
    @GET("post/getListByUid.do")
    Observable<HttpResponse<NotePageList>> getNoteListByUid(@Query("targetUid") long targetUid, @Query("count") int count, @Query("timeline") String timeline);

    @GET("post/getPostList.do")
    Observable<HttpResponse<NotePageList>> getPostList(@Query("upId") long upId, @Query("count") int count, @Query("timeline") String timeline);

    /**
     * CommentDetail here is the comment package's type; the feedback detail call further down uses
     * a different class with the same simple name.
     */
    @GET("post/getCommentDetail.do")
    Observable<HttpResponse<CommentDetail>> getCommentDetail(@Query("postCommentId") long postCommentId);

    @GET("post/getDetail.do")
    Observable<HttpResponse<NoteDetail>> getNoteDetail(@Query("postId") long postId);

    @GET("post/getComments.do")
    Observable<HttpResponse<CommentPageList>> getCommentPageList(@Query("postId") long postId, @Query("count") int count, @Query("timeline") String timeline);

    /**
     * A top-level comment on a post needs only postId and content. Replying under an existing
     * comment goes through post/reply.do below, which also needs the comment id and the uid being
     * answered.
     */
    @FormUrlEncoded
    @POST("post/comment.do")
    Observable<HttpResponse<String>> replyNote(@Field("postId") long postId, @Field("content") String content);

    /**
     * The form keys differ from the Java parameter names: postCommentID is sent as postCommentId
     * and replyTo as replyUid. Only the annotation string reaches the server.
     */
    @FormUrlEncoded
    @POST("post/reply.do")
    Observable<HttpResponse<String>> replyComment(@Field("postId") long postId, @Field("postCommentId") long postCommentID, @Field("content") String content, @Field("replyUid") long replyTo);

    @GET("post/getReplies.do")
    Observable<HttpResponse<ReplyPageList>> getReplyPageList(@Query("postCommentId") long postCommentId, @Query("count") int count, @Query("timeline") String timeline);

    /**
     * state is sent unchanged as a form field. The same id-plus-state shape recurs for post
     * comments, film comments and feedback, each on its own path.
     */
    @FormUrlEncoded
    @POST("post/zan.do")
    Observable<HttpResponse<String>> zanPost(@Field("postId") long postId, @Field("state") int state);

    /**
     * The Java parameter is named postId, but its value is sent under the form key commentId.
     */
    @FormUrlEncoded
    @POST("post/zanComment.do")
    Observable<HttpResponse<String>> zanComment(@Field("commentId") long postId, @Field("state") int state);

    @GET("commentary/getFeature.do")
    Observable<HttpResponse<MTATabList>> getFeature(@Query("type") int type);

    @GET("commentary/myFavorite.do")
    Observable<HttpResponse<MainVideoList>> myFavorite(@Query("count") int count, @Query("timeline") String timeline);

    /**
     * The body is parsed directly into BaseResponse rather than wrapped in HttpResponse, so no
     * typed data payload is parsed for this call.
     */
    @FormUrlEncoded
    @POST("commentary/favorite.do")
    Observable<BaseResponse> favorite(@Field("commentaryId") long commentaryId);

    @GET("commentary/myPlay.do")
    Observable<HttpResponse<MainVideoList>> myPlay(@Query("count") int count, @Query("timeline") String timeline);

    /**
     * commentaryIds is a single String field, so deleting several entries means combining their
     * ids into one value before the call.
     */
    @FormUrlEncoded
    @POST("commentary/delFavorite.do")
    Observable<BaseResponse> delFavorite(@Field("commentaryIds") String commentaryIds);

    /**
     * Unlike delFavorite, the reply is parsed as HttpResponse of MainVideoList, so a list-shaped
     * payload is read back from this delete.
     */
    @FormUrlEncoded
    @POST("commentary/delPlay.do")
    Observable<HttpResponse<MainVideoList>> delPlay(@Field("commentaryIds") String commentaryIds);

    @FormUrlEncoded
    @POST("filmComment/del.do")
    Observable<HttpResponse<String>> delFilmComment(@Field("filmCommentId") long filmCommentId, @Field("state") int state);

    @GET("user/messages.do")
    Observable<HttpResponse<UserMessageResponse>> userMessages(@Query("type") int type, @Query("count") int count, @Query("timeline") String timeline);

    @FormUrlEncoded
    @POST("user/updateUserInfo.do")
    Observable<BaseResponse> updateUserInfo(@Field("head") String head, @Field("nick") String nick, @Field("birth") String birth, @Field("introduction") String introduction);

    /**
     * The static no-cache header makes any HTTP cache in the client chain revalidate with the
     * server before answering. A profile changed through updateUserInfo is therefore fetched again
     * rather than read from a stored copy.
     */
    @GET("user/getUserInfo.do")
    @Headers("Cache-Control: no-cache")
    Observable<HttpResponse<UserInfo>> getUserInfo(@Query("targetUid") long targetUid);

    /**
     * Unlike the GET list endpoints, this search posts count and timeline as form fields,
     * alongside the criteria serialized into articleJson.
     */
    @FormUrlEncoded
    @POST("search/findArticle.do")
    Observable<HttpResponse<FindArticleResult>> findArticle(@Field("articleJson") String articleJson, @Field("count") int count, @Field("timeline") String timeline);


    /**
     * The feedback calls use feedback.entity types that share simple names with the imported
     * comment types. They are written fully qualified, which keeps the two CommentDetail,
     * NoteDetail, CommentPageList and NotePageList classes apart.
     */
    @GET("feedback/getCommentDetail.do")
    Observable<HttpResponse<com.quadavan.movietv.feedback.entity.CommentDetail>> getFeedbackReplyDetail(@Query("feedbackId") long feedbackId);

    @GET("feedback/getDetail.do")
    Observable<HttpResponse<com.quadavan.movietv.feedback.entity.NoteDetail>> getFeedbackDetail(@Query("feedbackId") long feedbackId);

    /**
     * This method reads feedback/getComments.do, while getFeedbackCommentPageList below reads
     * feedback/getReplies.do and parses into ReplyPageList. Choose between them by path, not by
     * name.
     */
    @GET("feedback/getComments.do")
    Observable<HttpResponse<com.quadavan.movietv.feedback.entity.CommentPageList>> getFeedbackReplyPageList(@Query("feedbackId") long feedbackId, @Query("count") int count, @Query("timeline") String timeline);

    @GET("feedback/getReplies.do")
    Observable<HttpResponse<ReplyPageList>> getFeedbackCommentPageList(@Query("feedbackCommentId") long feedbackCommentId, @Query("count") int count, @Query("timeline") String timeline);

    @GET("wannaWatch/list.do")
    Observable<HttpResponse<SubjectDetailResult>> myWannaWatchList(@Query("count") int count, @Query("timeline") String timeline);

    @GET("article/getGuideAndForeshow.do")
    Observable<HttpResponse<GetGuideAndForeshowResult>> getGuideAndForeshow();

    /**
     * The id lookup is combined with the shared count and timeline pair, so a single request
     * returns FilmmakerDetail for one page.
     */
    @GET("filmmaker/getDetail.do")
    Observable<HttpResponse<FilmmakerDetail>> getFilmmakerDetailById(@Query("filmmakerId") long filmmakerId, @Query("count") int count, @Query("timeline") String timeline);

    /**
     * Retrofit percent-encodes the keyword, so callers pass raw text. A null keyword omits the
     * parameter entirely.
     */
    @GET("search/search.do")
    Observable<HttpResponse<SearchResult>> search(@Query("keyword") String keyword);

    @GET("banner/getBanner.do")
    Observable<HttpResponse<RecommendBanner>> getBanner(@Query("pageIndex") int pageIndex);

    @GET("commentary/getSilverScreen.do")
    Observable<HttpResponse<SubjectDetailResult>> getSilverScreen(@Query("count") int count, @Query("timeline") String timeline);

    @GET("commentary/getHot.do")
    Observable<HttpResponse<MainVideoList>> getHot(@Query("count") int count, @Query("timeline") String timeline);

    @GET("article/articleCollection.do")
    Observable<HttpResponse<SubjectDetailResult>> getArticleCollection(@Query("collectionId") long collectionId);

    @GET("commentary/getNew.do")
    Observable<HttpResponse<MainVideoList>> getNew(@Query("count") int count, @Query("timeline") String timeline);

    @GET("search/getHotSearch.do")
    Observable<HttpResponse<HotSearchResult>> getHotSearch();

    @GET("article/getMiniTheater.do")
    Observable<HttpResponse<TwoPlusOne>> getTwoPlusOne();

    /**
     * articleId is a boxed Long, so it may be null, and Retrofit then leaves it out of the query
     * string. upId and name follow the usual rules: the primitive is always sent, and a null name
     * is dropped.
     */
    @GET("search/findWatchSource.do")
    Observable<HttpResponse<FindWatchSource>> findWatchSource(@Query("upId") long upId, @Query("articleId") Long articleId, @Query("name") String name);

    @GET("commentary/getRecommendFeature.do")
    Observable<HttpResponse<RecommendSubject>> getRecommendSubject();

    @GET("article/getHotFeatures.do")
    Observable<HttpResponse<RecommendArticleRec>> getRecommendArticle();

    @GET("article/priorPeriod.do")
    Observable<HttpResponse<RecommendFilmPriorPeriod>> getRecommendFilmPriorPeriod();

    /**
     * isChanged is an int flag sent verbatim; getDayHot below takes the same flag but returns
     * RecommendRankListResult.
     */
    @GET("commentary/getSerialRecommend.do")
    Observable<HttpResponse<RecommendSerialize>> getRecommendSerialize(@Query("isChanged") int isChanged);

    @GET("commentary/getDayHot.do")
    Observable<HttpResponse<RecommendRankListResult>> getDayHot(@Query("isChanged") int isChanged);

    @GET("articleSeries/getFeatureIndex.do")
    Observable<HttpResponse<SubjectIndex>> getSubjectIndex();

    /**
     * Parses into SubjectTypeResult, as getFeaturesByType does, but pages by sid with count and
     * timeline, while getFeaturesByType takes only an int type.
     */
    @GET("articleSeries/getArticleFeatures.do")
    Observable<HttpResponse<SubjectTypeResult>> getArticleFeatures(@Query("sid") long sid, @Query("count") int count, @Query("timeline") String timeline);

    @GET("article/getFeaturesByType.do")
    Observable<HttpResponse<SubjectTypeResult>> getFeaturesByType(@Query("type") int type);

    /**
     * Both type and orderType are primitive ints, so both always appear in the URL, even when they
     * hold 0.
     */
    @GET("article/newestResource.do")
    Observable<HttpResponse<NewestResourceList>> getNewestResource(@Query("type") int type, @Query("orderType") int orderType);

    /**
     * The v2 segment is part of the relative path, so this endpoint's version lives in the URL
     * itself, as it does for the serial zone calls and getArticleDetail.
     */
    @GET("commentary/v2/getEntries.do")
    Observable<HttpResponse<Navigation>> getNavigation();

    /**
     * The up/ methods that follow are all keyed by a primitive upId. The paged ones add count and
     * timeline, and getCategoryCommentaryList adds an int type.
     */
    @GET("up/getHotCommentaryList.do")
    Observable<HttpResponse<ClassifyVideos>> getClassifyVideos(@Query("upId") long upId);

    @GET("up/categoryIndex.do")
    Observable<HttpResponse<VideosClassifyList>> getVideosClassifyList(@Query("upId") long upId);

    @GET("up/indexHead.do")
    Observable<HttpResponse<UpIndexHead>> getUpIndexHead(@Query("upId") long upId);

    @GET("up/getCommentaryList.do")
    Observable<HttpResponse<MainVideoList>> getCommentaryList(@Query("upId") long upId, @Query("count") int count, @Query("timeline") String timeline);

    @GET("up/getCategoryCommentaryList.do")
    Observable<HttpResponse<MainVideoList>> getCategoryCommentaryList(@Query("upId") long upId, @Query("type") int type, @Query("count") int count, @Query("timeline") String timeline);

    @GET("up/getList.do")
    Observable<HttpResponse<FollowMoreUpsResult>> getMoreUpsList(@Query("count") int count, @Query("timeline") String timeline);

    /**
     * getFollowUpList and followUpListExt further down both parse into FollowUpsResult and take no
     * parameters; only the path differs.
     */
    @GET("up/focus.do")
    Observable<HttpResponse<FollowUpsResult>> getFollowUpList();

    @GET("lottery/switch.do")
    Observable<HttpResponse<LotterySwitch>> getLotteryState();

    @GET("commentary/getChart.do")
    Observable<HttpResponse<MainVideoList>> getChartCommentaryList(@Query("type") int type, @Query("count") int count, @Query("timeline") String timeline);

    @GET("commentary/getSerialsByType.do")
    Observable<HttpResponse<SerializeTimelineResult>> getSerialsByType(@Query("type") int type, @Query("count") int count, @Query("timeline") String timeline);

    /**
     * encoded = true tells Retrofit that the serialFormJson value is already percent-encoded, so
     * Retrofit inserts it without escaping. The caller must URL-encode the JSON before passing it.
     */
    @GET("commentary/v1/getSerialsByZone.do")
    Observable<HttpResponse<SerializeZoneResult>> getSerialsByZoneV1(@Query(value = "serialFormJson", encoded = true) String form, @Query("count") int count, @Query("timeline") String timeline);

    /**
     * Has the same parameters, encoding rule and result type as the V1 method; only the path
     * version differs, so switching between them needs no change to the arguments.
     */
    @GET("commentary/v2/getSerialsByZone.do")
    Observable<HttpResponse<SerializeZoneResult>> getSerialsByZoneV2(@Query(value = "serialFormJson", encoded = true) String form, @Query("count") int count, @Query("timeline") String timeline);

    /**
     * The data is a bare ArrayList of MainVideoItem rather than a page object, and the request
     * takes no count or timeline.
     */
    @GET("commentary/recommend.do")
    Observable<HttpResponse<ArrayList<MainVideoItem>>> getHotRecommend(@Query("commentaryId") long commentaryId);

    @GET("commentary/getSerialDetail.do")
    Observable<HttpResponse<SeriesListResult>> getRecommendList(@Query("serialId") long serialId);

    @GET("commentary/getNewByType.do")
    Observable<HttpResponse<MainVideoList>> getNewSerialize(@Query("type") int type, @Query("count") int count, @Query("timeline") String timeline);

    @GET("commentary/getFeatureList.do")
    Observable<HttpResponse<MainVideoList>> getRankList(@Query("featureId") long featureId, @Query("count") int count, @Query("timeline") String timeline);

    @GET("commentary/featureChange.do")
    Observable<HttpResponse<RecommendRankListResult>> getFeatureChange(@Query("featureId") long featureId);

    @GET("article/foreshowChange.do")
    Observable<HttpResponse<SubjectDetailResult>> getForeshowChange();

    @GET("article/guideChange.do")
    Observable<HttpResponse<RecommendFilm>> getGuideChange();

    /**
     * articleId is a boxed Long, so passing null omits it from the query and the request carries
     * commentaryId alone.
     */
    @GET("commentary/getCommentaryDetail.do")
    Observable<HttpResponse<CommentaryDetail>> getVideoDetail(@Query("commentaryId") long commentaryId, @Query("articleId") Long articleId);

    /**
     * Unlike getVideoDetail, articleId here is a primitive long, so a value is always sent.
     * playTime and part go along as ints in the same form body.
     */
    @FormUrlEncoded
    @POST("commentary/play.do")
    Observable<BaseResponse> playCommentry(@Field("commentaryId") long commentaryId, @Field("playTime") int playTime, @Field("articleId") long articleId, @Field("part") int part);

    /**
     * The data is a bare ArrayList of KeyTips. Each keyword is percent-encoded by Retrofit before
     * it is sent.
     */
    @GET("search/getKeyMatch.do")
    Observable<HttpResponse<ArrayList<KeyTips>>> getKeyMatch(@Query("keyword") String keyword);

    @GET("commentary/withoutSpoiler.do")
    Observable<HttpResponse<CommentaryWithoutSpoiler>> withoutSpoiler(@Query("commentaryId") long commentaryId);

    /**
     * The filmComment calls come in pairs: one on a plain path and one on a path suffixed
     * 4Commentary. This method and replyCommentaryComment below send identical fields and differ
     * only in path.
     */
    @FormUrlEncoded
    @POST("filmComment/reply.do")
    Observable<HttpResponse<String>> replyFilmComment(@Field("filmCommentId") long filmCommentId, @Field("content") String content, @Field("replyUid") long replyUid);

    @FormUrlEncoded
    @POST("filmComment/reply4Commentary.do")
    Observable<HttpResponse<String>> replyCommentaryComment(@Field("filmCommentId") long filmCommentId, @Field("content") String content, @Field("replyUid") long replyUid);

    @FormUrlEncoded
    @POST("filmComment/zan.do")
    Observable<HttpResponse<String>> zanFilmComment(@Field("filmCommentId") long filmCommentId, @Field("state") int state);

    /**
     * Sends the same fields as zanFilmComment above, but to the 4Commentary path.
     */
    @FormUrlEncoded
    @POST("filmComment/zan4Commentary.do")
    Observable<HttpResponse<String>> zanTalk(@Field("filmCommentId") long filmCommentId, @Field("state") int state);

    /**
     * This method reads filmComment/getReplies.do, and getFilmCommentReplyPageList below reads the
     * 4Commentary variant; both parse into ReplyPageList.
     */
    @GET("filmComment/getReplies.do")
    Observable<HttpResponse<ReplyPageList>> getTalkReplyPageList(@Query("filmCommentId") long filmCommentId, @Query("count") int count, @Query("timeline") String timeline);

    @GET("filmComment/getReplies4Commentary.do")
    Observable<HttpResponse<ReplyPageList>> getFilmCommentReplyPageList(@Query("filmCommentId") long filmCommentId, @Query("count") int count, @Query("timeline") String timeline);

    @GET("filmComment/getCommentDetail4Commentary.do")
    Observable<HttpResponse<VideoCommentDetail>> getVideoCommentDetail(@Query("filmCommentId") long filmCommentId);

    /**
     * Reads the 4Commentary list by cid. getTalkListByCid further down sends the same parameters
     * to the plain path, and both parse into VideoCommentPage.
     */
    @GET("filmComment/getListByCid4Commentary.do")
    Observable<HttpResponse<VideoCommentPage>> getCommentList(@Query("cid") long cid, @Query("count") int count, @Query("timeline") String timeline);

    @GET("filmComment/getCommentDetail.do")
    Observable<HttpResponse<VideoCommentDetail>> getTalkDetail(@Query("filmCommentId") long filmCommentId);

    @GET("filmComment/getListByAid.do")
    Observable<HttpResponse<VideoCommentPage>> getTalkListByAid(@Query("aid") long aid, @Query("count") int count, @Query("timeline") String timeline);

    @GET("filmComment/getListByCid.do")
    Observable<HttpResponse<VideoCommentPage>> getTalkListByCid(@Query("cid") long cid, @Query("count") int count, @Query("timeline") String timeline);

    @GET("filmComment/getListByUid.do")
    Observable<HttpResponse<VideoCommentPage>> getTalkListByUid(@Query("targetUid") long targetUid, @Query("count") int count, @Query("timeline") String timeline);

    /**
     * This method and replyTalk below each post a whole film comment as the JSON string
     * filmCommentJson, to the plain path and the 4Commentary path respectively.
     */
    @FormUrlEncoded
    @POST("filmComment/add.do")
    Observable<HttpResponse<String>> addFilmComment(@Field("filmCommentJson") String filmCommentJson);

    @FormUrlEncoded
    @POST("filmComment/add4Commentary.do")
    Observable<HttpResponse<String>> replyTalk(@Field("filmCommentJson") String filmCommentJson);

    @FormUrlEncoded
    @POST("auth/guest.do")
    Observable<HttpResponse<AuthGuestResponse>> authGuest(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("auth/loginByThird.do")
    Observable<HttpResponse<AuthGuestResponse>> loginByThird(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("auth/mobileRegister.do")
    Observable<HttpResponse<AuthGuestResponse>> registerByMobile(@FieldMap Map<String, String> fields);

    /**
     * The guest, third-party login, mobile registration and accessToken calls all parse into
     * AuthGuestResponse, so their results can be handled alike.
     */
    @FormUrlEncoded
    @POST("auth/accessToken.do")
    Observable<HttpResponse<AuthGuestResponse>> accessToken(@FieldMap Map<String, String> fields);

    /**
     * Here BaseResponse is the data inside an HttpResponse. In favorite, followBar and similar
     * calls, BaseResponse is the whole body instead.
     */
    @FormUrlEncoded
    @POST("auth/resetPwd.do")
    Observable<HttpResponse<BaseResponse>> resetPassword(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("auth/sendVCode.do")
    Observable<HttpResponse<BaseResponse>> requestAuthCode(@Field("mobile") String phone);

    @FormUrlEncoded
    @POST("auth/invited.do")
    Observable<HttpResponse<Account>> registerInvitedCode(@Field("uidCode") String uidCode, @Field("deviceToken") String deviceToken);

    @Multipart
    @POST("file/uploadImage.do")
    Observable<HttpResponse<FileResponse>> uploadImage(@Part MultipartBody.Part file);

    @GET("up/myFollow.do")
    Observable<HttpResponse<MyFollowUpUserPage>> myFollowUps(@Query("count") int count, @Query("timeline") String timeline);

    /**
     * Shares MyFollowUpUserPage with myFollowUps, but lists a given targetUid's fans instead of
     * the caller's own follows.
     */
    @GET("user/fans.do")
    Observable<HttpResponse<MyFollowUpUserPage>> getFansList(@Query("targetUid") long targetUid, @Query("count") int count, @Query("timeline") String timeline);

    @GET("bar/myFollow.do")
    Observable<HttpResponse<MyFollowBarPage>> myFollowBars(@Query("count") int count, @Query("timeline") String timeline);

    /**
     * The three bar ranking and header calls are keyed by upId, not by a bar id.
     */
    @GET("bar/activeRanking.do")
    Observable<HttpResponse<BarRankList>> indexActiveRanking(@Query("upId") long upId);

    @GET("bar/fansRanking.do")
    Observable<HttpResponse<BarFansRank>> indexFansRanking(@Query("upId") long upId);

    @GET("bar/indexHead.do")
    Observable<HttpResponse<BarDetail>> indexHead(@Query("upId") long upId);

    @FormUrlEncoded
    @POST("post/del.do")
    Observable<HttpResponse<String>> delResource(@Field("postId") long postId, @Field("state") int state);

    /**
     * Although this is a POST, barId goes into the URL query string and there is no form body.
     * Retrofit sends the POST with an empty body.
     */
    @POST("bar/signIn.do")
    Observable<HttpResponse<String>> addSign(@Query("barId") long barId);

    @GET("article/myWatch.do")
    Observable<HttpResponse<SubjectDetailResult>> myWatchArticles(@Query("count") int count, @Query("timeline") String timeline);

    /**
     * state is a plain int form field, and the reply parses as StateResponse, as for the other
     * wannaWatch and hobby writes below.
     */
    @FormUrlEncoded
    @POST("article/watch.do")
    Observable<HttpResponse<StateResponse>> watchArticle(@Field("articleId") long articleId, @Field("state") int state);

    @FormUrlEncoded
    @POST("wannaWatch/wannaWatch.do")
    Observable<HttpResponse<WannaWatch>> wannaWatch(@Field("aid") long aid);

    @FormUrlEncoded
    @POST("wannaWatch/bindPhone.do")
    Observable<HttpResponse<StateResponse>> addPhoneForWannaWatch(@Field("aid") long aid, @Field("phone") String phone);

    /**
     * aids is a single String, so several ids must be combined into one value before the call, as
     * with delFavorite.
     */
    @FormUrlEncoded
    @POST("wannaWatch/cancelWatch.do")
    Observable<HttpResponse<StateResponse>> cancelWatch(@Field("aids") String aids);

    /**
     * hobby and delHobby send the same three int/long fields and differ only in path.
     */
    @FormUrlEncoded
    @POST("commentary/addHobby.do")
    Observable<HttpResponse<StateResponse>> hobby(@Field("vid") long vid, @Field("type") int type, @Field("hType") int hType);

    @FormUrlEncoded
    @POST("commentary/delHobby.do")
    Observable<HttpResponse<StateResponse>> delHobby(@Field("vid") long vid, @Field("type") int type, @Field("hType") int hType);

    /**
     * All five values are sent together, with isCancel as a plain int. This interface has no
     * separate removal path for serials.
     */
    @FormUrlEncoded
    @POST("serial/add.do")
    Observable<HttpResponse<StateResponse>> addSerial(@Field("articleId") long articleId, @Field("upId") long upId, @Field("cid") long cid, @Field("part") int part, @Field("isCancel") int isCancel);

    @GET("up/focusExt.do")
    Observable<HttpResponse<FollowUpsResult>> followUpListExt();

    @GET("serial/getSubscribes.do")
    Observable<HttpResponse<SerializeSubscribe>> getSubscribes(@Query("type") int type, @Query("count") int count, @Query("timeline") String timeline);

    @GET("search/searchUp.do")
    Observable<HttpResponse<SearchAccountResult>> searchUp(@Query("keyword") String keyword);

    /**
     * count is declared long here, not int as elsewhere. Retrofit sends it as decimal text either
     * way, so the query looks the same.
     */
    @GET("up/getMessages.do")
    Observable<HttpResponse<GetMessagesResponse>> getMessages(@Query("upId") long upId, @Query("count") long count, @Query("timeline") String timeline);

    /**
     * followBar and unFollowBar post only upId and parse the body straight into BaseResponse.
     */
    @FormUrlEncoded
    @POST("bar/follow.do")
    Observable<BaseResponse> followBar(@Field("upId") long upId);

    @FormUrlEncoded
    @POST("bar/unfollow.do")
    Observable<BaseResponse> unFollowBar(@Field("upId") long upId);

    @FormUrlEncoded
    @POST("user/bindPushToken.do")
    Observable<HttpResponse<StateResponse>> bindPushToken(@Field("pushToken") String pushToken);

    /**
     * Sends vid and playTime only, unlike playCommentry, which also sends article and part
     * numbers.
     */
    @FormUrlEncoded
    @POST("trailer/play.do")
    Observable<BaseResponse> playTrailer(@Field("vid") long vid, @Field("playTime") int playTime);

    @FormUrlEncoded
    @POST("user/feedbackLink.do")
    Observable<BaseResponse> commitVideoScan(@Field("articleId") long articleId, @Field("pId") long pId);

    /**
     * The feedback is posted as one JSON string field, in the same way as addWTF and
     * addFilmComment.
     */
    @FormUrlEncoded
    @POST("feedback/add.do")
    Observable<HttpResponse<String>> commitFeedback(@Field("feedbackJson") String feedbackJson);

    @GET("article/v2/getArticleDetail.do")
    Observable<HttpResponse<ArticleDetail>> getArticleDetail(@Query("articleId") long articleId);

    /**
     * Despite the method name, this is a GET on user/complaint.do that passes targetId in the
     * query string.
     */
    @GET("user/complaint.do")
    Observable<HttpResponse<String>> deleteTopic(@Query("targetId") long targetId);

    /**
     * The parameter is named postId, but the value is sent as feedbackId here and as commentId in
     * zanPosterComment below.
     */
    @FormUrlEncoded
    @POST("feedback/zan.do")
    Observable<HttpResponse<String>> zanPoster(@Field("feedbackId") long postId, @Field("state") int state);

    @FormUrlEncoded
    @POST("feedback/zanComment.do")
    Observable<HttpResponse<String>> zanPosterComment(@Field("commentId") long postId, @Field("state") int state);

    @FormUrlEncoded
    @POST("feedback/comment.do")
    Observable<HttpResponse<String>> replyPost(@Field("feedbackId") long feedbackId, @Field("content") String content);

    /**
     * The reply is addressed by feedbackCommentId alone, with replyUid naming the user being
     * answered; no feedbackId is sent.
     */
    @FormUrlEncoded
    @POST("feedback/reply.do")
    Observable<HttpResponse<String>> replyPostComment(@Field("feedbackCommentId") long feedbackCommentId, @Field("content") String content, @Field("replyUid") long replyUid);

    /**
     * NotePageList is the feedback.entity class here, not the comment one imported at the top, so
     * the page is parsed with feedback types.
     */
    @GET("feedback/list.do")
    Observable<HttpResponse<com.quadavan.movietv.feedback.entity.NotePageList>> getFeedbackList(@Query("count") int count, @Query("timeline") String timeline);

    /**
     * Looks up a Filmmaker by article id; the primitive articleId is always sent in the query.
     */
    @GET("filmmaker/getByArticle.do")
    Observable<HttpResponse<Filmmaker>> getByArticle(@Query("articleId") long articleId);

}
