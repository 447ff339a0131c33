/*
 * Loads one subject's data and shows its options as pager tabs. initView clears the toolbar title
 * and calls loadData. Its subscriber stores the result, posts a ShowHeadSubjectInfoEvent with the
 * cover, name and synopsis, and installs the pager adapter, navigator and indicator binding. The
 * adapter turns each option into a fragment according to the option's value and displayMode.
 */
package com.quadavan.movietv.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.event.ShowHeadSubjectInfoEvent;
import com.quadavan.movietv.main.fragment.SubjectDetailTabFragment_;
import com.quadavan.movietv.main.fragment.SubjectDetailTabListFragment_;
import com.quadavan.movietv.main.resp.SubjectDetailResult;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class SubjectDetailTabActivity
        extends ToolbarBaseActivity
{
    ViewPager viewPager;

    MagicIndicator magicIndicator;

    ApiProvider apiProvider;

    void initView(){
        setToolbarTitle("");
        loadData();
    }

    int displayMode;

    int sortIndex;

    SubjectDetailResult result;

    protected void loadData() {
        // Apart from sortIndex, the request's arguments are fixed; the subscription is handed to
        // addSubscription.
        addSubscription(apiProvider.getService()
                .getNewFilmExpress(15,null, 0, 0, 0, sortIndex)
                .subscribe(new BaseResponseDataSubscriber() {
                    @Override
                    public void onDataResponse(Object o) {
                        bindResult((SubjectDetailResult) o);
                    }

                    public void bindResult(SubjectDetailResult result) {
                        // Stored before the adapter is built, because getItem reads its options
                        // from this field.
                        SubjectDetailTabActivity.this.result = result;
                        EventBus.getDefault().post(new ShowHeadSubjectInfoEvent(result.cover,result.name,result.synopsis));
                        // The adapter counts and titles its tabs from this same options list.
                        viewPager.setAdapter(new SubjectDetailTabPagerAdapter(getSupportFragmentManager(), result.options));
                        ViewPagerNavigator commonNavigator = new ViewPagerNavigator(viewPager, getSupportFragmentManager(),16);
                        magicIndicator.setNavigator(commonNavigator);
                        // Bound after both the navigator and the adapter are set, so the indicator
                        // follows the pager's page changes.
                        ViewPagerHelper.bind(magicIndicator, viewPager);
                    }
                }));
    }

    private class SubjectDetailTabPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<SubjectDetailResult.Option> options;

        public SubjectDetailTabPagerAdapter(FragmentManager fm, ArrayList<SubjectDetailResult.Option> options) {
            super(fm);
            this.options = options;
        }

        @Override
        public Fragment getItem(int position) {
            // Before the result arrives there is nothing to build, and null is returned; a
            // position outside result.options is caught and also yields null.
            if (result != null) {
                SubjectDetailResult.Option opt = null;
                try {
                    opt = result.options.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (opt != null) {
                    // Example: with displayMode 1, an option of value 0 gets the list fragment,
                    // while value 3 gets the tab fragment with type 3 and fragmentType 1.
                    int range = opt.value;
                    // The first option uses the list layout when displayMode is 1
                    if(range == 0 && displayMode == 1){
                        return SubjectDetailTabListFragment_.builder().type(range).build();
                    }
                    return SubjectDetailTabFragment_.builder()
                            .type(range)
                            .fragmentType(displayMode)
                            .build();
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            // A null options list shows no tabs.
            return options == null ? 0 : options.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return options.get(position).name;
        }
    }
}
