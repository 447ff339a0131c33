/*
 * AndroidAnnotations subclass that wires up BarRankActivity. injectState gets apiProvider from
 * ApiFactory and reads upId from the intent. Setting the layout then triggers onViewChanged, which
 * binds the header views and list, attaches the two click handlers and calls setupRankList to
 * start loading. No instance state is saved, so after recreation upId comes again from the intent
 * and the ranking is fetched anew. The IntentBuilder launches the screen with upId as an extra.
 */
package com.quadavan.movietv.group.activity;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BarRankActivity_
        extends BarRankActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same notifier swap as the other screens: registration in injectState goes to this
        // instance, and the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after injectState, so apiProvider and upId are ready when onViewChanged reaches
        // setupRankList and loadRank.
        setContentView(R.layout.group_activity_bar_rank);
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void injectState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must be set before the layout binds, because loadRank uses it right away.
        apiProvider = ApiFactory.getInstance(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each setContentView call binds the views again and re-runs
        // setupRankList.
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

    public static BarRankActivity_.IntentBuilder intent(Context context) {
        return new BarRankActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        myRongyuTxt = ((TextView) hasViews.internalFindViewById(R.id.myRongyuTxt));
        jifenTxt = ((TextView) hasViews.internalFindViewById(R.id.jifenTxt));
        descTxt = ((TextView) hasViews.internalFindViewById(R.id.descTxt));
        rankTxt = ((TextView) hasViews.internalFindViewById(R.id.rankTxt));
        contentFl = ((FrameLayout) hasViews.internalFindViewById(R.id.contentFl));
        headSdv = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.headSdv));
        rankRcv = ((RecyclerView) hasViews.internalFindViewById(R.id.rankRcv));
        View view_wenhao = hasViews.internalFindViewById(R.id.wenhao);
        // Views missing from the layout are skipped, so listeners are attached only to views that
        // exist.
        if (view_wenhao!= null) {
            view_wenhao.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showRankRules();
                }

            }

            );
        }
        if (rankTxt!= null) {
            // Tapping the rank number opens the full ranking fragment.
            rankTxt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openRankFragment();
                }

            }

            );
        }
        initToolbar();
        // Starts the list and the network load only after every field above is bound.
        setupRankList();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("upId")) {
                // upId keeps its previous value, 0 on first read, when the key is absent.
                upId = extras_.getLong("upId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent updates upId but does not reload the ranking.
        readIntentExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<BarRankActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, BarRankActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Falls back from support fragment to platform fragment to Activity context. A
            // non-Activity context starts without a result, and the support-fragment path leaves
            // out the options bundle.
            if (supportFragment!= null) {
                ((android.support.v4.app.Fragment) supportFragment).startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BarRankActivity_.IntentBuilder putUpId(long upId) {
            // Written under "upId", the key readIntentExtras reads.
            return super.extra("upId", upId);
        }
    }

}
