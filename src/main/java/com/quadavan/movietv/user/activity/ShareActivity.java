/*
 * Shows a share sheet for a ShareBase payload and runs the chosen social share. When the payload
 * sets socialType, the sheet is skipped and that share starts at once. Each share button disables
 * itself through beginShare and builds a SocialShare in createShareHandler. performShare then
 * checks that the target app is installed, attaches a listener and calls prepareShare, which
 * resolves the cover image and starts the share on the UI thread. Every outcome ends in
 * dispatchShareEvent, which re-enables the button, posts a ShareResult on the event bus, logs
 * analytics and closes in direct-share mode. Activity results, new intents, the Weibo response and
 * WeixinEvent are forwarded to the current handler.
 */
package com.quadavan.movietv.user.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.duowan.social.ShareBase;
import com.duowan.social.ShareObject;
import com.duowan.social.ShareResult;
import com.duowan.social.ShareToast;
import com.duowan.social.SocialActivity;
import com.duowan.social.SocialShare;
import com.duowan.social.qq.QqShare;
import com.duowan.social.qq.QzoneShare;
import com.duowan.social.weibo.WeiboShare;
import com.duowan.social.wechat.WeChatShare;
import com.jaeger.library.StatusBarUtil;
import com.quadavan.library.BaseActivity;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.event.OnForegroundEvent;
import com.quadavan.library.net.SimpleSubscriber;
import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.event.FavoriteEvent;
import com.quadavan.movietv.user.event.WeixinEvent;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class ShareActivity extends BaseActivity implements IWeiboHandler.Response {
    View outsideV,rootView;
    TextView favTxt;

    /**
     * Zero or less means no video, and the favourite toggle stays hidden.
     */
    long videoId;

    /**
     * This is only the initial state; after initView, the favTxt tag (true or null) holds the live
     * favourite state.
     */
    boolean videoFav;
    /**
     * Replaced on each share request and cleared in onDestroy, so every forwarding callback checks
     * it for null first.
     */
    SocialShare shareHandler;
    ShareBase shareData;
    /**
     * The button that started the current share, re-enabled in dispatchShareEvent.
     */
    View pendingView;

    /**
     * Runs after the intent extras are read and before the base onCreate; empty here.
     */
    protected void onExtrasLoaded(){
    }

    void initView(){
        StatusBarUtil.a(this);

        // 如果设置socialType即直接分享
        if(shareData.socialType > 0) {
            // INVISIBLE keeps the layout in place but shows no sheet while the direct share runs.
            rootView.setVisibility(View.INVISIBLE);
            createShareHandler(shareData.socialType);
        } else {
            showOverlay();
            if(videoId > 0) {
                favTxt.setVisibility(View.VISIBLE);
                favTxt.setText(videoFav?"已收藏":"收藏");
                // The tag doubles as state: true means favourited and null means not; favTxt(View)
                // reads it and flips it.
                favTxt.setTag(videoFav?true:null);
            }
        }
    }

    /**
     * Buttons map to createShareHandler codes: weibo 3, wechat 1, moments 4, qq 2, qzone 5. The
     * analytics name is shareData.event plus a suffix, so an event of "movie_" logs
     * "movie_share_weibo".
     */
    public void weiboTxt(View v){
        beginShare(v);
        createShareHandler(3);
        if(shareData != null && !TextUtils.isEmpty(shareData.event)) {
            MobclickAgent.onEvent(BaseApplication.appContext, shareData.event + "share_weibo");
        }
    }

    public void wechatTxt(View v){
        beginShare(v);
        createShareHandler(1);
        if(shareData != null && !TextUtils.isEmpty(shareData.event)) {
            MobclickAgent.onEvent(BaseApplication.appContext,shareData.event+"share_weixin");
        }
    }

    public void wechatCircleTxt(View v){
        beginShare(v);
        createShareHandler(4);
        if(shareData != null && !TextUtils.isEmpty(shareData.event)) {
            MobclickAgent.onEvent(BaseApplication.appContext,shareData.event+"share_moments");
        }
    }

    public void qqTxt(View v){
        beginShare(v);
        createShareHandler(2);
        if(shareData != null && !TextUtils.isEmpty(shareData.event)) {
            MobclickAgent.onEvent(BaseApplication.appContext,shareData.event+"share_qq");
        }
    }

    public void qzoneTxt(View v){
        beginShare(v);
        createShareHandler(5);
        if(shareData != null && !TextUtils.isEmpty(shareData.event)) {
            MobclickAgent.onEvent(BaseApplication.appContext,shareData.event+"share_qzone");
        }
    }

    /**
     * Disabling the button blocks a second tap from starting a parallel share. It must run before
     * createShareHandler, because performShare can dispatch a result at once (app not installed),
     * and dispatchShareEvent needs pendingView already set to re-enable it.
     */
    void beginShare(View v) {
        v.setEnabled(false);
        showLoading("加载中...");

        pendingView = v;
    }

    /**
     * The URL is copied only when it is non-empty, but the analytics event is logged either way.
     */
    public void linkTxt(View v){

        if(!TextUtils.isEmpty(shareData.url)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(shareData.url);
            ToastUtils.showToast("复制成功");
        }

        if(shareData != null && !TextUtils.isEmpty(shareData.event)) {
            MobclickAgent.onEvent(BaseApplication.appContext,shareData.event+"share_copylink");
        }
    }

    /**
     * Opens login and returns when the user is not logged in. Otherwise the tag picks the call:
     * null adds with favorite(videoId), and true removes with delFavorite using the id as a
     * string. Code 0 posts a FavoriteEvent, changes the text and flips the tag; any other code
     * shows the server message. Analytics fire on the tap, before any response.
     */
    public void favTxt(View v){
        if(!LoginHelper.isLoggedIn(this)){
            LoginHelper.startLogin(this);
            return;
        }
        if(v.getTag() == null){
            addSubscription(ApiFactory.getInstance(this).getService().favorite(videoId).subscribe(new SimpleSubscriber() {


                @Override
                public void onNext(Object o) {
                    handleResponse((BaseResponse)o);
                }

                public void handleResponse(BaseResponse response){
                    if(response.code == 0){
                        FavoriteEvent event = new FavoriteEvent(videoId,true);
                        EventBus.getDefault().post(event);
                        ToastUtils.showToast("收藏成功");
                        favTxt.setText("已收藏");
                        v.setTag(true);
                    }else{
                        ToastUtils.showToast(response.msg);
                    }
                }
            }));
        }else{
            addSubscription(ApiFactory.getInstance(this).getService().delFavorite(String.valueOf(videoId)).subscribe(new SimpleSubscriber() {

                @Override
                public void onNext(Object o) {
                    handleResponse((BaseResponse)o);
                }

                public void handleResponse(BaseResponse response){
                    if(response.code == 0){
                        FavoriteEvent event = new FavoriteEvent(videoId,false);
                        EventBus.getDefault().post(event);
                        ToastUtils.showToast("取消收藏成功");
                        favTxt.setText("收藏");
                        v.setTag(null);
                    }else{
                        ToastUtils.showToast(response.msg);
                    }
                }
            }));
        }

        if(shareData != null && !TextUtils.isEmpty(shareData.event)) {
            MobclickAgent.onEvent(BaseApplication.appContext,shareData.event+"share_collcet");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With these cleared, onActivityResult, onNewIntent, onResponse and the event handlers
        // stop forwarding to the handler.
        pendingView = null;
        shareHandler = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Uses R.anim.nothing for both directions in place of the default close transition.
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    /**
     * Share SDKs that report back through a started activity land here; results are forwarded only
     * while a handler exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(shareHandler != null) {
            shareHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(shareHandler != null) {
            shareHandler.handleNewIntent(this, intent);
        }
    }

    /**
     * Codes 1 and 4 both build WeChatShare and differ only in the second argument (0 or 1). An
     * unknown code leaves the previous handler (or null) in place, and performShare then does
     * nothing when it is null. For code 3, a retry reshares after 1000 ms.
     */
    void createShareHandler(int shareType) {
        switch(shareType) {
            case 4:
                shareHandler = new WeChatShare(this, 1);
                break;
            case 3:
                shareHandler = new WeiboShare(this, new SocialActivity.RetryCallback() {
                    @Override
                    public void onRetry() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the field when the retry fires, so it shares through
                                // whichever handler is current after the delay.
                                performShare(shareHandler);
                            }
                        }, 1000);
                    }
                });
                shareHandler.setShareType(shareData.shareType);
                break;
            case 1:
                shareHandler = new WeChatShare(this, 0);
                break;
            case 2:
                shareHandler = new QqShare(this);
                break;
            case 5:
                shareHandler = new QzoneShare(this);
                break;
        }
        performShare(shareHandler);
    }

    /**
     * The parameter hides the field of the same name. Result codes are 0 for success, 1 for error,
     * and -1 for cancel or app not installed.
     */
    void performShare(SocialShare shareHandler){
        if(shareHandler != null) {
            if(!shareHandler.isInstalled(this)) {
                ShareToast.show((Context) this, shareHandler.getInstallHint(this));
                ShareResult res = new ShareResult(-1);
                dispatchShareEvent(res);
            } else {
                shareHandler.setListener(new SocialShare.ShareListener() {
                    @Override
                    public void onError(String msg) {
                        ShareResult res = new ShareResult(1);
                        dispatchShareEvent(res);
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onSuccess() {
                        // This checks the captured parameter, not the field, so clearing the field
                        // in onDestroy does not affect it. The toast shows only when the handler
                        // has a non-empty event name.
                        if(shareHandler != null) {
                            String event = shareHandler.getEventName();
                            if (!TextUtils.isEmpty(event)) {
                                ToastUtils.showToast("分享成功");
                            }
                        }
                        ShareResult res = new ShareResult(0);
                        // A success result carries shareData.trace so that subscribers can tell
                        // which share finished.
                        res.data = shareData.trace;
                        dispatchShareEvent(res);
                    }

                    @Override
                    public void onCancel() {
                        ShareResult res = new ShareResult(-1);
                        dispatchShareEvent(res);
                    }
                });

                prepareShare();
            }
        }
    }

    /**
     * ShareActivity_ overrides this to run it on a background executor, so saving the image
     * happens off the main thread. A cover starting with "http" is saved to a local file through
     * the handler; any other cover, even empty or null, is used as it is. An exception reports
     * result 1 and stops before sharing.
     */
    void prepareShare(){
        try {
            if (!TextUtils.isEmpty(shareData.cover) && shareData.cover.startsWith("http")) {
                    shareData._localImage = shareHandler.saveImageToFile(this, shareData.cover);
            } else {
                shareData._localImage = shareData.cover;
            }
        } catch (Exception e) {
            ShareResult res = new ShareResult(1);
            dispatchShareEvent(res);
            ToastUtils.showToast("分享出错了");
            return;
        }

        // The SDK share call is moved back onto the UI thread; an exception there also becomes
        // result 1.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    shareHandler.share(ShareActivity.this, shareData);
                } catch (Exception e) {
                    ShareResult res = new ShareResult(1);
                    dispatchShareEvent(res);
                    ToastUtils.showToast("分享出错了");
                }
            }
        });
    }

    /**
     * Every share outcome passes through here. Analytics are logged only for code 0 with a Video
     * or Film share type. In direct-share mode no sheet exists, so any result closes the activity.
     */
    void dispatchShareEvent(ShareResult res) {
        hideLoading();
        if(pendingView != null) {
            pendingView.setEnabled(true);
        }
        EventBus.getDefault().post(res);
        if(shareData != null && res.code == 0) {
            if(shareData.shareType == ShareObject.ShareType.Video){
                MobclickAgent.onEvent(BaseApplication.appContext, "share_video");
            }else if(shareData.shareType == ShareObject.ShareType.Film){
                MobclickAgent.onEvent(BaseApplication.appContext, "share_film");
            }
        }
        // 如果设置socialType即直接分享
        if(shareData.socialType > 0) {
            finish();
        }
    }

    void showOverlay() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // The overlay fades in over 500 ms.
        anim.setDuration(500);
        outsideV.setAnimation(anim);
        outsideV.setVisibility(View.VISIBLE);
    }

    void hideOverlay() {
        outsideV.setVisibility(View.INVISIBLE);
    }

    void onOutsideClick() {
        dismiss();
    }

    void dismiss() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The overlay is hidden first, then the normal back handling closes the activity.
        hideOverlay();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming, for example on return from the external app, hides the loader even if no
        // result has arrived yet. The button stays disabled until dispatchShareEvent runs.
        hideLoading();
    }

    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResp) {
        //处理分享结果
        if(shareHandler != null && baseResp != null) {
            // errCode 0 maps to success, 1 to cancel and 2 to error; any other code is ignored. An
            // error with no message reports the code number instead.
            switch (baseResp.errCode) {
                case 0:
                    shareHandler.notifySuccess();
                    break;
                case 1:
                    shareHandler.notifyCancel();
                    break;
                case 2:
                    if (!TextUtils.isEmpty(baseResp.errMsg)) {
                        shareHandler.notifyError(baseResp.errMsg);
                    } else {
                        shareHandler.notifyError("错误码：" + baseResp.errCode);
                    }
                    break;
            }
        }
    }

    public void onEventMainThread(WeixinEvent event) {
        if(shareHandler != null) {
            String errStr = String.format("微信授权失败!(%d)", event.code);
            // 0 means success and -2 means cancel. Every other code is reported as an error whose
            // text includes the code, so -4 gives a message ending in "(-4)".
            if (event.code == 0) {
                shareHandler.notifySuccess();
            } else if (event.code == -2) {
                shareHandler.notifyCancel();
            } else if (event.code == -4) {
                shareHandler.notifyError(errStr);
            } else if (event.code == -6) {
                shareHandler.notifyError(errStr);
            } else {
                shareHandler.notifyError(errStr);
            }
        }
    }

    @Override
    public void onEventMainThread(OnForegroundEvent event){
        super.onEventMainThread(event);
        // Only a WeChatShare handler closes the activity when the app returns to the foreground;
        // other handlers wait for their own callbacks.
        if(shareHandler != null && shareHandler instanceof WeChatShare){
            finish();
        }
    }
}
