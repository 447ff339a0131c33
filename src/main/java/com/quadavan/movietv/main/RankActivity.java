/*
 * Shows the ranking screen as three swipeable tabs. Page i is a RankChildFragment_ built with rank
 * type 2, 3 or 4. setupTabs runs once the views are bound: it attaches the pager adapter and a
 * CommonNavigator to the MagicIndicator, links them, and opens selectedIndex, which the subclass
 * may have taken from the intent. Tapping the tab that is already current broadcasts a reselect
 * through FragmentUtils instead of switching pages. Titles scale between 0.88 and 1 as pages
 * change.
 */
package com.quadavan.movietv.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.quadavan.library.BaseActivity;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.FragmentUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.fragment.RankChildFragment_;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class RankActivity extends BaseActivity {

    ViewPager viewPager;

    MagicIndicator indicator;

    /**
     * Defaults to the first tab; the subclass overwrites it from the "index" extra before
     * setupTabs runs.
     */
    int selectedIndex = 0;

    /**
     * The length of this array sets the page count for both the pager adapter and the navigator,
     * and its order must match the rank types in getItem.
     */
    private final String[] titles = {"日榜", "周榜", "月榜"};

    // Called by the generated subclass once the views are bound.
    void setupTabs() {
        // With only three pages, a limit of 3 keeps every page alive once it has been created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new RankPagerAdapter(getSupportFragmentManager()));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // ViewPager clamps an out-of-range index to the nearest valid page.
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * Built when the activity is constructed, but getResources is only called later, when the
     * navigator asks for views.
     */
    CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setNormalColor(getResources().getColor(R.color.text18));
            titleView.setSelectedColor(getResources().getColor(R.color.textHeightLight));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setText(titles[index]);
            titleView.setPadding(DisplayUtils.dipToPx(16), DisplayUtils.dipToPx(6), DisplayUtils.dipToPx(16), DisplayUtils.dipToPx(6));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local shadows the field and reads the live pager position; the
                    // selectedIndex field is not updated by taps.
                    int selectedIndex = viewPager.getCurrentItem();
                    if (selectedIndex == index) {
                        // Tapping the current tab notifies the fragments through FragmentUtils;
                        // any other tab jumps there without animation.
                        FragmentUtils.notifyReselected(getSupportFragmentManager());
                    } else {
                        viewPager.setCurrentItem(index, false);
                    }
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // A fixed-width 12dp line, 2dp high with 1dp rounding; its ends move with an
            // accelerating start and a decelerating end.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UIUtil.dip2px(context, 2));
            indicator.setLineWidth(UIUtil.dip2px(context, 12));
            indicator.setRoundRadius(UIUtil.dip2px(context, 1));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(getResources().getColor(R.color.colorPrimary));
            return indicator;
        }
    };

    void goBack() {
        onBackPressed();
    }

    private class RankPagerAdapter extends FragmentPagerAdapter {

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps the position to a rank type: 0 gives 2, 1 gives 3, and any other position gives 4.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment fragment;
            if (i == 0) {
                fragment = RankChildFragment_.builder().withRankType(2).build();
            } else if (i == 1) {
                fragment = RankChildFragment_.builder().withRankType(3).build();
            } else {
                fragment = RankChildFragment_.builder().withRankType(4).build();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return RankActivity.this.titles[position];
        }
    }

    public class ScaleTransitionPagerTitleView extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a {

        /**
         * Scale of a fully unselected title; a fully selected one is at 1.0.
         */
        private float minScale = 0.88f;


        public ScaleTransitionPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void a(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入

            super.a(index, totalCount, enterPercent, leftToRight);
            // Grows linearly with enterPercent: 0 gives 0.88, 0.5 gives 0.88 + 0.12 * 0.5 = 0.94,
            // and 1 gives 1.0.
            setScaleX(minScale + (1.0f - minScale) * enterPercent);
            setScaleY(minScale + (1.0f - minScale) * enterPercent);
        }

        @Override
        public void b(int index, int totalCount, float leavePercent, boolean leftToRight) { // 离開

            super.b(index, totalCount, leavePercent, leftToRight);
            // Shrinks linearly with leavePercent: 0 gives 1.0, 0.5 gives -0.12 * 0.5 + 1 = 0.94,
            // and 1 gives 0.88.
            setScaleX((minScale - 1.0f) * leavePercent + 1.0f);
            setScaleY((minScale - 1.0f) * leavePercent + 1.0f);
        }

    }

}
