// Stand-in for the outside picture-book reader engine's callback (cn.quanozo): what the engine tells
// the host about the book, its pages, subtitles and state.
package cn.quanozo;

import android.view.View;
import android.view.ViewGroup;

public interface BookViewerCallback {
    void bookPageButtonVisible(boolean visible);

    View getHudView(ViewGroup viewGroup);

    void isViewerReady(boolean ready);

    void onAutoPageDown(int pageIndex);

    void onBookDownloadFinish();

    void onBookDownloadProgress(float progress);

    void onBookEnd();

    void onClassModeEnd();

    void onClassModeResult(String[] results);

    void onControllDeaconPlay();

    void onMemoryOverflow();

    void onPageStateNotice(int page, int state);

    void onStateCodeNotice(int stateCode);

    void onSubtitleDeacon(String text);

    void onSubtitleSelect(Object[] subtitles);

    void onSubtitleSplit(int segmentId, int sentenceId, Object[] subtitles, String audioFile);

    void onTipsEnable(boolean enable);

    void onTipsShow(boolean show);

    void onViewerNotice(int noticeCode);

    void onViewerReadPermissionNotice(int type, String data);
}
