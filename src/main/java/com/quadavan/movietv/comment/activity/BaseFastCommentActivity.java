/*
 * Base screen for quick comment entry that overlays content with the soft keyboard open and closes
 * itself when the user dismisses the keyboard. onCreate lets the window draw behind transparent
 * system bars and forces the keyboard visible. Subclasses fill the view fields and then call
 * initViews, which loads the draft through the abstract loadDraft, wires the send button to the
 * text, starts keyboard tracking and runs the initExtra hook. keyboardState links the layout
 * listener, onPause and onBackPressed.
 */
package com.quadavan.movietv.comment.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.library.BaseActivity;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.DraftDbUtils;
import com.quadavan.movietv.comment.db.local.CommentDraft;
import com.quadavan.movietv.common.api.ApiProvider;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFastCommentActivity extends BaseActivity {

    View fadeView;

    View inputPanel;

    EditText commentInput;

    TextView sendButton;

    LinearLayout commentContainer;

    String draftHint;

    boolean keyboardShown = false;
    /**
     * -1 before any layout pass, 0 keyboard hidden, 1 keyboard shown, 2 set by onPause until the
     * next hidden layout.
     */
    int keyboardState = -1;

    DraftDbUtils draftDb;
    InputMethodManager inputMethodManager;
    ApiProvider presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status and navigation bar colors can only be set from API 21; older versions keep their
        // default bars.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Shows the keyboard whenever the window gains focus; ADJUST_PAN moves the window content
        // rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        MobclickAgent.onEvent(this, "1004_comment");
    }

    void initExtra(){}

    /**
     * draftDb is created before bindDraft so subclasses can read it inside loadDraft; initExtra
     * runs last, after the draft and keyboard listener are in place.
     */
    void initViews() {
        draftDb = new DraftDbUtils(this);
        bindDraft();
        listenKeyboard();
        initExtra();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        fadeInView();
    }

    public void bindDraft() {
        CommentDraft draft = loadDraft();
        String draftContent = "";
        // A null draft or one with empty content leaves the input empty and the send button
        // disabled.
        if (null != draft && !TextUtils.isEmpty(draft.content)) {
            draftContent = draft.content;
        }

        if (TextUtils.isEmpty(draftContent)) {
            sendButton.setEnabled(false);
        } else {
            commentInput.setText(draftContent);
            sendButton.setEnabled(true);
        }

        if(!TextUtils.isEmpty(draftHint)) {
            commentInput.setHint(draftHint);
        }

        if (!TextUtils.isEmpty(commentInput.getText().toString())) {
            commentInput.setSelection(commentInput.length());
        }

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send stays enabled exactly while the input holds at least one character.
                sendButton.setEnabled(s.length() > 0);
            }
        });
    }

    public abstract CommentDraft loadDraft();

    void listenKeyboard() {
        commentInput.requestFocus();

        inputPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                inputPanel.getWindowVisibleDisplayFrame(r);
                int screenHeight = DisplayUtils.screenHeight;
                // A visible frame reaching the full screen height means no keyboard covers the
                // bottom, e.g. bottom 1920 on a 1920 pixel screen, while a bottom of 1100 counts
                // as shown. Going from shown (1) to hidden closes the screen.
                if (screenHeight == r.bottom) {
                    //隐藏键盘
                    inputPanel.setTranslationY(0);
                    if(keyboardState == 1) {
                        onBackPressed();
                    }
                    keyboardState = 0;
                } else {
                    // After a pause the panel is reset to 0 first, then lifted 8 dp in a 10 ms
                    // animation.
                    if(keyboardState == 2) {
                        inputPanel.setTranslationY(0);
                    }
                    ObjectAnimator ani = ObjectAnimator.ofFloat(inputPanel, "translationY", -DisplayUtils.dipToPx(8.0F));
                    ani.setDuration(10);
                    ani.setInterpolator(new LinearInterpolator());
                    ani.start();

                    // State 2 is kept while the keyboard is visible, so the first hide after
                    // returning from a pause only resets the state to 0 instead of closing the
                    // screen.
                    if(keyboardState != 2) {
                        keyboardState = 1;
                    }
                }
            }
        });
    }

    void fadeInView() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        anim.setDuration(250);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeView.startAnimation(anim);
    }

    void hideView() {
        fadeView.setVisibility(View.INVISIBLE);
    }

    void closeActivity() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The fade view is hidden before finishing so it does not remain on screen while the
        // slide-out-to-bottom transition plays.
        hideView();
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_bottom);
    }

    @Override
    protected void onPause() {
        keyboardState = 2;
        super.onPause();
    }
}
