/*
 * Adds login and day-change rules to list reloading: reload is skipped while no user is logged in,
 * a LoginEvent triggers loadData, and resuming on a different day from the last pause reloads with
 * scroll to top.
 */
package com.quadavan.movietv.main.fragment;

import android.text.format.DateUtils;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.user.event.LoginEvent;

public abstract class MainBaseFragment extends BaseListFragment {
    private long lastPauseTime;

    @Override
    public void reload(boolean scrollTop) {
        // No attached activity, or a uid below 1, means no logged-in user, so nothing reloads.
        if (getActivity() == null || LoginHelper.getUid(getActivity()) < 1) {
            // 用户未登录-不执行
            return;
        }
        super.reload(scrollTop);
    }

    public void onEventMainThread(LoginEvent event) {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // lastPauseTime is 0 until the first pause, so the first resume never reloads; if the
        // fragment was paused at 23:50 and resumed after midnight, isToday is false and the list
        // reloads.
        if (lastPauseTime > 0 && !DateUtils.isToday(lastPauseTime)) {
            reload(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lastPauseTime = System.currentTimeMillis();
    }
}
