// Stand-in for the Weibo SDK (com.sina.weibo.sdk), plain: sign-in and sharing are not rebuilt. The share API checks whether the Weibo app is installed; a share request is answered
// with a failed response (errCode 2) to the activity when it is an IWeiboHandler.Response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class WeiboShareSDK {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String EXTRA_ERR_CODE = "weibo_response_err_code";
    private static final String EXTRA_ERR_MSG = "weibo_response_err_msg";

    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
                response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
                handler.onResponse(response);
                return true;
            }

            @Override
            public boolean sendRequest(final Activity activity, final SendMultiMessageToWeiboRequest request) {
                if (!(activity instanceof IWeiboHandler.Response)) {
                    return false;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleWeiboResponse(new Intent().putExtra(EXTRA_ERR_CODE, 2)
                                .putExtra(EXTRA_ERR_MSG, "Weibo sharing is not available"), (IWeiboHandler.Response) activity);
                    }
                });
                return true;
            }
        };
    }
}
