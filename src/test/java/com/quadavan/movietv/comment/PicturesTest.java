/*
 * Drives the picture picker and the picture gallery under Robolectric against the stub server.
 * composerWithAlbums writes three coloured images under an sdcard folder in the app's files dir.
 * It points MediaStoreProvider at that folder and opens a film comment composer, so the picker's
 * grid and album list come from those files: one in DCIM and two in Pictures. The picker tests
 * count grid cells with cells, switch albums through the title popup and read the selection count.
 * The gallery test opens a post's picture, long-presses it and checks that exactly one saved file
 * exists.
 */
package com.quadavan.movietv.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.event.SelectPicEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PicturesTest extends CommentAppTest {

    @Test
    public void pickPicturesFromAnAlbum() throws Exception {
        Activity composer = composerWithAlbums();
        composer.findViewById(R.id.picIv).performClick();
        Activity picker = launchStarted();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // Three cells means every picture from both albums is listed, as written by
        // composerWithAlbums.
        await("every picture", () -> cells(grid) == 3);

        picker.findViewById(R.id.titleTxt).performClick();
        // The album entry is labelled with its folder name and picture count; Pictures holds b.jpg
        // and c.jpg, hence 2.
        tapInWindows("Pictures (2)");
        // Both conditions are needed: the grid must shrink to that album and the title must switch
        // to its name.
        await("the album's pictures", () -> cells(grid) == 2 && shows(picker, "Pictures"));
        // Listening starts before the submit, so the SelectPicEvent the submit posts is caught.
        Events posted = Events.listen();
        ((CheckBox) grid.getChildAt(1).findViewById(R.id.selectCb)).setChecked(true);
        // One checked box makes the picker show the count 1.
        assertTrue(shows(picker, "1"));
        picker.findViewById(R.id.submitTxt).performClick();
        await("the picked picture", () -> posted.got(SelectPicEvent.class) && picker.isFinishing());
        // The composer reports the picked picture as a count followed by 张.
        assertTrue(shows(composer, "1张"));
    }

    /**
     * Counts only laid-out children that hold a selectCb, so children without a checkbox are
     * skipped; this counts views on screen, not adapter items.
     */
    static int cells(RecyclerView grid) {
        int n = 0;
        for (int i = 0; i < grid.getChildCount(); i++) if (grid.getChildAt(i).findViewById(R.id.selectCb) != null) n++;
        return n;
    }

    /**
     * Native graphics mode makes Bitmap and Canvas real, so the picture the gallery saves has
     * pixel data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryShowsAndSavesAPicture() throws Exception {
        login("13800000002", "abcdef");
        CommentNavigator.getInstance().openNoteDetail(host(), 901);
        Activity detail = launchStarted();
        // The post loads asynchronously, so the row holding its text is awaited before it is
        // clicked.
        await("the post's picture", () -> row(detail.getWindow().getDecorView(), "刚看完雾城疑案，结局真没想到！") != null);
        row(detail.getWindow().getDecorView(), "刚看完雾城疑案，结局真没想到！").findViewById(R.id.picIv).performClick();
        Activity gallery = launchStarted();
        ViewPager pager = gallery.findViewById(R.id.viewpager);
        // One picture gives the pager exactly one page, and with one page the indicator stays
        // hidden.
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(gallery.findViewById(R.id.indicator).isShown());
        // The long-press opens a menu whose 保存图片 entry is then tapped among the open windows.
        pager.getChildAt(0).findViewById(R.id.photo_view).performLongClick();
        tapInWindows("保存图片");
        await("the saved picture", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存在"));
        // The toast text after the 图片保存在 prefix is the directory path; for example
        // "图片保存在/data/pics" yields "/data/pics".
        File dir = new File(ShadowToast.getTextOfLatestToast().substring("图片保存在".length()));
        // Exactly one file must be in that directory.
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void countStartsAgainAtZeroInAnotherAlbum() throws Exception {
        composerWithAlbums().findViewById(R.id.picIv).performClick();
        Activity picker = launchStarted();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        await("every picture", () -> cells(grid) == 3);
        // Checks every visible box, so all three pictures are selected in the all-pictures view.
        for (int i = 0; i < grid.getChildCount(); i++) {
            CheckBox box = grid.getChildAt(i).findViewById(R.id.selectCb);
            if (box != null) box.setChecked(true);
        }
        picker.findViewById(R.id.titleTxt).performClick();
        tapInWindows("Pictures (2)");
        await("the album's pictures", () -> cells(grid) == 2 && shows(picker, "Pictures"));
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.selectCb)).setChecked(true);
        TextView count = picker.findViewById(R.id.selectCntTxt);
        assertTrue(count.isShown());
        assertEquals("1", count.getText().toString());
    }

    /** Signs in and opens a film comment composer, with one picture in DCIM and two in Pictures. */
    private Activity composerWithAlbums() throws Exception {
        // The fake storage root sits under the app's files dir.
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sdcard");
        picture(new File(root, "DCIM"), "a.jpg", Color.RED);
        picture(new File(root, "Pictures"), "b.jpg", Color.GREEN);
        picture(new File(root, "Pictures"), "c.jpg", Color.BLUE);
        // The provider is given the folder before it is registered under the media authority,
        // which MediaStore queries use.
        MediaStoreProvider.root = root;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The picker needs read-storage permission to list the albums.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        login("13800000002", "abcdef");
        // Opens a film comment composer; its picture button leads to the picker.
        CommentNavigator.getInstance().openVideoCommentCreator(host(), 201, 102, 3, "《星海远航》里的五个彩蛋", "");
        return launchStarted();
    }
}
