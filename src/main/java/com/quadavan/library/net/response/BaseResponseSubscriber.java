/*
 * Base RxJava subscriber whose onError turns the failure into a toast and, in debug builds, logs
 * it; onCompleted does nothing. The static handle can also be called from outside a subscriber.
 */
package com.quadavan.library.net.response;

import android.text.TextUtils;
import android.util.Log;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.util.NetworkUtils;
import com.quadavan.library.util.ToastUtils;

import java.io.IOException;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class BaseResponseSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        handle(e);
    }


    public static void handle(Throwable e) {
        if (e != null) {
            String showMessage;

            // Connectivity is checked first, so with no network the exception type is never looked
            // at.
            if (!NetworkUtils.isNetworkAvailable()) {
                showMessage = "网络连接不上，请检查网络设置";

            } else {
                showMessage = e.getMessage();
                if (e instanceof IOException) {
                    showMessage = "网络超时";
                } else if (e instanceof HttpException) {
                    showMessage = "连接服务器出错：" + ((HttpException) e).code() + ", 请稍候重试";
                }

                // Covers exceptions whose message is null or empty, such as one thrown without a
                // message.
                if (TextUtils.isEmpty(showMessage)){
                    showMessage = "网络连接错误";
                }

            }
            ToastUtils.showToast(showMessage);

        }
        // Logging runs even when e is null.
        if (BaseApplication.isDebug) {
            Log.e("okhttp", "error", e);
        }
    }


}
