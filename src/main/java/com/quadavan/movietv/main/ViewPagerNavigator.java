/*
 * Tab strip for a ViewPager that builds one scaling, color-fading title per page from the pager
 * adapter's titles, plus a short rounded line under the selected tab. A tap on another tab moves
 * the pager straight to that page without animation. A tap on the current tab is handed to
 * FragmentUtils with the given fragment manager.
 */
package com.quadavan.movietv.main;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.FragmentUtils;
import com.quadavan.movietv.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ViewPagerNavigator extends CommonNavigator {
    private ViewPager viewPager;
    /**
     * Title size in sp, read by every title view the adapter creates.
     */
    private int textSize;

    public ViewPagerNavigator(ViewPager viewPager, final FragmentManager fragmentManager, int textSize) {
        super(viewPager.getContext());
        this.viewPager = viewPager;
        this.textSize = textSize;
        // The adapter is read only once, here, so the pager must already have it set; an adapter
        // given to the pager later is not seen.
        final PagerAdapter pagerAdapter = this.viewPager.getAdapter();
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Follows the captured adapter's count, so there is one tab per page.
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ScaleTransitionTitleView adds the shrink and grow to the color change between
                // text18 and textHeightLight.
                SimplePagerTitleView colorTransitionPagerTitleView = new ScaleTransitionTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text18));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.textHeightLight));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ViewPagerNavigator.this.textSize);
                colorTransitionPagerTitleView.setText(pagerAdapter.getPageTitle(index));
                // Adds 10dp of padding left and right and 6dp top and bottom around each title.
                colorTransitionPagerTitleView.setPadding(DisplayUtils.dipToPx(10.0F), DisplayUtils.dipToPx(6.0F), DisplayUtils.dipToPx(10.0F), DisplayUtils.dipToPx(6.0F));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentIndex = viewPager.getCurrentItem();
                        // A tap on the tab that is already selected goes to the fragment manager instead of paging
                        if (currentIndex == index) {
                            FragmentUtils.onTabReselected(fragmentManager);
                        } else {
                            // Passing false jumps to the page without the smooth scroll animation.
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
                // The line is 2dp high and 12dp wide with 1dp rounded corners, drawn in
                // colorPrimary; its start edge moves with an accelerating interpolator and its end
                // edge with a decelerating one of factor 2.
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 12.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.colorPrimary));
                return indicator;
            }
        };
        this.setAdapter(adapter);
    }
}
