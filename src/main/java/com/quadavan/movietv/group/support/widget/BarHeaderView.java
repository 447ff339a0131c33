/*
 * Header for a bar page: shows the owner's avatar, score, rank, counts, active users and a
 * horizontal strip of videos, and lets the user sign in or open related screens. The subclass
 * binds the view fields and api and then calls setupViews once; bind(BarDetail) fills the views
 * afterwards and stores the bar that sign() needs. Click handlers in the subclass route to sign,
 * openExplain, openRank and openCreations.
 */
package com.quadavan.movietv.group.support.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.MpApplication;
import com.quadavan.movietv.WebActivity_;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.group.activity.BarRankActivity_;
import com.quadavan.movietv.group.db.remote.BarDetail;
import com.quadavan.movietv.group.support.poker.AccountPokerAdapter;
import com.quadavan.movietv.group.support.provider.BarMoreVideoVP;
import com.quadavan.movietv.group.support.provider.VideoProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

/**
 * 贴吧头部信息.
 */
public class BarHeaderView extends LinearLayout {
    /**
     * Set by the subclass at construction; sign() calls through it.
     */
    ApiProvider api;

    SimpleDraweeView headSdv;
    TextView jifenTxt;
    TextView signTxt;
    TextView rankDescTxt;
    TextView descTxt;

    RecyclerView videosRcv;

    PokerView usersPv;

    View videosLayout;

    View rankLayout;

    /**
     * Owner id for the rank and creations screens; it comes only from setUpId, not from the bound
     * bar, and stays 0 if never set.
     */
    long upId;
    public BarHeaderView(Context context) {
        super(context);
    }

    /**
     * Last bar passed to bind; sign() does nothing until this is set.
     */
    BarDetail bar;

    public void setUpId(long upId) {
        this.upId = upId;
    }

    public void bind(BarDetail bar) {
        // A bar without an owner is ignored entirely, leaving the views and the stored bar as they
        // were.
        if (bar == null || bar.up == null) return;
        this.bar = bar;
        if (bar.up != null) {
            headSdv.setImageURI(bar.up.head);
        }
        jifenTxt.setText(String.format("总分：%d", bar.totalScore));
        // isSign 0 means not yet signed, so the button is shown as "签到" and enabled; any other
        // value shows "已签到" disabled.
        setSignTxt(bar.isSign == 0);
        rankDescTxt.setText(String.format("全站第%d名", bar.rankNumber));
        descTxt.setText(String.format("粉丝：%d  帖子：%d", bar.fansCount, bar.postCount));

        usersPv.setAdapter(new AccountPokerAdapter(bar.activeUsers));

        if (!CollectionUtils.isEmpty(bar.commentarys)) {
            videosLayout.setVisibility(VISIBLE);
            // An untyped list so video items and the owner id can sit in one adapter list. Past 4
            // videos the owner id is appended as a trailing "more" entry, e.g. 5 videos give 6
            // items, the last one rendered by BarMoreVideoVP through the Long registration.
            List items = new ArrayList<>();
            items.addAll(bar.commentarys);
            if (items.size() > 4) {
                items.add(bar.up.id);
            }
            MultiTypeAdapter is = new MultiTypeAdapter(items);
            is.register(MainVideoItem.class, new VideoProvider());
            is.register(Long.class, new BarMoreVideoVP());
            videosRcv.setAdapter(is);
        } else {
            videosLayout.setVisibility(GONE);
        }
    }

    void setupViews() {
        // Hidden until bind finds at least one video.
        videosLayout.setVisibility(GONE);
        videosRcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        videosRcv.setFocusableInTouchMode(false);
        videosRcv.setItemAnimator(null);
        videosRcv.setNestedScrollingEnabled(false);
        videosRcv.setOnClickListener(null);
        // Gives every item 4dp left and right and 12dp top and bottom, so adjacent videos sit 8dp
        // apart.
        videosRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(DisplayUtils.dipToPx(4.0F), DisplayUtils.dipToPx(12.0F), DisplayUtils.dipToPx(4.0F), DisplayUtils.dipToPx(12.0F));
            }
        });

        // At most 10 active users are shown; the negative divider overlaps neighbouring avatars by
        // 6dp.
        usersPv.setLimit(10);
        usersPv.setDivider(-DisplayUtils.dipToPx(6.0F));
    }

    void setSignTxt(boolean isNotSigned) {
        // The activated state drives both the label and whether the button can be clicked.
        signTxt.setActivated(isNotSigned);
        signTxt.setText(signTxt.isActivated() ? "签到" : "已签到");
        signTxt.setEnabled(signTxt.isActivated());
    }

    void sign() {
        if (bar != null) {
            Subscriber<HttpResponse<String>> subscription = new BaseResponseDataSubscriber<String>() {
                @Override
                public void onDataResponse(String res) {
                    onSignResult(res);
                }

                public void onSignResult(String res) {
                    setSignTxt(false);
                }
            };
            // On a data response the button switches to signed and disabled; nothing changes
            // locally before the request answers.
            api.getService().addSign(bar.id).subscribe(subscription);
        }
    }

    void openExplain() {
        // The explain page is the H5 base URL with the bbs-explain page query appended.
        WebActivity_.intentBuilder(getContext()).setUrl(MpApplication.getH5BaseUrl() + "?page=bbs-explain").start();
    }

    void openRank() {
        BarRankActivity_.intent(getContext()).putUpId(upId).start();
    }

    void openCreations() {
        UpMainCreationActivity_.intentBuilder(getContext()).targetUid(upId).start();
    }
}
