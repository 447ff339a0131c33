/*
 * Auto-scrolls a RecyclerView found inside this layout. findRecyclerView stores the list and
 * creates a TimerHandler that posts delayed messages. Each message calls getNextItem, which stores
 * the next position in currentItem, and the tick listener then calls scrollToNextItem to scroll
 * there. Window attach, visibility, temporary detach and touch events pause and resume the ticks.
 * Nothing happens until both the timer and the list are set.
 */
package com.quadavan.movietv.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class TimerLinearLayout extends LinearLayout {
    RecyclerView recyclerView;
    private TimerHandler timer;
    /**
     * The tick ignores nextIndex because getNextItem has already stored the same value in
     * currentItem.
     */
    private TimerHandler.OnTickListener tickListener = new TimerHandler.OnTickListener() {
        @Override
        public void onTick(int nextIndex) {

            scrollToNextItem();
        }
    };

    private int currentItem = 0;

    public TimerLinearLayout(Context context) {
        super(context);
    }

    public TimerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseAutoScroll();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            startAutoScroll();
        } else {
            pauseAutoScroll();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        pauseAutoScroll();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startAutoScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (timer != null) {
            int action = ev.getAction();
            // A finger down stops the ticks so the list does not scroll under the user; up or
            // cancel resumes them, and the event is still passed on to children.
            if (action == MotionEvent.ACTION_DOWN) {
                pauseAutoScroll();
            }
            if (action == MotionEvent.ACTION_UP||action == MotionEvent.ACTION_CANCEL) {
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public RecyclerView findRecyclerView(int id){
        recyclerView = (RecyclerView) findViewById(id);
        setAutoScroll(5000);
        return recyclerView;
    }

    public void setAutoScroll(int intervalInMillis) {
        // An interval of 0 is ignored and leaves any existing timer as it is; any other value
        // replaces the timer.
        if (intervalInMillis != 0) {
            if (timer != null) {
                stopAutoScroll();
            }
            timer = new TimerHandler(this, tickListener, intervalInMillis);
            startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        pauseAutoScroll();
        timer = null;
    }

    private void startAutoScroll() {
        if (timer != null && recyclerView != null) {
            // The running flag is true while no tick is pending: a new TimerHandler starts with
            // true, this method clears it, and pauseAutoScroll sets it again. Because of this
            // guard, repeated calls such as attach followed by a visibility change schedule only
            // one chain of messages.
            if (timer.running) {
                timer.listener = tickListener;
                // Pending messages are cleared first so that only one tick chain exists; index 0
                // selects the delay for position 0.
                timer.removeCallbacksAndMessages(null);
                timer.scheduleNext(0);
                timer.running = false;
            }
        }
    }

    private void pauseAutoScroll() {
        if (timer != null && recyclerView != null) {
            if (!timer.running) {
                timer.removeCallbacksAndMessages(null);
                // With the listener null, any tick that still arrives only reschedules and does
                // not scroll.
                timer.listener = null;
                timer.running = true;
            }
        }
    }

    private void scrollToNextItem(){
        // Without an adapter the tick does nothing, but the handler still schedules the next one.
        if(recyclerView.getAdapter() != null){
            int count = recyclerView.getAdapter().getItemCount();
            // currentItem is reset only when it is not below count. Position 0 jumps without
            // animation, while any other position scrolls smoothly.
            if(currentItem >= count){
                currentItem = 0;
            }
            if(currentItem == 0){
                recyclerView.scrollToPosition(0);
            } else{
                recyclerView.smoothScrollToPosition(currentItem);
            }
        }
    }

    private int getNextItem(){
        int previewItem  = currentItem;
        try {
            if (recyclerView.getAdapter() != null && recyclerView.getLayoutManager() != null
                    && recyclerView.getAdapter().getItemCount() > 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int currentVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Example: first visible position 0 gives 1, and position 3 gives 5, so away from
                // the top the target is two past the first visible item.
                currentItem = currentVisibleItem == 0 ? currentVisibleItem+1 : currentVisibleItem + 2;
            }
        } catch (Exception ignored) {}
        // A smaller result means the list moved back, so the cycle restarts at 0. An unchanged
        // result, e.g. 5 then 5 again, becomes 6. Values past the item count are folded back to 0
        // in scrollToNextItem.
        if(currentItem < previewItem){
            currentItem = 0;
        } else if(previewItem == currentItem){
            currentItem = currentItem + 1;
        }
        return currentItem;
    }

    static class TimerHandler extends android.os.Handler {
        interface OnTickListener {
            void onTick(int nextIndex);
        }
        TimerLinearLayout layout;
        OnTickListener listener;
        long interval;
        boolean running = true;
        SparseIntArray intervals;

        TimerHandler(TimerLinearLayout carousel, OnTickListener listener, long defaultInterval) {
            this.layout = carousel;
            this.listener = listener;
            this.interval = defaultInterval;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only messages with code 87109, the code scheduleNext sends, count as ticks; each one
            // schedules the next, so ticks repeat until the messages are removed.
            if (87109 == msg.what) {
                int nextIndex = layout.getNextItem();
                if (listener != null) {
                    listener.onTick(nextIndex);
                }
                scheduleNext(nextIndex);
            }
        }

        public void scheduleNext(int index) {
            sendEmptyMessageDelayed(87109, getDelay(index));
        }

        private long getDelay(int index) {
            long next = interval;
            // use custom interval if interval map exists
            if (intervals != null) {
                // A missing entry reads as -1, and entries of 0 or less are ignored, so the
                // default interval applies.
                long has = intervals.get(index, -1);
                if(has>0)
                    next = has;
            }
            return next;
        }
    }
}
