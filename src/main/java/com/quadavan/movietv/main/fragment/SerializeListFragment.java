/*
 * Paged three-column grid of recommended serials, filtered by a SerializeSearchKey. buildSearchKey
 * builds the key once from zoneId and sortIndex; the sort and filter popups then change it in
 * place and each calls reload(true). loadPage turns the key into URL-encoded JSON and sends it
 * through fetchPage, which subclasses override to choose an endpoint. Each response goes to
 * onZoneResult before the base ListSubscriber handles it, and its total is then written to
 * totalView. The header views and apiHolder are assigned from outside this class, so
 * buildSearchKey must run before loading, and the views must be bound before the popups or the
 * sort label are used.
 */
package com.quadavan.movietv.main.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.SafeParser;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.RecommendSerializeItem;
import com.quadavan.movietv.main.bean.RecommendSerializeItemViewBinder;
import com.quadavan.movietv.main.bean.SerializeSearchKey;
import com.quadavan.movietv.main.resp.SerializeZoneResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;
import rx.Subscription;

public class SerializeListFragment extends BaseListFragment {

    /**
     * Copied into searchKey once by buildSearchKey; later changes to these fields do not reach the
     * key.
     */
    int zoneId;
    int sortIndex;

    /**
     * Header views; they stay null until assigned from the layout, and subclasses set them back to
     * null when the view is destroyed.
     */
    View navigationView;
    TextView totalView;
    TextView ratingView;
    TextView filterView;

    ApiProvider apiHolder;

    /**
     * Single holder of the request filters; it is null until buildSearchKey runs, and while it is
     * null loadPage and the popup handlers do nothing.
     */
    private SerializeSearchKey searchKey;

    /**
     * Creates a fresh key on every call, so any sort or status chosen in the popups is lost if
     * this runs again.
     */
    void buildSearchKey() {
        searchKey = new SerializeSearchKey();
        searchKey.zoneId = zoneId;
        // zone 0 means all zones
        if(zoneId == 0){
            searchKey.isAll = 1;
        }
        // For example, zoneId 5 and sortIndex 2 give a key with zoneId 5, sort 2 and isAll left at
        // its default.
        searchKey.sort = sortIndex;

    }

    void updateSortLabel(){
        // Sort values other than 0, 1 or 2 leave the label text unchanged; ratingView must be
        // non-null once the key exists.
        if(searchKey != null){
            switch (searchKey.sort){
                case 0:
                    ratingView.setText("解说更新时间");
                    break;
                case 1:
                    ratingView.setText("影片上映时间");
                    break;
                case 2:
                    ratingView.setText("影片热度排序");
                    break;
            }
        }
    }

    @Override
    protected void loadPage(String morePage) {
        // A null or empty page token means the first page, which is sent as "0".
        if(TextUtils.isEmpty(morePage)){
            morePage = "0";
        }
        // Without a key nothing is requested and the list stays as it is.
        if(searchKey != null){
            Gson gson = new Gson();
            String jsonVal = null;
            try {
                // Gson writes the key's fields as JSON, and the result is percent-encoded so it
                // can be sent as one request parameter; UTF-8 is a charset that every Java
                // platform must support.
                jsonVal = URLEncoder.encode(gson.toJson(searchKey), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Subscription s = fetchPage(jsonVal, morePage)
                    .subscribe(new ListSubscriber<SerializeZoneResult>(){

                        @Override
                        public void onDataResponse(SerializeZoneResult serializeZoneResult) {
                            // The hook runs before the base handling, so subclasses see each
                            // result first.
                            onZoneResult(serializeZoneResult);
                            super.onDataResponse(serializeZoneResult);
                            if(totalView != null){
                                // totalView is null before the views are bound and after they are
                                // destroyed, so the check is needed.
                                totalView.setText(String.format("共%d个连载", serializeZoneResult.total));
                            }
                        }

                    });
            addSubscription(s);
        }
    }

    /**
     * Default endpoint; it asks for 20 items per page starting at morePage.
     */
    protected Observable fetchPage(String jsonVal, String morePage) {
        return apiHolder.getService().getSerialsByZoneV2(jsonVal, 20, morePage);
    }

    /**
     * Empty hook for subclasses; it is called with every page result that reaches onDataResponse.
     */
    protected void onZoneResult(SerializeZoneResult serializeZoneResult) {

    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(RecommendSerializeItem.class, new RecommendSerializeItemViewBinder(2));
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // 6 dp converted to pixels; the same value pads both sides of the list and sets the item
        // spacing.
        final int pad = DisplayUtils.dipToPx(6.0F);
        recyclerView.setPadding(pad, 0, pad , 0);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration(pad, pad * 2, pad, pad * 2, pad, pad * 2, pad, 0, false));
    }

    @Override
    protected boolean isSpanSizeLookupEnabled() {
        return true;
    }

    /**
     * Shows the sort options under the tapped label. Each TextView child of the popup's root
     * carries an integer tag, and the child whose tag equals searchKey.sort is shown selected.
     * Tapping a child stores its tag as the new sort, copies its text onto the label, closes the
     * popup and reloads. The anchor stays selected while the popup is open.
     */
    void showSortPopup(TextView acthor) {
        acthor.setSelected(true);
        // Inflated with no parent; the root must be a ViewGroup because the loop below casts it to
        // one.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.main_layout_find_select_serialize, null);
        final PopupWindow mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // 设置popWindow的背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        mPopupWindow.showAsDropDown(acthor);
        // Fires both after a choice and after an outside tap, so the anchor's selected state is
        // always cleared.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                acthor.setSelected(false);
            }
        });
        for (int i=0; i< ((ViewGroup) popupView).getChildCount(); i++){
            View child = ((ViewGroup) popupView).getChildAt(i);
            if(child instanceof TextView){
                if(searchKey != null){
                    // Every TextView child needs a tag; for example, a child tagged "1" is
                    // selected when the current sort is 1.
                    child.setSelected(SafeParser.parseIntOrDefault(child.getTag().toString()) == searchKey.sort);
                }
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(searchKey != null){
                            int sort = SafeParser.parseIntOrDefault(v.getTag().toString());
                            searchKey.sort = sort;
                            acthor.setText(((TextView)v).getText());

                            mPopupWindow.dismiss();

                            reload(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same pattern as showSortPopup, but it drives searchKey.status and does not toggle the
     * anchor's selected state.
     */
    void showFilterPopup(TextView acthor) {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.main_layout_find_shaixuan_serialize, null);
        final PopupWindow mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置popWindow的背景
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));


        mPopupWindow.showAsDropDown(acthor);
        for (int i=0; i< ((ViewGroup) popupView).getChildCount(); i++){
            View child = ((ViewGroup) popupView).getChildAt(i);
            if(child instanceof TextView){
                if(searchKey != null){
                    // Marks the child whose tag equals the current status.
                    child.setSelected(SafeParser.parseIntOrDefault(child.getTag().toString()) == searchKey.status);
                }
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(searchKey != null){
                            int sort = SafeParser.parseIntOrDefault(v.getTag().toString());
                            // Only status changes; sort and zone are kept.
                            searchKey.status = sort;
                            acthor.setText(((TextView)v).getText());

                            mPopupWindow.dismiss();

                            // Reloads so the list is fetched again with the new status.
                            reload(true);
                        }
                    }
                });
            }
        }
    }
}
