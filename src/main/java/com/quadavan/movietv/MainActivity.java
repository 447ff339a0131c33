/*
 * Runs the app's main screen: a three-page tab pager with a left drawer, an avatar button that
 * opens the drawer, a search button, and a message-count badge on the avatar. setupViews wires the
 * pager, tab strip and drawer once the view fields are bound, then picks between a guest login and
 * a lottery-switch request, refreshes the user info and routes any "uri" extra. Bus events re-run
 * the avatar, badge or lottery steps, or switch the page. The lottery response either stores the
 * ids of opted-in users and may start FollowLoginActivity_, or shows the invite-code dialog, and
 * the shared "invitedialog" pref keeps either from appearing again once it is 1.
 */
package com.quadavan.movietv;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseActivity;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.event.OnForegroundEvent;
import com.quadavan.library.module.ModuleHelper;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.util.DeviceIdentifier;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.PrefUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.author.db.remote.FollowUser;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.NavigationDrawerFragment_;
import com.quadavan.movietv.main.SearchActivity_;
import com.quadavan.movietv.main.event.MainTabChangeEvent;
import com.quadavan.movietv.main.event.SwitchPageEvent;
import com.quadavan.movietv.main.fragment.DiscoverFragment_;
import com.quadavan.movietv.main.fragment.FollowingFragment_;
import com.quadavan.movietv.main.fragment.IndexFragment_;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.activity.FollowLoginActivity_;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.user.db.remote.LotterySwitch;
import com.quadavan.movietv.user.event.LoginEvent;
import com.quadavan.movietv.user.event.MessageStatusEvent;
import com.quadavan.movietv.user.event.ModifyUserEvent;
import com.quadavan.movietv.user.event.RefreshEvent;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.androidannotations.annotations.UiThread;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity implements OnClickListener {

    /**
     * The view fields are package-visible and stay null until MainActivity_.onViewChanged fills
     * them from the layout, which it does just before calling setupViews.
     */
    DrawerLayout drawerLayout;

    SimpleDraweeView avatar;
    ImageView searchButton;
    ViewPager viewPager;
    MagicIndicator tabLayout;

    /**
     * Created on the first updateMessageBadge call and reused after that.
     */
    Badge badge;

    /**
     * Created at most once by startModule and released in onDestroy.
     */
    private ModuleHelper moduleHelper;
    /**
     * Icon resource and title for each tab. Both the pager adapter and the tab-strip adapter take
     * their counts from this list, and its order must match TabPagerAdapter's positions: 0 index,
     * 1 discover, 2 following.
     */
    private ArrayList<Pair<Integer, String>> tabItems = new ArrayList<>();

    /**
     * Needs the view fields bound. tabItems is filled before the adapters are set because both
     * adapters read their counts from it.
     */
    void setupViews() {
        // setupViews runs again on every setContentView through onViewChanged, so the list is
        // cleared first to avoid doubling the tabs.
        tabItems.clear();
        tabItems.add(new Pair<>(R.drawable.navi_tab_video, "视频"));
        tabItems.add(new Pair<>(R.drawable.navi_tab_discover, "发现"));
        tabItems.add(new Pair<>(R.drawable.navi_tab_follow, "关注"));

        // set up left drawer
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navigation_drawer, NavigationDrawerFragment_.createBuilder().build())
                .commitAllowingStateLoss();

        avatar.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // With three tabs, a limit of 2 keeps both other pages loaded from any tab, so all three
        // fragments stay attached while switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Other listeners learn the newly selected page index through this event.
                EventBus.getDefault().post(new MainTabChangeEvent(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(tabAdapter);
        tabLayout.setNavigator(commonNavigator);
        // Binding forwards pager scrolls and selections to the tab strip, which drives the
        // title-view callbacks set in tabAdapter.
        ViewPagerHelper.bind(tabLayout, viewPager);
        // On first launch, and the first after a logout, (count below 1) any stored session is
        // dropped and a guest login starts. Later launches request the lottery switch directly.
        if (LoginHelper.getLaunchCount(this) < 1 ) {
            UserSession.logout();
            UserSession.guestLogin(this);
        } else {
            loadLotterySwitch();
        }
        // In MainActivity_, refreshUserInfo runs 1500 ms later and loadLotterySwitch 2000 ms
        // later, so neither runs before this method returns.
        refreshUserInfo();
        updateMessageBadge();

        // A "uri" extra routes a link on first creation. onNewIntent does the same for an instance
        // that is already running.
        if (getIntent() != null) {
            String uri = getIntent().getStringExtra("uri");
            if (!TextUtils.isEmpty(uri)) {
                UriRouter.routeUrl(this, uri);
            }
        }
    }

    /**
     * Each of the two calls is reposted to the UI thread by MainActivity_.
     */
    void refreshUserInfo() {
        loadAvatar();
        startModule();
    }

    @UiThread
    void loadAvatar() {
        UserPrefs userPrefs = new UserPrefs(getContext());
        String head = "";
        // The stored head is read only when LoginHelper reports a login, so a guest does not get
        // the previous user's picture.
        if (LoginHelper.isLoggedIn(this)) {
            head = userPrefs.getHead().get();
        }
        avatar.setImageURI(head);
    }

    @UiThread
    void startModule() {
        // The null check keeps a repeated refreshUserInfo from creating and starting a second
        // helper.
        if(moduleHelper == null) {
            moduleHelper = new ModuleHelper(this, false);
            moduleHelper.start();
        }
    }

    /**
     * The posted RefreshEvent also reaches this activity's own RefreshEvent handler, which reloads
     * the avatar. The badge is recounted because its pref keys include the uid.
     */
    public void onEventMainThread(LoginEvent event) {
        EventBus.getDefault().post(new RefreshEvent());
        updateMessageBadge();
        loadLotterySwitch();
    }

    public void onEventMainThread(ModifyUserEvent event) {
        loadAvatar();
    }

    public void onEventMainThread(RefreshEvent event) {
        loadAvatar();
    }

    /**
     * ViewPager clamps the index to the page range, so a mainTab of 5 with three pages selects
     * page 2.
     */
    public void onEventMainThread(SwitchPageEvent event) {
        viewPager.setCurrentItem(event.mainTab);
    }

    public void onEventMainThread(MessageStatusEvent event) {
        updateMessageBadge();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the two bound views.
        if (v == avatar) {
            drawerLayout.openDrawer(Gravity.START);
            MobclickAgent.onEvent(this, "top_personal");
        } else if (v == searchButton) {
            SearchActivity_.intent(this).start();
            MobclickAgent.onEvent(this, "1005_search_btn");
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in order: leave full-screen video, then close an open drawer,
        // and only then count toward exiting.
        if (GSYVideoManager.backFromWindowFull(this)) {
             return;
        }
        if (null != drawerLayout && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        long now = System.currentTimeMillis();
        // Two presses within 2000 ms exit. A press at 10000 ms shows the toast and stores 10000,
        // and a press at 11500 ms (gap 1500) calls super and leaves.
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            ToastUtils.showToast("再按一次退出微剧院");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starting at 0 makes the first press always exceed the 2000 ms gap, so it only shows the
     * toast.
     */
    private long lastBackTime = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // moduleHelper is null if startModule never ran, for example when the activity is
        // destroyed within the 1500 ms delay.
        if(moduleHelper != null ) {
            moduleHelper.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This handles a new "uri" for a running instance the same way setupViews handles it on
        // creation.
        if (intent != null ) {
            String uri = intent.getStringExtra("uri");
            if (!TextUtils.isEmpty(uri)) {
                UriRouter.routeUrl(this, uri);
            }
        }
    }

    /**
     * The badge shows the sum of three per-user counters, and a missing key counts as 0. With
     * uid "42" the keys are message_42_1, message_42_2 and message_42_3, the keys the push client
     * counts under.
     */
    void updateMessageBadge() {
        // update badge number
        int number = PrefUtils.get(String.format("message_%s_1", BaseApplication.uid), 0)
                + PrefUtils.get(String.format("message_%s_2", BaseApplication.uid), 0)
                + PrefUtils.get(String.format("message_%s_3", BaseApplication.uid), 0);
        // The badge is bound to the avatar view only once, and later calls just update the number.
        if (badge == null) {
            badge = new QBadgeView(avatar.getContext()).bindTarget(avatar).a(6.0f, true);
        }
        badge.a(number);
    }

    /**
     * This field is set when the object is built, before onCreate, so it is already non-null when
     * setupViews hands it to the navigator.
     */
    CommonNavigatorAdapter tabAdapter = new CommonNavigatorAdapter() {

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
            // Each tab inflates its own main_tab_item layout with no parent and takes its icon and
            // title from tabItems at the same index.
            final LinearLayout tabView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.main_tab_item, null);
            final ImageView imageView = (ImageView) tabView.findViewById(R.id.imageView);
            final TextView textView = (TextView)tabView.findViewById(R.id.textView);
            imageView.setImageResource(tabItems.get(index).first);
            textView.setText(tabItems.get(index).second);
            commonPagerTitleView.setContentView(tabView);
            commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void a(int index, int totalCount) {
                    imageView.setSelected(true);
                    textView.setTextColor(getResources().getColor(R.color.textHeightLight));
                    ((MainActivity)getContext()).setSearchVisible(2 == index);
                }
                @Override
                public void b(int index, int totalCount) {
                    imageView.setSelected(false);
                    textView.setTextColor(getResources().getColor(R.color.text666));
                }
                @Override
                public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {

                }
                @Override
                public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
                }
            });
            commonPagerTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title jumps straight to its page without the scroll animation.
                    viewPager.setCurrentItem(index, false);
                }
            });
            return commonPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            return null;
        }
    };

    /**
     * The parameter works in reverse of the method name: true hides the button and false shows it.
     */
    public void setSearchVisible(boolean hiddenSearch) {
        searchButton.setVisibility(hiddenSearch ? View.GONE : View.VISIBLE);
    }

    /**
     * MainActivity_ runs this on the UI thread 2000 ms after the call. It runs at launch, after
     * login, and on each return to the foreground.
     */
    @UiThread
    void loadLotterySwitch() {
        addSubscription(
                ApiFactory.getInstance(getApplication()).getService()
                        .getLotteryState()
                        .subscribe(new BaseResponseDataSubscriber() {
                            @Override
                            public void onDataResponse(Object data) {
                                handleResponse((LotterySwitch) data);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            public void handleResponse(LotterySwitch lotterySwitch) {
                                // Status 1 keeps the list of opted-in users. Any other status
                                // clears the stored "lotterySwitch" string and tries the invite
                                // dialog, which shows at most once.
                                if (lotterySwitch.status == 1) {
                                    handleLotterySwitch(lotterySwitch);
                                } else {
                                    PrefUtils.remove("lotterySwitch");
                                    showInviteDialog();
                                }
                            }
                        })
        );
    }

    /**
     * Does nothing for a null or empty ups list. Otherwise each id whose lotterySwitch is 1 is
     * wrapped in commas: ids 5 and 9 give ",5,,9,", so searching for ",5," matches the whole id
     * only.
     */
    void handleLotterySwitch(LotterySwitch lotterySwitch) {
        if (null != lotterySwitch && lotterySwitch.ups != null && !lotterySwitch.ups.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (FollowUser user : lotterySwitch.ups) {
                if (user.lotterySwitch == 1) {
                    sb.append(",").append(user.id).append(",");
                }
            }
            PrefUtils.put("lotterySwitch", sb.toString());

            // isDestroyed exists only from API 17, so older devices skip that check and rely on
            // isFinishing.
            if (Build.VERSION.SDK_INT < 17 || !isDestroyed()) {
                if (!isFinishing()) {
                    if (!((BaseApplication) getApplication()).isInBackground()) {
                        // The same "invitedialog" flag guards showInviteDialog, so once either
                        // screen has been shown, neither is shown again.
                        if(PrefUtils.get("invitedialog", 0) == 0) {
                            PrefUtils.put("invitedialog", 1);
                            // Request code 123 is the one onActivityResult checks before jumping
                            // to the last tab.
                            FollowLoginActivity_.createIntentBuilder(getContext()).ups(lotterySwitch.ups).startForResult(123);
                        }
                    }
                }

            }
        }
    }

    void showInviteDialog() {
        // The flag is set before the dialog is built, so later calls return here even if the user
        // closed the dialog without submitting.
        if(PrefUtils.get("invitedialog", 0) == 1) {
            return;
        }
        PrefUtils.put("invitedialog", 1);
        final Dialog dialog = new AlertDialog.Builder(this, R.style.invite_dialog).setView(R.layout.dialog_invitecode).show();
        // Back and outside touches do not close the dialog, so only its buttons can. The window is
        // fixed at 220 dp wide.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(DisplayUtils.dipToPx(220.0F), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        OnClickListener dismissOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // cancel, close and start all just dismiss the dialog.
        dialog.findViewById(R.id.cancel).setOnClickListener(dismissOnClickListener);
        dialog.findViewById(R.id.close).setOnClickListener(dismissOnClickListener);
        dialog.findViewById(R.id.start).setOnClickListener(dismissOnClickListener);

        final View inviteLl = dialog.findViewById(R.id.inviteLl);
        final View succLl = dialog.findViewById(R.id.succLl);
        dialog.findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (dialog != null) {
                    EditText code = (EditText) dialog.findViewById(R.id.code);
                    String codeVal = code.getText().toString();
                    // An empty code only shakes the label and sends nothing.
                    if (TextUtils.isEmpty(codeVal)) {
                        com.quadavan.movietv.common.image.ShakeAnimator.shake(dialog.findViewById(R.id.label)).start();
                    } else {
                        // The code is sent together with the device token. On success the input
                        // section is hidden and the inviter's avatar and nick are shown.
                        ApiFactory
                                .getInstance(v.getContext())
                                .getService()
                                .registerInvitedCode(codeVal, DeviceIdentifier.getDeviceToken(v.getContext()))
                                .subscribe(new BaseResponseDataSubscriber() {

                                    @Override
                                    public void onDataResponse(Object data) {
                                        showInviterInfo((Account) data);
                                    }

                                    public void showInviterInfo(Account account) {
                                        if (dialog != null) {
                                            inviteLl.setVisibility(View.GONE);
                                            succLl.setVisibility(View.VISIBLE);
                                            SimpleDraweeView avatar = (SimpleDraweeView) dialog.findViewById(R.id.avatar);
                                            TextView nick = (TextView) dialog.findViewById(R.id.nick);
                                            avatar.setImageURI(account.head);
                                            nick.setText(String.format("%s邀你看微剧", account.nick));
                                        }
                                    }
                                });
                    }
                }

            }
        });
        // The clipboard is scanned to pre-fill the code field with the first text item that parses
        // as an int.
        ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        if (null != clipboardManager && clipboardManager.hasPrimaryClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (null != clipData) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    if (null != item && item.getText() != null) {
                        String text = item.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                             try {
                                 // parseInt serves as the numeric check, so text beyond int range
                                 // such as "12345678901" is skipped, while a signed value such as
                                 // "-12" is accepted.
                                 Integer.parseInt(text);
                                 EditText codeInput = (EditText) dialog.findViewById(R.id.code);
                                 codeInput.setText(text);
                                 break;
                             } catch (NumberFormatException e) {
                             }
                        }
                    }
                    // The check runs after item i is handled, so items 0 to 4 are examined: at
                    // most five clipboard items.
                    if (i > 3) {
                        break;
                    }
                }

            }
        }
    }

    /**
     * Builds a new fragment for each position. Its count, like the tab strip's, comes from
     * tabItems.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            Fragment f;
            // Position 0, and any unmatched position, gives the index fragment.
            switch (position) {
                case 1:
                    f = DiscoverFragment_.builder().build();
                    break;
                case 2:
                    f = FollowingFragment_.builder().build();
                    break;
                default:
                    f = IndexFragment_.builder().build();
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from FollowLoginActivity_ (request 123) switches tabs. With
        // three tabs it goes to count - 1 = 2, the following page.
        if (Activity.RESULT_OK == resultCode) {
            if (123 == requestCode) {
                if (null != viewPager && viewPager.getAdapter() != null) {
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                }
            }
        }
    }

    @Override
    public void onEventMainThread(OnForegroundEvent event) {
        loadLotterySwitch();
    }

}
