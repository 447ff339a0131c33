package com.quadavan.library.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseActivity;

/**
 * Activity with a Toolbar whose navigation icon goes back and whose menu comes from
 * getMenuResId(). Subclasses bind toolbar and titleView (the custom title TextView) from their
 * layout, then call initToolbar().
 */
public class ToolbarBaseActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    public Toolbar toolbar;
    public TextView titleView;

    protected int getMenuResId() {
        return 0;
    }

    public void initToolbar() {
        if (toolbar == null)
            return;
        if (toolbar.getNavigationIcon() == null)
            toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getMenuResId() != 0) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(getMenuResId());
        }
        toolbar.setOnMenuItemClickListener(this);
    }

    /** Shows the title in the custom title view when the layout has one, else in the toolbar. */
    public void setToolbarTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
            if (toolbar != null)
                toolbar.setTitle("");
        } else if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
