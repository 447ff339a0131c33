/*
 * Calls loadData at most once per instance, the first time the fragment becomes visible to the
 * user after its view has been created.
 */
package com.quadavan.library;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class BaseLazyFragment extends BaseFragment {
    private boolean loaded;
    private boolean viewCreated;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint set before onViewCreated triggers nothing here; BaseListFragment covers
        // that case from initRecyclerView.
        if (isVisibleToUser && viewCreated && !loaded) {
            loaded = true;
            loadData();
        }
    }

    protected abstract void loadData();


    public void markAsLoaded() {
        loaded = true;
    }
}
