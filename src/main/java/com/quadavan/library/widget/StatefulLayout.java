/*
 * Switches a frame between its content children, a centred ProgressBar and a centred empty view,
 * and keeps the current choice in state. The constructor adds the spinner and a default empty view
 * (an image above a text) as the first children. Children added later, such as those inflated from
 * XML, count as content. Every change goes through showState(), which walks all children and sets
 * each one's visibility by comparing it with progressView and emptyView. setEmptyView() swaps the
 * empty child and then reapplies the current state.
 */
package com.quadavan.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadavan.library.R;

/**
 * Shows its own children (the content), a loading spinner or an empty view (image and text),
 * one at a time. Without an empty view the content stays visible when empty.
 */
public class StatefulLayout extends FrameLayout {
    /**
     * showState does not check its argument, so any number other than these three hides the
     * spinner, the empty view and the content alike.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;

    private final View progressView;
    private final ImageView emptyImage;
    private final TextView emptyText;
    /**
     * Not final because setEmptyView replaces it; null is allowed and makes the empty state show
     * the content.
     */
    private View emptyView;
    private int state = STATE_CONTENT;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new ProgressBar(context);
        progressView.setId(R.id.progress_layout);
        LinearLayout empty = new LinearLayout(context);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyImage = new ImageView(context);
        emptyText = new TextView(context);
        emptyText.setText("暂无内容");
        empty.addView(emptyImage, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        empty.addView(emptyText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        emptyView = empty;
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hides both added views, so only content is visible at first; children added afterwards
        // are visible by default and count as content.
        showState(STATE_CONTENT, false);
    }

    public int getState() {
        return state;
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyImageResource(int resId) {
        emptyImage.setImageResource(resId);
    }

    /** Replaces the empty view; null means the content stays shown when empty. */
    public void setEmptyView(View view) {
        // The old empty view must be removed. Once it is no longer emptyView, showState would
        // treat it as content and show it.
        if (emptyView != null)
            removeView(emptyView);
        emptyView = view;
        if (view != null)
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showState(state, false);
    }

    public void showContent() {
        showState(STATE_CONTENT, false);
    }

    public void showLoading() {
        showState(STATE_LOADING, false);
    }

    public void showEmpty() {
        showState(STATE_EMPTY, false);
    }

    /** animate fades the newly shown view in. */
    public void showState(int state, boolean animate) {
        this.state = state;
        // True only when there is an empty view to show. With state EMPTY and emptyView null, this
        // is false, so the content branch below keeps the content visible.
        boolean empty = state == STATE_EMPTY && emptyView != null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible;
            if (child == progressView)
                visible = state == STATE_LOADING;
            else if (child == emptyView)
                visible = empty;
            else
                visible = state == STATE_CONTENT || (state == STATE_EMPTY && !empty);
            boolean wasVisible = child.getVisibility() == VISIBLE;
            child.setVisibility(visible ? VISIBLE : GONE);
            // Only views going from hidden to visible fade in, over 200 ms, so a view that is
            // already showing does not flicker.
            if (animate && visible && !wasVisible) {
                child.setAlpha(0f);
                child.animate().alpha(1f).setDuration(200).start();
            }
        }
    }
}
