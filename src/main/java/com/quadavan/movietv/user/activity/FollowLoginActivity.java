/*
 * Lets the user choose one candidate to follow, either from a list passed in or by searching a
 * keyword, shows that candidate's card, and follows them once a login event arrives. The screen
 * switches between three children of viewAnimator through showChildView: 0 is the list, 1 is the
 * candidate card or the not-found message, and 2 is the result shown after a follow when
 * lotterySwitch is 1. selectedUp is the shared state: showUser sets it, and onGoUpClick and the
 * LoginEvent handler read it. The LoginEvent handler overrides one declared in the BaseSnsActivity
 * hierarchy.
 */
package com.quadavan.movietv.user.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.net.BaseSubscriber;
import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.db.remote.FollowUser;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.fragment.FollowingRecommendFragment_;
import com.quadavan.movietv.main.resp.SearchAccountResult;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.user.event.FollowEvent;
import com.quadavan.movietv.user.event.LoginEvent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class FollowLoginActivity extends BaseSnsActivity {

    /**
     * Its children are switched by index in showChildView, and this class uses indices 0, 1 and 2.
     */
    FrameLayout viewAnimator;

    RecyclerView recyclerView;

    EditText otherUpInput;

    View upLayout;

    SimpleDraweeView avatarView;

    TextView nickView, sayView, labelDivider, noUpView;
    /**
     * showUser changes the text of cancelView1 and labelDivider according to lotterySwitch, and
     * resultView is the message shown on child 2.
     */
    TextView cancelView1, resultView;

    ApiProvider apiProvider;

    /**
     * Candidates shown in the list, filled from the "ups" extra; it may be null, and both loops
     * over it check for null or empty before iterating.
     */
    ArrayList<FollowUser> ups;

    /**
     * Candidate last passed to showUser, either picked from the list or the first search hit; the
     * subclass saves it under "user" when the activity is recreated.
     */
    FollowUser selectedUp;

    /**
     * Starts on child 0 and binds ups to the list; it must run after the view fields are assigned,
     * because it touches viewAnimator and recyclerView.
     */
    void setupRecyclerView() {
        showChildView(0);
        final MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(ups);
        multiTypeAdapter.register(FollowUser.class, new ItemViewBinder<FollowUser, RecyclerView.ViewHolder>() {

            @NonNull
            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed to wrap
                // the inflated row.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.user_item_up, parent, false)) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull FollowUser item) {
                bindItem(holder, item);
            }

            // Fills one row from the item and shows its checked flag; a click on the whole row,
            // not the CheckBox alone, changes the selection.
            protected void bindItem(@NonNull RecyclerView.ViewHolder holder, final @NonNull FollowUser item) {
                SimpleDraweeView avatar = (SimpleDraweeView) holder.itemView.findViewById(R.id.avatar);
                TextView name = (TextView) holder.itemView.findViewById(R.id.name);
                CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkbox);
                avatar.setImageURI(item.head);
                name.setText(item.nick);
                checkBox.setChecked(item.checked);

                // single choice: clear every other selection before checking this one
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ups != null && !ups.isEmpty()) {
                            for (FollowUser up : ups) {
                                up.checked = false;
                            }
                        }
                        item.checked = true;
                        // A full refresh redraws every row, so the box that was checked before is
                        // cleared on screen too.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        });

        recyclerView.setAdapter(multiTypeAdapter);

        // 15dp converted to pixels, passed as the only non-zero spacing to the item decoration.
        int padding = DisplayUtils.dipToPx(15.0F);
        recyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 0, 0, padding, 0, 0, false));
    }

    /**
     * A checked list entry takes priority over the typed keyword, and the first checked entry goes
     * straight to showUser. Otherwise the trimmed input is searched and the first result is shown,
     * or the not-found message when the result list is null or empty; an empty keyword only shows
     * a toast.
     */
    void onSubmitClick(View view) {
        FollowUser user = null;
        if (ups != null && !ups.isEmpty()) {
            for (FollowUser up : ups) {
                if (up.checked) {
                    user = up;
                    break;
                }
            }
        }
        if (user != null) {
            showUser(user);
        } else {
            final String upKeyword = otherUpInput.getText().toString().trim();
            if (TextUtils.isEmpty(upKeyword)) {
                ToastUtils.showToast("你还没有选择放映员");
            } else {
                KeyboardUtil.hideKeyboard(otherUpInput);
                addSubscription(apiProvider.getService().searchUp(upKeyword).
                        subscribe(new BaseResponseDataSubscriber() {
                            @Override
                            public void onDataResponse(Object response) {
                                handleSearchResult((SearchAccountResult) response);
                            }

                            public void handleSearchResult(SearchAccountResult searchAccountResult) {
                                if (searchAccountResult.list != null && !searchAccountResult.list.isEmpty()) {
                                    showUser(searchAccountResult.list.get(0));
                                } else {
                                    showNotFound(upKeyword);
                                }
                            }
                        })
                );
            }
        }
    }

    /**
     * With a selected candidate, opens SubscriberActivity_ for them with the guide-lottery flag
     * set; this activity finishes in either case.
     */
    void onGoUpClick(View view) {
        if (selectedUp != null) {
            SubscriberActivity_.intentBuilder(FollowLoginActivity.this).setUp(selectedUp).setUpid(selectedUp.id).setGuideLottery(true).start();
        }
        finish();
    }

    void onCloseClick(View view) {
        onBackPressed();
    }

    /**
     * Runs on each LoginEvent, and the loading view is hidden whatever the outcome. After a login
     * with a selected candidate it calls followBar with their id; after a login with no candidate
     * it opens the recommended-following page and finishes. An event with isLogin false does
     * nothing more.
     */
    @Override
    public void onEventMainThread(LoginEvent event) {
        hideLoading();
        if (event.isLogin) {
            if (selectedUp != null) {
                addSubscription(apiProvider.getService().followBar(selectedUp.id)
                        .subscribe(new BaseSubscriber() {
                            @Override
                            public void onNext(Object response) {
                                handleFollowResponse((BaseResponse) response);
                            }

                            public void handleFollowResponse(BaseResponse baseResponse) {
                                // Code 0 is success: with lotterySwitch 1 the screen stays open on
                                // the result child (2), and any other value returns RESULT_OK and
                                // closes. In both cases a FollowEvent is posted for EventBus
                                // subscribers. Any other code shows the server msg as a toast.
                                if (baseResponse.code == 0) {
                                    if (selectedUp.lotterySwitch == 1) {
                                        showChildView(2);
                                    } else {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                    EventBus.getDefault().post(new FollowEvent(selectedUp, true));
                                } else {
                                    ToastUtils.showToast(baseResponse.msg);
                                }
                            }
                        }));
            } else {
                PageFrameActivity.launch(getActivity(), FollowingRecommendFragment_.class.getName(), "推荐", new Bundle());
                finish();
            }
        }
    }

    /**
     * Stores up as selectedUp even when it is null, but updates the card only for a non-null up.
     * The reply text falls back to a fixed greeting when empty, lotterySwitch 1 switches the
     * cancel and label wording to the lottery version, and resultView is filled in ahead of time
     * with the nick for child 2.
     */
    void showUser(final FollowUser up) {
        this.selectedUp = up;
        if (up != null) {
            upLayout.setVisibility(View.VISIBLE);
            avatarView.setImageURI(up.head);
            nickView.setText(up.nick);
            sayView.setText(TextUtils.isEmpty(up.reply) ? "终于等到你啦，赶紧登录专注我吧！" : up.reply);
            if (up.lotterySwitch == 1) {
                cancelView1.setText("放弃抽奖");
                labelDivider.setText("登录并关注TA即可抽奖");
            } else {
                cancelView1.setText("暂不登录");
                labelDivider.setText("登录即可关注TA");
            }
            resultView.setText(String.format("恭喜，获得由%s赠送的一次抽奖机会", up.nick));
            showChildView(1);
        }
    }

    /**
     * Builds the not-found message with the searched keyword coloured in colorPrimary. For keyword
     * "ab" after the 5-character prefix, the span covers 5 to 7, and SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps the suffix appended after it uncoloured.
     */
    void showNotFound(String nick) {

        noUpView.setVisibility(View.VISIBLE);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("暂时找不到");
        int start = sb.length();
        sb.append(nick);
        int end = sb.length();
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append("放映员，登录后可查看看所有放映员");
        noUpView.setText(sb);
        labelDivider.setText("登录可查看所有放映员");
        showChildView(1);

    }

    // shows only the child of viewAnimator at the given index
    void showChildView(int displayedChild) {
        // An index outside the range of children hides every child.
        for (int i = 0; i < viewAnimator.getChildCount(); i++) {
            viewAnimator.getChildAt(i).setVisibility(i == displayedChild ? View.VISIBLE : View.GONE);
        }
    }

}
