/*
 * Shows an article's images in two tabs, type 0 and type 1, each as a four-column grid. Tapping a
 * picture opens JuzhaoGalleryFragment_ in a PageFrameActivity with that tab's images. initViews
 * runs once the views are bound. It wires the toolbar back button, and only when photos holds
 * images does it set up the pager, link the TabLayout and keep the title in step with the selected
 * tab. imagesOfType filters photos.images by type on each call; both the title count and each grid
 * depend on it.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseLazyFragment;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.Image;
import com.quadavan.movietv.videoinfo.response.Photo;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class JuzhaoFragment extends BaseLazyFragment {

    TabLayout tabLayout;

    ViewPager viewpager;

    TextView titleView;

    Article article;

    Photo photos;

    /**
     * Nothing is loaded lazily; all data comes in through article and photos.
     */
    @Override
    protected void loadData() {
    }


    void initViews() {
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Without images, the pager stays empty and the title keeps its layout text. The toolbar
        // listener is attached before this return, so back still works.
        if (photos == null || CollectionUtils.isEmpty(photos.images)) {
            return;
        }
        viewpager.setAdapter(new PosterPagerAdapter());
        tabLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the title for the first tab, since no page selection has happened yet.
        updateTitle(0);
    }

    void updateTitle(int position) {
        // Position 0 maps to type 0 and any other position to type 1. Example: with article.name
        // "X" and three type-0 images, the text is "X", then the first label, then "(3)". article
        // must not be null here.
        titleView.setText(String.format("%s%s(%d)", article.name, position == 0 ? "剧照" : "海报", imagesOfType(position == 0 ? 0 : 1).size()));
    }

    /**
     * Builds a new list on each call, in the order of photos.images. Images whose type is neither
     * 0 nor 1 appear in neither tab.
     */
    ArrayList<Image> imagesOfType(int type) {
        ArrayList<Image> list = new ArrayList<>();
        for (Image image : photos.images) {
            if (type == image.type) {
                list.add(image);
            }
        }
        return list;
    }

    /**
     * There are always two pages. Each page is built fresh when instantiated, and POSITION_NONE
     * makes the pager rebuild pages rather than reuse them.
     */
    class PosterPagerAdapter extends PagerAdapter {

        String[] titles = {"剧照", "海报"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Sets 2dp spacing around cells, with four times that padding at the bottom.
            int padding = DisplayUtils.dipToPx(2.0F);
            recyclerView.setPadding(padding, padding, padding, padding * 4);
            recyclerView.addItemDecoration(new SpacingItemDecoration(padding, padding, padding, padding, false));
            recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 4));
            // Page 0 lists type-0 images and page 1 lists type-1 images, the same split that
            // updateTitle counts.
            MultiTypeAdapter adapter = new MultiTypeAdapter(imagesOfType(position == 0 ? 0 : 1));
            adapter.register(Image.class, new PictureAdapter());
            recyclerView.setAdapter(adapter);
            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    class PictureAdapter extends BaseItemAdapter {

        @Override
        public int resId() {
            return R.layout.video_item_juzhao_pic;
        }

        @Override
        protected BaseViewHolder newInstance(View itemView) {
            return new PictureViewHolder(itemView);
        }

        class PictureViewHolder extends BaseViewHolder {

            SimpleDraweeView imageView;

            public PictureViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                imageView = (SimpleDraweeView) findView(R.id.imageSdv);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("article", article);
                        // The gallery receives only images of the tapped image's type. The adapter
                        // position serves as picIndex, and it lines up with that list because the
                        // grid shows the same filtered list in the same order.
                        bundle.putSerializable("innerPhotos", imagesOfType(((Image) itemValue).type));
                        bundle.putInt("picIndex", getAdapterPosition());
                        PageFrameActivity.launch(view.getContext(), JuzhaoGalleryFragment_.class.getName(), bundle);
                    }
                });
            }

            public void bindImage(Image data) {
                // Grid cells load the small URL; the gallery loads largeUrl.
                imageView.setImageURI(data.smallUrl);
            }

            @Override
            public void toView(Object data) {
                bindImage((Image) data);
            }
        }
    }
}
