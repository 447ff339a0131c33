/*
 * Shows three message tabs in a ViewPager linked to a TabLayout, with each tab carrying an
 * unread-count badge read from preferences. setupTabs needs tabLayout and viewPager to be assigned
 * first. It builds the pager adapter, links the tabs, replaces each tab with a custom TextView and
 * keeps one Badge per tab in badgeViews. onEventMainThread refreshes those badges from the same
 * preference keys when a MessageStatusEvent arrives.
 */
package com.quadavan.movietv.user;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.user.event.MessageStatusEvent;
import com.quadavan.movietv.user.fragment.MessageApprovalFragment_;
import com.quadavan.movietv.user.fragment.MessageCommentFragment_;
import com.quadavan.movietv.user.fragment.MessageNoticeFragment_;

import java.util.ArrayList;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MessageActivity extends ToolbarBaseActivity  {

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Kept in tab order: entry i belongs to tab i, whose preference key uses the type i + 1.
     */
    final ArrayList<Badge> badgeViews = new ArrayList<>();

    void setupTabs() {
        final String[] titles = new String[]{"评论","赞","通知"};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public android.support.v4.app.Fragment getItem(int position) {
              // Each fragment gets type position + 1, so types run 1 to 3; any position from 2
              // upward yields the notice fragment.
              return  position == 0? MessageCommentFragment_.builder().type(position + 1).build():
                        position == 1? MessageApprovalFragment_.builder().type(position + 1).build():
                              MessageNoticeFragment_.builder().type(position + 1).build();
            }

            @Override
            public int getCount() {
                return   titles != null? titles.length: 0;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles != null? titles[position]: "";
            }
        });
        // With three pages the limit is 2, so every page stays alive and switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount() - 1);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm != null) {
                    try {
                        // Reselecting a tab reloads the fragment at the same index in the
                        // manager's list; any exception is caught and ignored, so a failed lookup
                        // or cast does nothing.
                        BaseListFragment fragment = (BaseListFragment) fm.getFragments().get(tab.getPosition());
                        fragment.reload(true);
                    }catch (Exception e) {

                    }
                }
            }
        });


        // 8 dp of side padding, converted to pixels, for each custom tab view.
        int padding = DisplayUtils.dipToPx(8);
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(this);
            textView.setText(titles[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColorStateList(R.color.selector_select_txt));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setPadding(padding,0,padding,0);
            tabLayout.getTabAt(i).setCustomView(textView);
            // The key has the form message_<uid>_<type>, e.g. uid 42 and the first tab give
            // message_42_1; an unset key yields 0.
            int badge = PreferenceUtils.getValue(String.format("message_%s_%s", BaseApplication.uid, i + 1), 0);
            Badge badgeView =  new QBadgeView(textView.getContext())
                    .bindTarget(textView)
                    .a(6, true)
                    .setGravityOffset(15, 0, true)
                    .b(getResources().getColor(R.color.colorPrimary))
                    .a(badge);

            // Added once per tab inside the loop, so the list order matches the tab index used by
            // onEventMainThread.
            badgeViews.add(badgeView);
        }

    }

    public void onEventMainThread(MessageStatusEvent event) {
        if (badgeViews != null) {
            for (int i = 0; i < badgeViews.size(); i++) {
                // Re-reads each count with the same key scheme as setupTabs, using list index + 1
                // as the type.
                badgeViews.get(i).a(PreferenceUtils.getValue(String.format("message_%s_%s", BaseApplication.uid, i + 1), 0));
            }
        }
    }

}
