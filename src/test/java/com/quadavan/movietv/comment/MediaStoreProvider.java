/*
 * Serves the test picture store from the .jpg files found recursively under root. query sorts them
 * newest first by modification time. It filters by a path prefix when the selection uses like, and
 * pages them by any "limit N offset M" found in the sort order. It then fills only the _id, _data
 * and mime_type columns. insert keeps each ContentValues in a shared list, while delete and update
 * change nothing.
 */
package com.quadavan.movietv.comment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's picture store for the tests: the JPEG files under one folder (newest first), paged
 * by the "limit/offset" the picker adds to its sort order; inserted rows are kept.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Tests set this folder. When it is null, collect adds nothing and query returns an empty
     * cursor.
     */
    static File root;
    /**
     * Static, so the rows survive across provider instances and tests can read them.
     */
    static final List<ContentValues> inserted = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<File> files = new ArrayList<>();
        collect(root, files);
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // For a like selection, the first argument with its % signs removed becomes a path prefix.
        // Otherwise the prefix is empty and matches every file.
        String prefix = selection != null && selection.contains("like") ? args[0].replace("%", "") : "";
        // For a sort order of "date desc limit 20 offset 40", limit is 20 and offset is 40.
        // Without a match the limit is unbounded and the offset is 0.
        Matcher page = Pattern.compile("limit (\\d+) offset (\\d+)").matcher(sortOrder == null ? "" : sortOrder);
        int limit = page.find() ? Integer.parseInt(page.group(1)) : Integer.MAX_VALUE;
        int offset = limit == Integer.MAX_VALUE ? 0 : Integer.parseInt(page.group(2));
        MatrixCursor cursor = new MatrixCursor(projection);
        int index = 0;
        for (File f : files) {
            // index counts only files that match the prefix. With offset 2, the first two matches
            // are skipped and the third gets index 3. Once the limit is reached, the remaining
            // files are skipped.
            if (!f.getPath().startsWith(prefix) || index++ < offset || cursor.getCount() >= limit) continue;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // _id is the file's 1-based position among matching files. Any other requested
                // column is null.
                row[i] = "_id".equals(projection[i]) ? index : "_data".equals(projection[i]) ? f.getPath()
                        : "mime_type".equals(projection[i]) ? "image/jpeg" : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    static void collect(File dir, List<File> into) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, into);
            else if (f.getName().endsWith(".jpg")) into.add(f);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        // The returned uri ends in the insert count, so the first insert gets /1.
        return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
