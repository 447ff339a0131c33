/*
 * Builds a TrailerView whose child views come from the preview layout, inflated into the view
 * itself. The constructor registers this object as the listener on its own notifier. create then
 * calls onFinishInflate, which inflates the layout and fires that notifier, so onViewChanged
 * copies the preview container, label and list into the parent's fields. bindTrailer dereferences
 * those fields, so onFinishInflate must run first, as create does.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadavan.movietv.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrailerLayoutView extends TrailerView implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate call, such as the one the framework may make after create's,
     * from inflating the layout again.
     */
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public TrailerLayoutView(Context context, OnVideoSelectListener listener) {
        super(context, listener);
        init();
    }

    public static TrailerView create(Context context, OnVideoSelectListener listener) {
        TrailerLayoutView instance = new TrailerLayoutView(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // 只加载一次布局，并通知绑定控件
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.video_info_layout_preview, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // 临时替换通知器以注册本视图的绑定回调
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Putting the previous notifier back keeps later registrations by other views out of this
        // view's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        previewLayout = hasViews.internalFindViewById(R.id.previewLl);
        previewLabel = (TextView) hasViews.internalFindViewById(R.id.previewLabel);
        previewRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.previewVideoRecyclerView);
    }

}
