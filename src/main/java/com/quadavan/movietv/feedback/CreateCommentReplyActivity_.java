/*
 * Adds view binding, click wiring and intent-extra injection to the reply screen, and provides a
 * builder that launches it. onCreate makes this instance's view notifier current. It then runs
 * init_, which registers this activity as a listener, gets the input method manager and the
 * presenter from ApiFactory, and copies the extras. Only after that does it call the parent
 * onCreate. Setting the layout fires notifyViewChanged, which calls onViewChanged to look up
 * views, attach the outside-tap and send handlers and finally call initialize.
 */
package com.quadavan.movietv.feedback;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateCommentReplyActivity_
  extends CreateCommentReplyActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds only this activity's listener; it is made current during onCreate so that the
   * registration in init_ lands here rather than on another screen's notifier.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The previously current notifier is kept and put back once the parent onCreate returns, so
    // screens created later do not pick up this one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    // Runs before super.onCreate so the presenter, the input method manager and the extras are
    // already set when the parent's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored; the overrides below notify through the instance field,
    // so view binding still reaches this activity.
    setContentView(R.layout.feedback_activity_comment_reply);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The string is the value of Context.INPUT_METHOD_SERVICE.
    this.inputMethodManager = ((InputMethodManager)getSystemService("input_method"));
    this.presenter = ApiFactory.getInstance(this);
    injectExtras_();
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static CreateCommentReplyActivity_.IntentBuilder_ builder(Context context)
  {
    return new CreateCommentReplyActivity_.IntentBuilder_(context);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.commentInput = ((EditText)hasViews.internalFindViewById(R.id.inputEt));
    this.draftLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.bottomLl));
    this.rootView = hasViews.internalFindViewById(R.id.rootLl);
    this.contentView = hasViews.internalFindViewById(R.id.outsideV);
    this.sendButton = ((TextView)hasViews.internalFindViewById(R.id.submitTv));
    // A lookup returns null when the layout has no such id, so each listener is attached only if
    // its view exists; a tap on the outside area goes back and a tap on send submits the reply.
    if (this.contentView != null)
    {
      this.contentView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          CreateCommentReplyActivity_.this.goBack();
        }
      });
    }
    if (this.sendButton != null) {
      this.sendButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          CreateCommentReplyActivity_.this.submitReply();
        }
      });
    }
    // Called last so initialize sees every view field already assigned; it runs again after every
    // later setContentView.
    initialize();
  }
  
  private void injectExtras_()
  {
    // A null bundle skips every field, and a missing key leaves that field unchanged; for example,
    // an intent carrying only replyHint sets hintText and nothing else.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
    {
      if (extras_.containsKey("replyHint")) {
        this.hintText = extras_.getString("replyHint");
      }
      if (extras_.containsKey("commentType")) {
        // The int stored under commentType goes into replyIndex, and the boolean under isFilm goes
        // into replyFlag further down; the builder below writes neither key.
        this.replyIndex = extras_.getInt("commentType");
      }
      if (extras_.containsKey("replyUserId")) {
        this.replyToUserId = extras_.getLong("replyUserId");
      }
      if (extras_.containsKey("noteId")) {
        this.targetId = extras_.getLong("noteId");
      }
      if (extras_.containsKey("commentId")) {
        this.commentId = extras_.getLong("commentId");
      }
      if (extras_.containsKey("isFilm")) {
        this.replyFlag = extras_.getBoolean("isFilm");
      }
    }
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    // Re-reading the extras keeps the fields in step with the replacement intent.
    super.setIntent(newIntent);
    injectExtras_();
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder_(Context context)
    {
      super(context, CreateCommentReplyActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if ((this.context instanceof Activity)) {
        Activity activity = (Activity)this.context;
        ActivityCompat.startActivityForResult(activity, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
    
    /**
     * Each setter stores its extra under the same key that injectExtras_ reads and returns this
     * builder for chaining.
     */
    public IntentBuilder_ replyHint(String replyHint)
    {
      return super.extra("replyHint", replyHint);
    }
    
    public IntentBuilder_ replyUserId(long replyUserId)
    {
      return super.extra("replyUserId", replyUserId);
    }
    
    public IntentBuilder_ commentId(long commentId)
    {
      return super.extra("commentId", commentId);
    }
  }
}
