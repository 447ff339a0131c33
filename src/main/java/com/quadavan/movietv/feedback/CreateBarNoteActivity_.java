/*
 * Completes CreateBarNoteActivity at runtime: it injects apiProvider, binds every view field once
 * the layout is set, and then runs the toolbar setup and init. The setContentView overrides
 * trigger onViewChanged through the notifier registered in onCreate, so the views exist before
 * init touches them. compressAndUpload is moved onto a background executor and showProgress onto
 * the UI thread. This lets the compress, upload and publish chain run off the main thread while
 * still updating the loading dialog. The two picture lists are written to the saved-state bundle
 * and read back before the base onCreate runs, and IntentBuilder starts the screen.
 */
package com.quadavan.movietv.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateBarNoteActivity_
    extends CreateBarNoteActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that registerOnViewChangedListener in injectFromBundle
        // attaches to this activity's notifier; the previous notifier is put back after the base
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so apiProvider and the restored lists exist before any base
        // setup.
        injectFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and calls init.
        setContentView(R.layout.feedback_activity_create_bar_note);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void injectFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiProvider = ApiFactory.getInstance(this);
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the views get bound whichever variant is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CreateBarNoteActivity_.IntentBuilder intent(Context context) {
        return new CreateBarNoteActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        emojiContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.biaoqingFl));
        barNameView = ((TextView) hasViews.internalFindViewById(R.id.barNameTv));
        inputEditText = ((EditText) hasViews.internalFindViewById(R.id.inputEt));
        picsRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.picsRcv));
        // The camera button is optional in the layout; when present, it opens the camera through
        // pickPics.
        View view_cameraIv = hasViews.internalFindViewById(R.id.cameraIv);
        if (view_cameraIv!= null) {
            view_cameraIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    pickPics();
                }

            }
            );
        }
        // initToolbar and init run only after all the fields above are set.
        initToolbar();
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match restoreState; selectedPics is stored as Serializable because it is
        // a raw list mixing paths and the sentinel.
        outState.putSerializable("selectPis", selectedPics);
        outState.putStringArrayList("uploadPis", uploadedPicUrls);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            selectedPics = ((ArrayList) savedInstanceState.getSerializable("selectPis"));
            uploadedPicUrls = savedInstanceState.getStringArrayList("uploadPis");
        }
    }

    @Override
    void compressAndUpload() {
        // Runs the base compression and upload on a background thread, with no delay and no serial
        // id; any Throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateBarNoteActivity_.super.compressAndUpload();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showProgress(final String message) {
        // Posts to the main thread with zero delay, since the compression loop and the upload
        // chain call showProgress from worker threads.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateBarNoteActivity_.super.showProgress(message);
            }

        }
        , 0L);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<CreateBarNoteActivity_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, CreateBarNoteActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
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

    }

}
