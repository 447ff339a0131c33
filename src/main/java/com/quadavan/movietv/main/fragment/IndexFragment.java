/*
 * Hosts the main tabs. setupTabs gives the ViewPager a TabPagerAdapter that builds one child
 * fragment per title, attaches a ViewPagerNavigator to the MagicIndicator and binds the two so
 * paging and tab selection stay in step. Selecting tab 1, 2 or 3 logs an analytics event, while
 * tab 0 logs none. magicIndicator and viewPager must be set before setupTabs runs.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.quadavan.library.BaseFragment;
import com.quadavan.movietv.main.ViewPagerNavigator;
import com.umeng.analytics.MobclickAgent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class IndexFragment extends BaseFragment {

    MagicIndicator magicIndicator;

    ViewPager viewPager;

    private final String[] tabTitles = {"推荐", "电影", "电视剧", "动画"};

    void setupTabs() {
        // The limit equals the tab count, 4, so the pager keeps all four child fragments alive
        // instead of recreating them while swiping.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        // The child fragment manager is used, so the tab fragments belong to this fragment rather
        // than to the activity.
        ViewPagerNavigator commonNavigator = new ViewPagerNavigator(viewPager, getChildFragmentManager(), 18);
        magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0, the first tab, deliberately falls through with no event.
                if (position == 1) {
                    MobclickAgent.onEvent(getActivity(), "1000_index_tab_movie");
                } else if (position == 2) {
                    MobclickAgent.onEvent(getActivity(), "1000_index_tab_series");
                } else if (position == 3) {
                    MobclickAgent.onEvent(getActivity(), "1000_index_tab_cartoon");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isAdded()) {
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Index 0 gives the recommend fragment, 1 a movie fragment of type 1, 2 a channel
            // fragment of type 2, and any other index a channel fragment of type 3.
            Fragment f;
            if (i == 0) {
                f = RecommendFragment_.builder().build();
            } else if (i == 1) {
                f = MovieFragment_.builder().withType(1).build();
            } else if (i == 2) {
                f = ChannelFragment_.builder().withType(2).build();
            } else {
                f = ChannelFragment_.builder().withType(3).build();
            }
            return f;
        }

        @Override
        public int getCount() {
            return tabTitles == null ? 0 : tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below the title count, or the array access throws.
            return tabTitles[position];
        }
    }
}
