/*
 * Tab title that shrinks when deselected and grows back to full size when selected, on top of the
 * inherited color fade.
 */
package com.quadavan.movietv.main;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionTitleView extends ColorTransitionPagerTitleView {
       private float scale = 0.88f;
       public ScaleTransitionTitleView(Context context) {
           super(context);
       }



       @Override
       public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
           super.onEnter(index, totalCount, enterPercent, leftToRight);
           // Scales from scale up to 1: with scale 0.88, an enterPercent of 0.5 gives 0.88 + 0.12
           // * 0.5 = 0.94.
           setScaleX(scale + (1.0f - scale) * enterPercent);
           setScaleY(scale + (1.0f - scale) * enterPercent);
       }

       @Override
       public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
           super.onLeave(index, totalCount, leavePercent, leftToRight);
           // Mirrors onEnter, running from 1 down to scale, so a leavePercent of 0.5 also gives
           // 0.94.
           setScaleX((scale - 1.0f) * leavePercent + 1.0f);
           setScaleY((scale - 1.0f) * leavePercent + 1.0f);
       }
   }
