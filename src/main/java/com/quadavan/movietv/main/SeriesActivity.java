/*
 * Shows one series by setting the toolbar title and replacing the container with a SeriesFragment_
 * for seriesId, committed even after state has been saved.
 */
package com.quadavan.movietv.main;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.fragment.SeriesFragment_;

public class SeriesActivity
  extends ToolbarBaseActivity
{
  String title;
  long seriesId;

  void showSeriesFragment()
  {
    setToolbarTitle(title);
    getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, SeriesFragment_.builder().seriesId(seriesId).build())
            .commitAllowingStateLoss();
  }
}
