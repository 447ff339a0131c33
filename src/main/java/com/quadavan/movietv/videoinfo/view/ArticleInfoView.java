/*
 * Shows the detail page for one article as a vertical layout. The sections are a header with
 * cover, title, ratings, release date, length, genres, aliases and an expandable synopsis, then a
 * strip of filmmakers, a strip of trailers and stills, and either a tabbed list of serials and
 * commentaries or a subscribe bar. The host can call setCoverAndName early, then bindArticle,
 * bindFilmmakers, bindPhotos and bindVideoTabs once data arrives. bindArticle stores articleDetail
 * and articleId, which the subscribe toggle, source dialog, galleries and list adapters read
 * later. Requests to scroll go out through ScrollListener as a pixel offset.
 */
package com.quadavan.movietv.videoinfo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.StateResponse;
import com.quadavan.library.recyclerview.OnItemClickListener;
import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MainItemOffsetDecoration;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.RecommendSerializeItem;
import com.quadavan.movietv.user.event.RefreshEvent;
import com.quadavan.movietv.user.view.NotificationTipsDialog;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.fragment.JuzhaoFragment_;
import com.quadavan.movietv.videoinfo.fragment.JuzhaoGalleryFragment_;
import com.quadavan.movietv.videoinfo.fragment.YanYuanListFragment_;
import com.quadavan.movietv.videoinfo.provider.ActorViewBinder;
import com.quadavan.movietv.videoinfo.provider.AdapterLimit;
import com.quadavan.movietv.videoinfo.provider.FootProvider;
import com.quadavan.movietv.videoinfo.provider.PhotoAllViewBinder;
import com.quadavan.movietv.videoinfo.provider.PhotoViewBinder;
import com.quadavan.movietv.videoinfo.provider.TrailerViewBinder;
import com.quadavan.movietv.videoinfo.provider.VideoSayDescAdapter;
import com.quadavan.movietv.videoinfo.provider.VideoSayDescSerialsAdapter;
import com.quadavan.movietv.videoinfo.provider.VideoSourceAdapter;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.ArticleDetail;
import com.quadavan.movietv.videoinfo.response.Filmmaker;
import com.quadavan.movietv.videoinfo.response.Image;
import com.quadavan.movietv.videoinfo.response.Photo;
import com.quadavan.movietv.videoinfo.response.Trailer;
import com.quadavan.movietv.videoinfo.response.WannaWatch;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import me.drakeet.multitype.MultiTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The view and apiClient fields are read but never assigned by these methods, so whoever builds
 * this view must fill them before any bind or click method runs.
 */
public class ArticleInfoView extends LinearLayout {


    /**
     * scrollListener may be null; scrollToView checks it before each use.
     */
    public ArticleInfoView(Context context, ScrollListener scrollListener) {
        super(context);
        this.scrollListener = scrollListener;
    }

    /**
     * Shown only when the article reports more than zero online sources; bindArticle hides it
     * otherwise.
     */
    FrameLayout watchOnlineLayout;
    TextView watchCountText;

    SimpleDraweeView cover;
    TextView title;
    TextView releaseDateText;
    TextView durationText;
    TextView genresText;
    TextView aliasText;
    ExpandableTextView synopsis;

    RecyclerView actorList;

    RecyclerView photoList;
    View photoSection;

    TextView sectionTitle;
    ViewGroup wannaWatchBar;
    RadioGroup typeGroup;
    RecyclerView listRecycler;
    /**
     * Scroll targets passed to scrollToView: the list anchor after the list footer is toggled, the
     * synopsis anchor after the synopsis collapses.
     */
    View listAnchor;
    View synopsisAnchor;

    /**
     * Its selected state is the only record of whether the user is subscribed, and
     * toggleWannaWatch branches on it.
     */
    TextView subscribeButton;
    TextView wannaWatchText;
    TextView dbRatingText;
    TextView imdbRatingText;

    ApiProvider apiClient;


    ScrollListener scrollListener;

    /**
     * Set only by bindArticle, and only when the detail has a non-null article; until then the
     * gallery, source dialog and subscribe dialog paths do nothing.
     */
    private ArticleDetail articleDetail;


    /**
     * Stays 0 until bindArticle runs, and that value would then be sent by the subscribe calls and
     * list adapters.
     */
    private long articleId;

    /**
     * Builds a one-image Photo from the cover, using the same URL as large and small, so the
     * gallery opens on just the cover instead of the article's stills.
     */
    void showCoverGallery() {
        if (articleDetail != null) {
            Article article = articleDetail.article;
            if (article != null) {

                Bundle data = new Bundle();


                Photo outerPhotos = new Photo();
                outerPhotos.count = 1;
                outerPhotos.images = new ArrayList<>();
                Image image = new Image();
                image.largeUrl = image.smallUrl = article.cover;
                outerPhotos.images.add(image);
                data.putSerializable("outerPhotos", outerPhotos);


                openGallery(articleDetail, data);
            }
        }
    }

    /**
     * Without a login it only starts the login flow and sends no request; the user must tap again
     * afterwards.
     */
    void toggleWannaWatch() {
        if (!LoginHelper.isLoggedIn(getContext())) {
            LoginHelper.startLogin(getContext());
        } else {
            // Cancel path: the cancel call takes the id as a String, while the subscribe call
            // below takes the long.
            if (subscribeButton.isSelected()) {//已订阅-》取消

                apiClient.getService().cancelWatch(String.valueOf(articleId)).subscribe(new BaseResponseDataSubscriber() {
                    @Override
                    public void onDataResponse(Object data) {
                        StateResponse response = (StateResponse) data;
                        handleCancelled(response);
                    }


                    // Resets the button to the unsubscribed state and posts a RefreshEvent so
                    // other EventBus subscribers can reload their lists.
                    public void handleCancelled(StateResponse wannaWatch) {
                        subscribeButton.setSelected(false);
                        subscribeButton.setText("订阅");
                        ToastUtils.showToast("已取消订阅");

                        EventBus.getDefault().post(new RefreshEvent());
                    }
                });
            } else {//未订阅加订


                apiClient.getService().wannaWatch(articleId).subscribe(new BaseResponseDataSubscriber() {
                    @Override
                    public void onDataResponse(Object data) {
                        WannaWatch wannaWatch = (WannaWatch) data;

                        handleSubscribed(wannaWatch);
                    }


                    // Marks the button subscribed and shows the count, notifies other screens,
                    // then opens the tips dialog with the name wrapped in 《》 marks, e.g. 《Name》.
                    public void handleSubscribed(WannaWatch wannaWatch) {
                        updateWannaWatch(wannaWatch);

                        EventBus.getDefault().post(new RefreshEvent());
                        if (articleDetail != null) {
                            Article article = articleDetail.article;
                            if (article != null) {
                                NotificationTipsDialog.show(ArticleInfoView.this.getContext(), article.id, String.format("《%s》", article.name), false);

                            }
                        }

                    }

                });
            }

        }
    }

    void onWatchOnlineClick() {

        showSourceDialog();
    }


    /**
     * Lets the host show a known cover and name before the detail loads; bindArticle later
     * overwrites both.
     */
    public void setCoverAndName(String cover, String name) {//先设置个外面传过来的封面和名字
        this.cover.setImageURI(cover);
        this.title.setText(name);
    }

    /**
     * A null detail or null article is ignored and leaves every earlier value in place.
     */
    public void bindArticle(ArticleDetail articleDetail) {
        if (articleDetail != null) {
            Article article = articleDetail.article;
            if (article != null) {
                this.articleDetail = articleDetail;
                articleId = article.id;
                // A missing watchOnline counts as 0 and hides the layout; a count of 3 shows
                // "3个播放".
                int count = article.watchOnline == null ? 0 : article.watchOnline.count;
                if (count <= 0) {
                    watchOnlineLayout.setVisibility(View.GONE);
                } else {
                    watchOnlineLayout.setVisibility(View.VISIBLE);
                    watchCountText.setText(String.format("%d个播放", count));

                }

                cover.setImageURI(article.cover);
                title.setText(article.name);
                // Each rating is formatted with exactly one decimal, so 8 shows as "8.0".
                dbRatingText.setText(String.format("%.1f", article.dbRate));
                imdbRatingText.setText(String.format("imdb：%.1f", article.imdbRate));
                String area = JoinUtils.join(article.areas, "/");
                String category = JoinUtils.join(article.categories, "/");
                // Formatted as yyyy-MM-dd in the device's default time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(article.releaseDate);
                releaseDateText.setText(String.format("上映时间：%s", formatter.format(date)));


                // Four cases: 24 episodes of 45 min give "24集/单集片长：45min", 24 episodes without a
                // length give "24集", a single 120 min title gives "片长：120min", and a single title
                // without a length hides the text.
                if (article.episode > 1) {
                    durationText.setVisibility(VISIBLE);
                    if (article.duration > 0) {
                        durationText.setText(String.format("%d集/单集片长：%dmin", article.episode, article.duration));
                    } else durationText.setText(String.format("%d集", article.episode));
                } else {
                    if (article.duration > 0) {
                        durationText.setVisibility(VISIBLE);
                        durationText.setText(String.format("片长：%dmin", article.duration));
                    } else durationText.setVisibility(GONE);
                }




                // 区域+类型
                this.genresText.setText(String.format("%s/%s", area, category));

                // The alias line is set only when the joined aliases are non-empty; otherwise
                // aliasText keeps whatever text it had.
                String str = JoinUtils.join(article.alias, "/");
                if (!TextUtils.isEmpty(str)) {
                    aliasText.setText(String.format("又名：%s", str));
                }
                // A null or empty synopsis gets the placeholder and no expand listener.
                if (article.synopsis == null || article.synopsis.equals("")) {
                    synopsis.setText("暂无剧情简介");


                } else {
                    // Both break-tag spellings become newlines and tabs are dropped before the
                    // text is handed over.
                    String synopsisString = article.synopsis.replaceAll("<br>", "\n").replaceAll("<br/>", "\n").replaceAll("\t", "");
                    // The width passed is the screen width minus 24dp.
                    synopsis.a(synopsisString, DisplayUtils.screenWidth - DisplayUtils.dipToPx(24));


                    // Only the second callback acts, scrolling the page back to the synopsis
                    // anchor; the first is left empty.
                    synopsis.setExpandListener(new ExpandableTextView.c() {
                        @Override
                        public void a(ExpandableTextView expandableTextView) {

                        }

                        @Override
                        public void b(ExpandableTextView expandableTextView) {
                            scrollToView(synopsisAnchor);
                        }
                    });
                }
            }

        }


    }


    /**
     * Directors come first, then actors, capped at 8 entries, then one extra entry that opens the
     * full list. For 3 directors and 10 actors the strip shows the 3 directors, 5 actors and the
     * extra entry, 9 items in all.
     */
    public void bindFilmmakers(final Article article) {
        if (article != null) {
            //影人
            List<Filmmaker.Actor> list = new ArrayList<>();
            long total = 0;
            if (article.filmmakers != null) {
                if (!CollectionUtils.isEmpty(article.filmmakers.directors)) {
                    list.addAll(article.filmmakers.directors);
                }
                if (!CollectionUtils.isEmpty(article.filmmakers.actors)) {
                    list.addAll(article.filmmakers.actors);
                }
                // The count shown on the extra entry comes from this total, not from the size of
                // the list built here.
                total = article.filmmakers.total;
            }
            if (list.isEmpty()) {
                actorList.setVisibility(GONE);
            } else {
                final int originalDataSize = list.size();

                int size = Math.min(originalDataSize, 8);
                // A new list is made from the sublist so the extra entry added below goes into a
                // list of its own.
                list = new ArrayList<>(list.subList(0, size));

                //添加更多
                Filmmaker.Actor moreActor = new Filmmaker.Actor();
                // The id -1000 marks this entry as the "all filmmakers" tile; the click handler
                // below tests for the same value.
                moreActor.id = -1000;
                moreActor.pic = "res:///2130903072";
                moreActor.name = "全部影人";
                // With a total of 35 the label reads "35人".
                moreActor.act = String.format("%d人", total);

                list.add(moreActor);

                // The adapter and the click handler share this list, so a click position indexes
                // it directly.
                final List<Filmmaker.Actor> finalList = list;
                MultiTypeAdapter adapter = new MultiTypeAdapter(finalList);
                adapter.register(Filmmaker.Actor.class, new ActorViewBinder());
                WrapAdapter wrapAdapter = new WrapAdapter(adapter);
                wrapAdapter.setOnItemClickListener(actorList, new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, final View view, int position, long id, final RecyclerView.ViewHolder viewHolder) {

                        // Any exception, such as a position outside the list, is printed and the
                        // click is dropped.
                        try {
                            final Filmmaker.Actor actor = finalList.get(position);
                            if (actor.id == -1000) {//更多

                                Bundle data = new Bundle();
                                data.putLong("articleId", article.id);
                                data.putSerializable("articleDetail", articleDetail);
                                // The full list page receives both the article id and the whole
                                // detail.
                                PageFrameActivity.launch(getContext(), YanYuanListFragment_.class.getName(), data);
                            } else {//影人作品列表

                                // Type 2 opens the works list for the tapped filmmaker.
                                VideoInfoActivity_.builder(getContext())
                                        .setType(2)
                                        .setActor(actor)
                                        .setFilmmakerId((long) actor.id)
                                        .start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
                int padding12 = DisplayUtils.dipToPx(12);
                int padding4 = DisplayUtils.dipToPx(4);
                actorList.setVisibility(VISIBLE);
                actorList.addItemDecoration(new SpacingItemDecoration(padding12, padding12, padding12, 0, padding4, padding12, 0, 0, false));
                actorList.setAdapter(wrapAdapter);
            }
        }
    }

    /**
     * articleDetail is dereferenced without a check, so callers must pass a non-null detail. The
     * list and tabs start hidden; without wannaWatch data the list is shown, and with it only the
     * subscribe bar is shown.
     */
    public void bindVideoTabs(final ArticleDetail articleDetail) {

        listAnchor.setVisibility(VISIBLE);
        listRecycler.setVisibility(GONE);
        typeGroup.setVisibility(GONE);
        if (articleDetail.wannaWatch == null) {

            wannaWatchBar.setVisibility(GONE);
            listRecycler.setVisibility(VISIBLE);
            int typeCount = 0;
            // Each non-empty group reveals its tab and is counted; the tabs are hidden on entry
            // only through the group itself, not one by one.
            if (!CollectionUtils.isEmpty(articleDetail.serials)) {
                typeGroup.findViewById(R.id.video_type_serials).setVisibility(View.VISIBLE);
                typeCount++;
            }
            if (!CollectionUtils.isEmpty(articleDetail.spoilers)) {
                typeGroup.findViewById(R.id.video_type_spoilers).setVisibility(VISIBLE);
                typeCount++;
            }
            if (!CollectionUtils.isEmpty(articleDetail.notSpoilers)) {
                typeGroup.findViewById(R.id.video_type_not_spoilers).setVisibility(VISIBLE);
                typeCount++;
            }

            // The listener is set before the loop below so that checking the first visible tab
            // fills the list right away.
            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (articleDetail != null) {
                        if (checkedId == R.id.video_type_serials) {
                            showSerials(articleDetail.serials);
                        } else if (checkedId == R.id.video_type_spoilers) {
                            // Both commentary tabs pass false for isTeleplay and differ only in
                            // data and the event name given to the adapter.
                            showCommentaries(articleDetail.spoilers, false, "movie_video");
                        } else if (checkedId == R.id.video_type_not_spoilers) {
                            showCommentaries(articleDetail.notSpoilers, false, "movie_video_nospoiler");
                        }
                    }
                }
            });
            // Checks the first visible tab in child order; every child is cast to RadioButton. If
            // no tab is visible, nothing is checked and the list stays empty.
            for (int i = 0; i < typeGroup.getChildCount(); i++) {
                RadioButton tab = (RadioButton) typeGroup.getChildAt(i);
                if (tab.getVisibility() == VISIBLE) {
                    tab.setChecked(true);
                    break;
                }
            }
            // With one type or none there is nothing to switch between, so the bar is hidden. With
            // only spoilers, for example, the list shows them and no tab bar appears.
            typeGroup.setVisibility(typeCount <= 1 ? GONE : VISIBLE);
        } else {
            wannaWatchBar.setVisibility(VISIBLE);
            // Only a value of 1 marks the button subscribed; any other value leaves the button as
            // it is.
            if (articleDetail.wannaWatch.isWannaWatched == 1) {
                updateWannaWatch(articleDetail.wannaWatch);
            }


        }
    }


    /**
     * Each tab switch builds a fresh adapter that replaces the previous one through
     * setListAdapter.
     */
    private void showSerials(ArrayList<RecommendSerializeItem> data) {
        VideoSayDescSerialsAdapter videoInfoAdapter = new VideoSayDescSerialsAdapter(getContext(), articleId, data);
        setListAdapter(videoInfoAdapter, videoInfoAdapter);
    }

    private void showCommentaries(ArrayList<MainVideoItem> data, boolean isTeleplay, String biEvent) {
        VideoSayDescAdapter videoInfoAdapter = new VideoSayDescAdapter(getContext(), articleId, data, isTeleplay, biEvent);
        setListAdapter(videoInfoAdapter, videoInfoAdapter);
    }

    /**
     * The footer is added only when the adapter reports more than zero hidden items. Clicking it
     * flips its TextView's selected state: from unselected it lifts the limit to Integer.MAX_VALUE
     * and shows "收起"; from selected it limits the list to 3 and shows "更多N个" from the tag. Then it
     * refreshes the list and scrolls back to the list anchor.
     */
    private void setListAdapter(RecyclerView.Adapter adapter, final AdapterLimit limit) {
        final WrapAdapter videoSayDescAdapter = new WrapAdapter(adapter);
        int offsetMore = limit.getOffsetMore();
        if (offsetMore > 0) {
            final View footLayout = FootProvider.build(listRecycler.getContext(), offsetMore, false, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expects the clicked footer to be a ViewGroup whose first child is the
                    // TextView.
                    TextView textView = (TextView) ((ViewGroup) v).getChildAt(0);
                    boolean isSelected = textView.isSelected();
                    textView.setSelected(!isSelected);
                    if (limit != null) {
                        limit.setMax(isSelected ? 3 : Integer.MAX_VALUE);
                    }

                    if (videoSayDescAdapter != null) videoSayDescAdapter.notifyDataSetChanged();
                    // The label changes only when the TextView carries a tag, while the count is
                    // read from the footer's own tag.
                    if (textView.getTag() != null)
                        textView.setText(isSelected ? String.format("更多%d个", (Integer) v.getTag()) : "收起");
                    scrollToView(listAnchor);
                }
            });
            videoSayDescAdapter.addFooterView(footLayout);
        }
        listRecycler.setAdapter(videoSayDescAdapter);
    }


    /**
     * Items are ordered as the trailers object, then up to 8 stills, then the Photo itself as an
     * "all stills" tile. The registered classes pick each item's binder, so 20 stills plus
     * trailers give 10 items.
     */
    public void bindPhotos(final ArticleDetail articleDetail) {
        if (articleDetail != null) {
            //画面
            final List<Object> vistas = new ArrayList<>();

            if (articleDetail.trailers != null) {
                vistas.add(articleDetail.trailers);
            }
            if (articleDetail.photos != null && !CollectionUtils.isEmpty(articleDetail.photos.images)) {
                int size = Math.min(articleDetail.photos.images.size(), 8);
                vistas.addAll(new ArrayList<>(articleDetail.photos.images).subList(0, size));
                vistas.add(articleDetail.photos);

            }


            // With nothing to show, the section's visibility is left untouched.
            if (!vistas.isEmpty()) {
                MultiTypeAdapter adapter = new MultiTypeAdapter(vistas);
                adapter.register(Trailer.class, new TrailerViewBinder());
                adapter.register(Photo.class, new PhotoAllViewBinder());
                adapter.register(Image.class, new PhotoViewBinder());
                WrapAdapter wrapAdapter = new WrapAdapter(adapter);

                wrapAdapter.setOnItemClickListener(photoList, new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View view, int position, long id, RecyclerView.ViewHolder viewHolder) {
                        // The click goes by view holder type. A trailer holder opens the trailer
                        // page, but only when trailers have videos. A still opens the gallery at
                        // that still, and the Photo tile opens the stills list page. Both still
                        // paths record the same analytics event.
                        if (articleDetail != null && viewHolder != null) {
                            if (viewHolder instanceof TrailerViewBinder.ViewHolder) {//预告
                                if (!CollectionUtils.isEmpty(articleDetail.trailers.videos)) {
                                    VideoInfoActivity_.builder(view.getContext()).setType(3).setArticleDetail(articleDetail).setArticleId(Long.valueOf(articleId)).start();
                                    MobclickAgent.onEvent(BaseApplication.appContext, "movie_video_prevue");
                                }
                            } else {//剧照
                                Photo photos = articleDetail.photos;
                                if (photos != null) {
                                    Bundle data = new Bundle();
                                    if (viewHolder instanceof PhotoViewBinder.ViewHolder) {//纯剧照
                                        if (!CollectionUtils.isEmpty(photos.images)) {
                                            // indexOf gives -1 if the tapped still is not in
                                            // photos.images; with an empty list no index is put at
                                            // all.
                                            int index = photos.images.indexOf(((PhotoViewBinder.ViewHolder) viewHolder).getData());
                                            data.putInt("picIndex", index);
                                        }
                                        data.putSerializable("outerPhotos", photos);
                                        openGallery(articleDetail, data);
                                    } else {//跳转剧照列表
                                        data.putSerializable("article", articleDetail.article);
                                        data.putSerializable("photos", photos);
                                        PageFrameActivity.launch(getContext(), JuzhaoFragment_.class.getName(), data);
                                    }

                                    MobclickAgent.onEvent(BaseApplication.appContext, "movie_video_still");
                                }

                            }
                        }
                    }
                });
                photoSection.setVisibility(VISIBLE);
                photoList.setHasFixedSize(true);
                photoList.setAdapter(wrapAdapter);
                photoList.addItemDecoration(MainItemOffsetDecoration.create());
            }
        }
    }

    /**
     * Every link from articleDetail to its sources must be non-null or no dialog appears. The
     * dialog is shown before its views are looked up.
     */
    private void showSourceDialog() {
        if (articleDetail != null && articleDetail.article != null && articleDetail.article.watchOnline != null && articleDetail.article.watchOnline.sources != null) {

            final Dialog dialog = new BottomSheetDialog(getContext());
            dialog.setContentView(R.layout.video_info_source_dialog);
            dialog.show();

            dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != dialog) {
                        dialog.cancel();
                    }
                }
            });

            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.videoSourceRv);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);

            // A count of zero or less shows the empty layout and leaves the list without an
            // adapter, even when a sources list exists.
            if (articleDetail.article.watchOnline.count <= 0) {
                dialog.findViewById(R.id.emplayLL).setVisibility(View.VISIBLE);
            } else {
                VideoSourceAdapter mAdapter = new VideoSourceAdapter(getContext(), articleDetail.article.watchOnline.sources, null, articleDetail.article);
                recyclerView.setAdapter(mAdapter);
            }
        }
    }


    /**
     * Marks the button subscribed. The number shown is count, falling back to wannaWatchCount when
     * count is 0.
     */
    void updateWannaWatch(WannaWatch wannaWatch) {

        subscribeButton.setSelected(true);
        subscribeButton.setText("已订阅");
        StringBuilder builder = new StringBuilder(String.valueOf(wannaWatch.count == 0 ? wannaWatch.wannaWatchCount : wannaWatch.count));
        // A length over 4 means at least 10000. A separator goes before the last four digits, so
        // 12345 becomes "1，2345".
        if (builder.length() > 4) {//>=10000

            builder.insert(builder.length() - 4, "，");
        }
        wannaWatchText.setText(String.format("还有%s小鲜肉坐等更新", builder.toString()));
    }

    /**
     * Adds "article" into the caller's bundle and launches the gallery page; a null detail
     * launches nothing.
     */
    public void openGallery(ArticleDetail articleDetail, Bundle data) {
        if (articleDetail != null) {
            data.putSerializable("article", articleDetail.article);

            PageFrameActivity.launch(getContext(), JuzhaoGalleryFragment_.class.getName(), data);
        }
    }

    /**
     * The offset is the view's top in window coordinates minus the status bar and title bar
     * heights, its distance below the title bar. With a top of 900, a status bar of 60 and a title
     * bar of 150 the listener gets 690. Errors are printed and no offset is sent.
     */
    private void scrollToView(View view) {
        if (view != null) {
            try {
                int[] position = new int[2];
                view.getLocationInWindow(position);
                Context context = view.getContext();
                int curProgress = position[1] - DisplayUtils.getStatusBarHeight(context) - context.getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
                if (scrollListener != null) scrollListener.onOffsetChanged(curProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives pixel offsets from scrollToView; the host decides how to scroll by them.
     */
    public interface ScrollListener {
        void onOffsetChanged(int offset);
    }
}
