/*
 * Specializes the billboard block binder for TV series. It supplies its own holder through the
 * createViewHolder hook and relabels the view-all button after the parent's bind. The holder
 * overrides two hooks, so view-all opens the series timeline screen and both view-all and item
 * clicks log series-specific analytics events.
 */
package com.quadavan.movietv.main.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.main.SerializeTimelineActivity_;
import com.quadavan.movietv.main.resp.GetBillboardsResult;
import com.quadavan.movietv.main.resp.SubjectDetailResult;
import com.umeng.analytics.MobclickAgent;

public class GetTvBillboardsResultViewBinder extends GetBillboardsResultViewBinder {
    
    @Override
    protected GetBillboardsResultViewBinder.ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull GetBillboardsResultViewBinder.ViewHolder holder, @NonNull GetBillboardsResult getBillboardsResult) {
        // The parent binds first, so the text set below replaces whatever the parent puts on
        // viewall.
        super.onBindViewHolder(holder, getBillboardsResult);
        holder.viewall.setText("查看全部");
    }

    static class ViewHolder extends GetBillboardsResultViewBinder.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void toViewAll(Context context, SubjectDetailResult item, int position, String event) {
            // item.type is passed as the timeline index and also picks the event prefix: 1, 2 and
            // 3 give cn, usa and kj, so type 2 with event e logs "series_usa_e". Any other type
            // still opens the screen but logs nothing.
            if(item != null) {
                SerializeTimelineActivity_.intent(context).setIndex(item.type).start();
                if (item.type == 1) {
                    MobclickAgent.onEvent(BaseApplication.appContext, "series_cn_" + event);
                } else if (item.type == 2) {
                    MobclickAgent.onEvent(BaseApplication.appContext, "series_usa_" + event);
                } else if (item.type == 3) {
                    MobclickAgent.onEvent(BaseApplication.appContext, "series_kj_" + event);
                }
            }
        }

        @Override
        protected void clickEvent(int position, int tabPosition) {
            // Tab positions 0, 1 and 2 log the same three prefixes that item.type 1, 2 and 3 use
            // in toViewAll, one lower; any other position logs nothing.
            if(tabPosition == 0){
                MobclickAgent.onEvent(BaseApplication.appContext, "series_cn_click");
            }else if(tabPosition ==1){
                MobclickAgent.onEvent(BaseApplication.appContext, "series_usa_click");
            }else if(tabPosition ==2){
                MobclickAgent.onEvent(BaseApplication.appContext, "series_kj_click");
            }
        }
    }
}
