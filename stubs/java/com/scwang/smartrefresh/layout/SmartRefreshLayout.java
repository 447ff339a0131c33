// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which
// no registry serves here: a pull-to-refresh / load-more layout around one content view, with the
// members its subclasses and listeners use (obfuscated names as the code spells them).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.d.c;
import com.scwang.smartrefresh.layout.e.b;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

/**
 * Moves the content, a ProgressBar header above it and the footer below it by one shared offset,
 * laid out in onLayout. A drag is taken only once the content can scroll no further that way, and
 * it moves half the finger's travel. Released past the header or footer height, it refreshes or
 * loads more; otherwise it eases back. The finishing calls ease back over 250 ms, waiting first
 * for any delay the footer returns. Only the footer hears state changes and moves. The header gets
 * no callbacks, and unlike SmartRefreshLayout there is no nested scrolling or attribute setup.
 */
public class SmartRefreshLayout extends ViewGroup implements h, g {

    protected View header;
    protected d footer;
    protected View content;
    protected RefreshState state = RefreshState.None;
    protected boolean enableRefresh = true;
    protected boolean enableLoadmore = false;
    protected boolean enableAutoLoadmore = true;
    private c refreshListener;
    private com.scwang.smartrefresh.layout.d.a loadmoreListener;
    private int offset;
    private int initializedHeight = -1;
    private float downY, lastY;
    private boolean dragging;
    private ValueAnimator animator;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setMinimumHeight(b.a(60));
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, b.a(60)));
        setFooter(new BallPulseFooter(context));
    }

    public void setFooter(d footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        initializedHeight = -1;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, b.a(60)));
    }

    /** Sets the listener told when a refresh starts. */
    public void a(c listener) {
        refreshListener = listener;
    }

    /** Sets the listener told when loading more starts. */
    public void a(com.scwang.smartrefresh.layout.d.a listener) {
        loadmoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Whether scrolling the content to its end starts loading more without a pull. */
    public void setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
    }

    public RefreshState getState() {
        return state;
    }

    /** Shows the header and starts a refresh as if the user had pulled. */
    public void autoRefresh() {
        if (state == RefreshState.None && enableRefresh) startRefresh();
    }

    @Override
    public void a() {
        a(true);
    }

    @Override
    public void a(boolean success) {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
            animateTo(0);
        } else if (state == RefreshState.Loading) {
            int delay = footer.a(this, success);
            setState(RefreshState.None);
            if (delay > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateTo(0);
                    }
                }, delay);
            } else {
                animateTo(0);
            }
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (old != newState) footer.a(this, old, newState);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateTo(header.getMeasuredHeight());
        if (refreshListener != null) refreshListener.a_(this);
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        int height = footer.getView().getMeasuredHeight();
        animateTo(-height);
        footer.a((h) this, height, height);
        if (loadmoreListener != null) loadmoreListener.a(this);
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    private void moveTo(int newOffset, boolean byUser) {
        offset = newOffset;
        int footerHeight = footer.getView().getMeasuredHeight();
        if (offset < 0) {
            float percent = -offset / (float) footerHeight;
            if (byUser) footer.a(percent, -offset, footerHeight, footerHeight);
            else footer.b(percent, -offset, footerHeight, footerHeight);
        }
        requestLayout();
    }

    /** Whether v or a visible view inside it can still scroll in direction (-1 up, 1 down). */
    private static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) return true;
            }
        }
        return false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != header && (footer == null || child != footer.getView())) content = child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentW = 0, contentH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentW = child.getMeasuredWidth();
                contentH = child.getMeasuredHeight();
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(contentW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        int footerHeight = footer.getView().getMeasuredHeight();
        if (footerHeight != initializedHeight) {
            initializedHeight = footerHeight;
            footer.a((g) this, footerHeight, footerHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int width = getMeasuredWidth();
        int contentBottom = top;
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            contentBottom = top + content.getMeasuredHeight();
        }
        int hw = header.getMeasuredWidth();
        header.layout((width - hw) / 2, top - header.getMeasuredHeight(), (width + hw) / 2, top);
        View footerView = footer.getView();
        footerView.layout(0, contentBottom, width, contentBottom + footerView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || state == RefreshState.Refreshing || state == RefreshState.Loading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && enableRefresh && !canScroll(content, -1))
                        || (dy < -touchSlop && enableLoadmore && !canScroll(content, 1))) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The content was scrolled to its end: load more without a pull.
                if (enableLoadmore && enableAutoLoadmore && ev.getY() < downY - touchSlop
                        && !canScroll(content, 1) && canScroll(content, -1)) {
                    startLoadmore();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also reached when no child took the touch, e.g. over an empty list.
        if (!dragging && !onInterceptTouchEvent(ev)) return content != null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, so the pull feels heavier than a scroll.
                int newOffset = offset + (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                if (downY < lastY) {
                    newOffset = Math.max(0, newOffset);
                    setState(newOffset >= header.getMeasuredHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    newOffset = Math.min(0, newOffset);
                    setState(-newOffset >= footer.getView().getMeasuredHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                moveTo(newOffset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadmore();
                } else {
                    setState(RefreshState.None);
                    animateTo(0);
                }
                return true;
        }
        return true;
    }
}
