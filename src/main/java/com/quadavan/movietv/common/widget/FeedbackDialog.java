/*
 * Confirmation dialog for a broken watch source. Its Submit button sends the article id and pId
 * through the shared API service and toasts the answer.
 */
package com.quadavan.movietv.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quadavan.library.net.BaseResponseHandler;
import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.ApiService;

/**
 * Asks whether a watch source's link is broken and, when confirmed, reports it
 * (user/feedbackLink.do with the article id and the source's pId).
 */
public class FeedbackDialog extends AlertDialog {

    public FeedbackDialog(final Context context, final long articleId, final long pId) {
        super(context);
        setTitle("失效反馈");
        setMessage("这个播放源打不开或无法播放？提交后我们会尽快处理。");
        // A null listener still adds the Cancel button; AlertDialog dismisses itself on any button
        // click, so no handler is needed.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "提交", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiService service = ApiFactory.getInstance(context).getService();
                service.commitVideoScan(articleId, pId).subscribe(new BaseResponseHandler<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // Code 0 means the report was accepted; any other code shows the server's
                        // own msg instead of the thanks text.
                        ToastUtils.showToast(response.code == 0 ? "反馈成功，感谢支持" : response.msg);
                    }
                });
            }
        });
    }
}
