/*
 * Builds the bar header in code: the constructor registers this view with its own notifier and
 * fetches the API, and onFinishInflate inflates group_layout_bar once and fires the notifier. The
 * notifier then calls onViewChanged, which looks up the child views into the parent's fields,
 * wires click handlers to the parent's actions and finally runs setupViews. Callers use create(),
 * because a view built in code does not get onFinishInflate from a layout inflater.
 */
package com.quadavan.movietv.group.support.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BarHeaderLayout
    extends BarHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if the framework also calls onFinishInflate after
     * create() has.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public BarHeaderLayout(Context context) {
        super(context);
        initialize();
    }

    /**
     * Calls onFinishInflate by hand so the children exist and the fields are bound before the
     * instance is returned.
     */
    public static BarHeaderView create(Context context) {
        BarHeaderLayout instance = new BarHeaderLayout(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.group_layout_bar, this);
            // Fires only after inflation, so onViewChanged's lookups find the inflated children.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initialize() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this view's
        // notifier is swapped in first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        api = ApiFactory.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, which is why the listener setup
        // below checks each view first.
        headSdv = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.headSdv));
        jifenTxt = ((TextView) hasViews.internalFindViewById(R.id.jifenTxt));
        signTxt = ((TextView) hasViews.internalFindViewById(R.id.signTxt));
        rankDescTxt = ((TextView) hasViews.internalFindViewById(R.id.rankDescTxt));
        descTxt = ((TextView) hasViews.internalFindViewById(R.id.descTxt));
        videosRcv = ((RecyclerView) hasViews.internalFindViewById(R.id.videosRcv));
        usersPv = ((PokerView) hasViews.internalFindViewById(R.id.usersPv));
        videosLayout = ((View) hasViews.internalFindViewById(R.id.videosLayout));
        rankLayout = ((View) hasViews.internalFindViewById(R.id.rankLayout));
        {
            // The explain view is kept only locally, since nothing else needs it after its click
            // handler is attached.
            View view_wenhao = hasViews.internalFindViewById(R.id.wenhao);
            if (view_wenhao!= null) {
                view_wenhao.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openExplain();
                    }

                }
                );
            }
        }
        if (rankLayout!= null) {
            rankLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openRank();
                }

            }
            );
        }
        if (signTxt!= null) {
            signTxt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sign();
                }

            }
            );
        }
        if (headSdv!= null) {
            headSdv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openCreations();
                }

            }
            );
        }
        // Runs last because setupViews uses videosLayout, videosRcv and usersPv, which are only
        // set by the lookups above.
        setupViews();
    }

}
