/*
 * Builds the whole list once, in the constructor. loadFolders() queries MediaStore for JPEG paths,
 * newest first, and counts them per parent folder in the order each folder is first seen. The
 * constructor sums those counts for the first row and fills the parallel lists dirs and names
 * together with the row labels. A tap reads dirs and names at the tapped position, posts the event
 * on the default EventBus and dismisses the popup.
 */
package com.quadavan.movietv.comment.support.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quadavan.movietv.comment.event.SelectAblumFolderEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The album (folder) chooser of the picture picker: "all pictures" first, then every folder that
 * holds JPEG pictures, newest first, with its picture count. A tap posts SelectAblumFolderEvent
 * with the folder's path ("" for all pictures) and name.
 */
public class AlbumPopupWindow extends PopupWindow {
    /**
     * Parallel to the adapter rows: index 0 is the all-pictures row with an empty path, followed
     * by one entry per folder in loadFolders order. The click handler relies on this alignment.
     */
    private final List<String> dirs = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public AlbumPopupWindow(Context context) {
        super(context);
        List<String> labels = new ArrayList<>();
        Map<String, Integer> counts = loadFolders(context);
        // Folders holding 3 and 5 pictures give a first-row count of 8. Pictures whose path has no
        // parent folder are counted nowhere.
        int total = 0;
        for (int count : counts.values()) {
            total += count;
        }
        dirs.add("");
        names.add("全部图片");
        labels.add(String.format("全部图片 (%d)", total));
        for (Map.Entry<String, Integer> folder : counts.entrySet()) {
            String name = new File(folder.getKey()).getName();
            dirs.add(folder.getKey());
            names.add(name);
            labels.add(String.format("%s (%d)", name, folder.getValue()));
        }

        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectAblumFolderEvent event = new SelectAblumFolderEvent(dirs.get(position));
                event.name = names.get(position);
                EventBus.getDefault().post(event);
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Setting a background drawable lets outside touches and the back key dismiss the popup on
        // older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Folder path (ending in /, as the picker matches by prefix) to picture count. */
    private static Map<String, Integer> loadFolders(Context context) {
        // A LinkedHashMap keeps first-seen order. Because the rows arrive newest first, folders
        // end up ordered by their newest picture.
        Map<String, Integer> counts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.MIME_TYPE + " = ?",
                new String[]{"image/jpeg"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The query can return null. That gives an empty map, which leaves only the all-pictures
        // row with a count of 0.
        if (cursor == null) {
            return counts;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File parent = path == null ? null : new File(path).getParentFile();
                if (parent != null) {
                    // Example: /sdcard/DCIM/Camera/a.jpg becomes the key "/sdcard/DCIM/Camera/"
                    // with its trailing separator.
                    String dir = parent.getPath() + File.separator;
                    Integer count = counts.get(dir);
                    counts.put(dir, count == null ? 1 : count + 1);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading it throws.
            cursor.close();
        }
        return counts;
    }
}
