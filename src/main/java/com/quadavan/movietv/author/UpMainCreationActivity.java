/*
 * Shows the page of the account in upUid: a header loaded by getUpIndexHead, an index tab and a
 * classify tab of that account's videos, and a menu that toggles follow or sends a report. upUid,
 * apiServiceHolder and the view fields must be assigned before setupViews runs; nothing in this
 * class assigns them. Header data flows through updateFollowState and showUpInfo. showUpInfo keeps
 * upAccount, which later goes into FollowEvent and SubscriberActivity_. isFollowing is shared
 * state: the header response and each successful follow or unfollow write it, and it decides both
 * the menu label and which API toggleFollow calls.
 */
package com.quadavan.movietv.author;

import android.graphics.PorterDuff;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.net.ResponseSubscriber;
import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.fragment.UpClassifyVideosFragment_;
import com.quadavan.movietv.author.fragment.UpIndexVideosFragment_;
import com.quadavan.movietv.author.response.UpIndexHead;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.user.UserInfoActivity_;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.user.event.FollowEvent;
import com.quadavan.movietv.user.view.OptionListDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import rx.Subscriber;

public class UpMainCreationActivity extends ToolbarBaseActivity {
    TextView desc;

    TextView works;

    TextView name;

    TextView fans;

    TextView follow;

    TextView edit;

    ImageView more;

    SimpleDraweeView head;

    ViewPager viewpager;

    AppBarLayout appBarLayout;

    TabLayout tabLayout;

    /**
     * Target account id. Own-page checks compare it as a string with BaseApplication.uid.
     */
    long upUid;

    /**
     * Stays null until a header response arrives with a non-null upHeadInfo. Until then
     * FollowEvent and openSubscriberList pass null.
     */
    Account upAccount;

    void setupViews() {
        // tabTitles() and firstTab() are overridable package methods, so a subclass can change the
        // titles and the first page without replacing the adapter.
        viewpager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabTitles()));
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0, false);

        // The follow view waits for the header response. Unlike AuthorCreationActivity, edit is
        // always hidden and more is always shown, even for the viewer's own uid.
        follow.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        more.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        // The collapse tint is attached only when the layout provides an AppBarLayout.
        if (appBarLayout != null) {
            // Tint the toolbar and menu icon once the header has scrolled past half of its height
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Same half-height rule as the profile screen, e.g. header 400 and offset -250
                    // gives 250 > 200. The more icon is tinted and cleared along with the
                    // navigation icon.
                    if (Math.abs(verticalOffset) > appBarLayout.getHeight() / 2) {
                        titleView.setVisibility(View.VISIBLE);
                        toolbar.getNavigationIcon().setColorFilter(getResources()
                                .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                        more.setColorFilter(getResources()
                                .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    } else {
                        titleView.setVisibility(View.INVISIBLE);
                        toolbar.getNavigationIcon().clearColorFilter();
                        more.clearColorFilter();
                    }
                }
            });
        }

        loadUpIndex();
        // Logs the analytics event every time setupViews runs.
        MobclickAgent.onEvent(this, "1007_follow_up_main");
    }

    void loadUpIndex() {
        addSubscription(
                apiServiceHolder.getService().getUpIndexHead(upUid)
                        .subscribe(new BaseResponseDataSubscriber<UpIndexHead>() {
                            @Override
                            public void onDataResponse(UpIndexHead upIndexHead) {
                                // followType 1 means followed; any other value is treated as not
                                // followed.
                                updateFollowState(upIndexHead.followType == 1);
                                showUpInfo(upIndexHead);
                            }
                        })
        );
    }

    void showUpInfo(UpIndexHead upIndexHead) {
        Account account = upIndexHead.upHeadInfo;
        // Without upHeadInfo the title, avatar and texts keep their previous values, but the two
        // counts below are still written.
        if (account != null) {
            upAccount = account;
            setToolbarTitle(account.nick);
            head.setImageURI(account.head);
            desc.setText(account.text);
            name.setText(account.nick);
        }
        fans.setText(String.format("粉丝：%d", upIndexHead.fansCount));
        works.setText(String.format("作品：%d", upIndexHead.commentaryCount));
    }

    /**
     * Starts false, so the menu offers the follow action until the server reports followType 1.
     */
    boolean isFollowing = false;

    void showFollowMenu() {
        // Index 0 is the follow toggle, labelled from isFollowing when the menu opens, and index 1
        // is report; the onItemClick branches depend on that order.
        final String[] items = new String[]{isFollowing ? "取消关注" : "关注", "举报"};
        final OptionListDialog dialog = new OptionListDialog(getContext());
        dialog.setSubmitText("取消");
        dialog.setItems(items, new OptionListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dialog.cancel();
                if (position == 0) {
                    toggleFollow();
                } else if (position == 1) {
                    reportUp();
                }
            }
        });
        dialog.show();
    }

    void reportUp() {
        Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
            @Override
            public void onDataResponse(String data) {
                ToastUtils.showToast("举报成功");
            }
        };
        // The subscriber is registered with the base activity before being subscribed to the
        // deleteTopic call for upUid; a data response shows the success toast.
        addSubscription(subscriber);
        apiServiceHolder.getService().deleteTopic(upUid).subscribe(subscriber);
    }


    /**
     * tabPos 1 opens UserFollowActivity_ on its second tab for this account.
     */
    void openFollowersList() {
        UserFollowActivity_.intentBuilder(this)
                .targetUid(upUid)
                .tabPos(1)
                .start();
    }

    void onHeadClicked() {
        openUserInfoIfSelf();
    }

    void openUserInfoIfSelf() {
        if (String.valueOf(upUid).equals(BaseApplication.uid)) {
            UserInfoActivity_.intentBuilder(this).start();
        }
    }

    void toggleFollow() {
        // A logged-out user is sent to login and no request is made; the toggle has to be tapped
        // again afterwards.
        if (!LoginHelper.isLoggedIn(this)) {
            LoginHelper.startLogin(this);
        } else {
            if (isFollowing) {
                addSubscription(
                        apiServiceHolder.getService().unFollowBar(upUid)
                                .subscribe(new ResponseSubscriber<BaseResponse>() {
                                    @Override
                                    public void onNext(BaseResponse baseResponse) {
                                        // Only code 0 counts as success. Any other code shows the
                                        // server's msg and leaves isFollowing unchanged.
                                        if (baseResponse.code == 0) {
                                            updateFollowState(false);
                                            ToastUtils.showToast("取消关注成功");
                                            // Posts the new state, together with upAccount
                                            // (possibly null), on the default EventBus for any
                                            // subscriber.
                                            EventBus.getDefault().post(new FollowEvent(upAccount, false));
                                        } else {
                                            ToastUtils.showToast(baseResponse.msg);
                                        }
                                    }
                                })
                );
            } else {
                addSubscription(
                        apiServiceHolder.getService().followBar(upUid)
                                .subscribe(new ResponseSubscriber<BaseResponse>() {
                                    @Override
                                    public void onNext(BaseResponse baseResponse) {
                                        if (baseResponse.code == 0) {
                                            updateFollowState(true);
                                            ToastUtils.showToast("关注成功");
                                            EventBus.getDefault().post(new FollowEvent(upAccount, true));
                                        } else {
                                            ToastUtils.showToast(baseResponse.msg);
                                        }
                                    }
                                })
                );
            }
        }
    }

    /**
     * Passes the loaded account and fromUp true besides the id. Before the header loads, upAccount
     * is still null.
     */
    void openSubscriberList() {
        SubscriberActivity_.intentBuilder(this)
                .setUpid(upUid)
                .setUp(upAccount)
                .setFromUp(true)
                .start();
    }

    void updateFollowState(boolean followed) {
        // On the viewer's own page nothing changes: isFollowing stays false, follow stays hidden
        // from setupViews and dynamicLL keeps its layout visibility.
        if (!String.valueOf(upUid).equals(BaseApplication.uid)) {
            isFollowing = followed;
            if (followed) {
                dynamicLL.setVisibility(View.VISIBLE);
                follow.setVisibility(View.GONE);
            } else {
                dynamicLL.setVisibility(View.GONE);
                follow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shown only while followed. Only updateFollowState in this class changes its visibility.
     */
    LinearLayout dynamicLL;

    /**
     * The page count comes from the supplied titles. Position 0 uses firstTab() and every later
     * position gets an UpClassifyVideosFragment for upUid.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        final String[] tabTitles;

        public TabPagerAdapter(FragmentManager fm, String[] tabTitles) {
            super(fm);
            this.tabTitles = tabTitles;
        }

        /**
         * Return the Fragment associated with a specified position.
         */
        @Override
        public Fragment getItem(int pos) {
            if (pos == 0) {
                return firstTab();
            } else {
                return UpClassifyVideosFragment_.builder().withUpId(upUid).build();
            }
        }

        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page rather than keep the
            // existing fragments.
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Two titles, so the adapter has exactly two pages.
     */
    String[] tabTitles() {
        return new String[]{"首页", "分类"};
    }

    Fragment firstTab() {
        return UpIndexVideosFragment_.builder().withUpId(upUid).build();
    }

    /**
     * Service holder for every request on this screen. It must be set before setupViews calls
     * loadUpIndex.
     */
    ApiProvider apiServiceHolder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toolbar != null) {
            // Clears the navigation-icon tint that the offset listener may have applied.
            toolbar.getNavigationIcon().clearColorFilter();
        }
    }
}
