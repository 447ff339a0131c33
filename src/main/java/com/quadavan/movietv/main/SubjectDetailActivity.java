/*
 * Drives a subject detail screen with a collapsing header: a background image, a title and an
 * optional synopsis subtitle, above a fragment chosen by type. initViews computes the width
 * limits, sets up shared-element transitions, tints the toolbar as the header collapses and loads
 * the fragment. When a ShowHeadSubjectInfoEvent arrives, its non-empty name and synopsis replace
 * the current ones and updateHeader lays out the header again. With a synopsis, the subtitle
 * follows the app bar offset through onOffsetChanged, and adjustTitleWidth sizes the title and
 * subtitle once the title has been measured.
 */
package com.quadavan.movietv.main;

import android.graphics.PorterDuff;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.TransitionSet;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.event.ShowHeadSubjectInfoEvent;
import com.quadavan.movietv.main.fragment.SubjectDetailFragment_;
import com.quadavan.movietv.main.fragment.SubjectDetailHotFragment_;
import com.quadavan.movietv.main.fragment.SubjectDetailPreviewFragment_;
import com.quadavan.movietv.main.view.SubtitleView;
import com.umeng.analytics.MobclickAgent;

public class SubjectDetailActivity
  extends ToolbarBaseActivity
  implements AppBarLayout.OnOffsetChangedListener
{
  SubtitleView subtitleView;
  SimpleDraweeView bgImageView;
  ApiProvider apiProvider;
  String titleString;
  String backgroundImage;
  long featureId;
  String synopsi;
  int type;
  CollapsingToolbarLayout collapsingToolbar;
  TextView titleTextView;
  AppBarLayout appBarLayout;
  AppBarLayout appBar;
  private int subtitleMargin;
  private int minLength;
  private int maxTitleWidth;

  void initViews()
  {
    this.subtitleMargin = getResources().getDimensionPixelSize(R.dimen.subtitle_margin);
    this.minLength = getResources().getDimensionPixelSize(R.dimen.min_length);
    // Example: a 1080 px screen, a 30 px margin and a 40 px minLength give 1080 - 60 - 80 = 940
    // px.
    this.maxTitleWidth = (DisplayUtils.screenWidth - this.subtitleMargin * 2 - this.minLength * 2);
    ViewCompat.setTransitionName(this.bgImageView, "subject_header_image");
    ViewCompat.setTransitionName(this.titleTextView, "subject_header_title");
    // Window shared-element transitions exist from API 21. On entry the image goes from
    // center-crop to fit-center, and the return transition reverses that.
    if (Build.VERSION.SDK_INT >= 21)
    {
      ScalingUtils.ScaleType fromScaleType = ScalingUtils.ScaleType.CENTER_CROP;
      ScalingUtils.ScaleType toScaleType = ScalingUtils.ScaleType.FIT_CENTER;
      Window window = getWindow();
      TransitionSet transitionSet = DraweeTransition.createTransitionSet(fromScaleType, toScaleType);
      window.setSharedElementEnterTransition(transitionSet);

      window = getWindow();
      fromScaleType = ScalingUtils.ScaleType.FIT_CENTER;
      toScaleType = ScalingUtils.ScaleType.CENTER_CROP;
      transitionSet = DraweeTransition.createTransitionSet(fromScaleType, toScaleType);
      window.setSharedElementReturnTransition(transitionSet);
    }
    // A single space keeps the collapsing layout from drawing a visible title of its own, leaving
    // the text to titleTextView.
    this.collapsingToolbar.setTitle(" ");
    this.titleTextView.setText(this.titleString);
    this.bgImageView.setImageURI(this.backgroundImage);

    // Tint the title and navigation icon once the app bar is more than half collapsed
    this.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
    {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
      {
        // Example: a 600 px app bar switches to the tinted state once the offset passes -300, that
        // is at -301 or below.
        if (Math.abs(verticalOffset) > appBarLayout.getHeight() / 2)
        {
          int color = SubjectDetailActivity.this.getResources().getColor(R.color.colorPrimary);
          SubjectDetailActivity.this.titleTextView.setTextColor(color);

          SubjectDetailActivity.this.toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        else
        {
          SubjectDetailActivity.this.toolbar.getNavigationIcon().clearColorFilter();
          SubjectDetailActivity.this.titleTextView.setTextColor(SubjectDetailActivity.this.getResources().getColor(R.color.white));
        }
      }
    });
    loadFragment();
  }

  protected void loadFragment()
  {
    Fragment fragment;
    // Type 1 opens the preview fragment and type 2 the hot fragment, which gets no feature id. Any
    // other value opens the plain detail fragment, including 0 when the extra is absent.
    if (this.type == 1) {
      fragment = SubjectDetailPreviewFragment_.builder().featureId(this.featureId).build();
    } else if (this.type == 2) {
      fragment = SubjectDetailHotFragment_.builder().build();
    } else {
      fragment = SubjectDetailFragment_.builder().featureId(this.featureId).build();
    }
    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();

    // An analytics event is logged on each call, whichever fragment was chosen.
    MobclickAgent.onEvent(this, "1001_collection_detail");
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int offset)
  {
    // With no synopsis there is no subtitle to drive, so offsets are ignored.
    if (TextUtils.isEmpty(this.synopsi)) {
      return;
    }
    // Fraction of the collapsible range still expanded, clamped to [0, 1]
    float totalDrag = this.appBarLayout.getHeight() - this.toolbar.getHeight() * 2;
    // Example: an app bar of 600 px and a toolbar of 100 px give totalDrag 400. Offset 0 gives 1,
    // offset -100 gives 0.75, and offset -500 gives -0.25, which is clamped to 0.
    float drag = offset + totalDrag;
    float percent = drag / totalDrag;

    if (percent < 0.0F) {
      percent = 0.0F;
    }
    if (percent > 1.0F) {
      percent = 1.0F;
    }
    this.subtitleView.setPercent(percent);
  }

  void updateHeader()
  {
    this.titleTextView.setText(this.titleString);
    if (!TextUtils.isEmpty(this.synopsi))
    {
      CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams)this.titleTextView.getLayoutParams();
      lp.setParallaxMultiplier(0.65F);
      this.subtitleView.setVisibility(View.VISIBLE);
      this.subtitleView.setText(this.synopsi);
      this.subtitleView.setTextColor(16777215);

      // After 500 ms the subtitle animates to fully shown, and only then is this activity
      // registered for offsets. Removing it first keeps it from being registered twice when
      // updateHeader runs again.
      this.subtitleView.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          SubjectDetailActivity.this.subtitleView.animateTo(1.0F);
          SubjectDetailActivity.this.appBarLayout.removeOnOffsetChangedListener(SubjectDetailActivity.this);
          SubjectDetailActivity.this.appBarLayout.addOnOffsetChangedListener(SubjectDetailActivity.this);
        }
      }, 500L);
      // Posted so the width check runs after the title text has been laid out and getWidth
      // reflects it.
      this.titleTextView.post(new Runnable()
      {
        @Override
        public void run()
        {
          SubjectDetailActivity.this.adjustTitleWidth();
        }
      });
    }
    else
    {
      // Without a synopsis, the title is placed 64 dp down and the subtitle is removed from the
      // layout.
      this.titleTextView.setY(DisplayUtils.dipToPx(64.0F));
      ((CollapsingToolbarLayout.LayoutParams)this.titleTextView.getLayoutParams()).setParallaxMultiplier(0.5F);
      this.subtitleView.setVisibility(View.GONE);
    }
  }

  public void onEventMainThread(ShowHeadSubjectInfoEvent event)
  {
    // Empty fields in the event leave the current title and synopsis unchanged; the cover is
    // applied as given.
    if (!TextUtils.isEmpty(event.synopsis)) {
      this.synopsi = event.synopsis;
    }
    if (!TextUtils.isEmpty(event.name)) {
      this.titleString = event.name;
    }
    updateHeader();
    this.bgImageView.setImageURI(event.cover);
  }

  public void adjustTitleWidth()
  {
    int titleWidth = this.titleTextView.getWidth();
    // If the title is too wide, it is clamped to maxTitleWidth and the subtitle gets exactly two
    // minLength segments. Example: 940 + 80 = 1020 px, with length 80.
    if (titleWidth > this.maxTitleWidth)
    {
      this.titleTextView.getLayoutParams().width = this.maxTitleWidth;
      this.subtitleView.getLayoutParams().width = (this.maxTitleWidth + this.minLength * 2);
      this.subtitleView.setLength(this.minLength * 2);

      this.subtitleView.requestLayout();
      this.titleTextView.requestLayout();
    }
    else if (this.subtitleView.getWidth() > DisplayUtils.screenWidth - this.subtitleMargin * 2)
    {
      // If the subtitle is wider than the screen minus its margins, it shrinks to that width (1020
      // px in the example above), and its length is whatever remains beyond the title.
      this.subtitleView.getLayoutParams().width = (DisplayUtils.screenWidth - this.subtitleMargin * 2);
      this.subtitleView.setLength(this.subtitleView.getLayoutParams().width - titleWidth);
      this.subtitleView.requestLayout();
    }
    else if (this.subtitleView.getWidth() < this.minLength * 2 + titleWidth)
    {
      // If the subtitle is too narrow for the title plus two minLength segments, it is widened to
      // exactly that, so its length becomes 2 * minLength.
      this.subtitleView.getLayoutParams().width = (this.minLength * 2 + titleWidth);
      this.subtitleView.setLength(this.subtitleView.getLayoutParams().width - titleWidth);
      this.subtitleView.requestLayout();
    }
    else
    {
      // Otherwise the width stays as it is, and the length is how far the subtitle extends beyond
      // the title.
      this.subtitleView.setLength(this.subtitleView.getWidth() - titleWidth);
      this.subtitleView.requestLayout();
    }
  }
}
