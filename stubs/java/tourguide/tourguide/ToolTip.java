// Stand-in for TourGuide (tourguide.tourguide): the hint shown beside the highlighted view.
package tourguide.tourguide;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class ToolTip {
    View.OnClickListener onClickListener;
    int gravity = Gravity.BOTTOM;
    boolean shadow = true;
    ViewGroup customView;

    public ToolTip setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /** Gravity.TOP puts the hint above the view; otherwise it goes below. */
    public ToolTip a(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToolTip setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public ToolTip setCustomView(ViewGroup customView) {
        this.customView = customView;
        return this;
    }
}
