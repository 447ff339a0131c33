// Stand-in for TourGuide (tourguide.tourguide): dims the activity except for one view, shows a hint
// beside it, and lets taps on that view through (Technique.Click). a(View) plays it on a view, a()
// takes it down.
package tourguide.tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TourGuide {
    public enum Technique {
        Click
    }

    private final Activity activity;
    private ToolTip toolTip;
    private Overlay overlay;
    private FrameLayout frame;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /** Plays the guide on the target view. */
    public TourGuide a(View target) {
        a();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] decorAt = new int[2];
        int[] targetAt = new int[2];
        decor.getLocationOnScreen(decorAt);
        target.getLocationOnScreen(targetAt);
        Rect hole = new Rect(targetAt[0] - decorAt[0], targetAt[1] - decorAt[1], 0, 0);
        hole.right = hole.left + target.getWidth();
        hole.bottom = hole.top + target.getHeight();
        frame = new FrameLayout(activity);
        frame.addView(new Dim(activity, hole), new FrameLayout.LayoutParams(-1, -1));
        if (toolTip != null && toolTip.customView != null) {
            View tip = toolTip.customView;
            tip.setOnClickListener(toolTip.onClickListener);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            lp.leftMargin = Math.max(0, hole.centerX() - tip.getMeasuredWidth() / 2);
            // Only Gravity.TOP is told apart, and the hint is always centred horizontally. Any
            // other gravity, including the LEFT and RIGHT placements the library also honours,
            // puts the hint below the target.
            lp.topMargin = toolTip.gravity == Gravity.TOP ? Math.max(0, hole.top - tip.getMeasuredHeight()) : hole.bottom;
            if (toolTip.shadow) {
                tip.setElevation(4 * activity.getResources().getDisplayMetrics().density);
            }
            frame.addView(tip, lp);
        }
        decor.addView(frame, new ViewGroup.LayoutParams(-1, -1));
        return this;
    }

    /** Takes the guide down. */
    public void a() {
        if (frame != null) {
            frame.removeAllViews();
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(frame);
            frame = null;
        }
    }

    private class Dim extends View {
        private final Rect hole;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Dim(Context context, Rect hole) {
            super(context);
            this.hole = hole;
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(160, 0, 0, 0));
            canvas.drawRect(hole, clear);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (hole.contains((int) event.getX(), (int) event.getY())) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP && overlay != null && overlay.onClickListener != null) {
                overlay.onClickListener.onClick(this);
            }
            return true;
        }
    }
}
