/*
 * Lets the user write a feedback note with up to six pictures and post it. The camera and a picker
 * add picture paths to selectedPics, which also feeds the picture grid. The post menu starts a
 * chain: compressAndUpload writes a compressed copy of each picture, uploadPics sends each copy
 * and collects the returned URLs through onPicUploaded, and publish submits the text and URLs.
 * After a successful post, posted is set so onDestroy clears the saved draft instead of storing
 * the current text. Unposted text is saved under draft id 0 and the feedback type, and loadDraft
 * puts it back on the next visit.
 */
package com.quadavan.movietv.feedback;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.FileResponse;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.NothingSubscriberBase;
import com.quadavan.library.util.ImageCapture;
import com.quadavan.library.util.ImageCompressor;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.DraftDbUtils;
import com.quadavan.movietv.comment.db.local.CommentDraft;
import com.quadavan.movietv.comment.db.local.PostJson;
import com.quadavan.movietv.comment.db.local.UploadPicResult;
import com.quadavan.movietv.comment.event.CreateNoteEvent;
import com.quadavan.movietv.comment.event.SelectPicEvent;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.common.image.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.UiThread;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Views, apiProvider and the call to init are supplied by the subclass CreateBarNoteActivity_,
 * which binds the view fields and calls init once the layout is set.
 */
public class CreateBarNoteActivity extends ToolbarBaseActivity {

    FrameLayout emojiContainer;

    TextView barNameView;

    EditText inputEditText;

    RecyclerView picsRecycler;

    DraftDbUtils draftDbUtils;

    /**
     * Raw list shared with the grid adapter: picture paths as String entries, followed by one
     * Integer sentinel that renders the add button. The sentinel stays last, so size() - 1 is the
     * picture count; for example, three paths plus the sentinel give size 4 and count 3.
     */
    ArrayList selectedPics;

    /**
     * Server URLs of the uploaded pictures, rebuilt in picture order by onPicUploaded and sent as
     * the post's picture list.
     */
    ArrayList<String> uploadedPicUrls;

    ApiProvider apiProvider;

    /**
     * Upper bound on pictures, checked against size() - 1 wherever a picture can be added.
     */
    final int maxPicCount = 6;

    /**
     * Set only after the post succeeds; onDestroy reads it to choose between clearing and saving
     * the draft.
     */
    boolean posted = false;

    @Override
    protected int getMenuResId() {
        return R.menu.menu_post;
    }

    /**
     * Runs after the views are bound. selectedPics must hold the sentinel before initRecycler
     * runs, because the adapter is built on that same list object; loadDraft then fills the text
     * box.
     */
    void init() {
        setToolbarTitle((CharSequence) "新增意见");
        draftDbUtils = new DraftDbUtils(this);
        selectedPics = new ArrayList();
        uploadedPicUrls = new ArrayList<>();
        // The autoboxed Integer 0 is the add-button sentinel; its value is never read, and only
        // its type selects AddPicItemBinder.
        selectedPics.add(0);
        initRecycler();
        loadDraft();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the text is checked, so pictures without text are refused with a hint toast; the
        // menu event is consumed either way.
        if (inputEditText.getText().length() < 1) {
            ToastUtils.showToast("忘了写点什么？");
            return true;
        }
        // In CreateBarNoteActivity_ this call runs on a background thread, so compression does not
        // block the UI.
        compressAndUpload();
        return true;
    }

    void initRecycler() {
        barNameView.setVisibility(View.GONE);
        // Five columns: six pictures plus the sentinel make seven cells, which spill into a second
        // row.
        picsRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        // With no item animator, the notifyDataSetChanged calls redraw the grid without change
        // animations.
        picsRecycler.setItemAnimator(null);
        picsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each side of every cell gets 2dp, so neighbouring cells sit 4dp apart.
                int dp2 = DisplayUtils.dipToPx(2f);
                outRect.set(dp2, dp2, dp2, dp2);
            }
        });
        // The adapter picks a binder by the item's class: String paths get PicItemBinder and the
        // Integer sentinel gets AddPicItemBinder.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(selectedPics);
        multiTypeAdapter.register(String.class, new PicItemBinder());
        multiTypeAdapter.register(Integer.class, new AddPicItemBinder());
        picsRecycler.setAdapter(multiTypeAdapter);
    }

    void loadDraft() {
        // Feedback drafts use id 0; CreateCommentReplyActivity reads the same key when it has no
        // user to reply to.
        CommentDraft commentDraft = draftDbUtils.getDraft(0, CommentDraft.TYPE_FEEDBACK);
        if (commentDraft != null) {
            if (!TextUtils.isEmpty(commentDraft.content)) {
                inputEditText.setText(commentDraft.content);
            }
        }
        // Moves the cursor to the end of the restored text so typing continues after it.
        if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
            inputEditText.setSelection(inputEditText.length());
        }
    }

    void pickPics() {
        // size() - 1 excludes the sentinel, so once six pictures are chosen the camera is not
        // opened.
        if (selectedPics.size() - 1 >= maxPicCount) {
            ToastUtils.showToast(String.format("已选择了%d张图片", maxPicCount));
            return;
        }
        requestPermissionsWithCallbacks(1, new Runnable() {
            @Override
            public void run() {
                // Request code 2233 is the value onActivityResult matches to pick up the captured
                // photo.
                ImageCapture.dispatchTakePictureIntent(getActivity(), 2233);
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("没有访问权限");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Inserts the picked paths at size() - 1, just before the sentinel, so the add button stays
     * last.
     */
    public void onEventMainThread(SelectPicEvent event) {
        if (selectedPics.size() - 1 < maxPicCount) {
            selectedPics.addAll(selectedPics.size() - 1, event.uris);
            picsRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The photo path comes from ImageCapture.currentPhotoPath rather than from the result
            // Intent, and it is added only if it exists as a regular file.
            if (requestCode == 2233) {
                if (!TextUtils.isEmpty(ImageCapture.currentPhotoPath)) {
                    File imgFile = new File(ImageCapture.currentPhotoPath);
                    if (imgFile.exists() && imgFile.isFile()) {
                        if (selectedPics.size() - 1 < maxPicCount) {
                            // Inserted before the sentinel, the same way picker results are.
                            selectedPics.add(selectedPics.size() - 1, ImageCapture.currentPhotoPath);
                            picsRecycler.getAdapter().notifyDataSetChanged();
                        } else {
                            String.format("不能选择超过%d张图片", maxPicCount);
                        }
                    }
                }
            }
        }
    }

    /**
     * The annotation lets CreateBarNoteActivity_ post this call to the UI thread, which is needed
     * because compressAndUpload and the upload chain call it from background threads.
     */
    @UiThread
    void showProgress(String message) {
        showLoading(message);
    }

    void compressAndUpload() {
        // Template for output files: %s is filled with System.currentTimeMillis(), so each
        // compressed copy is named by the moment it was written.
        String path = StoragePaths.getDefaultFolderPath(this) + "%s.jpg";
        List<String> comPics = new ArrayList<>();
        // The bound stops before the trailing sentinel, so the loop covers pictures only.
        for (int i = 0; i < selectedPics.size() - 1; i++) {
            showProgress(String.format("图片压缩 %d/%d", i + 1, selectedPics.size() - 1));
            String out = String.format(path, String.valueOf(System.currentTimeMillis()));
            try {
                // If compression throws, the original path is uploaded instead, so each picture
                // still yields one entry and comPics keeps the selection order.
                ImageCompressor.compress((String) selectedPics.get(i), out, 500);
            } catch (Throwable e) {
                out = (String) selectedPics.get(i);
                e.printStackTrace();
            }
            comPics.add(out);
        }
        uploadPics(comPics);
    }

    public void uploadPics(final List<String> comPics) {
        // With no pictures, the chain goes straight to publish with the current uploadedPicUrls.
        if (comPics.size() < 1) {
            publish();
            return;
        }
        // Each path becomes an UploadPicResult that holds its position in comPics as order, so the
        // URLs can be put back in selection order however the uploads finish. indexOf returns the
        // first match, so identical paths share one order value.
        Observable.from(comPics).map(new Func1<String, UploadPicResult>() {
            @Override
            public UploadPicResult call(String s) {
                UploadPicResult item = new UploadPicResult();
                item.url = s;
                item.order = comPics.indexOf(s);
                return item;
            }
        }).flatMap(new Func1<UploadPicResult, Observable<HttpResponse<FileResponse>>>() {
            // State of this anonymous Func1, shared by all pictures of one uploadPics call:
            // uploaded collects finished pictures and hasError marks any failed one.
            List<UploadPicResult> uploaded = new ArrayList<>();
            boolean hasError;

            @Override
            public Observable<HttpResponse<FileResponse>> call(final UploadPicResult uploadPicResult) {
                // Runs on the io scheduler; showProgress forwards the message to the UI thread.
                showProgress("图片上传中。。。");
                File file = new File(uploadPicResult.url);
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("img", "img", requestFile);
                Observable<HttpResponse<FileResponse>> observable = apiProvider.getService().uploadImage(body);
                // Each upload gets its own subscriber, registered with addSubscription and
                // subscribed below.
                Subscriber<HttpResponse<FileResponse>> subscriber = new BaseResponseDataSubscriber<FileResponse>() {

                    @Override
                    public void onDataResponse(FileResponse data) {
                        handleUpload(data);
                    }

                    @Override
                    public void onEnd() {
                        // If any picture in this batch failed, the loading is hidden and a failure
                        // toast is shown; otherwise onEnd leaves the loading up for publish to
                        // replace.
                        if (hasError) {
                            hideLoading();
                            ToastUtils.showToast("上传图片失败");
                            return;
                        }
                    }

                    @Override
                    public void onAnomalyCompleted(HttpResponse<FileResponse> responseHttpResponse) {
                        hasError = true;
                        super.onAnomalyCompleted(responseHttpResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hasError = true;
                        super.onError(e);
                    }

                    public void handleUpload(FileResponse data) {
                        // A response with no URL counts as a failure: hasError is set and onEnd is
                        // called directly to show the toast.
                        if (data == null || TextUtils.isEmpty(data.url)) {
                            hasError = true;
                            onEnd();
                            return;
                        }
                        uploadPicResult.upUrl = data.url;
                        // Only successful pictures reach onPicUploaded, so after a failure the
                        // batch never reaches the count that triggers publish.
                        onPicUploaded(uploaded, uploadPicResult);
                    }
                };
                addSubscription(subscriber);
                observable.subscribe(subscriber);
                // Returning an empty Observable means the outer chain emits nothing, and its
                // NothingSubscriberBase only sees completion.
                return Observable.<HttpResponse<FileResponse>>empty();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NothingSubscriberBase<HttpResponse<FileResponse>>());
    }

    /**
     * Synchronized on the activity so that upload callbacks add to the shared list one at a time.
     * When the list reaches the picture count (for example, 3 of 3), it is sorted by order, and
     * its URLs replace uploadedPicUrls before publish runs.
     */
    synchronized void onPicUploaded(List<UploadPicResult> uploaded, UploadPicResult uploadPicResult) {
        uploaded.add(uploadPicResult);
        // The picture count here equals the size of comPics as long as the selection has not
        // changed since compression.
        if (uploaded.size() >= selectedPics.size() - 1) {
            Collections.sort(uploaded, new Comparator<UploadPicResult>() {
                @Override
                public int compare(UploadPicResult lhs, UploadPicResult rhs) {
                    // Sorts ascending by order: orders 2, 0, 1 become 0, 1, 2.
                    return lhs.order > rhs.order ? 1 : -1;
                }
            });
            uploadedPicUrls.clear();
            for (UploadPicResult uploadPicResult1 : uploaded) {
                uploadedPicUrls.add(uploadPicResult1.upUrl);
            }
            publish();
        }
    }

    /**
     * Sends the text, the picture URLs and type 1 as JSON through commitFeedback.
     */
    void publish() {
        PostJson postJson = new PostJson();
        postJson.pics = uploadedPicUrls;
        postJson.type = 1;
        postJson.text = inputEditText.getText().toString();
        showProgress("发布中...");
        Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
            @Override
            public void onDataResponse(String data) {
                handlePublished(data);
            }

            @Override
            public void onEnd() {
                // Hides the loading whether the post succeeds or fails.
                hideLoading();
            }

            public void handlePublished(String data) {
                // Marks success before finish, so the onDestroy that follows clears the draft.
                posted = true;
                EventBus.getDefault().post(new CreateNoteEvent());
                finish();
            }
        };
        addSubscription(subscriber);
        apiProvider.getService().commitFeedback(postJson.toJson()).subscribe(subscriber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inputEditText.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Only the text goes into the draft; selected pictures are not kept.
        if (posted) {
            draftDbUtils.clearDraft(0, CommentDraft.TYPE_FEEDBACK);
        } else {
            draftDbUtils.setDraft(0, CommentDraft.TYPE_FEEDBACK, inputEditText.getText().toString());
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // size() <= 1 means only the sentinel is left, so with no text and no pictures the screen
        // closes without asking.
        if (inputEditText.getText().length() <= 0 && selectedPics.size() <= 1) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(null).setMessage("确定退出？").setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calls the base onBackPressed directly, skipping this override's check.
                    CreateBarNoteActivity.super.onBackPressed();
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Binds a String path to a thumbnail cell with a delete button.
     */
    public class PicItemBinder extends BaseItemAdapter<String, PicItemBinder.PicViewHolder> {

        @Override
        protected PicViewHolder newInstance(View view) {
            return new PicViewHolder(view);
        }

        @Override
        public int resId() {
            return R.layout.group_item_create_note_pic;
        }

        public class PicViewHolder extends BaseItemAdapter.BaseViewHolder<String> {
            SimpleDraweeView picView;

            ImageView deleteView;

            @Override
            public void toView(String s) {
                bindData(s);
            }

            public PicViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                picView = (SimpleDraweeView) findView(R.id.picSdv);
                deleteView = (ImageView) findView(R.id.delIv);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // remove(Object) drops the first entry equal to this path, then the whole
                        // grid is redrawn so that positions update.
                        selectedPics.remove(itemValue);
                        picsRecycler.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            public void bindData(String s) {
                picView.setAspectRatio(1.05f);
                // Decodes the local file downsampled toward 160x160 to keep thumbnail memory
                // small; passing the old controller lets Fresco reuse it when the cell is
                // recycled.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.fromFile(new File(s)))
                        .setResizeOptions(new ResizeOptions(160, 160))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(picView.getController())
                        .build();
                picView.setController(controller);
            }
        }
    }

    /**
     * Binds the Integer sentinel to the add-picture cell.
     */
    public class AddPicItemBinder extends BaseItemAdapter<Integer, AddPicItemBinder.AddPicViewHolder> {

        @Override
        protected AddPicViewHolder newInstance(View view) {
            return new AddPicViewHolder(view);
        }

        @Override
        public int resId() {
            return R.layout.comment_item_mutilpic;
        }

        public class AddPicViewHolder extends BaseItemAdapter.BaseViewHolder<Integer> {

            public SimpleDraweeView picView;

            @Override
            public void toView(Integer data) {
                bindData(data);
            }

            public AddPicViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                picView = (SimpleDraweeView) findView(R.id.picIv);
                picView.setBackgroundColor(0);
                picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedPics.size() - 1 >= maxPicCount) {
                            ToastUtils.showToast(String.format("已选择了%d张图片", maxPicCount));
                            return;
                        }
                        // Passes the number of free slots: maxPicCount - (size() - 1) equals 7 -
                        // size(), so with two pictures (size 3) the picker may offer four.
                        CommentNavigator.getInstance().openSelectPic(v.getContext(), 7 - selectedPics.size());
                    }
                });
            }

            public void bindData(Integer data) {
                picView.setAspectRatio(1.05f);
                picView.setImageResource(R.mipmap.icon_add_pic);
            }
        }
    }
}
