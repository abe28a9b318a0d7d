/*
 * pic shows a ChoosePicDialog that offers either a camera recording or a gallery pick, and either
 * choice is launched for a result. pic also stores the pick limits and a new output path, which
 * onAtyResult reads later, so onAtyResult needs an earlier pic call on the same instance.
 * onAtyResult turns the returned file or uris into file paths through toPath and posts them on
 * EventBus as an ImgBus of the video type. A recording posts one path. A gallery pick posts the
 * first path or a list, depending on singleChoose.
 */
package com.zennolia.app.school.components;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user record a video (up to maxDuration seconds) or pick videos from the gallery, then
 * posts the chosen path or paths as an ImgBus of type video. The host activity must forward its
 * results to onAtyResult.
 */
public class SelectVideoDialog {

    /**
     * These request codes come back from the host activity, and onAtyResult acts on these two
     * only.
     */
    private static final int REQUEST_RECORD = 11;
    private static final int REQUEST_GALLERY = 12;

    private Activity activity;
    /**
     * In seconds; passed to the recorder as EXTRA_DURATION_LIMIT.
     */
    private int maxDuration = 180;
    private int maxNum = 1;
    private boolean singleChoose = true;
    /**
     * Stays empty until pic sets it.
     */
    private String videoPath = "";

    public SelectVideoDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param maxDuration longest recording, in seconds
     */
    public SelectVideoDialog(Activity activity, int maxDuration) {
        this.activity = activity;
        this.maxDuration = maxDuration;
    }

    public void pic() {
        pic(1, true);
    }

    public void pic(int maxNum, boolean singleChoose) {
        this.maxNum = maxNum;
        this.singleChoose = singleChoose;
        // Each pic call makes a new timestamp-named target, such as TEMP_FILE_PATH/<millis>.mp4,
        // so recordings never overwrite one another.
        videoPath = CDApplication.TEMP_FILE_PATH + "/" + System.currentTimeMillis() + ".mp4";
        new ChoosePicDialog(activity, "录制视频", new ChoosePicDialog.OnItemClickListener() {
            @Override
            public void goToCamera() {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, SelectVideoDialog.this.maxDuration);
                // The recorder writes straight to videoPath through the uri from
                // SchoolUtils.getUri; the write grant lets the camera app write to it.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, SchoolUtils.getUri(activity, videoPath));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActForResult(intent, REQUEST_RECORD);
            }

            @Override
            public void goToGallery() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Multiple selection is asked for only when singleChoose is false and maxNum > 1;
                // for example, maxNum 3 asks for it and maxNum 1 does not.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !SelectVideoDialog.this.singleChoose && SelectVideoDialog.this.maxNum > 1);
                startActForResult(intent, REQUEST_GALLERY);
            }
        }).show();
    }

    private void startActForResult(Intent intent, int requestCode) {
        // A launch failure, such as no app handling the intent, shows a toast instead of crashing;
        // the transition runs only after a successful start.
        try {
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
        } catch (Exception e) {
            UiUtils.showToast(activity, "初始化失败，请重试");
        }
    }

    /**
     * Handles a recording or a gallery pick; other results are ignored. fileUri, when given,
     * replaces the path the recording was written to.
     */
    public void onAtyResult(int resultCode, int requestCode, Intent data, String fileUri) {
        // Cancelled or failed results are dropped for both requests.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String type = ResourceFileBean.FILETYPE_VIDEO + "";
        if (requestCode == REQUEST_RECORD) {
            // A fileUri from the caller takes precedence over the stored videoPath.
            String path = fileUri != null ? fileUri : videoPath;
            // When nothing was written at that path, the uri returned by the recorder is resolved
            // instead.
            if (!new File(path).exists() && data != null && data.getData() != null) {
                path = toPath(data.getData());
            }
            // toPath returns null when a uri can't be resolved or copied; then nothing is posted.
            if (path != null) {
                EventBus.getDefault().post(new ImgBus(path, type));
            }
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            List<String> paths = new ArrayList<>();
            // Several picks arrive as ClipData, and a single pick arrives only in getData.
            ClipData clip = data.getClipData();
            if (clip != null) {
                // Stops once maxNum paths are collected, and unresolvable uris don't count; for
                // example, five clips with maxNum 2 give the first two that resolve.
                for (int i = 0; i < clip.getItemCount() && paths.size() < maxNum; i++) {
                    String path = toPath(clip.getItemAt(i).getUri());
                    if (path != null) paths.add(path);
                }
            } else if (data.getData() != null) {
                String path = toPath(data.getData());
                if (path != null) paths.add(path);
            }
            // If no uri resolved, nothing is posted.
            if (paths.isEmpty()) {
                return;
            }
            // In single mode only the first path is posted, even if more were collected.
            if (singleChoose) {
                EventBus.getDefault().post(new ImgBus(paths.get(0), type));
            } else {
                EventBus.getDefault().post(new ImgBus(paths, type));
            }
        }
    }

    /**
     * The file path behind a content uri; a uri without one is copied into the temp folder.
     */
    private String toPath(Uri uri) {
        // A file uri already carries its path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for the DATA column and accepts the path only if that file is
        // readable; any failure falls through to the copy below.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        // Fallback: the content is copied into the temp folder under a timestamp name.
        File out = new File(CDApplication.TEMP_FILE_PATH, System.currentTimeMillis() + ".mp4");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            // Copies in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out.getPath();
        } catch (Exception e) {
            // Any read or write error yields null, which callers skip.
            return null;
        }
    }
}
