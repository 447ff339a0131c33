/*
 * Extends CropActivity to read the source image Uri from the launching Intent and bind the crop
 * layout. init_ registers the activity for view notifications and reads the "uri" extra before
 * super.onCreate. That puts imageUri in place before setContentView triggers onViewChanged, which
 * assigns the toolbar, title and cropView and then calls initToolbar and setupCropper. setIntent
 * re-reads the extra, and IntentBuilder_ lets a caller attach the Uri and start the screen.
 */
package com.quadavan.movietv.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.quadavan.movietv.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CropActivity_
    extends CropActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current while init_ runs is what attaches the listener
        // registration to it; the old notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout has to be set after readIntentExtras, because setupCropper, reached through
        // onViewChanged, finishes the activity when imageUri is null.
        setContentView(R.layout.photo_activity_crop);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns to; a layout view of another type
        // fails at that assignment.
        return((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static CropActivity_.IntentBuilder_ intent(Context context) {
        return new CropActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        cropView = ((CropImageView) hasViews.internalFindViewById(R.id.cropImageView));
        initToolbar();
        // setupCropper comes last because it uses cropView and looks up the buttons in the layout
        // that was just set.
        setupCropper();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no "uri" key, imageUri keeps its current value, which is null on first
        // creation.
        if (extras_!= null) {
            if (extras_.containsKey("uri")) {
                imageUri = ((Uri) extras_.getParcelable("uri"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps imageUri in step with a replacing Intent; if the new Intent lacks the key, the old
        // Uri stays.
        readIntentExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CropActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        /**
         * Neither private fragment field is assigned in this class, so startForResult always uses
         * one of the two context branches.
         */
        public IntentBuilder_(Context context) {
            super(context, CropActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context gets the result back through ActivityCompat; any other
                    // context just starts the screen and loses the request code.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public CropActivity_.IntentBuilder_ uri(Uri uri) {
            // Stored under the same "uri" key that readIntentExtras reads, so the two strings must
            // stay identical.
            return ((CropActivity_.IntentBuilder_) super.extra("uri", uri));
        }

    }

}
