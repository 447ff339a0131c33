/*
 * Binds a note row for a timeline layout: day and time of day, an optional year label, a link to
 * the note's bar, reply and like counts, content, and a delete icon. The like toggle is set once
 * in initView and behaves as in the other note rows. toView shows the delete icon only on the
 * signed-in user's own notes and installs a confirmation dialog; when the note has linked
 * film-comment info, the dialog adds a checkbox that decides whether the linked comment is deleted
 * too. A successful deletion posts a DeleteItemEvent on the default EventBus, and this class makes
 * no other change to the list.
 */
package com.quadavan.movietv.comment.support.provider;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.comment.event.DeleteItemEvent;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.group.activity.BarActivity_;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

/**
 * Not abstract, and uses its own row layout without avatar or nickname views.
 */
public class BaseTaNoteVP<C extends Note, V extends BaseTaNoteVP.ViewHolder<C>> extends BaseItemAdapter<C, V> {

    @Override
    public int resId() {
        return R.layout.comment_item_ta_ovum;
    }

    @Override
    protected V newInstance(View root) {
        // The unchecked cast holds only when V is this ViewHolder itself.
        return (V) new ViewHolder(root);
    }

    public static class ViewHolder<T extends Note> extends BaseViewHolder<T> {

        public TextView dayTv;
        public TextView timeTv;
        public TextView barTxt;
        public TextView yearTv;

        public TextView contentTxt;
        public TextView zanTxt;
        public TextView commentCntTxt;
        public FrameLayout tailFl;
        /**
         * Shown only when the note's author is the signed-in user.
         */
        public ImageView cleanIv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            fastInit();
            zanTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!LoginHelper.isLoggedIn(v.getContext())){
                        LoginHelper.startLogin(v.getContext());
                    }else{
                        // Re-enabled in onEnd, so only one toggle is in flight per button.
                        v.setEnabled(false);
                        // Captured so that a late response still updates the note that was
                        // clicked.
                        final T item = itemValue;
                        Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
                            @Override
                            public void onEnd() {
                                v.setEnabled(true);
                            }

                            @Override
                            public void onDataResponse(String s) {
                                // Example: isZan 0 with 4 likes becomes isZan 1 with 5; a liked
                                // note with 0 likes stays at 0 and becomes isZan 0.
                                if (item.isZan == 0) {
                                    item.zanCount++;
                                } else if (item.zanCount > 0) {
                                    item.zanCount--;
                                }
                                item.isZan ^= 1;
                                // The holder was rebound to another note, so only the captured
                                // model changes.
                                if (item != itemValue) {
                                    return;
                                }
                                zanTxt.setText(String.valueOf(item.zanCount));
                                v.setActivated(item.isZan == 1);
                                Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.zan_scale);
                                zanTxt.startAnimation(animation);
                            }
                        };
                        // request the opposite of the current like state
                        ApiFactory.getInstance(v.getContext()).getService()
                                .zanPost(item.id, item.isZan ^ 1).subscribe(subscriber);
                    }
                }
            });
        }

        @Override
        public void toView(final T data) {
            if (data.user != null) {
                // Compares the author id with the signed-in uid; ids 12 and 34 hide the icon, and
                // equal ids show it and attach the delete handler.
                boolean isMyself = (data.user.id == LoginHelper.getUid(itemView.getContext()));
                cleanIv.setVisibility(isMyself ? View.VISIBLE : View.GONE);
                if (isMyself) {
                    cleanIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Final so the positive-button handler can read it; it stays null when
                            // there is no linked film comment.
                            final CheckBox cb;
                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext())
                                    .setNegativeButton("取消", null);
                            // A note with linked film-comment info gets a titled custom view with
                            // the checkbox; any other note gets a plain message.
                            if (data.filmCommentInfo != null) {
                                View layout = LayoutInflater.from(v.getContext()).inflate(R.layout.comment_layout_del_select, null);
                                cb = (CheckBox) layout.findViewById(R.id.selectCb);
                                cb.setText("同步删除关联影评？");
                                builder.setTitle("删除动态");
                                builder.setView(layout);
                            } else {
                                builder.setMessage("删除动态？");
                                cb = null;
                            }
                            builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sent as 0 unless the checkbox exists and is checked, in
                                    // which case it is sent as 1 so the linked comment is deleted
                                    // as well.
                                    int deleteComments = 0;
                                    if (cb != null && cb.isChecked()) {
                                        deleteComments = 1;
                                    }

                                    // Uses the holder's item at the moment of confirmation.
                                    ApiFactory.getInstance(itemView.getContext()).getService()
                                            .delResource(itemValue.id, deleteComments)
                                            .subscribe(new BaseResponseDataSubscriber<String>() {
                                                @Override
                                                public void onDataResponse(String s) {
                                                    // Posted only after a successful response; removing
                                                    // or reloading the row is left to the event's
                                                    // subscribers.
                                                    EventBus.getDefault().post(new DeleteItemEvent());
                                                }
                                            });
                                }
                            });
                            builder.show();
                        }
                    });
                }
            } else {
                cleanIv.setVisibility(View.GONE);
            }

            // A value of 0 hides the label; a nonzero value such as 5 is shown followed by the
            // year character.
            if(data._showYear == 0){
                yearTv.setVisibility(View.GONE);
            }else{
                yearTv.setVisibility(View.VISIBLE);
                yearTv.setText(data._showYear + "年");
            }

            if (data.barInfo != null) {
                barTxt.setVisibility(View.VISIBLE);
                barTxt.setText(String.valueOf(data.barInfo.name));
                barTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the bar from the currently bound item at click time, not from the
                        // data captured by toView.
                        BarActivity_.intent(v.getContext()).putUpId(itemValue.barInfo.upId).start();
                    }
                });
            } else {
                // INVISIBLE keeps the view's space, so the row layout doesn't shift when a note
                // has no bar.
                barTxt.setVisibility(View.INVISIBLE);
            }

            dayTv.setText(JoinUtils.formatDay(data.createTime));
            timeTv.setText(JoinUtils.formatTimeOfDay(data.createTime));

            // A count of 0 hides the view; any other count is shown as its number.
            if(data.commentCount == 0){
                commentCntTxt.setVisibility(View.GONE);
            }else{
                commentCntTxt.setVisibility(View.VISIBLE);
                commentCntTxt.setText(String.valueOf(data.commentCount));
            }

            zanTxt.setText(String.valueOf(data.zanCount));
            // Only isZan == 1 shows as liked.
            zanTxt.setActivated(data.isZan == 1 ? true: false);

            if (data.extend != null) {
                contentTxt.setText(JoinUtils.formatText((data.extend.text)));
            }
        }
    }
}
