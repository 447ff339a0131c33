/*
 * Drop-down of search suggestions under an anchor view: search sends the keyword to the key-match
 * endpoint, and each response fills the list and shows the popup, or hides it when empty. Only the
 * response for the newest keyword is applied; the keyword field and the per-request copy are
 * compared under the popup's lock. Requests are collected in a CompositeSubscription and cancelled
 * when the popup is dismissed. Tapping a suggestion hides the popup and posts its text on the
 * default EventBus.
 */
package com.quadavan.movietv.main.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.main.db.remote.KeyTips;
import com.quadavan.movietv.main.event.SearchTextEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SearchTipsPopup extends PopupWindow {
    RecyclerView recyclerView;
    String keyword;

    public SearchTipsPopup(Context context) {
        super(context);
        // Not focusable, so the search field keeps focus and the keyboard while suggestions show;
        // outside taps close the popup.
        setFocusable(false);
        setOutsideTouchable(true);

        // Opaque white background.
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Keeps the popup usable while the soft keyboard is open.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        recyclerView = new RecyclerView(context);
        setContentView(recyclerView);
        // For example a 1920-pixel screen gives a minimum height of 1280 pixels.
        recyclerView.setMinimumHeight(DisplayUtils.screenHeight * 2/3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancels any request still running, so a late response cannot reopen the popup.
                clearSubscriptions();
            }
        });

        recyclerView.setVerticalScrollBarEnabled(true);
        // 12 dp spacing on left and right of each row.
        int margin = DisplayUtils.dipToPx(12.0F);
        recyclerView.addItemDecoration(new SpacingItemDecoration(margin, 0, margin, 0, false));

        DividerItemDecoration divider = new DividerItemDecoration(getContentView().getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getContentView().getResources().getDrawable(R.drawable.divider_vertical_margin_left_right_12) ;
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);

        // The adapter shares this list; results are copied into it in place, so the adapter must
        // not be given a different list.
        tips = new ArrayList();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        MultiTypeAdapter adapter = new MultiTypeAdapter(tips);
        adapter.register(KeyTips.class, new KeyTipViewBinder());

        recyclerView.setAdapter(adapter);
    }

    List tips ;
    /**
     * An empty or null keyword closes the popup at once and sends no request.
     */
    public synchronized void search(final View anchor, final String keyword) {
        if(TextUtils.isEmpty(keyword)){
            super.dismiss();
            return;
        }
        // Set before the request starts, so any response still pending for an older keyword fails
        // the check in handleResult.
        this.keyword = keyword;
        BaseResponseDataSubscriber<ArrayList<KeyTips>> subscriber = new BaseResponseDataSubscriber<ArrayList<KeyTips>>() {
            // Per-request copy of the keyword, compared with the field when the response arrives.
            String requestKeyword = keyword;
            @Override
            public void onDataResponse(ArrayList<KeyTips> data) {
                handleResult(data);
            }

            public void handleResult(ArrayList<KeyTips> tips){
                synchronized (SearchTipsPopup.this){
                    // Ignore responses for an outdated keyword
                    if(!requestKeyword.equals(SearchTipsPopup.this.keyword)){
                        return;
                    }
                    // A null or empty result hides the popup instead of showing an empty list.
                    if(CollectionUtils.isEmpty(tips)){
                        SearchTipsPopup.super.dismiss();
                    }else{
                        // Contents are replaced rather than the list, keeping the adapter's
                        // reference valid.
                        SearchTipsPopup.this.tips.clear();
                        SearchTipsPopup.this.tips.addAll(tips);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // Shown, or kept shown, just below the anchor each time results arrive.
                        showAsDropDown(anchor);
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                // After an error for the latest keyword the popup hides. The old tips stay in the
                // list until the next successful result.
                super.onError(e);
                synchronized (SearchTipsPopup.this){
                    if(requestKeyword.equals(SearchTipsPopup.this.keyword)){
                        SearchTipsPopup.super.dismiss();
                    }
                }
            }
        };
        // Registered before subscribing, so a dismiss that happens during the request unsubscribes
        // it.
        addSubscription(subscriber);
        ApiFactory.getInstance(getContentView().getContext()).getService().getKeyMatch(keyword)
                .subscribe(subscriber);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    private CompositeSubscription subscriptions;
    /**
     * Created lazily; after clearSubscriptions sets it to null, the next add starts a fresh one.
     */
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }
    public void clearSubscriptions() {
        if (subscriptions != null) {
            // The unsubscribed composite is dropped, so the next search gets a new one.
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * Inner binder, so its rows can reach the popup's current keyword and dismiss it.
     */
    class KeyTipViewBinder extends BaseItemAdapter {

        @Override
        public int resId() {
            return R.layout.search_item_tips;
        }

        @Override
        protected BaseViewHolder newInstance(View root) {
            return new KeyTipViewHolder(root);
        }

        class KeyTipViewHolder extends BaseViewHolder{
            TextView textView;

            public KeyTipViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void toView(Object data) {
                bindKeyTip((KeyTips)data);
            }

            @Override
            public void initView() {
                // The row layout root must be a TextView.
                textView = (TextView) itemView;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup closes before the chosen text is posted on the EventBus.
                        SearchTipsPopup.this.dismiss();
                        EventBus.getDefault().post(new SearchTextEvent(((KeyTips) itemValue).name));
                    }
                });
            }

            public void bindKeyTip(KeyTips data){
                SpannableString keyword = new SpannableString(data.name);
                // Only the first match is coloured; for keyword "ab" and name "xabyab", characters
                // 1 to 2 get the primary colour.
                if(data.name.contains(SearchTipsPopup.this.keyword)){
                    int color = SearchTipsPopup.this.getContentView().getResources().getColor(R.color.colorPrimary);
                    int start = data.name.indexOf(SearchTipsPopup.this.keyword);
                    keyword.setSpan(new ForegroundColorSpan(color),
                            start, start+ SearchTipsPopup.this.keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                textView.setText(keyword);
            }
        }
    }
}
