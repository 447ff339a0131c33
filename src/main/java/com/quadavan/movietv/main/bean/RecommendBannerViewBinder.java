/*
 * Renders the banner row for a RecommendBanner inside a horizontal UltraViewPager, where each page
 * shows an item's cover, title and description. Every bind builds a fresh BannerAdapter from the
 * item list. Tapping a page routes by the item's serviceType, then logs an analytics event. A page
 * transformer dims the neighbouring pages. Auto scrolling with an endless loop is on only when
 * there is more than one item.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.UriRouter;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.tmall.ultraviewpager.UltraViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendBannerViewBinder extends BaseBinder<RecommendBanner,RecommendBannerViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.recommend_banner, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Inflates one page view per position and removes it again in destroyItem. It keeps its own
     * copy of the banner items.
     */
    private static class BannerAdapter extends PagerAdapter {

        public List<RecommendBanner.Item> items = new ArrayList<>();

        /**
         * Clears, then copies the given items only when CollectionUtils reports them non-empty, so
         * later changes to the caller's list do not change the pager.
         */
        public BannerAdapter(List<RecommendBanner.Item> items) {
            this.items.clear();
            if(!CollectionUtils.isEmpty(items)){
                this.items.addAll(items);
            }
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // The modulo wraps any position at or past the list size back into range; for example,
            // position 7 with 3 items shows item 1.
            final RecommendBanner.Item item = items.get(position % items.size());
            View contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.recommend_banner_video_layout, container, false);
            SimpleDraweeView backgroundDraweeView = (SimpleDraweeView) contentView.findViewById(R.id.backgroundDraweeView);
            TextView titleTextView = (TextView) contentView.findViewById(R.id.titleTextView);
            TextView titleSubTextView = (TextView) contentView.findViewById(R.id.titleSubTextView);
            backgroundDraweeView.setImageURI(item.cover);
            titleTextView.setText(item.title);
            titleSubTextView.setText(item.describe);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3 opens the video info screen by serviceId; types 1, 2 and any other
                    // value pass item.uri to UriRouter.
                    switch (item.serviceType){
                        case 1:
                            UriRouter.routeUrl(v.getContext(), item.uri);
                            break;
                        case 2:
                            UriRouter.routeUrl(v.getContext(), item.uri);
                            break;
                        case 3:
                            VideoInfoActivity_.builder(v.getContext()).setVideoId(item.serviceId).start();
                            break;
                        default:
                            UriRouter.routeUrl(v.getContext(), item.uri);
                            break;
                    }
                    MobclickAgent.onEvent(v.getContext(), "1000_index_recommend_banner");
                }
            });
            // The page must be added to the container and returned itself, because
            // isViewFromObject matches pages by equality with the returned object.
            container.addView(contentView);
            return contentView;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    public static class ViewHolder extends BaseBinder.ViewHolder<RecommendBanner> {

        UltraViewPager viewPager;

        BannerAdapter pagerAdapter;


        ViewHolder(View itemView) {
            super(itemView);
            viewPager = f(R.id.ultra_viewpager);
            viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            pagerAdapter = new BannerAdapter(Collections.<RecommendBanner.Item>emptyList());
            viewPager.setAdapter(pagerAdapter);
            // Sets the multi-screen ratio to 0.95, so part of a neighbouring page can show beside
            // the current one.
            viewPager.setMultiScreen(0.95f);
            // Alpha depends on distance from the centre: it is 1 at position 0, falls linearly to
            // mMinAlpha at -1 and 1, and stays there further out. For example, position -0.5 gives
            // 0.5 + 0.5 × 0.5 = 0.75.
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                private float mMinAlpha = 0.5f;
                @Override
                public void transformPage(View page, float position) {
                    if (position < -1) {
                        page.setAlpha(mMinAlpha);
                    } else if (position <= 0) {
                        float scale = mMinAlpha + (1 - mMinAlpha) * (1 + position);
                        page.setAlpha(scale);
                    } else if (position <= 1) {
                        float scale = mMinAlpha + (1 - mMinAlpha) * (1 - position);
                        page.setAlpha(scale);
                    } else {
                        page.setAlpha(mMinAlpha);
                    }
                }
            });
        }

        @Override
        public void bindData(RecommendBanner d) {
            super.bindData(d);
            // A new adapter is set on every bind, so a recycled holder never keeps an earlier
            // banner's pages.
            pagerAdapter = new BannerAdapter(d.list);
            viewPager.setAdapter(pagerAdapter);
            // Auto scroll every 5000 ms with an endless loop needs at least two items. With zero
            // or one item both are switched off, so a recycled holder does not keep an earlier
            // multi-item setting.
            if(pagerAdapter.getCount() > 1){
                viewPager.setAutoScroll(5000);
                viewPager.setInfiniteLoop(true);
            } else {
                viewPager.disableAutoScroll();
                viewPager.setInfiniteLoop(false);
            }
        }
    }
}
