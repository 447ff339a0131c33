/*
 * Shows the logged-in user's own posts in two tabs. Each tab holds a CreationCommentListFragment_
 * set to one content type. setupViews wires the toolbar back button, the title, and a ViewPager
 * joined to a TabLayout. It relies on viewPager and tabLayout being bound before it is called.
 */
package com.quadavan.movietv.author.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.LoginHelper;

public class MineNewsFragment extends BaseFragment {

    ViewPager viewPager;
    TabLayout tabLayout;

    // Called by the generated subclass once the views are bound.
    void setupViews(){
        Toolbar mToolbar = findView(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon acts like the system back button.
                getActivity().onBackPressed();
            }
        });
        TextView title = findView(R.id.custom_title_name);
        title.setText("我发表的");
        // Uses the child fragment manager, so the tab fragments belong to this fragment and not to
        // the activity.
        viewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // Selects the first tab without a scroll animation.
        viewPager.setCurrentItem(0, false);
    }


    class NewsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Its length sets the tab count. Each entry titles the tab at the same position.
         */
        String []titles = {"影评","动态"};

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds type 2, video comments, and every other position builds type 1,
            // notes. Both use the uid that LoginHelper returns at the moment the page is created.
            return position == 0 ?  CreationCommentListFragment_.builder().setTargetUid(LoginHelper.getUid(getContext())).setType(2).build() : CreationCommentListFragment_.builder().setTargetUid(LoginHelper.getUid(getContext())).setType(1).build() ;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so
            // pages are built again.
            return POSITION_NONE;
        }
    }

}
