/*
 * Shows a film's details (cover, name, release date, episode and duration line, regions, cast and
 * ratings) and a subscribe button that replaces the rating area once wanna-watch data arrives.
 * bindArticle fills the views and stores the article id, name and commentary count that later
 * steps need. bindArticleDetail then switches to the subscribe area. A click on the button opens
 * the article screen, subscribes or cancels, chosen by the button's selected and activated flags.
 * Both network paths post a RefreshEvent. The VideoInfo_ subclass supplies the child views.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.StateResponse;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.event.RefreshEvent;
import com.quadavan.movietv.user.view.NotificationTipsDialog;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.ArticleDetail;
import com.quadavan.movietv.videoinfo.response.WannaWatch;

import java.text.SimpleDateFormat;
import java.util.Date;

import de.greenrobot.event.EventBus;

public class VideoInfoView extends RelativeLayout {

    SimpleDraweeView videoCover;
    View scoreLayout;
    View wantLayout;
    TextView videoName;
    TextView timeTv;
    TextView durationTv;
    TextView yanyuanTv;
    TextView dbScoreTv;
    TextView imdbScoreTv;
    TextView want;
    TextView wantSub;

    /**
     * These values are copied from the last bound article for the click handlers and the no-data
     * label, and stay 0 or null until bindArticle runs.
     */
    private long articleId;
    private long commentaryCount;
    private String articleName;

    public VideoInfoView(Context context) {
        super(context);
    }

    public VideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindArticle(Article article) {
        // A null article leaves the view and the stored id unchanged.
        if (article == null) return;

        articleId = article.id;
        commentaryCount = article.commentaryCount;
        articleName = article.name;

        setVisibility(VISIBLE);
        videoCover.setImageURI(article.cover);
        videoName.setText(article.name);
        // Joins region names with commas and no trailing separator, so ["US","UK"] becomes "US,UK"
        // and an empty list becomes "".
        String areas = "";
        int len = article.areas.size();
        for (int i = 0; i < len; i++) {
            if (len == i + 1) {
                areas += article.areas.get(i);
            } else {
                areas += article.areas.get(i) + ",";
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // releaseDate is read as epoch milliseconds and formatted in the device's default time
        // zone.
        Date date = new Date(article.releaseDate);
        // Series and single titles differ. Episode 12 with duration 45 gives
        // "12集/单集片长：45min/US,UK", while episode 1 with duration 0 gives just "US,UK". Episode 0
        // also takes the single-title branch.
        if (article.episode > 1) {
            if (article.duration > 0) {
                durationTv.setText(String.format("%d集/单集片长：%dmin/%s", article.episode, article.duration, areas));
            } else {
                durationTv.setText(String.format("%d集/%s", article.episode, areas));
            }
        } else {
            if (article.duration > 0) {
                durationTv.setText(String.format("片长：%dmin/%s", article.duration, areas));
            } else {
                durationTv.setText(String.format("%s", areas));
            }
        }
        timeTv.setText(String.format("上映时间：%s", sdf.format(date)));
        String yuanyuanStr = article.getYanyuanStr("/");
        // An empty cast string leaves the previous actor text in place instead of clearing it.
        if (!yuanyuanStr.equals("")) {
            yanyuanTv.setText(String.format("演员：%s", yuanyuanStr));
        }

        // Ratings show one decimal, so 7.86 becomes "7.9". The subscribe area stays hidden, though
        // it keeps its space, until bindArticleDetail runs.
        scoreLayout.setVisibility(VISIBLE);
        wantLayout.setVisibility(INVISIBLE);
        dbScoreTv.setText(String.format("%.1f", article.dbRate));
        imdbScoreTv.setText(String.format("imdb：%.1f", article.imdbRate));
    }

    public void bindArticleDetail(ArticleDetail articleDetail) {
        if (articleDetail != null) {
            updateWannaWatch(articleDetail.wannaWatch);
        }
    }

    /**
     * Always swaps the rating area out for the subscribe area. onWantClick depends on the flags
     * set here: selected marks the no-data state and activated marks subscribed. When subscribed,
     * a count of 0 falls back to wannaWatchCount, so count 0 with wannaWatchCount 37 shows "37".
     */
    private void updateWannaWatch(WannaWatch wannaWatch) {

        scoreLayout.setVisibility(INVISIBLE);
        wantLayout.setVisibility(VISIBLE);
        if (wannaWatch != null) {
            want.setSelected(false);
            if (wannaWatch.isWannaWatched == 1) {
                want.setActivated(true);
                want.setText(String.valueOf(wannaWatch.count == 0 ? wannaWatch.wannaWatchCount : wannaWatch.count));
                wantSub.setVisibility(VISIBLE);
            } else {
                want.setText("订阅");
                want.setActivated(false);
                wantSub.setVisibility(GONE);
            }
        } else {
            // Without wanna-watch info the button shows the commentary count instead
            want.setSelected(true);
            want.setActivated(false);
            // commentaryCount comes from bindArticle, so it reads 0 if bindArticle has not run.
            want.setText(String.format("%d个解说", commentaryCount));
        }

    }

    void onWantClick() {
        final Context context = getContext();
        if (!LoginHelper.isLoggedIn(context)) {
            LoginHelper.startLogin(context);
        } else {
            // Checked first because the no-data state also has activated false and would otherwise
            // fall through to subscribing.
            if (want.isSelected()) {
                VideoInfoActivity_.builder(context).setArticleId(articleId).setType(1).start();
            } else if (!want.isActivated()) {
                ApiFactory.getInstance(context).getService()
                        .wannaWatch(articleId)
                        .subscribe(new BaseResponseDataSubscriber() {
                            @Override
                            public void onDataResponse(Object o) {
                                handleData((WannaWatch) o);
                            }

                            public void handleData(WannaWatch wannaWatch) {
                                // The flag is set locally before rendering, so updateWannaWatch
                                // takes the subscribed branch whatever the response carried.
                                wannaWatch.isWannaWatched = 1;
                                EventBus.getDefault().post(new RefreshEvent());
                                updateWannaWatch(wannaWatch);
                                // The dialog receives the article id and the name wrapped in title
                                // brackets, e.g. "《Alien》".
                                NotificationTipsDialog.show(want.getContext(), articleId, String.format("《%s》", articleName), false);
                            }
                        });

            } else {
                ApiFactory.getInstance(context).getService()
                        .cancelWatch(String.valueOf(articleId))
                        .subscribe(new BaseResponseDataSubscriber() {
                            @Override
                            public void onDataResponse(Object o) {
                                handleData((StateResponse) o);
                            }

                            public void handleData(StateResponse wannaWatch) {
                                // Resets the button by hand to the unsubscribed look instead of
                                // calling updateWannaWatch, so the subscribe area stays visible.
                                want.setSelected(false);
                                want.setActivated(false);
                                want.setText("订阅");
                                wantSub.setVisibility(GONE);
                                ToastUtils.showToast("已取消订阅");
                                EventBus.getDefault().post(new RefreshEvent());
                            }
                        });
            }
        }
    }
}
