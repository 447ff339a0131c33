/*
 * Receives WeChat SDK callbacks and turns them into EventBus events. onCreate builds an IWXAPI
 * with SocialController.wxAppId and hands it the launching intent. onNewIntent does the same for
 * intents delivered to an existing instance. The SDK then calls onResp. onResp always posts a
 * WeixinEvent carrying the error code, plus auth extras on success. For share responses it also
 * posts a ShareResult. It then finishes the activity. Requests in onReq are ignored.
 */
package com.quadavan.movietv.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.duowan.social.ShareResult;
import com.quadavan.movietv.user.event.WeixinEvent;
import com.quadavan.movietv.user.social.SocialController;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/** 微信交互的activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and cleared in onDestroy, so it is only usable while the activity is
     * alive.
     */
    private IWXAPI wxApi;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        wxApi = WXAPIFactory.createWXAPI(this, SocialController.wxAppId, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wxApi = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Logs the code with an empty tag before any branching.
        Log.w("", String.format("wx resp: %d", baseResp.errCode));
        WeixinEvent event = new WeixinEvent();
        event.code = baseResp.errCode;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 成功了
                if (baseResp instanceof SendAuth.Resp) {
                    Bundle bundle = new Bundle();
                    SendAuth.Resp resp = (SendAuth.Resp)baseResp;
                    // A successful auth is only accepted when the returned state ends with this
                    // app's package name. Otherwise the extras hold an "ex" message with the state
                    // instead of a "code" entry.
                    if (resp.state == null || !resp.state.endsWith(getPackageName())) {
                        bundle.putString("ex", "auth fail: "+ resp.state);
                    } else {
                        bundle.putString("code", resp.code);
                    }
                    event.extras = bundle;
                } else if (baseResp instanceof SendMessageToWX.Resp) {
                    // 微信分享成功！！！
                    EventBus.getDefault().post(new ShareResult(0));
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                if (baseResp instanceof SendMessageToWX.Resp) {
                    // ShareResult values used here are 0 for success, -1 for a user cancel, and 1
                    // for both a denied authorization and code -6.
                    EventBus.getDefault().post(new ShareResult(-1));
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                if (baseResp instanceof SendMessageToWX.Resp) {
                    EventBus.getDefault().post(new ShareResult(1));
                }
                break;
            // Same handling as a denied authorization.
            case -6:
                // ERR_BAN
                if (baseResp instanceof SendMessageToWX.Resp) {
                    EventBus.getDefault().post(new ShareResult(1));
                }
                break;
        }
        // Posted for every response, including codes matched by no case. Extras are set only for a
        // successful auth response.
        EventBus.getDefault().post(event);
        // Finishing right away keeps this callback activity from remaining in the task.
        finish();
    }
}
