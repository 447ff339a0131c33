/*
 * Shows a four-tab pager: page 0 is an all-items fragment and pages 1 to 3 are list fragments each
 * given a zone id, with every page sharing one sort index. setupPager attaches the fragment
 * adapter and a MagicIndicator tab strip, both sized from tabTitles so tabs and pages always
 * agree, and then opens initialPage. Tapping the current tab sends a reselect notice to the
 * fragments instead of switching, and tab labels scale up as they become selected.
 */
package com.quadavan.movietv.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.quadavan.library.BaseActivity;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.FragmentUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.fragment.SerializeAllFragment_;
import com.quadavan.movietv.main.fragment.SerializeListFragment_;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * initialPage, indicator and viewPager are not assigned in this class and must be set before
 * setupPager runs.
 */
public class SerializeTimelineActivity extends BaseActivity {

    int initialPage;
    MagicIndicator indicator;
    ViewPager viewPager;
    /**
     * Sort index passed unchanged to every page's fragment.
     */
    int serialType = 2;

    /**
     * Single source for the tab count and labels, read by both the navigator and the pager
     * adapter.
     */
    private String[] tabTitles = new String[]{"全部", "欧美", "中国", "日韩"};

    void setupPager() {
        // Keeps every page alive offscreen, so switching tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(new TimelinePagerAdapter(getSupportFragmentManager()));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // Called after binding so the indicator follows the pager to initialPage.
        viewPager.setCurrentItem(initialPage);
    }

    void goBack() {
        onBackPressed();
    }

    CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Each tab is a ScalingTitleView, which shifts between the two colours below and also
            // scales with the scroll.
            SimplePagerTitleView colorTransitionPagerTitleView = new ScalingTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text18));
            colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.textHeightLight));
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            colorTransitionPagerTitleView.setText(tabTitles[index]);
            colorTransitionPagerTitleView.setPadding(DisplayUtils.dipToPx(16), DisplayUtils.dipToPx(6), DisplayUtils.dipToPx(16), DisplayUtils.dipToPx(6));
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentItem = viewPager.getCurrentItem();
                    // Tapping the selected tab notifies fragments through FragmentUtils; any other
                    // tab jumps there without a smooth scroll.
                    if (currentItem == index) {
                        FragmentUtils.notifyReselected(getSupportFragmentManager());
                    } else {
                        viewPager.setCurrentItem(index, false);
                    }
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(2);
            indicator.setLineHeight(UIUtil.dip2px(context, 2));
            indicator.setLineWidth(UIUtil.dip2px(context, 12));
            indicator.setRoundRadius(UIUtil.dip2px(context, 1));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            // The start edge accelerates and the end edge decelerates, so the line stretches and
            // then contracts as it moves between tabs.
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(getResources().getColor(R.color.colorPrimary));
            return indicator;
        }
    };

    /**
     * Scales the label from 0.88 when unselected to 1.0 when fully selected, in step with the
     * pager scroll.
     */
    public class ScalingTitleView extends ColorTransitionPagerTitleView {

        private float selectedScale = 0.88f;

        public ScalingTitleView(Context context) {
            super(context);
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            super.onEnter(index, totalCount, enterPercent, leftToRight);
            // Example: enterPercent 0.5 gives 0.88 + 0.12 * 0.5 = 0.94.
            setScaleX(selectedScale + (1f - selectedScale) * enterPercent);
            setScaleY(selectedScale + (1f - selectedScale) * enterPercent);
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            super.onLeave(index, totalCount, leavePercent, leftToRight);
            // Mirror of onEnter: leavePercent 0 keeps 1.0, 1 reaches 0.88, and 0.5 gives 0.94.
            setScaleX((selectedScale - 1f) * leavePercent + 1f);
            setScaleY((selectedScale - 1f) * leavePercent + 1f);
        }
    }


    /**
     * State-saving adapter whose fragments are built on demand in getItem.
     */
    private class TimelinePagerAdapter extends FragmentStatePagerAdapter {

        public TimelinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The first tab covers every zone, so only the sort index is set.
            if (position == 0) {
                return SerializeAllFragment_.builder().setSortIndex(serialType).build();
            }
            // region codes for the remaining tabs, in tab order
            int[] yearTypes = new int[]{2, 1, 3};
            // position - 1 maps pages 1 to 3 onto indexes 0 to 2; getCount keeps position within
            // the tab count, so the index stays inside the array.
            return SerializeListFragment_.builder().setSortIndex(serialType).setZoneId(yearTypes[position - 1]).build();
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
