/*
 * Shows a list of image locations as swipeable, zoomable pages built with Fresco. instantiateItem
 * inflates one page per position, points its controller at a network URI or a local file, passes
 * the final image size to the page's view, and sets a fit-center hierarchy with a progress bar.
 * Tapping a photo finishes the hosting activity, and a long press opens a dialog whose text, when
 * tapped, calls the download listener and closes the dialog. destroyItem removes pages, and
 * getItemPosition makes every page rebuild when the data set changes.
 */
package com.quadavan.movietv.comment.support.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quadavan.movietv.R;

import java.io.File;
import java.util.ArrayList;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class MomentGalleryAdapter extends PagerAdapter {
	/**
	 * Holds the caller's list itself, so changes the caller makes to it show up after
	 * notifyDataSetChanged; getCount treats null as empty, but instantiateItem indexes it
	 * directly.
	 */
	private ArrayList<String> pathList;
	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * Called from the dialog's text click, so a null listener would throw there.
	 */
	private OnPressDownLoadListener downloadListener;

	public interface OnPressDownLoadListener{
		void onPressDownload();
	}

	public MomentGalleryAdapter(Activity context, ArrayList<String> pathList
			,OnPressDownLoadListener onPressDownLoadListener) {
		this.pathList = pathList;
		this.activity = context;
		this.downloadListener = onPressDownLoadListener;
		this.inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return pathList == null ? 0 : pathList.size();
	}

	/**
	 * Builds a new dialog on each long press, sized to 80% of the display width, for example 1080
	 * px wide gives 864 px, with wrap-content height.
	 */
	private Dialog createDownloadDialog(){
		Dialog dialog = new Dialog(activity, R.style.gallery_dialog_press_download_theme);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The same style resource is used for the dialog theme and for its window animations.
		dialog.getWindow().setWindowAnimations(R.style.gallery_dialog_press_download_theme);
		p.width = (int) (width * 0.8);
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(p);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Tapping outside closes the dialog without calling the listener.
		dialog.setCanceledOnTouchOutside(true);
		View view = inflater.inflate(R.layout.box_gallery_adapter_dialog_tv, null);
		TextView tv = (TextView) view.findViewById(R.id.gallery_tv);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs first and the dialog is cancelled after it returns.
				downloadListener.onPressDownload();
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String path = pathList.get(position);
		// Inflated without a parent; the page gets its layout params from container.addView below.
		View v = inflater.inflate(R.layout.box_duoble_iv, null);
		final PhotoDraweeView draweeView = (PhotoDraweeView) v.findViewById(R.id.photo_view);
		PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
		if(path.startsWith("http")){
			controller.setUri(path);
		}else{
			controller.setUri(Uri.fromFile(new File(path)));
		}
		// Passing the view's current controller lets Fresco reuse it instead of starting from
		// nothing.
		controller.setOldController(draweeView.getController());
		// A failed load can be retried by tapping the image.
		controller.setTapToRetryEnabled(true);
		controller.setControllerListener(new BaseControllerListener() {
			@Override
			public void onFinalImageSet(String s, Object o, Animatable animatable) {
				setImageSize(s, (ImageInfo) o, animatable);
			}
			// Skips the call when the pipeline reports no image info.
			public void setImageSize(String id, ImageInfo imageInfo, Animatable animatable) {
				super.onFinalImageSet(id, imageInfo, animatable);
				if (imageInfo == null || draweeView == null) {
					return;
				}
				draweeView.a(imageInfo.getWidth(), imageInfo.getHeight());
			}
		});
		draweeView.setController(controller.build());
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
				.setProgressBarImage(new ProgressBarDrawable()).build();
		draweeView.setHierarchy(hierarchy);
		draweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if(activity != null){
					activity.finish();
				}
			}
		});
		// The page's view holds no reference to this dialog, so each long press shows a fresh one.
		draweeView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Dialog dialog = createDownloadDialog();
				dialog.show();
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		// The view is both added and returned, because isViewFromObject matches pages by identity.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// Forces pages to be recreated whenever the data set changes
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
