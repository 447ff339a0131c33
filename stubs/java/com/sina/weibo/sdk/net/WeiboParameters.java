// Stand-in for the Weibo SDK (com.sina.weibo.sdk), plain: sign-in and sharing are not rebuilt. Request parameters; a key may repeat.
package com.sina.weibo.sdk.net;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class WeiboParameters {
    private final String appKey;
    private final List<String[]> params = new ArrayList<>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        params.add(new String[]{key, value});
    }

    /** The parameters as a URL query, the app key as "source". */
    public String encode() {
        Uri.Builder builder = new Uri.Builder();
        if (appKey != null) {
            builder.appendQueryParameter("source", appKey);
        }
        for (String[] param : params) {
            builder.appendQueryParameter(param[0], param[1]);
        }
        return builder.build().getEncodedQuery();
    }
}
