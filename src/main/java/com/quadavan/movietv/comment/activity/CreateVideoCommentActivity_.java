/*
 * Subclass that supplies the wiring for CreateVideoCommentActivity: it reads intent extras, binds
 * views and click listeners, and saves and restores the two photo lists. It also runs showMessage
 * on the UI thread and compressAndUpload on a background thread. onCreate loads extras and saved
 * state first; setting the layout then triggers view binding and initViews. IntentBuilder writes
 * extras under the same keys that loadExtras reads.
 */
package com.quadavan.movietv.comment.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateVideoCommentActivity_ extends CreateVideoCommentActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Its own notifier is installed around super.onCreate so that init_ registers this activity
	 * with it, and the previous one is put back afterwards. setContentView then fires
	 * onViewChanged, so views are bound only after the extras and saved lists are in place.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.comment_layout_video_comment);
    }

	/**
	 * The cast is unchecked: a wrong type for an id fails only where the result is used.
	 */
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return ((T) findViewById(id));
	}

	/**
	 * Sets up the input method manager and the API presenter before views exist, then reads the
	 * extras and any saved photo lists.
	 */
	private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        presenter = ApiFactory.getInstance(this);
        loadExtras();
        restoreState(savedInstanceState);
    }

	/**
	 * Each setContentView overload notifies listeners, so views are bound whichever form is used.
	 */
	@Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

	@Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

	@Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

	public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

	/**
	 * Binds every view field, then adds click handlers only to views that were found, so a layout
	 * lacking an id simply gets no handler. The tap outside closes the screen; the camera icon and
	 * the preview both open the picker; the clean icon empties the selection; send starts compress
	 * and upload. initViews runs last, after all fields are set.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		commentInput = ((EditText) hasViews.internalFindViewById(R.id.inputEt));
		commentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.bottomLl));
		inputPanel = ((View) hasViews.internalFindViewById(R.id.rootLl));
		fadeView = ((View) hasViews.internalFindViewById(R.id.outsideV));
		sendButton = ((TextView) hasViews.internalFindViewById(R.id.submitTv));
		picsLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.picsFl));
		selectedPicView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.selectedSdv));
		cleanView = ((ImageView) hasViews.internalFindViewById(R.id.cleanIv));
		picView = ((ImageView) hasViews.internalFindViewById(R.id.picIv));
		picCountView = ((TextView) hasViews.internalFindViewById(R.id.picCntTv));
		videoNameView = ((TextView) hasViews.internalFindViewById(R.id.videoNameTv));
		barNameView = ((TextView) hasViews.internalFindViewById(R.id.barNameTv));
		selectBarCheck = ((CheckBox) hasViews.internalFindViewById(R.id.selectBarCb));
        if (fadeView != null) {
            fadeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateVideoCommentActivity_.this.closeActivity();
                }
            });
        }
        if (picView != null) {
            picView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateVideoCommentActivity_.this.pickPics();
                }
            });
        }
        {
            View view = (selectedPicView);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CreateVideoCommentActivity_.this.onAddPicClick();
                    }
                });
            }
        }
        if (cleanView != null) {
            cleanView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateVideoCommentActivity_.this.onCleanClick();
                }
            });
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateVideoCommentActivity_.this.onSubmitClick();
                }
            });
        }
        initViews();
    }

	/**
	 * Only keys present in the intent overwrite a field, so a missing cid, aid or upId stays 0 and
	 * a missing string stays null.
	 */
	private void loadExtras() {
		Intent intent = getIntent();
        Bundle extras_ = intent.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("replyHint")) {
                draftHint = extras_.getString("replyHint");
            }
            if (extras_.containsKey("cid")) {
                cid = extras_.getLong("cid");
            }
            if (extras_.containsKey("aid")) {
                aid = extras_.getLong("aid");
            }
            if (extras_.containsKey("upId")) {
                upId = extras_.getLong("upId");
            }
            if (extras_.containsKey("barName")) {
                barName = extras_.getString("barName");
            }
            if (extras_.containsKey("videoTitle")) {
                videoTitle = extras_.getString("videoTitle");
            }
        }
    }

	/**
	 * Reads the extras again whenever the intent is replaced.
	 */
	@Override
	public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

	/**
	 * The keys written here must match those read in restoreState.
	 */
	@Override
	public void onSaveInstanceState(android.os.Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putStringArrayList("selectPis", selectedPics);
        bundle_.putStringArrayList("uploadPis", uploadedPics);
    }

	/**
	 * With no saved state the lists keep the values they were given elsewhere.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
            selectedPics = savedInstanceState.getStringArrayList("selectPis");
            uploadedPics = savedInstanceState.getStringArrayList("uploadPis");
        }
    }

	/**
	 * Runs the parent's showMessage on the UI thread with no delay, so it can be called from the
	 * compression thread.
	 */
	@Override
	void showMessage(final String msg) {
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				CreateVideoCommentActivity_.super.showMessage(msg);
			}
		}, 0L);
	}

	/**
	 * The parent's compress and upload runs on a background executor; any throwable is handed to
	 * the default uncaught exception handler instead of being lost in the task.
	 */
	@Override
	void compressAndUpload() {

		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					CreateVideoCommentActivity_.super.compressAndUpload();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}

		});

	}

	public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, CreateVideoCommentActivity_.class);
		}

		/**
		 * Starts the screen from the support fragment if one is set, else from the platform
		 * fragment, else from an Activity context. Any other context can only start it without
		 * asking for a result.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else {
				if (fragment != null) {
					fragment.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						Activity activity = ((Activity) context);
						ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

		/**
		 * Each setter stores its value under the key loadExtras reads.
		 */
		public IntentBuilder setCid(long cid) {
        	return super.extra("cid", cid);
        }

		public IntentBuilder setAid(long aid) {
        	return super.extra("aid", aid);
        }

		public IntentBuilder setUpId(long upId) {
        	return super.extra("upId", upId);
        }

		public IntentBuilder setBarName(String barName) {
        	return super.extra("barName", barName);
        }

		public IntentBuilder setVideoTitle(String videoTitle) {
        	return super.extra("videoTitle", videoTitle);
        }

	}


}
