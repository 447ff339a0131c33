/*
 * Lets the user pick up to maxCount JPEG images from the device media store, shown four per row
 * and queried 100 at a time, or take a new photo with the camera. Selection state lives on each
 * SelectPic item and in selectedCount, which the checkbox listener and updateSelectCount keep in
 * step with the submit and count labels. Submitting posts a SelectPicEvent with the chosen paths,
 * ordered by when each was last toggled, and then leaves the screen. A SelectAblumFolderEvent
 * narrows the query to one folder's path prefix and reloads the list.
 */
package com.quadavan.movietv.comment.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.ImageCapture;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.local.MutilPic;
import com.quadavan.movietv.comment.db.local.SelectPic;
import com.quadavan.movietv.comment.event.SelectAblumFolderEvent;
import com.quadavan.movietv.comment.event.SelectPicEvent;
import com.quadavan.movietv.comment.support.widget.AlbumPopupWindow;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.enums.EPickType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class SelectPicFragment extends BaseListFragment {

    int maxCount;//最大张数
    String albumPath;//当前相册的路径,如果为空，则为全部

    TextView submitTxt;
    TextView selectCountTxt;
    TextView titleTxt;

    /**
     * This is the number of checked pictures. The checkbox listener raises and lowers it, a folder
     * change sets it to zero, and it is compared with maxCount to refuse further checks.
     */
    int selectedCount = 0;
    AlbumPopupWindow folderPopup;

    /**
     * Created in cameraIv and read in onActivityResult. A camera result that arrives while this is
     * null only shows the failure toast.
     */
    com.vansuita.pickimage.f.a pickHelper;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // Each cell gets 2dp on every side, and the RecyclerView gets 2dp of padding. The gap
        // between neighbours is therefore 2 + 2 = 4dp, and the gap at the outer edge is also 2 + 2
        // = 4dp.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int padding = DisplayUtils.dipToPx(2.0F);
                outRect.set(padding, padding, padding, padding);
            }
        });
        int p = DisplayUtils.dipToPx(2.0F);
        recyclerView.setPadding(p,p,p,p);
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter adapter) {
        adapter.register(SelectPic.class, new PicAdapter());
    }

    @Override
    protected int getLoadMoreThreshold() {
        // A value of 8 is exactly two rows of the four-column grid.
        return 8;
    }

    void initFolderPopup() {
        folderPopup = new AlbumPopupWindow(getContext());
        // This calls updateSelectCount, which touches submitTxt and selectCountTxt, so it must run
        // only after those views have been looked up.
        updateSelectCount();
    }

    void showFolderPopup(View titleTxt) {
        folderPopup.showAsDropDown(titleTxt);
    }

    /**
     * Only SelectPic entries with isSelected set are collected, because other item types may also
     * sit in items.
     */
    void submitTxt() {
        SelectPicEvent event = new SelectPicEvent();
        //提取选择的图片;
        List<SelectPic> selectedPics = new ArrayList<>();
        for (int i=0; i<items.size(); i++) {
            if (items.get(i) instanceof SelectPic) {
                SelectPic pic = (SelectPic) items.get(i);
                if (pic.isSelected) {
                    selectedPics.add(pic);
                }
            }
        }

        // The sort is ascending by _selectOrder, the uptime of each picture's last checkbox
        // change. A picture checked at 1000 ms is therefore listed before one checked at 2500 ms.
        Collections.sort(selectedPics, new Comparator<SelectPic>() {
            @Override
            public int compare(SelectPic o1, SelectPic o2) {
                return o1._selectOrder > o2._selectOrder ? 1 : -1;
            }
        });

        for (SelectPic pic:selectedPics) {
            event.uris.add(pic.pic);
        }
        // The event is posted before leaving, so subscribers already have the paths when the
        // previous screen is shown again.
        EventBus.getDefault().post(event);
        getActivity().onBackPressed();
    }

    void cameraIv() {
        // Request code 1 asks for storage read and write plus camera. The first Runnable creates
        // pickHelper and passes this fragment to it, and the second shows a toast.
        requestPermissionsWithCallbacks(1, new Runnable() {
            @Override
            public void run() {
                pickHelper = new com.vansuita.pickimage.f.a(getActivity(), new PickSetup());
                pickHelper.a(SelectPicFragment.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("没有访问权限");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    void resetSelectedCount() {
        selectedCount = 0;
    }
    @Override
    protected void loadPage(final String morePage) {
        // Request code 2 asks only for storage read. The page is loaded in the first Runnable, so
        // no query runs without passing through this call.
        requestPermissionsWithCallbacks(2, new Runnable() {
            @Override
            public void run() {
                loadPics(morePage);
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("没有访问权限");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    void loadPics(String morePage) {
        // A null morePage means the first page, numbered 0. Any other value is the string that
        // getMorePage produced for the previous page.
        final int page = morePage == null ? 0 : Integer.valueOf(morePage);
        ContentResolver mContentResolver = getContext().getContentResolver();
        Uri mStroageUri = Uri.parse("content://media/external/images/media");
        String[] sProjection = new String[] {
                "_id", // 0
                "_data", // 1
                "mini_thumb_magic", // 2
                "mime_type", //3
                "date_added",
        };
        // Paging is done by appending limit and offset to the sort order. For example, page 2
        // gives "date_added DESC limit 100 offset 200".
        String sortOrder = "date_added DESC limit 100 offset " + page * 100;
        StringBuilder whereStr = new StringBuilder();
        List<String> args = new ArrayList<>();
        // With albumPath "/a/b", the selection becomes "_data like ? and mime_type = ?" with
        // arguments "/a/b%" and "image/jpeg". With no album, only the mime-type condition remains.
        if (!TextUtils.isEmpty(albumPath)) {
            String where = MediaStore.Images.Media.DATA + " like ?";
            if (whereStr.length() > 0) {
                whereStr.append(" and ");
            }
            args.add(albumPath + "%");
            whereStr.append(where);
        }

        String where = MediaStore.Images.Media.MIME_TYPE + " = ?";
        if (whereStr.length() > 0) {
            whereStr.append(" and ");
        }
        args.add("image/jpeg");
        whereStr.append(where);

        Cursor cursor = MediaStore.Images.Media.query(mContentResolver, mStroageUri, sProjection,
                whereStr.toString(), args.toArray(new String[args.size()]), sortOrder);
        final List<SelectPic> pics = new ArrayList<>(page);
        // Only columns 0 (_id) and 1 (_data) are read. Rows whose path is empty, or whose file no
        // longer exists, are skipped, so a page can hold fewer than 100 pictures.
        if (cursor.moveToFirst()) {
            do {
                String path = cursor.getString(1);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    SelectPic pic = new SelectPic(path);
                    pic.id = cursor.getLong(0);
                    pics.add(pic);
                }
            } while(cursor.moveToNext());
        }
        cursor.close();
        // Paging stops only when a page yields no pictures at all, which includes a page whose
        // rows were all skipped.
        onDataLoaded(new ResponseItems() {
            @Override
            public List getItems() {
                return pics;
            }

            @Override
            public boolean hasMore() {
                return !pics.isEmpty();
            }

            @Override
            public String getMorePage() {
                // The next page number is returned as a string, so that page 0 hands "1" back to
                // loadPage.
                return String.valueOf(page + 1);
            }
        });

    }

    void updateSelectCount() {
        // The submit label is shown as activated only while at least one picture is checked.
        submitTxt.setActivated(selectedCount > 0);
        if (selectedCount > 0) {
            selectCountTxt.setVisibility(View.VISIBLE);
            selectCountTxt.setText(String.valueOf(selectedCount));
        }else {
            // INVISIBLE keeps the count label's space in the layout, so the surrounding views do
            // not shift when the count drops to zero.
            selectCountTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * EventBus delivers to methods with this name on the main thread while the fragment is
     * registered. A folder choice replaces albumPath, updates the title and clears the count.
     */
    public void onEventMainThread(SelectAblumFolderEvent event) {
        this.albumPath = event.dir;
        titleTxt.setText(String.valueOf(event.name));
        resetSelectedCount();
        updateSelectCount();
        // This reloads the list with the new album filter, starting from page 0.
        refresh();
    }

    /**
     * This is an inner, non-static class, so the holders read and change the fragment's
     * selectedCount and maxCount directly.
     */
    public class PicAdapter extends BaseItemAdapter {
        @Override
        protected BaseViewHolder newInstance(View itemView) {
            return createHolder(itemView);
        }

        @Override
        public int resId() {
            return R.layout.comment_item_select_pic;
        }

        protected PicViewHolder createHolder(View rootView) {
            return new PicViewHolder(rootView);
        }

        public class PicViewHolder extends BaseViewHolder {
            public SimpleDraweeView picView;
            public CheckBox selectBox;
            /**
             * This flag is true only while bindPic sets the checkbox, so that the listener can
             * tell a rebind apart from a user tap.
             */
            private boolean binding;

            public PicViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                picView = (SimpleDraweeView) findView(R.id.picSdv);
                selectBox = (CheckBox) findView(R.id.selectCb);
                selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Without this check, rebinding a recycled cell would change selectedCount
                        // and _selectOrder as if the user had tapped the checkbox.
                        if (binding) {
                            return;
                        }
                        // For example, with maxCount 9 and 9 pictures already checked, a tenth
                        // check is undone at once and a toast shows the limit.
                        if (isChecked && selectedCount >= maxCount) {
                            buttonView.setChecked(false);
                            ToastUtils.showToast(String.format("最多只能选中%d张", maxCount));
                        }else {
                            if (isChecked) {
                                selectedCount ++ ;
                            } else {
                                selectedCount --;
                            }
                            ((SelectPic)itemValue).isSelected = isChecked;
                            ((SelectPic)itemValue)._selectOrder = SystemClock.uptimeMillis();
                            updateSelectCount();
                        }

                    }
                });
                picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> pics = new ArrayList<>();
                        // Opens the gallery with a list holding only this picture, starting at
                        // index 0.
                        pics.add(((SelectPic)itemValue).pic);
                        MutilPic mutilPic = new MutilPic(pics, 0);
                        CommentNavigator.getInstance().openMomentGallery(v.getContext(), mutilPic);
                    }
                });
            }

            public void bindPic(SelectPic picData) {
                binding = true;
                selectBox.setChecked(picData.isSelected);
                binding = false;
                // Each thumbnail is decoded from the local file at a resize target of 240 by 240.
                // Passing the old controller lets Fresco reuse it when a cell is recycled.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(picData.pic))).setResizeOptions(new ResizeOptions(240, 240)).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(false)
                        .setOldController(picView.getController())
                        .build();
                picView.setController(controller);
            }

            @Override
            public void toView(Object item) {
                bindPic((SelectPic) item);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 99 is handled. Anything else is ignored
        // without a message.
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            if (pickHelper != null) {
                Context context = getActivity();
                com.vansuita.pickimage.c.a imageHandler = com.vansuita.pickimage.c.a.a(context).a(EPickType.CAMERA).a(pickHelper.b()).a(new PickSetup().setWidth(720).setHeight(1080));
                try {
                    File file = ImageCapture.createImageFile(context);
                    // The bitmap is written as JPEG at quality 90 into a new image file. The
                    // stream is closed in finally even if compress throws.
                    Bitmap bitmap = imageHandler.d();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        out.close();
                    }
                    // The bitmap is recycled only after it has been written, because compress
                    // needs its pixels.
                    bitmap.recycle();
                    // A single-path SelectPicEvent is posted, so the photo skips the grid's
                    // selection and submit steps.
                    EventBus.getDefault().post(new SelectPicEvent(file.getAbsolutePath()));
                    getActivity().onBackPressed();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("拍照失败");
                    return;
                }
            }
            // This is reached only when pickHelper is null, for example after onDestroy has
            // cleared it.
            ToastUtils.showToast("拍照失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pickHelper here makes a later onActivityResult take the null branch.
        this.pickHelper = null;
    }
}
