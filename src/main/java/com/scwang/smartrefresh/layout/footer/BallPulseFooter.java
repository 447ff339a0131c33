/*
 * A ViewGroup that hosts a single BallPulseView and centers it. initView creates the child, sets
 * the minimum height from b.a(60), and reads the primary color, accent color and spinner style
 * from styled attributes. Among the overridden a and b callbacks, only two act. One forwards to
 * ballPulseView.a(). The other forwards to ballPulseView.b() and returns 0. The rest are empty,
 * and a() returns false. Colors can also be set later through setPrimaryColors, and getView hands
 * back this view itself.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.e.b;
import com.scwang.smartrefresh.layout.footer.ballpulse.BallPulseView;

/**
 * 球脉冲动画底部
 */
public class BallPulseFooter extends ViewGroup implements d {

    //<editor-fold desc="View">
    private BallPulseView ballPulseView;

    public BallPulseFooter(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        ballPulseView = new BallPulseView(context);
        addView(ballPulseView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The minimum height keeps the footer from collapsing to the child's measured height.
        setMinimumHeight(b.a(60));
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BallPulseFooter);

        // Absent attributes fall back to 0.
        int primaryColor = ta.getColor(R.styleable.BallPulseFooter_srlPrimaryColor, 0);
        int accentColor = ta.getColor(R.styleable.BallPulseFooter_srlAccentColor, 0);
        // 0 means not set, so BallPulseView keeps its own colors, and a fully transparent color
        // cannot be chosen this way.
        if (primaryColor != 0) { ballPulseView.setNormalColor(primaryColor); }
        if (accentColor != 0) { ballPulseView.setAnimatingColor(accentColor); }

        // Field initializers run before the constructor body, so spinnerStyle is already Translate
        // here, and its ordinal is the default. An int outside the enum's range would throw from
        // the array index.
        this.spinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.BallPulseFooter_srlClassicsSpinnerStyle, spinnerStyle.ordinal())];

        ta.recycle();
    }
    //</editor-fold>

    //<editor-fold desc="View生命周期">
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child is measured AT_MOST the parent's sizes, so it never grows past them.
        // resolveSize then applies the parent's own mode to the child's size.
        int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        ballPulseView.measure(widthSpec, heightSpec);
        setMeasuredDimension(resolveSize(ballPulseView.getMeasuredWidth(), widthMeasureSpec), resolveSize(ballPulseView.getMeasuredHeight(), heightMeasureSpec));
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pwidth = getMeasuredWidth();
        int pheight = getMeasuredHeight();
        int cwidth = ballPulseView.getMeasuredWidth();
        int cheight = ballPulseView.getMeasuredHeight();
        // Centering by halves: a 1080-wide footer and a 100-wide child give left = 540 - 50 = 490.
        // Odd sizes lose a pixel to integer division.
        int left = (pwidth / 2 - cwidth / 2) ;
        int top = (pheight / 2 - cheight / 2) ;
        ballPulseView.layout(left, top, left + cwidth, top + cheight);
    }
    //</editor-fold>

    //<editor-fold desc="RefreshFooter">
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    @Override
    public boolean a() {
        return false;
    }
    @Override
    public void a(g kernel, int height, int extendHeight) {
    }
    @Override
    public void a(float percentX, int offsetX, int offsetMax) {
    }
    @Override
    public void a(float percent, int offset, int footerHeight, int extendHeight) {

    }
    @Override
    public void b(float percent, int offset, int footerHeight, int extendHeight) {

    }
    @Override
    public void a(h layout, int footerHeight, int extendHeight) {
        ballPulseView.a();
    }
    @Override
    public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {
    }
    /**
     * The success flag is ignored, and 0 is always returned.
     */
    @Override
    public int a(h layout, boolean success) {
        ballPulseView.b();
        return 0;
    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // With two or more colors, colors[1] becomes the normal color and colors[0] the animating
        // color. An empty array changes nothing.
        if (colors.length > 1) {
            ballPulseView.setNormalColor(colors[1]);
            ballPulseView.setAnimatingColor(colors[0]);
        } else if (colors.length > 0) {
            // With one color, the normal color is that color under a white overlay of alpha 0x99,
            // giving a lighter tint of the animating color.
            ballPulseView.setNormalColor(ColorUtils.compositeColors(0x99FFFFFF, colors[0]));
            ballPulseView.setAnimatingColor(colors[0]);
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    //</editor-fold>

}
