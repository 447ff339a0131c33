/*
 * Supplies a PokerView with one avatar view per account, loading each account's head image through
 * Fresco at a 160x160 decode size. The constructor copies the given accounts into its own list,
 * and getCount reports that list's size. getView inflates a fresh SimpleDraweeView for a position
 * and attaches a controller. That controller's listener hands the view and head URL to ImageHelper
 * once the final image is set.
 */
package com.quadavan.movietv.group.support.poker;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.ImageHelper;
import com.quadavan.movietv.group.support.widget.PokerView;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.ArrayList;
import java.util.List;

public class AccountPokerAdapter extends PokerView.Adapter {

	/**
	 * Holds its own list, so later changes to the caller's list do not change the count or the
	 * positions shown.
	 */
	ArrayList<Account> items = new ArrayList<Account>();

	public AccountPokerAdapter(List<Account> members) {
		// A null list leaves the adapter empty, so getCount returns 0.
		if (null != members)
			items.addAll(members);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(ViewGroup container, final int position) {
		final SimpleDraweeView headSdv = (SimpleDraweeView) LayoutInflater
				.from(container.getContext()).inflate(R.layout.group_item_poker, container, false);
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(items.get(position).head))
				.setResizeOptions(new ResizeOptions(160, 160))
				.build();
		// setOldController lets Fresco reuse a controller already on the view when there is one.
		final DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(headSdv.getController())
				.setControllerListener(new BaseControllerListener() {
					@Override
					public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
						// The listener is raw-typed, so the image info arrives as Object and is
						// cast before it is forwarded.
						onHeadLoaded(id, (ImageInfo) imageInfo, animatable);
					}

					public void onHeadLoaded(String id, ImageInfo imageInfo, Animatable animatable) {
						super.onFinalImageSet(id, imageInfo, animatable);
						// Reads the head URL again by position when the image arrives, so items
						// must still hold that account at that index.
						ImageHelper.onImageSet(headSdv, items.get(position).head);
					}
				}).build();

		headSdv.setController(controller);
		return headSdv;
	}
}
