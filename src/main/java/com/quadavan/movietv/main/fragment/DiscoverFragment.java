/*
 * Shows a two-page ViewPager, a subject category page and a find-by-category page, under a
 * MagicIndicator tab strip. setupIndicator attaches the pager adapter and a CommonNavigator whose
 * titles change color and scale as pages move, with a short rounded line as the indicator. Tapping
 * the tab that is already current calls FragmentUtils.notifyReselected on the child fragments
 * instead of switching pages. A SwitchPageEvent moves the pager to its secondTab. magicIndicator
 * and viewPager must be set before setupIndicator runs.
 */
package com.quadavan.movietv.main.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.quadavan.library.BaseFragment;
import com.quadavan.library.util.FragmentUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.event.SwitchPageEvent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class DiscoverFragment extends BaseFragment{
    MagicIndicator magicIndicator;
    ViewPager viewPager;
    /**
     * Sets both the tab count and the page count. getItem maps index 0 to the subject page and
     * every other index to FindVideoByCategoryFragment.
     */
    private final String[] titles = new String[]{"专题","找片"};

    void setupIndicator() {
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        CommonNavigator commonNavigator =  new CommonNavigator(getActivity());
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator,viewPager);
    }

    CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Built as a ScaleTitleView so the title scales with page movement as well as taking
            // the colors below.
            net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.c colorTransitionPagerTitleView = new ScaleTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text18));
            colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.textHeightLight));
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            colorTransitionPagerTitleView.setText(titles[index]);
            // The 30dp horizontal padding is converted to pixels for setPadding.
            int padding = UIUtil.dip2px(context,30);
            colorTransitionPagerTitleView.setPadding(padding,0,padding,0);
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentItem = viewPager.getCurrentItem();
                    // index is captured per title, so each click compares the pager's position
                    // with its own page.
                    if (currentItem == index){
                        FragmentUtils.notifyReselected(getChildFragmentManager());
                    }else{
                        // Jumps directly, without a smooth scroll animation.
                        viewPager.setCurrentItem(index,false);
                    }

                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // Uses the fixed 12dp line width set below.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UIUtil.dip2px(context,2));
            indicator.setLineWidth(UIUtil.dip2px(context,12));
            indicator.setRoundRadius(UIUtil.dip2px(context,1));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2));
            indicator.setColors(getResources().getColor(R.color.colorPrimary));
            return indicator;

        }
    };

    /**
     * Scales its title between minScale 0.88 and 1.0 as the page enters or leaves.
     */
    public class ScaleTitleView extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a {

        private float minScale = 0.88f;
        public ScaleTitleView(Context context) {
            super(context);
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            super.onEnter(index, totalCount, enterPercent, leftToRight);
            // For example, halfway in (enterPercent 0.5) the scale is 0.88 + 0.12 × 0.5 = 0.94.
            setScaleX(minScale+(1.0f-minScale)*enterPercent);
            setScaleY(minScale+(1.0f-minScale)*enterPercent);
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            super.onLeave(index, totalCount, leavePercent, leftToRight);
            // Mirrors onEnter: leavePercent 0 keeps 1.0 and 1 gives 0.88; at 0.25 the scale is
            // (0.88 − 1) × 0.25 + 1 = 0.97.
            setScaleX((minScale-1.0f)*leavePercent+1.0f);
            setScaleY((minScale-1.0f)*leavePercent+1.0f);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page fragment does not exist yet, and each
     * call builds a new instance.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter{
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment f;
            if(i == 0){
                f = SubjectCategoryFragment_.builder().build();
            }else{
                f = FindVideoByCategoryFragment_.builder().build();
            }
            return f;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Moves the pager to event.secondTab with the default smooth scroll; mainTab is not read here.
     */
    public void onEventMainThread(SwitchPageEvent event){
        viewPager.setCurrentItem(event.secondTab);

    }
}
