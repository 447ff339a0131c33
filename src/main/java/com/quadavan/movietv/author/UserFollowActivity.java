/*
 * Shows one of three user lists for targetUid in a single container, choosing the fragment and the
 * toolbar title from tabPos.
 */
package com.quadavan.movietv.author;

import android.widget.FrameLayout;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.fragment.FansListFragment_;
import com.quadavan.movietv.author.fragment.FollowListFragment_;
import com.quadavan.movietv.author.fragment.QzListFragment_;

public class UserFollowActivity extends ToolbarBaseActivity {

    long targetUid;
    int tabPos;

    FrameLayout fragmentContainer;


    // tabPos 1 shows fans, 2 shows circles, anything else shows followed users
    void initFragment(){
        BaseListFragment mFragment ;
        if(tabPos == 1){
            mFragment  = FansListFragment_.builder().setTargetUid(targetUid).build();
            setToolbarTitle("粉丝列表");
        }else if(tabPos == 2){
            mFragment  = QzListFragment_.builder().withTargetUid(targetUid).build();
            setToolbarTitle("圈子列表");
        }else{
            mFragment  = FollowListFragment_.builder().setTargetUid(targetUid).build();
            setToolbarTitle("关注列表");
        }
        // replace drops whatever fragment the container already holds, so a repeat call swaps
        // lists instead of stacking them. commitAllowingStateLoss lets the commit go through even
        // after state has been saved, at the risk of the change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmenContent, mFragment).commitAllowingStateLoss();
    }
}
