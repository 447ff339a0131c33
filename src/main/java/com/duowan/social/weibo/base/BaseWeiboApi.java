package com.duowan.social.weibo.base;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 微博 OpenAPI 的基类。
 */
public abstract class BaseWeiboApi {

    private static final String TAG = BaseWeiboApi.class.getName();

    /**
     * 应用的上下文。
     */
    protected Context context;
    /**
     * Oauth2AccessToken 实例。
     */
    protected Oauth2AccessToken accessToken;
    /**
     * Async 请求对象。
     */
    protected AsyncWeiboRunner runner;

    /**
     * 构造函数。
     * 
     * @param context 应用程序上下文环境
     * @param accessToken authenticated token
     */
    public BaseWeiboApi(Context context, Oauth2AccessToken accessToken) {
        this.context = context;
        this.accessToken = accessToken;
        this.runner = new AsyncWeiboRunner(this.context);
    }

    /**
     * 访问新浪微博的 API。
     * 
     * @param url 需要访问的 API 地址。
     * @param params 请求参数。
     * @param httpMethod HTTP 方法： GET，POST 或 DELETE。
     * @param listener 请求结果回调接口。
     * @see    RequestListener
     */
    protected void request(String url, WeiboParameters params,
            String httpMethod, RequestListener listener) {

        // An invalid argument is only logged; the listener is never called, so the caller gets no
        // callback at all.
        if(accessToken == null || TextUtils.isEmpty(url) || params == null ||
                TextUtils.isEmpty(httpMethod) || listener == null) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }

        // The token is added to the caller's params object, not to a copy made here.
        params.put("access_token", accessToken.getToken());
        // The request runs asynchronously, and its outcome reaches the caller only through the
        // listener.
        runner.requestAsync(url, params, httpMethod, listener);
    }

}
