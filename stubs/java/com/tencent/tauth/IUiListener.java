// Stand-in for the QQ SDK (com.tencent.tauth, com.tencent.connect), plain: sign-in and sharing are not rebuilt.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
