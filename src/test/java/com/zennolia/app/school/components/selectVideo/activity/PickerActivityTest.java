/*
 * Opens PickerActivity in video mode over a fake media store and taps its grid. A picked video
 * comes back in the result intent with its path and duration. A video over the size limit is
 * refused with a toast. Once the one allowed video is picked, whether preselected or tapped, a tap
 * on another is refused. The grid and the done button are found by their position in the layout,
 * so the tests depend on that view order.
 */
package com.zennolia.app.school.components.selectVideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.components.selectVideo.entity.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Picking a video for a homework (as ClassHomeWorks opens the picker): one video, at most 1500 MB. */
@RunWith(RobolectricTestRunner.class)
public class PickerActivityTest {
    /** The device's media store: the videos on it, newest first. */
    public static class Videos extends ContentProvider {
        /**
         * Static so that the provider Robolectric creates sees the rows the test fills in; cleared
         * before each test.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // MatrixCursor places each row's values by position, so each row must give exactly
            // three values, path, size and duration, in the order of the columns the picker asks
            // for.
            MatrixCursor c = new MatrixCursor(columns);
            // Only video queries get rows; any other query is answered with an empty cursor.
            if (uri.getPath().contains("/video/")) {
                rows.forEach(c::addRow);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private String first;
    private String second;

    @Before
    public void videosOnTheDevice() throws Exception {
        File dir = Files.createTempDirectory("movies").toFile();
        first = video(dir, "reading.mp4");
        second = video(dir, "poem.mp4");
        Videos.rows.clear();
        // 2,000,000 bytes and 30,000 ms: small enough to pick.
        Videos.rows.add(new Object[]{first, 2_000_000L, 30_000L});
        // 1600 MB, over the 1500 MB limit the picker is opened with.
        Videos.rows.add(new Object[]{second, 1024L * 1024 * 1600, 40_000L});
        // No file is written for this row, and the grid is expected to leave it out: three rows
        // give two items.
        Videos.rows.add(new Object[]{new File(dir, "deleted.mp4").getPath(), 10L, 1_000L});
        // Registered under the media authority, so the picker's MediaStore queries reach this
        // provider.
        Robolectric.setupContentProvider(Videos.class, "media");
    }

    private static String video(File dir, String name) throws Exception {
        File f = new File(dir, name);
        // Four bytes, so that the file exists on disk.
        Files.write(f.toPath(), new byte[]{0, 0, 0, 24});
        return f.getPath();
    }

    private static PickerActivity open(ArrayList<Media> before) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerActivity.class)
                .putExtra("select_mode", 102).putExtra("max_select_size", 1024 * 1024 * 1500L)
                .putExtra("max_select_count", 1).putExtra("default_list", before);
        return Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
    }

    private static RecyclerView grid(PickerActivity picker) {
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView rv = (RecyclerView) root.getChildAt(1);
        // Measuring and laying out the list at 1080 by 1920 makes it create its row views, which
        // getChildAt then returns.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static TextView done(PickerActivity picker) {
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The done button is the third child of the header, which is the first child of the layout
        // root.
        return (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
    }

    @Test
    public void aTappedVideoIsReturnedToTheHomework() {
        PickerActivity picker = open(null);
        RecyclerView rv = grid(picker);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.getChildAt(0).performClick();
        // The label counts picked videos over the maximum: one of one.
        assertEquals("完成(1/1)", done(picker).getText().toString());
        done(picker).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(PickerActivity.RESULT_CODE, Shadows.shadowOf(picker).getResultCode());
        ArrayList<Media> picked = Shadows.shadowOf(picker).getResultIntent().getParcelableArrayListExtra("select_result");
        assertEquals(1, picked.size());
        assertEquals(first, picked.get(0).path);
        // The duration comes back as text, the 30,000 ms of its row.
        assertEquals("30000", picked.get(0).time);
    }

    @Test
    public void theLimitsOfCountAndSizeHoldAndTheLastPickStaysPicked() {
        PickerActivity picker = open(null);
        RecyclerView rv = grid(picker);
        rv.getChildAt(1).performClick();
        // Refused for size: nothing is picked, so the label shows no count.
        assertEquals("文件过大", ShadowToast.getTextOfLatestToast());
        assertEquals("完成", done(picker).getText().toString());

        Media before = new Media();
        before.path = first;
        ArrayList<Media> list = new ArrayList<>();
        list.add(before);
        PickerActivity again = open(list);
        assertEquals("完成(1/1)", done(again).getText().toString());
        RecyclerView rv2 = grid(again);
        // The one allowed pick is already made, so this tap is refused by count; the count toast
        // is the latest even though this video is also over the size limit.
        rv2.getChildAt(1).performClick();
        assertEquals("最多选择1个", ShadowToast.getTextOfLatestToast());
        rv2.getChildAt(0).performClick();
        // Tapping the picked video again unpicks it, and the count leaves the label.
        assertEquals("完成", done(again).getText().toString());
    }
}
