/*
 * Extends CreateBarNoteActivity and ties it to the Android lifecycle through the
 * AndroidAnnotations runtime. onCreate injects the presenter, reads the "bar" extra and restores
 * the selected and uploaded pictures, all before the parent's onCreate runs. It then sets the
 * layout, and that change notification binds the view fields, hooks up the camera button and calls
 * initViews and initToolbar. showProgress is always run on the UI thread and compressAndUpload on
 * a background executor, so either may be called from any thread. The nested intent builder is how
 * other screens start this activity with a BarDetail attached.
 */
package com.quadavan.movietv.comment.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.group.db.remote.BarDetail;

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

    /**
     * Belongs to this activity alone; each setContentView variant fires it, which makes
     * onViewChanged run against this instance.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this one while initialize registers the
        // listener, so the registration lands in this activity's notifier; the previous one is put
        // back after super.onCreate. setContentView comes last, so this class has not yet bound
        // any view field while the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(com.quadavan.movietv.R.layout.group_activity_create_bar_note);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so presenter, barDetail and the restored picture lists are
     * already set when the parent's onCreate executes.
     */
    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        presenter = ApiFactory.getInstance(this);
        loadExtras();
        restoreState(savedInstanceState);
    }

    /**
     * Every setContentView variant notifies, so any layout swap rebinds the view fields and reruns
     * initViews and initToolbar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static CreateBarNoteIntentBuilder intentBuilder(Context context) {
        return new CreateBarNoteIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks the id; the fields are assigned either
        // way, and only the click hookup below checks for null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(com.quadavan.movietv.R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(com.quadavan.movietv.R.id.custom_title_name));
        contentFrame = ((FrameLayout) hasViews.internalFindViewById(com.quadavan.movietv.R.id.biaoqingFl));
        barNameView = ((TextView) hasViews.internalFindViewById(com.quadavan.movietv.R.id.barNameTv));
        contentEdit = ((EditText) hasViews.internalFindViewById(com.quadavan.movietv.R.id.inputEt));
        picList = ((RecyclerView) hasViews.internalFindViewById(com.quadavan.movietv.R.id.picsRcv));
        {
            View view = hasViews.internalFindViewById(com.quadavan.movietv.R.id.cameraIv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CreateBarNoteActivity_.this.pickImages();
                    }
                }
                );
            }
        }
        // initViews runs before initToolbar, and only after every field above is bound.
        initViews();
        initToolbar();
    }

    /**
     * Reads the serializable "bar" extra. A missing bundle or key leaves barDetail at its current
     * value, so a later call from setIntent without the key keeps the old one.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("bar")) {
                barDetail = ((BarDetail) extras_.getSerializable("bar"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones restoreState reads: "selectPis" holds picItems and
        // "uploadPis" the list of uploaded URLs.
        outState.putSerializable("selectPis", picItems);
        outState.putStringArrayList("uploadPis", uploadedUrls);
    }

    /**
     * The bundle is null on a first launch, and both lists are then left untouched; otherwise they
     * are replaced by the saved values.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            picItems = ((ArrayList) savedInstanceState.getSerializable("selectPis"));
            uploadedUrls = savedInstanceState.getStringArrayList("uploadPis");
        }
    }

    @Override
    void showProgress(final String message) {
        // Posts the parent's showProgress to the UI thread with no delay, so a call from any
        // thread touches views only on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                CreateBarNoteActivity_.super.showProgress(message);
            }

        }
        , 0L);
    }

    @Override
    void compressAndUpload() {
        // The parent's compressAndUpload runs on a background thread, and the caller returns at
        // once; any Throwable is handed to the default uncaught-exception handler rather than
        // being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateBarNoteActivity_.super.compressAndUpload();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent for this activity; setBar stores the BarDetail under the "bar" key
     * that loadExtras reads.
     */
    public static class CreateBarNoteIntentBuilder
        extends ActivityIntentBuilder<CreateBarNoteActivity_.CreateBarNoteIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CreateBarNoteIntentBuilder(Context context) {
            super(context, CreateBarNoteActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in this order: support fragment, then framework
            // fragment, then an Activity context through ActivityCompat. A plain Context cannot
            // receive a result, so it just starts the activity and requestCode goes unused.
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

        public CreateBarNoteActivity_.CreateBarNoteIntentBuilder setBar(BarDetail bar) {
            return super.extra("bar", bar);
        }

    }

}
