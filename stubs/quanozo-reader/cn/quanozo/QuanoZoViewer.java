// Stand-in for the outside picture-book reader engine (cn.quanozo). The engine is not part of this
// project, so no book is rendered: openBook answers the host, on the main thread, with a read-permission
// notice that the engine is not available (not type 11, so the host reports an error and closes), and
// the viewer it builds is an empty page carrying the host's HUD. Page and mode calls act on an empty
// book (0 pages).
package cn.quanozo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Map;

public class QuanoZoViewer {
    public static final int NOTICE_ENGINE_UNAVAILABLE = -1;

    private static Activity viewerActivity;
    private static int currentPage;
    private static int bookPages;
    private static byte playMode;
    private static boolean paused;
    private static int volume;

    public static void openBook(Context context, String bookPath, String readSign, int mode,
                                final BookViewerCallback callback) {
        playMode = (byte) mode;
        currentPage = 0;
        bookPages = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onViewerReadPermissionNotice(NOTICE_ENGINE_UNAVAILABLE, "阅读引擎不可用");
            }
        });
    }

    public static View createViewer(Activity activity, BookViewerCallback callback) {
        viewerActivity = activity;
        FrameLayout page = new FrameLayout(activity);
        callback.getHudView(page);
        return page;
    }

    public static void endBookViewer() {
        Activity a = viewerActivity;
        viewerActivity = null;
        if (a != null && !a.isFinishing()) a.finish();
    }

    public static int getCurrentPage() { return currentPage; }
    public static int getBookPages() { return bookPages; }
    public static boolean isLastPage() { return currentPage >= bookPages; }
    public static Map<Integer, Integer> getQuestionQuantity() { return Collections.emptyMap(); }
    public static int getBookPlayMode() { return playMode; }
    public static void setBookPlayMode(byte mode) { playMode = mode; }
    public static void pause() { paused = true; }
    public static void resume() { paused = false; }
    public static void setVolume(int v) { volume = v; }

    public static void pageDown() {
        if (currentPage < bookPages) currentPage++;
    }

    public static void pageUp() {
        if (currentPage > 1) currentPage--;
    }

    public static void gotoPage(int page) {
        if (page >= 1 && page <= bookPages) currentPage = page;
    }
}
