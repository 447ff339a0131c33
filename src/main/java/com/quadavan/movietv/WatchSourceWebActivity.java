/*
 * Web page activity that adds an action-bar menu entry. Clicking any item on the toolbar menu
 * opens a FeedbackDialog for the current sourceId and lineId, then lets WebActivity handle the
 * click.
 */
package com.quadavan.movietv;

import android.view.Menu;
import android.view.MenuItem;

import com.quadavan.movietv.common.widget.FeedbackDialog;

/**
 * 视频播放源网页
 */
public class WatchSourceWebActivity extends WebActivity {

    long sourceId;
    long lineId;

    void isInteractive() {
        Menu menu = toolbar.getMenu();
        menu.add("失效反馈").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        FeedbackDialog dialog = new FeedbackDialog(this, sourceId, lineId);
        dialog.show();
        return super.onMenuItemClick(menuItem);
    }
}
