/*
 * Wraps the Weibo short-URL endpoint. shortenUrls builds parameters holding the app key and one
 * url_long entry per input URL, then hands them to the inherited request, which adds the access
 * token and issues an asynchronous GET whose response reaches the listener.
 */
package com.duowan.social.weibo.api;

import android.content.Context;

import com.duowan.social.SocialShare;
import com.duowan.social.weibo.base.BaseWeiboApi;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 功能：短链服务
 */
public class ShortUrlApi extends BaseWeiboApi {

    /** 长链接转换短链接 */
    private static final String SHORTEN_URLS =
            "https://api.weibo.com/2/short_url/shorten.json";

    public ShortUrlApi(Context context, Oauth2AccessToken accessToken) {
        super(context, accessToken);
    }

    /**
     * 将长链接转换成短链接。 */
    public void shortenUrls(String[] urls,
            RequestListener listener) {
        WeiboParameters params = buildParams(urls, "url_long");
        request(SHORTEN_URLS, params, "GET", listener);
    }

    private WeiboParameters buildParams(String[] urls,
            String key) {
        WeiboParameters params = new WeiboParameters(SocialShare.WeiboConfig.appKey);
        // With a null array the request carries only the app key and no url_long value.
        if (urls != null) {
            for (String url : urls) {
                params.put(key, url);
            }
        }
        return params;
    }

}
