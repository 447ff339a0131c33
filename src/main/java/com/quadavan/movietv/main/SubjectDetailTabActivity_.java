/*
 * Wires SubjectDetailTabActivity to its intent, its saved state and its views. onCreate runs init
 * before the base onCreate, so the API provider, the intent extras and any saved result are
 * already in place. setContentView then fires the notifier, and onViewChanged binds the toolbar,
 * title, indicator and pager before calling initToolbar and initView. The nested builder writes
 * the same extra keys that readIntentExtras reads.
 */
package com.quadavan.movietv.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.resp.SubjectDetailResult;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectDetailTabActivity_ extends SubjectDetailTabActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Collects the listeners registered during init and notifies them through setContentView once
     * the layout exists.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void  onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so that the registration in init lands here; the
        // previous notifier is put back once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        this.init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the base onCreate, so the view binding in onViewChanged sees
        // fields that init has already filled.
        setContentView(R.layout.main_subject_detail_activity_tab);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return ((T)(this.findViewById(viewId)));
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiProvider = ApiFactory.getInstance(this);
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.notifier.notifyViewChanged(this);
    }

    public static SubjectDetailTabActivity_.SubjectDetailIntentBuilder intentBuilder(Context context) {
        return new SubjectDetailTabActivity_.SubjectDetailIntentBuilder(context);
    }

    /**
     * Runs on every setContentView call, so initView runs again each time; an id absent from the
     * layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        magicIndicator = ((MagicIndicator) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        initToolbar();
        initView();
    }

    /**
     * A missing key leaves displayMode or sortIndex at its current value, and a null extras bundle
     * changes nothing.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("fragmentType")) {
                displayMode = extras_.getInt("fragmentType");
            }
            if (extras_.containsKey("type")) {
                sortIndex = extras_.getInt("type");
            }
        }
    }

    /**
     * Re-reads the extras when the intent is replaced but does not rerun initView, so views built
     * from the old values stay as they are.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that restoreState reads, so result survives the activity being
        // recreated.
        outState.putSerializable("subjectDetailResult", result);
    }

    /**
     * With no saved bundle, result keeps its current value; a bundle without the key sets it to
     * null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            result = ((SubjectDetailResult) savedInstanceState.getSerializable("subjectDetailResult"));
        }
    }

    /**
     * Builds the launch intent for SubjectDetailTabActivity_; setFragmentType and setType store
     * the extras that are read back as displayMode and sortIndex.
     */
    public static class SubjectDetailIntentBuilder
            extends ActivityIntentBuilder<SubjectDetailTabActivity_.SubjectDetailIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SubjectDetailIntentBuilder(Context context) {
            super(context, SubjectDetailTabActivity_.class);
        }

        /**
         * Starts through the support fragment first, then the platform fragment, then the context
         * as an Activity. When no fragment is set, a context that is not an Activity just starts
         * the activity and gets no result.
         */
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

        public SubjectDetailTabActivity_.SubjectDetailIntentBuilder setFragmentType(int fragmentType) {
            return super.extra("fragmentType", fragmentType);
        }

        public SubjectDetailTabActivity_.SubjectDetailIntentBuilder setType(int type) {
            return super.extra("type", type);
        }

    }

}
