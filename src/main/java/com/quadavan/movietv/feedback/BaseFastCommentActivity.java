/*
 * Base for a comment-entry screen that shows over other content with a soft keyboard. A subclass
 * binds the views, supplies the draft, and calls initialize(). That call restores the draft text,
 * sets up keyboard watching, and runs the onSetup hook. Once the keyboard has been shown, hiding
 * it closes the screen. The content fades in after the enter transition and is hidden before the
 * slide-out exit.
 */
package com.quadavan.movietv.feedback;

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

/**
 * 评论界面
 */
public abstract class BaseFastCommentActivity extends BaseActivity {

    /**
     * The root view whose translationY is shifted while the keyboard is visible.
     */
    View rootView;

    View contentView;

    EditText commentInput;

    TextView sendButton;

    LinearLayout draftLayout;

    /**
     * Applied as the input hint only when not empty.
     */
    String hintText;

    ApiProvider presenter;

    InputMethodManager inputMethodManager;
    DraftDbUtils draftDbUtils;
    boolean keyboardShown = false;

    /**
     * -1 before any layout pass, 0 keyboard hidden, 1 keyboard shown, 2 set by onPause so the next
     * hide does not close the screen.
     */
    int keyboardState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the window draws edge to edge with transparent status and
        // navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Pans the window instead of resizing it, and asks for the keyboard to be shown whenever
        // the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        MobclickAgent.onEvent(BaseFastCommentActivity.this, "1004_comment");
    }

    /**
     * May return null; restoreDraft then starts with empty text.
     */
    public abstract CommentDraft getDraft();
    void onSetup() {}
    /**
     * Needs rootView, commentInput and sendButton to be set first, because restoreDraft and
     * watchKeyboard use them directly.
     */
    void initialize(){
        draftDbUtils = new DraftDbUtils(this);
        restoreDraft();
        watchKeyboard();
        onSetup();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        fadeInContent();
    }

    /**
     * The send button is enabled only when there is text. The draft is set before the watcher is
     * added, so the enabled state for restored text is set here rather than by the watcher.
     */
    public void restoreDraft(){
        CommentDraft draft = getDraft();
        String content = "";
        if(draft != null && !TextUtils.isEmpty(draft.content)){
            content = draft.content;
        }
        if(TextUtils.isEmpty(content)){
            sendButton.setEnabled(false);
        }else{
            commentInput.setText(content);
            sendButton.setEnabled(true);
        }

        if(!TextUtils.isEmpty(hintText)){
            commentInput.setHint(hintText);
        }

        if(!TextUtils.isEmpty(commentInput.getText().toString())){
            // Puts the cursor after the restored text.
            commentInput.setSelection(commentInput.length());
        }

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(s.length() > 0);
            }
        });
    }

    /**
     * Keyboard visibility is inferred from whether the visible frame's bottom equals
     * DisplayUtils.screenHeight; equal means hidden.
     */
    void watchKeyboard(){
        commentInput.requestFocus();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = DisplayUtils.screenHeight;

                if (screenHeight == rect.bottom) {
                    rootView.setTranslationY(0);
                    // Shown then hidden (1 to 0) finishes the screen. From state 2, for example
                    // after a pause, a hide only resets the state to 0.
                    if (keyboardState == 1) {
                        onBackPressed();
                    }
                    keyboardState = 0;
                }else{
                    if (keyboardState == 2) {
                        rootView.setTranslationY(0);
                    }

                    // Lifts the root by 8dp over 10 ms while the keyboard is up.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationY", -DisplayUtils.dipToPx(8.0F));
                    animator.setDuration(10);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();
                    // State 2 is kept while the keyboard is visible, so only a fresh show arms the
                    // close-on-hide.
                    if (keyboardState != 2) {
                        keyboardState = 1;
                    }
                }
            }
        });
    }

    void fadeInContent() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animation.setDuration(250);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animation);
    }

    void hideContent(){
        contentView.setVisibility(View.INVISIBLE);
    }

    void goBack(){
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Content is hidden first so only the slide-out animation is seen while the activity
        // finishes.
        hideContent();
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_bottom);
    }

    @Override
    protected void onPause () {
        // Marking 2 before pausing keeps the keyboard hiding on pause from triggering
        // onBackPressed.
        keyboardState = 2;
        super.onPause();
    }
}
