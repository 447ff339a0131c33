/*
 * Builds a group chat screen keyed by upId. It resolves the group from an Account or from upId
 * alone, sets the title and a menu item, and hosts a SubscriberFragment for the messages below an
 * input panel. setupGroup needs the views and groupDao to be assigned first; when an article name
 * is present, it pre-fills the input and fires actionView after 2 seconds. The two panels swap
 * with slide animations, sendComment hands the text to the fragment, and the menu item either goes
 * back or opens UpMainCreationActivity_, depending on isSelf.
 */
package com.quadavan.movietv.user;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.movietv.MpApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.UriRouter;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.author.UpMainVideoListActivity_;
import com.quadavan.movietv.group.activity.BarActivity_;
import com.quadavan.movietv.user.db.GroupDao;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.user.fragment.SubscriberFragment;
import com.quadavan.movietv.user.fragment.SubscriberFragment_;
import com.quadavan.movietv.videoinfo.response.Article;
import com.umeng.analytics.MobclickAgent;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class SubscriberActivity extends ToolbarBaseActivity {

    FrameLayout container;

    View primaryPanel;
    View secondaryPanel;

    EditText inputEdit;
    View actionView;
    TextView lotteryTip;

    boolean showGuide;
    boolean isSelf;
    /**
     * Replaced by account.id when an Account is given; otherwise it keeps its incoming value, and
     * 0 leaves the group unresolved.
     */
    long upId;
    String articleName;
    Article article;
    Account account;

    GroupDao groupDao;

    SubscriberFragment subscriberFragment;
    TourGuide tourGuide;


    void setupGroup() {
        Group group = null;
        // An Account takes precedence over upId: its id becomes upId, and its head, nick and maUid
        // overwrite the stored group. With only upId, the stored group fills a new Account
        // instead.
        if (account != null) {
            upId = (long) account.id;
            group = groupDao.createGroup(this, String.valueOf(upId));
            group.icon = account.head;
            group.name = account.nick;
            group.maUid = account.maUid;
            groupDao.update(group);
        } else if (upId != 0) {
            group = groupDao.createGroup(this, String.valueOf(upId));
            account = new Account();
            // Long.valueOf throws NumberFormatException if groupId is not a decimal number.
            account.id = Long.valueOf(group.groupId);
            account.head = group.icon;
            account.nick = group.name;
        }

        if (group != null) {
            setToolbarTitle(group.name);
            MenuItem menuItem = toolbar.getMenu().add("主页");
            menuItem.setIcon(R.mipmap.icon_up);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Taps on the added item reach this activity's onMenuItemClick.
            toolbar.setOnMenuItemClickListener(this);
            groupDao.updateMessageUnread(this, group.id);


            final String str = PreferenceUtils.getValue("lotterySwitch", "");
            // Appending a comma and wrapping the id in commas means only a whole comma-delimited
            // id matches, so an id of 3 does not match an entry of 34.
            if ((str + ",").contains("," + group.groupId + ",")) {
                lotteryTip.setVisibility(View.VISIBLE);
                if (showGuide) {
                    // The guide is built 1000 ms later, and tourGuide stays null until then, which
                    // the click handlers and openLotteryPage check before dismissing it.
                    lotteryTip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tourGuide = TourGuide.init(getActivity())
                                    .with(TourGuide.Technique.Click)
                                    .setToolTip(new ToolTip()
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (tourGuide != null) {
                                                        tourGuide.a();
                                                    }
                                                }
                                            })

                                            .a(Gravity.TOP)
                                            .setShadow(false)
                                            .setCustomView((ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.guide_lottery, null
                                            )))
                                    .setOverlay(new Overlay().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (tourGuide != null) {
                                                tourGuide.a();
                                            }
                                        }
                                    }))

                                    .a(lotteryTip);
                        }
                    }, 1000);

                }

            }


        }

        // A boxed Long, so that with no article, null is what reaches the fragment builder.
        Long articleId = null;
        if (article != null) {
            articleName = article.name;
            articleId = article.id;
        }

        // A non-empty name, from the article or set beforehand, swaps to the input panel, appends
        // the name followed by " 片源", and clicks actionView 2000 ms later.
        if (!TextUtils.isEmpty(articleName)) {
            primaryPanel.setVisibility(View.GONE);
            secondaryPanel.setVisibility(View.VISIBLE);
            inputEdit.append(articleName + " 片源");
            inputEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionView.performClick();
                }
            }, 2000);

        }

        subscriberFragment = SubscriberFragment_.builder().upId(upId).articleId(articleId).group(group).build();
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of that change not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, subscriberFragment).commitAllowingStateLoss();

        MobclickAgent.onEvent(this,"1007_follow_up_moment");
    }

    void showSecondaryPanel() {
        primaryPanel.setVisibility(View.GONE);
        primaryPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom));
        secondaryPanel.setVisibility(View.VISIBLE);
        secondaryPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_to_bottom));

    }

    void showPrimaryPanel() {
        if (getActivity() != null) {
            // The keyboard is hidden and focus dropped before the input panel slides away.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                KeyboardUtil.hideKeyboard(view);
                view.clearFocus();
            }
        }

        primaryPanel.setVisibility(View.VISIBLE);
        primaryPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_to_bottom));
        secondaryPanel.setVisibility(View.GONE);
        secondaryPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom));

    }


    void openBar() {
        BarActivity_.intent(this).putUpId(upId).start();
    }

    void openUpVideoList() {
        UpMainVideoListActivity_.intentBuilder(this).targetUid(upId).start();
    }

    void sendComment() {
        String content = inputEdit.getText().toString();
        // Empty input is ignored; otherwise the field is cleared first and the trimmed text is
        // sent, so text of only spaces arrives as an empty string.
        if (!TextUtils.isEmpty(content)) {
            inputEdit.getText().clear();
            if (subscriberFragment != null) {
                subscriberFragment.sendMessage(content.trim());
            }

        }
    }

    void openLotteryPage(View view) {
        if (tourGuide != null) {
            tourGuide.a();
        }
        // The URL is the H5 base URL plus page and upId parameters, e.g. upId 7 gives
        // <base>/?page=act-uplottory&upId=7.
        UriRouter.openWebPage(this, String.format("%s/?page=act-uplottory&upId=%s",MpApplication.getH5BaseUrl(), String.valueOf(upId)));
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // When isSelf is set the item acts as back; otherwise it opens UpMainCreationActivity_ for
        // upId. In both cases the superclass result is returned.
        if (isSelf) {
            onBackPressed();
        } else {
            UpMainCreationActivity_.intentBuilder(this).targetUid(upId).start();
        }
        return super.onMenuItemClick(item);
    }
}
