package com.quadavan.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Pull-to-refresh around a list. Loading more is left to the list's scroll listener.
 */
public class RefreshLayout extends SmartRefreshLayout {

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableLoadmore(false);
    }

    /** Ends a running refresh. */
    public void refreshComplete() {
        a(true);
    }

    public void setDisable(boolean disable) {
        setEnableRefresh(!disable);
    }
}
