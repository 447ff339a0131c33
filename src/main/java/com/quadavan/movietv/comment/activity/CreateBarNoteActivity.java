/*
 * Composes a new post for the bar in barDetail, with required text and up to six pictures.
 * picItems holds the chosen image paths followed by one Integer tile that opens the picture
 * picker, and one MultiTypeAdapter renders both kinds in a five-column grid. Pictures arrive from
 * the camera result or a SelectPicEvent. Posting runs menu click, compressAndUpload, uploadPics,
 * then collectUploaded once every upload has answered, and finally submitNote with the text and
 * ordered URLs. onDestroy then clears or saves the text draft depending on posted.
 */
package com.quadavan.movietv.comment.activity;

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
import com.quadavan.movietv.group.db.remote.BarDetail;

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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CreateBarNoteActivity extends ToolbarBaseActivity {

    BarDetail barDetail;

    ApiProvider presenter;
    TextView barNameView;
    EditText contentEdit;
    RecyclerView picList;
    FrameLayout contentFrame;

    /**
     * Raw list whose last element stays the Integer 0 add tile, so the picture count is size() -
     * 1; three pictures give size 4.
     */
    ArrayList picItems;
    /**
     * Server URLs of the uploaded pictures in pick order, rebuilt by collectUploaded and empty
     * when the post has no pictures.
     */
    ArrayList<String> uploadedUrls;
    DraftDbUtils draftDb;


    @Override
    protected int getMenuResId() {
        return R.menu.menu_post;
    }

    /**
     * barDetail and the view fields must be set before this runs; the add tile is added before the
     * adapter is bound to the list.
     */
    void initViews() {
        setToolbarTitle("发帖");
        draftDb = new DraftDbUtils(this);
        picItems = new ArrayList();
        uploadedUrls = new ArrayList<>();
        picItems.add(0);
        bindBarInfo();
        restoreDraft();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Text is mandatory even when pictures are chosen; an empty input only shows a toast and
        // nothing is uploaded.
        if (contentEdit.getText().length() < 1) {
            ToastUtils.showToast("忘了写点什么？");
        } else {
            compressAndUpload();
        }
        return true;
    }

    void bindBarInfo() {
        barNameView.setText(barDetail.name);
        // Five columns with 2 dp spacing on every side of each cell.
        picList.setLayoutManager(new GridLayoutManager(this, 5));
        picList.setItemAnimator(null);
        picList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spacing = DisplayUtils.dipToPx(2.0F);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
        // The adapter wraps picItems itself, so each change to the list followed by
        // notifyDataSetChanged updates the grid.
        MultiTypeAdapter adapter = new MultiTypeAdapter(picItems);
        adapter.register(String.class, new NotePicAdapter());
        adapter.register(Integer.class, new MutilPicAdapter());
        picList.setAdapter(adapter);
    }

    void restoreDraft() {
        // Drafts are keyed by bar id and TYPE_BAR, matching the save and clear calls in onDestroy.
        CommentDraft draft = draftDb.getDraft(barDetail.id, CommentDraft.TYPE_BAR);
        if (null != draft && !TextUtils.isEmpty(draft.content)) {
            contentEdit.setText(draft.content);
        }
        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            contentEdit.setSelection(contentEdit.length());
        }
    }

    final int maxPics = 6;

    void pickImages() {
        if (picItems.size() - 1 >= maxPics) {
            String tips = String.format("已选择了%d张图片", maxPics);
        } else {
            // Storage and camera permissions are requested together; once granted the camera opens
            // with request code 2233, which onActivityResult handles.
            requestPermissionsWithCallbacks(1, new Runnable() {
                        @Override
                        public void run() {
                            ImageCapture.dispatchTakePictureIntent(getActivity(), 2233);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("没有访问权限");
                        }
                    },
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA);
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. New paths
     * are inserted before the tile so it stays last; the limit is checked once before adding, and
     * the picker was opened with the free slot count as its maximum.
     */
    public void onEventMainThread(SelectPicEvent event) {
        if (picItems.size() - 1 < maxPics) {
            picItems.addAll(picItems.size() - 1, event.uris);
            picList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Camera result: the photo path is kept only when the file exists and a slot is still
            // free, again inserted before the add tile.
            case 2233:
                if (!TextUtils.isEmpty(ImageCapture.currentPhotoPath)) {
                    File file = new File(ImageCapture.currentPhotoPath);
                    if (file.exists() && file.isFile()) {
                        if (picItems.size() - 1 < maxPics) {
                            picItems.add(picItems.size() - 1, ImageCapture.currentPhotoPath);
                            picList.getAdapter().notifyDataSetChanged();
                        } else {
                            String tips = String.format("不能选择超过%d张图片", maxPics);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Renders each String entry of picItems as a thumbnail with a delete button.
     */
    public class NotePicAdapter extends BaseItemAdapter {

        @Override
        public int resId() {
            return R.layout.group_item_create_note_pic;
        }

        @Override
        protected BaseViewHolder newInstance(View rootView) {
            return createHolder(rootView);
        }

        protected NotePicViewHolder createHolder(View rootView) {
            return new NotePicViewHolder(rootView);
        }

        public class NotePicViewHolder extends BaseViewHolder {

            SimpleDraweeView picView;
            ImageView deleteButton;

            public NotePicViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                picView = (SimpleDraweeView) findView(R.id.picSdv);
                deleteButton = (ImageView) findView(R.id.delIv);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by value, so when the same path appears twice the first
                        // occurrence goes; the add tile is never affected because it is an
                        // Integer.
                        picItems.remove(itemValue);
                        picList.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void toView(Object obj) {
                bindPic((String) obj);
            }

            public void bindPic(String photoPath) {
                picView.setAspectRatio(1.05f);
                // Decoding at 160 by 160 keeps thumbnails small, and passing the old controller
                // lets Fresco reuse it when the holder is rebound.
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.fromFile(new File(photoPath)))
                        .setResizeOptions(new ResizeOptions(160, 160))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setOldController(picView.getController())
                                .build();
                picView.setController(controller);
            }
        }
    }

    /**
     * Renders the Integer tile that opens the picture picker.
     */
    public class MutilPicAdapter extends BaseItemAdapter {

        @Override
        public int resId() {
            return R.layout.comment_item_mutilpic;
        }

        @Override
        protected BaseViewHolder newInstance(View rootView) {
            return createHolder(rootView);
        }

        protected MutilPicViewHolder createHolder(View rootView) {
            return new MutilPicViewHolder(rootView);
        }

        public class MutilPicViewHolder extends BaseViewHolder {

            public SimpleDraweeView picView;

            public MutilPicViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                picView = (SimpleDraweeView) findView(R.id.picIv);
                picView.setBackgroundColor(0);
                picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (picItems.size() - 1 >= maxPics) { //0是添加图标
                            String tips = String.format("已选择了%d张图片", maxPics);
                            ToastUtils.showToast(tips);
                        } else {
                            // Free slots are 1 + maxPics - size(): with two pictures picItems has
                            // size 3, so the picker may return up to 4 more.
                            CommentNavigator.getInstance().openSelectPic(v.getContext(), 1 + maxPics - picItems.size());
                        }
                    }
                });
            }

            @Override
            public void toView(Object obj) {
                bindData((Integer) obj);
            }

            public void bindData(Integer resId) {
                picView.setAspectRatio(1.05f);
                picView.setImageResource(R.mipmap.icon_add_pic);
            }
        }
    }

    /**
     * The AndroidAnnotations generated subclass runs this on the UI thread, so callers on any
     * thread can update the progress text.
     */
    @UiThread
    void showProgress(String text) {
        showLoading(text);
    }

    /**
     * Compresses each picture into the default storage folder under a timestamp name, keeping the
     * results in picItems order. If compression throws, the original path is used instead, so one
     * bad image does not stop the post.
     */
    void compressAndUpload() {
        String outputPathFormat = StoragePaths.getDefaultFolderPath(this) + "%s.jpg";
        List<String> comPics = new ArrayList<String>();
        for (int i = 0; i < picItems.size() - 1; ++i) {
            showProgress(String.format("图片压缩 %d/%d", 1 + i, picItems.size() - 1));
            String outPath = String.format(outputPathFormat, String.valueOf(System.currentTimeMillis()));
            try {
                ImageCompressor.compress((String) picItems.get(i), outPath, 500);
            } catch (Throwable e) {
                outPath = (String) picItems.get(i);
                e.printStackTrace();
            }
            comPics.add(outPath);
        }

        uploadPics(comPics);
    }

    /**
     * Set only after the server accepts the post; onDestroy uses it to decide between clearing and
     * saving the draft.
     */
    boolean posted = false;

    public void uploadPics(final List<String> comPics) {
        // With no pictures the post is submitted directly and uploadedUrls stays empty.
        if (comPics.size() < 1) {
            submitNote();
            return;
        }

        Observable.from(comPics).map(new Func1<String, UploadPicResult>() {
            @Override
            public UploadPicResult call(String t) {
                return toUploadResult(t);
            }

            public UploadPicResult toUploadResult(String picUrl) {
                UploadPicResult result = new UploadPicResult();
                result.url = picUrl;
                // order is the first index of the path in comPics, which collectUploaded later
                // sorts by.
                result.order = comPics.indexOf(picUrl);
                return result;
            }

        }).flatMap(new Func1<UploadPicResult, Observable<HttpResponse<FileResponse>>>() {

            // shared by all uploads of this post
            boolean failed;
            // Successful uploads of this post, passed to collectUploaded.
            List<UploadPicResult> uploaded = new ArrayList<>();

            @Override
            public Observable<HttpResponse<FileResponse>> call(UploadPicResult t) {
                return upload(t);
            }

            public Observable<HttpResponse<FileResponse>> upload(final UploadPicResult path) {
                showProgress("图片上传中。。。");
                File file = new File(path.url);
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("img", "img", requestFile);
                // Each upload is subscribed here directly and an empty Observable is returned, so
                // the outer chain only starts the uploads and all results arrive through this
                // subscriber.
                Observable<HttpResponse<FileResponse>> uploadCall = presenter.getService().uploadImage(body);
                BaseResponseDataSubscriber<FileResponse> subscriber = new BaseResponseDataSubscriber<FileResponse>() {

                    @Override
                    public void onDataResponse(FileResponse response) {
                        // A response without a URL counts as a failure and calls onEnd itself to
                        // show the failure message.
                        if (null == response || TextUtils.isEmpty(response.url)) {
                            failed = true;
                            onEnd();
                        } else {
                            path.upUrl = response.url;
                            collectUploaded(uploaded, path);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        failed = true;
                        super.onError(e);
                    }

                    @Override
                    public void onAnomalyCompleted(HttpResponse t) {
                        failed = true;
                        super.onAnomalyCompleted(t);
                    }

                    @Override
                    public void onEnd() {
                        // Only failures hide the loading dialog here; on success it stays up until
                        // the onEnd in submitNote.
                        if(failed) {
                            hideLoading();
                            ToastUtils.showToast("上传图片失败");
                        }
                    }
                };
                addSubscription(subscriber);
                uploadCall.subscribe(subscriber);
                return Observable.<HttpResponse<FileResponse>>empty();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NothingSubscriberBase());
    }

    synchronized void collectUploaded(List<UploadPicResult> colls, UploadPicResult path) {
        colls.add(path);
        // Runs once every picture has uploaded, e.g. orders arriving as 2, 0, 1 are sorted to 0,
        // 1, 2 before their URLs are copied. If any upload fails the count is never reached and
        // nothing is posted.
        if (colls.size() >= picItems.size() - 1) {
            Collections.sort(colls, new Comparator<UploadPicResult>() {
                @Override
                public int compare(UploadPicResult lhs, UploadPicResult rhs) {
                    return lhs.order > rhs.order ? 1 : -1;
                }
            });
            uploadedUrls.clear();
            for (UploadPicResult path1 : colls) {
                uploadedUrls.add(path1.upUrl);
            }
            submitNote();
        }
    }

    /**
     * Sends bar id, picture URLs, text and type 1; upId is set only when barDetail.up is present.
     * On success it marks posted, broadcasts CreateNoteEvent and finishes, and onEnd hides the
     * progress either way.
     */
    void submitNote() {
        PostJson postJson = new PostJson();
        postJson.barId = barDetail.id;
        postJson.pics = uploadedUrls;
        if(barDetail.up != null)
            postJson.upId = barDetail.up.id;
        postJson.type = 1;
        postJson.text = contentEdit.getText().toString();
        showProgress("发布中...");
        BaseResponseDataSubscriber<String> subscriber = new BaseResponseDataSubscriber<String>() {
            @Override
            public void onDataResponse(String s) {
                posted = true;
                EventBus.getDefault().post(new CreateNoteEvent());
                finish();
            }
            @Override
            public void onEnd() {
                hideLoading();
            }
        };
        addSubscription(subscriber);
        presenter.getService().addWTF(postJson.toJson()).subscribe(subscriber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus returns to the text input each time the screen resumes.
        contentEdit.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the text is kept as a draft; chosen pictures are not saved.
        if (posted) {
            draftDb.clearDraft(barDetail.id, CommentDraft.TYPE_BAR);
        } else {
            draftDb.setDraft(barDetail.id, CommentDraft.TYPE_BAR, contentEdit.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation when there is text or at least one picture (size greater than 1);
        // otherwise leaves immediately.
        if (contentEdit.getText().length() > 0 || picItems.size() > 1) {
            AlertDialog.Builder normalDialog = new AlertDialog.Builder(CreateBarNoteActivity.this);
            normalDialog.setTitle(null)
                    .setMessage("确定退出？")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CreateBarNoteActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

}
