/*
 * Receives WeChat's reply to a share, turns its error code into an EventBus event and closes
 * itself. onCreate and onNewIntent both pass the incoming intent to handleIntent, which calls back
 * into onResp on this handler.
 */
package com.duowan.social.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.duowan.social.ShareCancelEvent;
import com.duowan.social.ShareErrorEvent;
import com.duowan.social.ShareSuccessEvent;
import com.duowan.social.SocialShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信分享的回调页面，获取分享成功与否的消息然后向主工程发送事件请求。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same WeChatConfig.appId that is used when sending.
        wxApi = WXAPIFactory.createWXAPI(this, SocialShare.WeChatConfig.appId, false);
        wxApi.handleIntent(getIntent(), this);
        Log.e("Social","WXEntryActivity onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets later replies here, so both entry points must dispatch.
        wxApi.handleIntent(intent, this);
        Log.e("Social","WXEntryActivity onNewIntent");
    }

    /**
     * Requests that start from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("Social","WXEntryActivity onResp: "+baseResp.errCode);
        switch (baseResp.errCode) {
            // Only a failed send passes errStr on as the message.
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                ShareErrorEvent errorEvent = new ShareErrorEvent();
                errorEvent.errorMessage = baseResp.errStr;
                EventBus.getDefault().post(errorEvent);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareCancelEvent cancelEvent = new ShareCancelEvent();
                EventBus.getDefault().post(cancelEvent);
                break;
            // Success is tagged with successEvent for every scene, because the reply is not
            // matched to the sender's scene.
            case BaseResp.ErrCode.ERR_OK:
                ShareSuccessEvent complateEvent = new ShareSuccessEvent();
                complateEvent.eventName = SocialShare.WeChatConfig.successEvent;
                EventBus.getDefault().post(complateEvent);
                break;
        }
        // The activity finishes for every code, including codes with no case above, which post no
        // event.
        finish();
    }
}
