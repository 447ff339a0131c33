/*
 * Adds to BaseListFragment a toolbar whose navigation button triggers the activity's back press,
 * plus a custom title setter.
 */
package com.quadavan.library;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public abstract class BaseToolBarListFragment extends BaseListFragment {

    @Override
    protected void initRecyclerView(Context context) {
        // findView works here because initRecyclerView runs from onViewCreated, when getView() is
        // already set.
        super.initRecyclerView(context);
        Toolbar toolbar = findView(R.id.toolbar);
        // Layouts without a toolbar view are allowed; no listener is set then.
        if(toolbar != null){
            toolbar.setNavigationOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    protected void setCustomTitle(String title){
        // Does nothing before the view is created or when the layout has no custom_title_name
        // view.
        TextView customTitleName = findView(R.id.custom_title_name);
        if(customTitleName != null){
            customTitleName.setText(title);
        }
    }
}
