/*
 * Hosts one list fragment under a toolbar title. A target of TARGET_SEARCH_MORE shows search
 * results for keyword and searchType; any other target, including the default 0, shows the subject
 * list for subjectType.
 */
package com.quadavan.movietv.main;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.fragment.SearchMoreFragment_;
import com.quadavan.movietv.main.fragment.SubjectListFragment_;

/**
 * 通用的列表界面，根据 target 显示搜索结果或专题列表.
 */
public class CommonListActivity extends ToolbarBaseActivity {

    String title;

    int target;

    public static final int TARGET_SEARCH_MORE = 1;

    int subjectType;

    int searchType;

    String keyword;

    /**
     * Uses title, target, subjectType, searchType and keyword, which must already have been filled
     * from the intent's extras.
     */
    void showFragment() {
        setToolbarTitle((CharSequence) title);
        BaseListFragment fragment;
        switch (target) {
            case TARGET_SEARCH_MORE:
                fragment = SearchMoreFragment_.builder().withKeyword(keyword).withSearchType(searchType).build();
                break;

            default:
                fragment = SubjectListFragment_.builder().type(subjectType).build();
        }
        // Replacing the container keeps a single list fragment even if this runs again; allowing
        // state loss lets the commit go through after the state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }
}
