/*
 * Binds video-comment items into the comment_item_ta_ovum row, which shows date parts, reply and
 * like counts, and a delete button for the viewer's own comments. toView fills the row from a
 * VideoComment. initView sets up the like button, which calls zanFilmComment and then updates both
 * the model and the view. The delete button opens a confirm dialog and then calls delFilmComment.
 * Success is announced only through an EventBus DeleteItemEvent. The like and delete paths both
 * send users who are not logged in to the login screen first.
 */
package com.quadavan.movietv.comment.support.provider;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.remote.VideoComment;
import com.quadavan.movietv.comment.event.DeleteItemEvent;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.BaseItemAdapter;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public abstract class BaseTaVideoCommentVP<C extends VideoComment, V extends BaseTaVideoCommentVP.ViewHolder<C>> extends BaseItemAdapter<C, V> {

    @Override
    public int resId() {
        return R.layout.comment_item_ta_ovum;
    }

    @Override
    protected V newInstance(View root) {
        return (V) new ViewHolder(root);
    }

    public static class ViewHolder<T extends VideoComment> extends BaseItemAdapter.BaseViewHolder<T> {

        public TextView barTxt;
        public TextView contentTxt;
        public TextView yearTv;
        public TextView dayTv;
        public TextView timeTv;
        public ImageView cleanIv;
        public TextView zanTxt;
        public TextView commentCntTxt;
        public FrameLayout tailFl;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            fastInit();
            // barTxt is hidden here, and toView never makes it visible, so this row never shows
            // it.
            barTxt.setVisibility(View.GONE);

            zanTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!LoginHelper.isLoggedIn(v.getContext())) {
                        LoginHelper.startLogin(v.getContext());
                    } else {
                        // The button stays disabled while the request is in flight so a second tap
                        // cannot send a duplicate toggle; onEnd turns it back on.
                        v.setEnabled(false);
                        // The item is captured at tap time because the holder can be rebound to a
                        // different item before the response arrives.
                        final T item = itemValue;
                        Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
                            @Override
                            public void onEnd() {
                                v.setEnabled(true);
                            }

                            @Override
                            public void onDataResponse(String o) {
                                // isZan is 0 or 1. For example, isZan 0 and zanCount 5 become
                                // zanCount 6 and isZan 1. Going the other way the count is lowered
                                // but never below 0, and the XOR then flips the flag.
                                if (item.isZan == 0) {
                                    item.zanCount++;
                                } else {
                                    if (item.zanCount > 0) {
                                        item.zanCount--;
                                    }
                                }
                                item.isZan = item.isZan ^ 1;
                                // When the holder now shows another item, only the captured model
                                // is updated; the views belong to the new item and are left alone.
                                if (item != itemValue) {
                                    return;
                                }
                                zanTxt.setText(String.valueOf(item.zanCount));
                                v.setActivated(item.isZan == 1);
                                zanTxt.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.zan_scale));
                            }
                        };
                        // The second argument is the requested new state, isZan XOR 1: 0 asks to
                        // like, 1 asks to unlike.
                        ApiFactory.getInstance(v.getContext()).getService()
                                .zanFilmComment(item.id, item.isZan ^ 1).subscribe(subscriber);
                    }
                }
            });
        }


        @Override
        public void toView(final T data) {

            if (data.user != null) {
                // Only a comment whose author id equals the logged-in uid gets the delete button.
                // Any other author, or no user at all, hides it.
                boolean mine = data.user.id == LoginHelper.getUid(itemView.getContext());
                cleanIv.setVisibility(mine ? View.VISIBLE : View.GONE);

                if (mine) {
                    // The listener is installed only for the viewer's own comments. It captures
                    // data so that postId can decide the dialog's form.
                    cleanIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!LoginHelper.isLoggedIn(v.getContext())) {
                                LoginHelper.startLogin(v.getContext());
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext()).setNegativeButton("取消", null);
                                CheckBox checkBox = null;
                                // A positive postId adds a checkbox offering to delete the linked
                                // post as well; otherwise the dialog shows a plain message.
                                if (data.postId > 0) {
                                    View root = LayoutInflater.from(v.getContext()).inflate(R.layout.comment_layout_del_select, null);
                                    checkBox = (CheckBox) root.findViewById(R.id.selectCb);
                                    checkBox.setText("同步删除圈子帖子？");
                                    builder.setTitle("删除影评");
                                    builder.setView(root);
                                } else {
                                    builder.setMessage("删除影评？");
                                }
                                final CheckBox checkBox1 = checkBox;
                                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // type 0 deletes only the comment. type 1, chosen by the
                                        // ticked checkbox, also deletes the linked post. Without a
                                        // checkbox, type stays 0.
                                        int type = 0;
                                        if (checkBox1 != null && checkBox1.isChecked()) {
                                            type = 1;
                                        }
                                        // The id is read from itemValue at confirm time, not from
                                        // the captured data.
                                        ApiFactory.getInstance(itemView.getContext()).getService()
                                                .delFilmComment(itemValue.id, type)
                                                .subscribe(new BaseResponseDataSubscriber<String>() {
                                                    @Override
                                                    public void onDataResponse(String s) {
                                                        // This adapter does not remove the row itself;
                                                        // whoever listens for DeleteItemEvent must react.
                                                        EventBus.getDefault().post(new DeleteItemEvent());
                                                    }
                                                });
                                    }
                                });
                                builder.show();
                            }
                        }
                    });
                }
            } else {
                cleanIv.setVisibility(View.GONE);
            }

            // A _showYear of 0 hides the year. Any other value is shown with the 年 suffix, for
            // example 2016 gives 2016年.
            if (data._showYear == 0) {
                yearTv.setVisibility(View.GONE);
            } else {
                yearTv.setVisibility(View.VISIBLE);
                yearTv.setText(data._showYear + "年");
            }
            dayTv.setText(JoinUtils.formatDay(data.createTime));
            timeTv.setText(JoinUtils.formatTime(data.createTime));

            // A zero reply count hides the counter instead of showing 0.
            if (data.replyCount == 0) {
                commentCntTxt.setVisibility(View.GONE);
            } else {
                commentCntTxt.setVisibility(View.VISIBLE);
                commentCntTxt.setText(String.valueOf(data.replyCount));
            }
            // When extend is null the content text is not set.
            if (data.extend != null) {
                contentTxt.setText(JoinUtils.formatText(data.extend.text));
            }

            // The like count and activated state come from the same fields the toggle writes back,
            // so a rebind shows the latest state.
            zanTxt.setText(String.valueOf(data.zanCount));
            zanTxt.setActivated(data.isZan == 1);
        }
    }
}
