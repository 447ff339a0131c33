/*
 * Fan-ranking screen for the bar given by upId. setupRankList prepares an empty multi-type list
 * with dividers, then loadRank fetches the ranking from the API, and showRank fills the header
 * texts and the list. BarRankActivity_ assigns the views, upId and apiProvider before calling
 * setupRankList once the layout is bound. The list holds one List item for the top users, drawn by
 * RankTopVP, followed by one RankUser row per other user, drawn by RankVP.
 */
package com.quadavan.movietv.group.activity;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.movietv.MpApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.WebActivity_;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.group.db.remote.BarFansRank;
import com.quadavan.movietv.group.db.remote.RankUser;
import com.quadavan.movietv.group.fragment.RankFragment_;
import com.quadavan.movietv.group.support.provider.RankTopVP;
import com.quadavan.movietv.group.support.provider.RankVP;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

public class BarRankActivity extends ToolbarBaseActivity {

    TextView myRongyuTxt;

    TextView jifenTxt;

    TextView descTxt;

    TextView rankTxt;

    FrameLayout contentFl;

    SimpleDraweeView headSdv;

    RecyclerView rankRcv;

    long upId;

    ApiProvider apiProvider;

    void setupRankList() {
        initToolbar();
        // Starts empty; rows arrive when the request completes.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(new ArrayList());
        multiTypeAdapter.register(RankUser.class, new RankVP());
        // A whole List element is drawn as the top-users block, so the tops are added as one item
        // rather than flattened.
        multiTypeAdapter.register(List.class, new RankTopVP());
        rankRcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Divider under every row but the last; regular rank rows indent it to the nickname
        RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                Rect mBounds = new Rect();
                Drawable mDivider = getResources().getDrawable(R.drawable.divider);
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // childCount counts attached children, so the skipped row is the last one on
                    // screen, not necessarily the last adapter item.
                    if(i == childCount -1)break;
                    final View child = parent.getChildAt(i);
                    parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
                    // Adding translationX keeps the divider with a row that is being slid
                    // horizontally.
                    final int right = mBounds.right + Math.round(ViewCompat.getTranslationX(child));
                    int left = 0;
                    RecyclerView.ViewHolder holder = parent.findContainingViewHolder(child);
                    if(holder instanceof RankVP.ViewHolder) {
                        // Other holders, such as the top block, keep left at 0 and get a
                        // full-width divider.
                        left = child.findViewById(R.id.nickTxt).getLeft() ;
                    }
                    // The divider takes the bottom intrinsic-height pixels of the row's decorated
                    // bounds.
                    mDivider.setBounds(left, mBounds.bottom - mDivider.getIntrinsicHeight(), right, mBounds.bottom);
                    mDivider.draw(canvas);
                }
            }
        };
        rankRcv.addItemDecoration(dividerItemDecoration);
        rankRcv.setAdapter(multiTypeAdapter);
        loadRank();
    }

    void loadRank() {
        final Subscriber<HttpResponse<BarFansRank>> subscriber = new BaseResponseDataSubscriber<BarFansRank>() {
            @Override
            public void onDataResponse(BarFansRank barFansRank) {
                showRank(barFansRank);
            }

            public void showRank(BarFansRank item) {
                // A null payload leaves the screen untouched.
                if(item != null) {
                    setToolbarTitle(String.valueOf(item.name));
                    if(item.up != null)
                        headSdv.setImageURI(item.up.head);
                    jifenTxt.setText(String.format("总分：%d", item.totalScore));
                    descTxt.setText(String.format("粉丝：%d  活跃值：%d", item.fansCount, item.postCount));
                    SpannableString spannableString = new SpannableString(String.format("第%d名", item.rankNumber));
                    // The span covers only the digits between the one-character prefix and suffix:
                    // rank 12 gives a 4-character string and the span [1, 3), coloured orange and
                    // enlarged 1.6×.
                    spannableString.setSpan(new ForegroundColorSpan(0xFFFF6B1A), 1, spannableString.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RelativeSizeSpan(1.6f), 1, spannableString.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    rankTxt.setText(spannableString);
                    if(item.owner != null) {
                        SpannableString spannableOwner = new SpannableString(String.format("我的荣誉值：%d", item.owner.rankingValue));
                        // The 6-character prefix stays plain; a value of 350 gives length 9 and
                        // colours [6, 9).
                        spannableOwner.setSpan(new ForegroundColorSpan(0xFFFF6B1A), 6, spannableOwner.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        myRongyuTxt.setText(spannableOwner);
                    }

                    // With null activeUsers the list keeps its previous items.
                    if(item.activeUsers != null) {
                        List items = new ArrayList();
                        List<RankUser> tmp = item.getTops();
                        // Empty groups are left out, so an empty tops list adds no top block.
                        if(!tmp.isEmpty())
                            items.add(tmp);
                        tmp = item.getOthers();
                        if(!tmp.isEmpty())
                            items.addAll(tmp);
                        ((MultiTypeAdapter)rankRcv.getAdapter()).setItems(items);
                        // The whole list is redrawn after the items are replaced.
                        rankRcv.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        };
        // The subscriber is handed to the base activity before it subscribes to the request.
        addSubscription(subscriber);
        apiProvider.getService()
                .indexFansRanking(upId)
                .subscribe(subscriber);
    }

    void showRankRules() {
        // Opens the rank-rules web page at the H5 base URL.
        WebActivity_.intentBuilder(this).setUrl(MpApplication.getH5BaseUrl() + "?page=bbs-explain").start();
    }

    void openRankFragment() {
        Bundle data = new Bundle();
        data.putLong("upId", upId);
        // Passes upId under "upId" to RankFragment_, hosted in PageFrameActivity.
        PageFrameActivity.launch(this, RankFragment_.class.getName(), data);
    }
}
