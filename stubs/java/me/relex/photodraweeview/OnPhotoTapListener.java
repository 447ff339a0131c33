// Stand-in for PhotoDraweeView (me.relex.photodraweeview): a tap on the photo, x and y as fractions of
// the view's width and height.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
