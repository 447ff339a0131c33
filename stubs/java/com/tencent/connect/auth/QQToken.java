// Stand-in for the QQ SDK (com.tencent.tauth, com.tencent.connect), plain: sign-in and sharing are not rebuilt. The access token and open id of a QQ session.
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
