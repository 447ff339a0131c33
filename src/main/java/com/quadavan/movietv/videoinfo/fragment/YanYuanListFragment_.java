/*
 * Extends YanYuanListFragment so that its fields come from the fragment arguments and its title is
 * set once a view exists. onCreate loads articleId and articleDetail and registers this fragment
 * with its own view notifier before the superclass's onCreate runs. onCreateView falls back to the
 * common_page_list layout when the superclass returns no view. onViewCreated then fires the
 * notifier, which calls updateTitle through onViewChanged.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.response.ArticleDetail;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YanYuanListFragment_
    extends YanYuanListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in restoreState attaches here; the
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that articleId and articleDetail are set before the base
        // class's setup uses them.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void restoreState(Bundle savedInstanceState) {
        loadArguments();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view wins; common_page_list is inflated only when it returns null,
        // without attaching to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.common_page_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This subclass keeps no other view references, so rootView is the only one cleared.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placed after super.onViewCreated, so the base view setup has finished before updateTitle
        // touches the title.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on each view creation, so the title is applied again when the view is rebuilt.
        updateTitle();
    }

    private void loadArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves the default: articleId stays 0 and articleDetail stays null,
            // and with a null articleDetail updateTitle does nothing.
            if (args_.containsKey("articleId")) {
                articleId = args_.getLong("articleId");
            }
            if (args_.containsKey("articleDetail")) {
                articleDetail = ((ArticleDetail) args_.getSerializable("articleDetail"));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, before onCreateView or after onDestroyView.
        return ((rootView == null)?null:((T) rootView.findViewById(id)));
    }

}
