/*
 * Variant of the feature section binder for the day-hot section: the title tap opens the rank
 * screen, refresh calls the day-hot endpoint, and every item click reports a single fixed event
 * name.
 */
package com.quadavan.movietv.main.bean;

import android.view.View;

import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.RankActivity_;

import rx.Observable;

public class FeatureDayHotViewBinder extends FeatureViewBinder {

    @Override
    protected void onClick(View v, Feature feature) {
        // Opens the rank screen at index 0, independent of the feature's id.
        RankActivity_
                .builder(v.getContext())
                .setIndex(0).start();
    }

    @Override
    protected Observable refreshData(View v, Feature feature) {
        // The argument 1 is passed as is; the feature's id is not used.
        return ApiFactory.getInstance(v.getContext()).getService()
                .getDayHot(1);
    }

    @Override
    protected String event(Feature data, int adapterPosition) {
        return "1000_index_recommend_dayhot";
    }

    @Override
    protected boolean drawOffset() {
        return false;
    }
}
