/*
 * Shows a user's profile header and two tabs of that user's content, filling the header from a
 * getUserInfo request for targetUid. setupViews needs the view fields, targetUid and
 * apiServiceHolder to be assigned first; AuthorCreationActivity_ does that and then calls it from
 * onViewChanged. setupViews decides between own profile and someone else's by comparing targetUid
 * as a string with BaseApplication.uid, wires the pager and the collapse listener, and then calls
 * loadUserInfo. The response goes through updateFollowState, which sets isFollowing and swaps the
 * follow prompt for the dynamic row, and then through showUserInfo. A ModifyUserEvent repeats the
 * request, and clicks open the follow lists, the user-info editor or the report menu.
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
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.fragment.CreationCommentListFragment_;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.user.UserInfoActivity_;
import com.quadavan.movietv.user.db.remote.UserInfo;
import com.quadavan.movietv.user.event.ModifyUserEvent;
import com.quadavan.movietv.user.view.OptionListDialog;

import rx.Subscriber;

/**
 * Profile screen for the user in targetUid. Viewing your own profile (targetUid equals
 * BaseApplication.uid as a string) shows the edit button and hides the follow and report
 * controls. Other users get the report menu and follow-dependent views.
 */
public class AuthorCreationActivity extends ToolbarBaseActivity {

    TextView desc;

    TextView isFollow;

    TextView follow;

    TextView name;

    TextView fans;

    TextView quanzi;

    TextView edit;

    ImageView more;

    SimpleDraweeView head;

    ViewPager viewpager;

    TabLayout tabLayout;

    AppBarLayout appBarLayout;

    LinearLayout dynamicLL;

    /**
     * Uid of the profile on screen, read from the "targetUid" intent extra by
     * AuthorCreationActivity_; it stays 0 when the extra is missing. Every own-profile check
     * compares String.valueOf of it with BaseApplication.uid, so 42 matches only the string "42".
     */
    long targetUid;

    /**
     * Assigned in AuthorCreationActivity_.init_ before super.onCreate, so it is ready by the time
     * setupViews issues the first request.
     */
    ApiProvider apiServiceHolder;

    /**
     * Last follow state reported by the server. updateFollowState skips the own-profile case, so
     * there it keeps its default false.
     */
    boolean isFollowing;


    void setupViews() {
        viewpager.setAdapter(new CommentPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewpager);
        // Passing false jumps to the first tab without the page animation.
        viewpager.setCurrentItem(0, false);

        // The follow prompt starts hidden and only updateFollowState can show it, which it never
        // does on the viewer's own profile.
        isFollow.setVisibility(View.GONE);
        if (String.valueOf(targetUid).equals(BaseApplication.uid)) {
            edit.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
            // The dynamic row stays hidden for the own profile because updateFollowState returns
            // early for that uid and never makes it visible again.
            dynamicLL.setVisibility(View.GONE);
        } else {
            edit.setVisibility(View.GONE);
            more.setVisibility(View.VISIBLE);
        }
        setToolbarTitle("主页");
        titleView.setVisibility(View.VISIBLE);
        // Tint the toolbar once the header has scrolled past half of its height
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Integer half of the header height is the threshold: with a 400 px header, an
                // offset of -250 gives 250 > 200 and tints the icon, while -150 hides the title
                // and clears the tint.
                if (Math.abs(verticalOffset) > appBarLayout.getHeight() / 2) {
                    titleView.setVisibility(View.VISIBLE);
                    toolbar.getNavigationIcon().setColorFilter(getResources()
                            .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                } else {
                    titleView.setVisibility(View.INVISIBLE);
                    toolbar.getNavigationIcon().clearColorFilter();
                }
            }
        });

        // Runs last so that the response callbacks find the views already configured.
        loadUserInfo();
    }

    /**
     * Registers the request with the base activity through addSubscription. On data it applies the
     * follow state before filling the header text.
     */
    void loadUserInfo() {
        addSubscription(
                apiServiceHolder.getService().getUserInfo(targetUid)
                        .subscribe(new BaseResponseDataSubscriber<UserInfo>() {
                            @Override
                            public void onDataResponse(UserInfo userInfo) {
                                // Only followType 1 counts as followed; any other value shows the
                                // follow prompt.
                                updateFollowState(userInfo.followType == 1);
                                showUserInfo(userInfo);
                            }
                        })
        );
    }

    /**
     * Receives ModifyUserEvent and repeats the whole request, so header and follow state both
     * refresh after a profile edit.
     */
    public void onEventMainThread(ModifyUserEvent modifyUserEvent) {
        loadUserInfo();
    }

    void showUserInfo(UserInfo userInfo) {
        // String.valueOf turns a null nick into the text "null" in the title, while
        // name.setText(null) below shows empty text.
        setToolbarTitle(String.valueOf(userInfo.nick));
        head.setImageURI(userInfo.head);
        desc.setText(userInfo.introduction);
        name.setText(userInfo.nick);

        // %d takes the count directly, e.g. followCount 12 becomes the prefix followed by "12".
        follow.setText(String.format("关注：%d", userInfo.followCount));
        fans.setText(String.format("粉丝：%d", userInfo.fansCount));
        quanzi.setText(String.format("圈子：%d", userInfo.barCount));
    }

    /**
     * tabPos 0 opens UserFollowActivity_ on its first tab; openFansList passes 1 for the second.
     */
    void openFollowingList() {
        UserFollowActivity_.intentBuilder(this)
                .targetUid(targetUid)
                .tabPos(0)
                .start();
    }

    void openFansList() {
        UserFollowActivity_.intentBuilder(this)
                .targetUid(targetUid)
                .tabPos(1)
                .start();
    }

    /**
     * A head tap does something only on the viewer's own profile.
     */
    void onHeadClicked() {
        openUserInfoIfSelf();
    }

    void openUserInfoIfSelf() {
        if (String.valueOf(targetUid).equals(BaseApplication.uid)) {
            UserInfoActivity_.intentBuilder(this).start();
        }
    }


    /**
     * The menu holds one item, so position 0 is the only choice that sends a report; the submit
     * button just closes the dialog.
     */
    void showMoreMenu() {
        final String[] items = new String[]{"举报"};
        final OptionListDialog dialog = new OptionListDialog(getContext());
        dialog.setSubmitText("取消");
        dialog.setItems(items, new OptionListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dialog.cancel();
                if (position == 0) {
                    reportUser();
                }
            }
        });
        dialog.show();
    }

    /**
     * The subscriber is registered with addSubscription before it is subscribed to the deleteTopic
     * call for targetUid; only a data response shows the success toast.
     */
    void reportUser() {
        Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
            @Override
            public void onDataResponse(String data) {
                ToastUtils.showToast("举报成功");
            }
        };
        addSubscription(subscriber);
        apiServiceHolder.getService().deleteTopic(targetUid).subscribe(subscriber);
    }

    void openSubscriberList() {
        SubscriberActivity_.intentBuilder(this)
                .setUpid(targetUid)
                .start();
    }

    /**
     * Ignored on the own profile, so there isFollowing and the two views keep the state setupViews
     * gave them.
     */
    private void updateFollowState(boolean followed) {
        if (!String.valueOf(targetUid).equals(BaseApplication.uid)) {
            isFollowing = followed;
            if (followed) {
                dynamicLL.setVisibility(View.VISIBLE);
                isFollow.setVisibility(View.GONE);
            } else {
                dynamicLL.setVisibility(View.GONE);
                isFollow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Two tabs. Each one is a CreationCommentListFragment for targetUid, and the tabs differ only
     * in the type value passed to the builder.
     */
    class CommentPagerAdapter extends FragmentPagerAdapter {
        String[] tabTitles = new String[]{"影评", "动态"};

        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Return the Fragment associated with a specified position.
         */
        @Override
        public Fragment getItem(int pos) {
            // Position 0 uses type 2 and every other position uses type 1; getCount limits
            // positions to 0 and 1.
            if (pos == 0) {
                return CreationCommentListFragment_.builder().setTargetUid(targetUid).setType(2).build();
            } else {
                return CreationCommentListFragment_.builder().setTargetUid(targetUid).setType(1).build();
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
            // POSITION_NONE makes the ViewPager treat every page as changed when
            // notifyDataSetChanged is called, so it rebuilds them instead of reusing them.
            return PagerAdapter.POSITION_NONE;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toolbar != null) {
            // Clears the MULTIPLY tint that the offset listener may have left on the navigation
            // icon.
            toolbar.getNavigationIcon().clearColorFilter();
        }
    }
}
