/*
 * Screen for writing a comment on a video, optionally with up to six photos and an option to also
 * post it to a bar. Photos come in from the picker as a SelectPicEvent or from the camera through
 * onActivityResult, and are held in selectedPics. Submitting compresses each photo, uploads them
 * one request per photo, and gathers the returned URLs back into selection order in uploadedPics
 * before submitComment posts the text. Only after a successful post is the saved draft cleared on
 * destroy; otherwise the typed text is stored as a draft under getTargetId().
 */
package com.quadavan.movietv.comment.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.FileResponse;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.NothingSubscriberBase;
import com.quadavan.library.util.ImageCapture;
import com.quadavan.library.util.ImageCompressor;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.local.CommentDraft;
import com.quadavan.movietv.comment.db.local.PostJson;
import com.quadavan.movietv.comment.db.local.UploadPicResult;
import com.quadavan.movietv.comment.event.CreateVideoCommentEvent;
import com.quadavan.movietv.comment.event.SelectPicEvent;
import com.quadavan.movietv.common.image.StoragePaths;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.UiThread;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CreateVideoCommentActivity extends BaseFastCommentActivity {

	/**
	 * Ids and labels are filled from intent extras before the views are set up; a cid of 0 hides
	 * the bar option in bindDraft.
	 */
	long cid;
	long aid;
	long upId;
	String barName;
	String videoTitle;
	/**
	 * Local file paths the user picked, in the order they were added; the last one is shown as the
	 * preview.
	 */
	ArrayList<String> selectedPics;
	/**
	 * Server URLs of the uploaded photos, rebuilt in the same order as selectedPics once every
	 * upload has returned.
	 */
	ArrayList<String> uploadedPics;
	final int maxPicCount = 6;
	FrameLayout picsLayout;
	SimpleDraweeView selectedPicView;
	ImageView cleanView;
	ImageView picView;
	TextView picCountView;
	TextView videoNameView;
	TextView barNameView;
	CheckBox selectBarCheck;


	/**
	 * Starts with the photo strip hidden and empty lists, and hides the bar checkbox and label
	 * when no bar name was passed in.
	 */
	@Override
	void initExtra() {
		picsLayout.setVisibility(View.GONE);
		selectedPics = new ArrayList<String>();
		uploadedPics = new ArrayList<String>();
		videoNameView.setText(String.format("评论：%s", videoTitle));
		if(TextUtils.isEmpty(barName)){
			selectBarCheck.setVisibility(View.GONE);
			barNameView.setVisibility(View.GONE);
		} else {
			barNameView.setText(barName);
		}

	}

	@Override
	public void bindDraft() {
		super.bindDraft();
		if(cid == 0){
			selectBarCheck.setVisibility(View.GONE);
			barNameView.setVisibility(View.GONE);
		}
	}

	@Override
	public CommentDraft loadDraft() {
		return draftDb.getDraft(getTargetId(), CommentDraft.TYPE_VIDEO);
	}

	/**
	 * Drafts are keyed by aid when it is positive, else by cid; for example aid 0 and cid 42 give
	 * 42.
	 */
	long getTargetId() {
		return aid > 0 ? aid : cid;
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Only a photo the camera returned, as a file that actually exists at the shared ImageCapture
		// path, is added, and only while fewer than maxPicCount are selected.
		if (requestCode == 2233 && resultCode == RESULT_OK
				&& !TextUtils.isEmpty(ImageCapture.currentPhotoPath)) {
			File f = new File(ImageCapture.currentPhotoPath);
			if (f.exists() && f.isFile()) {
				if (selectedPics.size() < maxPicCount) {
					selectedPics.add(ImageCapture.currentPhotoPath);
					refreshPicsView();
				} else {
					String.format("不能选择超过%d张图片", maxPicCount);
				}
			}
		}
    }

	/**
	 * Asks the picker only for the free slots, so with 2 photos selected it requests 4; when all
	 * six are taken it shows the current count instead.
	 */
	void pickPics() {
		if (selectedPics.size() < maxPicCount) {
			CommentNavigator.getInstance().openSelectPic(this, maxPicCount - selectedPics.size());
		} else {
			ToastUtils.showToast(String.format("已选择了%d张图片", selectedPics.size()));
		}
	}

	/**
	 * Called from the background compression thread, so the subclass posts it to the UI thread.
	 */
	@UiThread
	void showMessage(String msg) {
		showLoading(msg);
	}

	/**
	 * Runs off the UI thread, as the subclass moves it to a background task. Each photo is
	 * compressed to a new file named by the current time; if compression throws, the original path
	 * is used, so comPics always has one entry per selected photo.
	 */
	void compressAndUpload() {
		String outFormat = StoragePaths.getDefaultFolderPath(this) + "%s.jpg";
		List<String> comPics = new ArrayList<>();
		for (int i = 0; i < selectedPics.size(); i++) {
			showMessage(String.format("图片压缩 %d/%d", i + 1, selectedPics.size()));
			String tout = String.format(outFormat, String.valueOf(System.currentTimeMillis()));
			try {
				ImageCompressor.compress(selectedPics.get(i), tout, 500);
			} catch (Throwable e) {
				tout = selectedPics.get(i);
				e.printStackTrace();
			}
			comPics.add(tout);
		}
		uploadPics(comPics);
	}

	/**
	 * With no photos the comment is posted at once and keeps whatever uploadedPics already holds.
	 */
	public void uploadPics(final List<String> comPics) {
		// 压缩后的图片数量小于1，则不上传
		if(comPics.size() < 1){
			submitComment();
			return;
		}
		Observable
				.from(comPics)
				.map(new Func1<String, UploadPicResult>() {
					@Override
					public UploadPicResult call(String path) {
						UploadPicResult result = new UploadPicResult();
						result.url = path;
						// The order is the path's first index in the list, so two equal paths
						// would share an order.
						result.order = comPics.indexOf(path);
						return result;
					}
				})
				.flatMap(new Func1<UploadPicResult, Observable<HttpResponse<FileResponse>>>() {
					// Shared by every upload in this call: results collect here and one failure
					// flag covers them all.
					List<UploadPicResult> uploadedResults = new ArrayList<>();
					boolean uploadFailed;

					@Override
					public Observable<HttpResponse<FileResponse>> call(final UploadPicResult path) {
						File file = new File(path.url);
						RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
						final MultipartBody.Part part = MultipartBody.Part.createFormData("img", "img", requestBody);
						// Each photo starts its own upload request and tracks it with its own
						// subscriber; the chain gets an empty stream back, so it finishes without
						// waiting for the uploads.
						final Observable<HttpResponse<FileResponse>> obs = presenter.getService().uploadImage(part);
						Subscriber<HttpResponse<FileResponse>> st = new BaseResponseDataSubscriber<FileResponse>() {
							@Override
							public void onDataResponse(FileResponse fileResponse) {
								// A reply with no URL counts as a failure; that photo is never
								// added, so the count never reaches the total and the comment is
								// not posted.
								if (fileResponse == null || TextUtils.isEmpty(fileResponse.url)) {
									uploadFailed = true;
									onEnd();
								} else {
									path.upUrl = fileResponse.url;
									onPicUploaded(uploadedResults, path);
								}
							}

							@Override
							public void onEnd() {
								// Only a failed upload hides the loading message here; on success
								// the loading stays up until submitComment's own subscriber ends.
								if (uploadFailed) {
									hideLoading();
									ToastUtils.showToast("上传图片失败");
								}
							}

                            @Override
                            public void onAnomalyCompleted(HttpResponse<FileResponse> httpResponse) {
                                uploadFailed = true;
                                super.onAnomalyCompleted(httpResponse);
                            }

                            @Override
                            public void onError(Throwable e) {
                                uploadFailed = true;
                                super.onError(e);
                            }
                        };
						addSubscription(st);
						obs.subscribe(st);
						return Observable.<HttpResponse<FileResponse>>empty();
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new NothingSubscriberBase() {
					@Override
					public void onStart() {
						super.onStart();
						showMessage("图片上传中。。。");
					}
				});

	}

	/**
	 * Synchronized because the upload callbacks each call it and all add to the same list. When
	 * the count reaches the number of selected photos, the results are sorted by their original
	 * order and their server URLs replace uploadedPics before the comment is posted.
	 */
	synchronized void onPicUploaded(List<UploadPicResult> colls, UploadPicResult path) {
		colls.add(path);
		if (colls.size() >= selectedPics.size()) {
			Collections.sort(colls, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return compareOrder((UploadPicResult) lhs, (UploadPicResult) rhs);
				}

				public int compareOrder(UploadPicResult obj1, UploadPicResult obj2) {
					return (obj1).order > (obj2).order ? 1 : -1;
				}

			});
			uploadedPics.clear();
			for (UploadPicResult pic : colls) {
				uploadedPics.add(pic.upUrl);
			}
			submitComment();
		}
	}

	/**
	 * Uses aid, cid, upId, the typed text and the uploaded URLs; isSyncBar is 1 only when the bar
	 * checkbox is ticked.
	 */
	void submitComment() {
		PostJson postJson = new PostJson();
		postJson.cid = this.cid;
		postJson.aid = this.aid;
		postJson.pics = uploadedPics;
		postJson.upId = upId;
		postJson.type = 1;
		postJson.text = commentInput.getText().toString();
		postJson.isSyncBar = selectBarCheck.isChecked() ? 1 : 0;
		showMessage("发布中...");
		Subscriber<HttpResponse<String>> st = new BaseResponseDataSubscriber<String>() {
			@Override
			public void onDataResponse(String s) {
				// Marks the post as done so that onDestroy clears the draft instead of saving the
				// text.
				keyboardShown = true;
				EventBus.getDefault().post(new CreateVideoCommentEvent());
				exitActivity();
			}
			@Override
			public void onEnd() {
				hideLoading();
			}
		};
		addSubscription(st);
		// a special aid value posts to a separate endpoint
		if (aid == -101L) {
			presenter.getService().replyTalk(postJson.toJson()).subscribe(st);
		} else {
			presenter.getService().addFilmComment(postJson.toJson()).subscribe(st);
		}
	}

	void onAddPicClick() {
		pickPics();
	}

	/**
	 * Clears only the local selection; uploadedPics is left as it is.
	 */
	void onCleanClick() {
		selectedPics.clear();
		refreshPicsView();
	}

	void onSubmitClick() {
		compressAndUpload();
	}

	/**
	 * Delivered on the main thread by EventBus. The batch is added whole or not at all: with 4
	 * selected, 2 more fit but 3 are dropped.
	 */
	public void onEventMainThread(SelectPicEvent event) {
		if (selectedPics.size() + event.uris.size() <= maxPicCount) {
			selectedPics.addAll(event.uris);
			refreshPicsView();
		} else {
			String.format("不能选择超过%d张图片", maxPicCount);
		}
	}

	/**
	 * Updates the count label, hides the strip when empty, and previews the last added photo
	 * decoded at 160 by 160; passing the old controller lets the view reuse it.
	 */
	void refreshPicsView() {
		picCountView.setText(String.format("%d张", selectedPics.size()));
		picsLayout.setVisibility(selectedPics.isEmpty() ? View.GONE
				: View.VISIBLE);
		if (!selectedPics.isEmpty()) {
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
					Uri.fromFile(new File(selectedPics
							.get(selectedPics.size() - 1))))
					.setResizeOptions(new ResizeOptions(160, 160)).build();
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setOldController(selectedPicView.getController()).build();
			selectedPicView.setController(controller);

		}
	}

	boolean resumed;

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	/**
	 * A successful post clears the draft; leaving any other way keeps the current text as the
	 * draft.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(keyboardShown) {
			draftDb.clearDraft(getTargetId(), CommentDraft.TYPE_VIDEO);
		} else{
			draftDb.setDraft(getTargetId(), CommentDraft.TYPE_VIDEO, commentInput.getText().toString());
		}
	}

	/**
	 * With photos selected, asks before leaving; "continue" just closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		if (selectedPics.size() > 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(null)
					.setMessage(String.format("已选择了%d张图片，确定退出评论？", selectedPics.size()))
					.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							exitActivity();
						}
					}).setNegativeButton("继续", null).show();
		} else {
			exitActivity();
		}
	}

	/**
	 * Calls the base class back handling directly, so this class's confirmation dialog is not
	 * shown again.
	 */
	void exitActivity() {
		hideView();
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_bottom,
				R.anim.slide_out_bottom);
	}


	/**
	 * The back key goes to closeActivity and is reported as handled, so the parent's key handling
	 * does not run for it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				closeActivity();
				return true;

			default:
				return super.onKeyDown(keyCode, event);
		}
	}


}
