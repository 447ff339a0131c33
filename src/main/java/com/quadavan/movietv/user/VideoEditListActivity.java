/*
 * Shows one editable video list chosen by contentType, with a toolbar item that toggles the list's
 * edit mode. setupContent picks the title and fragment, and onMenuItemClick forwards to the
 * fragment's toggleEditMode and relabels the item.
 */
package com.quadavan.movietv.user;

import android.view.MenuItem;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.user.fragment.VideoEditListFragment;
import com.quadavan.movietv.user.fragment.VideoEditListFragment_;
import com.quadavan.movietv.user.fragment.VideoSubscribeEditListFragment_;

public class VideoEditListActivity extends ToolbarBaseActivity {
    /**
     * Values 1, 2 and 3 each pick a title; any other value gives an empty title and the generic
     * list fragment.
     */
    int contentType;
    VideoEditListFragment listFragment;
    MenuItem editMenuItem;

    void setupContent(){
        if (toolbar != null) {
            editMenuItem = toolbar.getMenu().add("编辑");
            editMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            toolbar.setOnMenuItemClickListener(this);
        }
        String title = "";
        if (contentType == 1)
            title = "播放记录";
        else if (contentType == 2)
            title = "收藏视频";
        else if (contentType == 3)
            title = "订阅列表";
        setToolbarTitle(title);
        // Type 3 uses the subscription fragment without passing a type; other values pass
        // contentType to VideoEditListFragment_.
        if (contentType == 3){
            listFragment = VideoSubscribeEditListFragment_.newBuilder().build();
        }else {
            listFragment = VideoEditListFragment_.newBuilder().setType(contentType).build();
        }
        // commitAllowingStateLoss lets the replace go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, listFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (listFragment != null){
            // The label follows the state that toggleEditMode returns.
            boolean inEditMode = listFragment.toggleEditMode();
            item.setTitle(inEditMode ? "完成" : "编辑");
        }
        return super.onMenuItemClick(item);
    }
}
