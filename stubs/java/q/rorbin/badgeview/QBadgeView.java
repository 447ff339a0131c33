// Stand-in for badgeview (q.rorbin.badgeview): draws a count in a round badge over the top right
// corner of a target view (in its overlay). 0 hides it, above 99 shows "99+".
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Here the badge is a Drawable added to the target's overlay. The library's QBadgeView is a View,
 * and its bindTarget wraps the target in a container inside the target's parent layout.
 */
public class QBadgeView extends Drawable implements Badge {
    private final float density;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float padding;
    private float offsetX;
    private float offsetY;
    private int number;
    private View target;

    public QBadgeView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        background.setColor(0xFFE84E40);
        text.setColor(Color.WHITE);
        text.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        text.setTextAlign(Paint.Align.CENTER);
        padding = 4 * density;
        offsetX = offsetY = 1 * density;
    }

    public Badge bindTarget(final View target) {
        this.target = target;
        setBounds(0, 0, target.getWidth(), target.getHeight());
        target.getOverlay().add(this);
        target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                setBounds(0, 0, r - l, b - t);
            }
        });
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        invalidateSelf();
        if (target != null) target.invalidate();
        return this;
    }

    @Override
    public Badge a(int number) {
        return setBadgeNumber(number);
    }

    @Override
    public Badge a(float padding, boolean isDpValue) {
        this.padding = isDpValue ? padding * density : padding;
        return this;
    }

    @Override
    public Badge b(int color) {
        background.setColor(color);
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // Only 0 hides the badge here. The library draws a negative number as a plain dot, but
        // this stub prints it as text, so -3 is shown as "-3".
        if (number == 0) {
            return;
        }
        String label = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics fm = text.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float height = textHeight + padding;
        float width = Math.max(height, text.measureText(label) + padding * 2);
        Rect b = getBounds();
        RectF badge = new RectF(b.right - offsetX - width, b.top + offsetY, b.right - offsetX, b.top + offsetY + height);
        canvas.drawRoundRect(badge, height / 2, height / 2, background);
        canvas.drawText(label, badge.centerX(), badge.centerY() - (fm.ascent + fm.descent) / 2, text);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
