/*
 * Shows one image type as a swipeable pager of large, zoomable images, with a title, a
 * current-position counter and a total count. initViews chooses the source: innerPhotos when it is
 * non-empty, indexed by picIndex. Otherwise it uses outerPhotos.images, filtered to the type of
 * the image at picIndex. Both paths fill displayedPhotos and call showImage, which sets the
 * adapter, registers this fragment as page listener and moves to the starting page. Tapping a
 * photo finishes the activity.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.graphics.drawable.Animatable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quadavan.library.BaseFragment;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.Image;
import com.quadavan.movietv.videoinfo.response.Photo;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class JuzhaoGalleryFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    ViewPager viewpager;

    TextView titleView;

    TextView numView, descView, totalView;

    Article article;

    Photo outerPhotos;  //全部剧照、全部海报（按type过滤）

    ArrayList<Image> innerPhotos;  //单一剧照、海报（点击图片进入）

    int picIndex;

    /**
     * The images being paged; the setup methods rebuild this list each time initViews runs.
     */
    ArrayList<Image> displayedPhotos;

    void initViews() {
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The synopsis is set but hidden. String.valueOf turns a null synopsis into the text
        // "null" instead of throwing.
        descView.setText(String.valueOf(article.synopsis));
        descView.setVisibility(View.GONE);
        // A null or empty innerPhotos falls back to outerPhotos, which must then be non-null with
        // picIndex inside its images.
        if (CollectionUtils.isEmpty(innerPhotos)) {
            setupOuterPhotos();
        } else {
            setupInnerPhotos();
        }
    }

    void showImage(Image image, int realIdx) {
        viewpager.setAdapter(new GalleryPagerAdapter(displayedPhotos));
        viewpager.addOnPageChangeListener(this);
        viewpager.setCurrentItem(realIdx);
        viewpager.setOnClickListener(null);
        // Image type 0 selects the first label; any other type selects the second.
        titleView.setText(String.format("%s%s", article.name, image.type == 0 ? "剧照" : "海报"));
        // The total equals the size of displayedPhotos.
        totalView.setText(String.valueOf(viewpager.getAdapter().getCount()));
    }

    void setupInnerPhotos() {
        displayedPhotos = new ArrayList<>(innerPhotos);
        // picIndex indexes innerPhotos directly, because the grid passed its adapter position
        // within the same filtered list.
        Image image = displayedPhotos.get(picIndex);
        int realIndex = picIndex;
        showImage(image, realIndex);
    }

    /**
     * Example: with image types [0,1,0,0] and picIndex 2, the picked type is 0. Items 0, 2 and 3
     * are kept, and the match is found when one item is already in the list, so realIndex is 1.
     */
    void setupOuterPhotos() {
        ArrayList<Image> list = outerPhotos.images;
        displayedPhotos = new ArrayList<>();
        Image image = list.get(picIndex);
        int realIndex = 0;
        for (Image photo : list) {
            if (photo.type == image.type) {
                // Uses an identity comparison, so the exact picked object is located even among
                // equal images.
                if (photo == image) {
                    realIndex = displayedPhotos.size();
                }
                displayedPhotos.add(photo);
            }
        }
        showImage(image, realIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position counts from 0 and the counter from 1, so page 0 shows 1.
        numView.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class GalleryPagerAdapter extends PagerAdapter {

        List<Image> images;

        public GalleryPagerAdapter(List<Image> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is inflated fresh and removed in destroyItem. POSITION_NONE makes the
            // pager rebuild pages on a data change.
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.box_duoble_iv, null);
            final PhotoDraweeView draweeView = (PhotoDraweeView) v.findViewById(R.id.photo_view);
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setUri(images.get(position).largeUrl);
            controllerBuilder.setOldController(draweeView.getController());
            controllerBuilder.setTapToRetryEnabled(true);
            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo != null && draweeView != null) {
                        // Once the large image is decoded, its real size is passed to the zoomable
                        // view so that scaling fits the picture.
                        draweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            });
            draweeView.setController(controllerBuilder.build());
            draweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v2) {
                    // Guards against a tap arriving after the fragment has been detached.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
