/*
 * Gets images for an activity by camera capture or gallery picking and posts the resulting path or
 * paths on the default EventBus as an ImgBus. pic prepares a new temp file path and its Uri, then
 * shows ChoosePicDialog; the camera choice starts a capture activity with request code 1, and the
 * gallery choice opens PictureSelector, whose callback goes to onImageSelected. The host activity
 * must pass its activity results to onAtyResult or onAtyResult2; the latter sends camera (1) and
 * gallery (2) results on to a crop request (3). The fields imagePath, photoUri, destinationUri and
 * mCoverImag carry state between these calls, so pic must run before any result for it is handled.
 */
package com.zennolia.app.school.components.pickdialog;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.loader.content.CursorLoader;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.ChoosePicDialog;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.util.PhotoUtils;
import com.zennolia.app.school.util.ReaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PicDialog {

    private static final String TAG = "PicDialog";
    private Activity activity;

    public String mCoverImag = "";
    /**
     * Rebuilt on each pic call; the camera writes its photo here and onAtyResult reads the same
     * path back.
     */
    String imagePath = "";
    private Uri photoUri;
    /**
     * Set just before a crop is launched and read when the code 3 result arrives, so it must still
     * hold that value then.
     */
    private Uri destinationUri;
    private int maxNum = 1;
    /**
     * Decides which branch onImageSelected takes and which gallery style is used.
     */
    private boolean singleChoose = true;
    /**
     * One style object is reused; setNumStyle replaces its main style on each gallery opening.
     */
    private PictureSelectorStyle selectorStyle = new PictureSelectorStyle();//选择器样式
    public PicDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * maxNum caps how many gallery images may be picked; singleChoose true makes only the first
     * picked image count.
     */
    public void pic(int maxNum,boolean singleChoose) {
        this.maxNum = maxNum;
        this.singleChoose = singleChoose;
        // The millisecond timestamp in the name gives each call a new file, so an earlier photo is
        // not overwritten.
        imagePath = CDApplication.getIntance().TEMP_FILE_PATH + "/"
                + System.currentTimeMillis() + ".png";
        photoUri = SchoolUtils.getUri(activity, imagePath);


        new ChoosePicDialog(activity, new ChoosePicDialog.OnItemClickListener() {
            @Override
            public void goToCamera() {
                XSLog.i(TAG, "启动相机：1");
                XSLog.i(TAG, imagePath);

                // Subscribers get the target Uri before the camera starts, since the capture
                // result itself carries no path.
                EventBus.getDefault().post(photoUri);
                // Request code 1 is the value onAtyResult and onAtyResult2 check for a camera
                // result.
                startActForResult(PhotoUtils.cameraIntent(photoUri), 1); //拍照
            }

            @Override
            public void goToGallery() {
                XSLog.i(TAG, "goToGallery");
                setNumStyle();//设置数字样式
                // Only the multi-select branch applies selectorStyle, so the numbered style set
                // just above shows only there.
                if(!singleChoose){
                    PictureSelector.create(activity)
                            .openGallery(SelectMimeType.ofImage())
                            .setSelectorUIStyle(selectorStyle)//设置样式
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setMaxSelectNum(maxNum)// 最大图片选择数量
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    onImageSelected(result);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }else {
                    PictureSelector.create(activity)
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setMaxSelectNum(maxNum)// 最大图片选择数量
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    onImageSelected(result);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        }).show();
    }
    private void setNumStyle() {
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(true);
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        selectorStyle.setSelectMainStyle(mainStyle);
    }
    /**
     * Default is a single image.
     */
    public void pic() {
        pic(1,true);
    }

    /**
     * A null or empty result does nothing. Single mode keeps only the first item and stores its
     * real path in mCoverImag; multi mode posts every real path in selection order without
     * touching mCoverImag.
     */
    private void onImageSelected(ArrayList<LocalMedia> result) {
        if (result != null && result.size() != 0) {
            if (singleChoose) {
                String picPath = result.get(0).getPath();
                Uri uri = Uri.parse(picPath);
                Log.i("onImageSelected ","getAvailablePath"+picPath);
                mCoverImag = ReaderUtils.getRealPathFromUri(activity, uri);
                SchoolUtils.Log("mCoverImag:"+mCoverImag);
                // The type is sent as a string, made by appending an empty string to the
                // FILETYPE_IMAGE constant.
                EventBus.getDefault().post(new ImgBus(getmCoverImag(),ResourceFileBean.FILETYPE_IMAGE + ""));
            } else {
                List<String> obtainPathResult = new ArrayList<>();
                for (LocalMedia media: result) {
                    Uri uri = Uri.parse(media.getPath());
                    obtainPathResult.add( ReaderUtils.getRealPathFromUri(activity, uri));
                }
                EventBus.getDefault().post(new ImgBus(obtainPathResult,ResourceFileBean.FILETYPE_IMAGE + ""));
            }
        }
    }

    /**
     * The transition is only applied once the start succeeded; any exception from the start shows
     * a retry toast instead of crashing.
     */
    private void startActForResult(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
        } catch (Exception e) {
            UiUtils.showToast(activity, "初始化失败，请重试");
        }
    }

    /**
     * Note the argument order: resultCode comes before requestCode. Only an OK camera result is
     * handled; it saves the photo at imagePath to the album, shows it if imageView is not null and
     * posts that path, ignoring data.
     */
    public void onAtyResult(int resultCode, int requestCode, Intent data, ImageView imageView) {

        if(resultCode == Activity.RESULT_OK && requestCode == 1){

            SchoolUtils.Log(""+"111111111"+imagePath);
            SchoolUtils.saveImageToAlbum(imagePath);
            if (imageView!=null) {
                Glide.with(activity).load(imagePath).into(imageView);
            }
            EventBus.getDefault().post(new ImgBus(imagePath,ResourceFileBean.FILETYPE_IMAGE + ""));

        }

    }
    /**
     * Handles three steps of a capture-and-crop flow; each if tests a different request code, so
     * at most one runs per call. Codes 1 and 2 start a crop with code 3, which then arrives here
     * as a new call.
     */
    public void onAtyResult2(int resultCode, int requestCode, Intent data, ImageView imageView) {

        //从相册选择
        if(resultCode == Activity.RESULT_OK && requestCode == 2){
            // For code 2, data must carry the picked image Uri.
            Uri sourceUri = data.getData(); // 选中图片的URI
            // A fresh _crop.png file under the temp folder is the crop output.
            destinationUri = Uri.fromFile(new File(CDApplication.getIntance().TEMP_FILE_PATH + "/"
                    + System.currentTimeMillis() + "_crop.png"));
            startActForResult(PhotoUtils.cropRawPhoto2(activity, sourceUri, destinationUri), 3);
        }
        //向系统相机请求拍照
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            destinationUri = Uri.fromFile(new File(CDApplication.getIntance().TEMP_FILE_PATH + "/"
                    + System.currentTimeMillis() + "_crop.png"));
            // Crops the photo the camera wrote to photoUri, set by the last pic call.
            startActForResult(PhotoUtils.cropRawPhoto2(activity, photoUri, destinationUri), 3);
        }
        //裁剪图片
        if(resultCode == Activity.RESULT_OK && requestCode == 3){
            //获取图片路径
            mCoverImag = destinationUri.toString();

            if (imageView!=null) {
                Glide.with(activity).load(mCoverImag).into(imageView);
            }
            EventBus.getDefault().post(new ImgBus(getmCoverImag(),ResourceFileBean.FILETYPE_IMAGE + ""));
        }
    }



    /**
     * Calling loadInBackground directly runs the query on the current thread; the path is read
     * from the _data column of the first row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { "_data" };
        CursorLoader loader = new CursorLoader(activity, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public String getmCoverImag() {
        if (mCoverImag != null && mCoverImag.startsWith("file:///")) {
            mCoverImag = mCoverImag.substring(7);
        } else if (mCoverImag.startsWith("content://")) {

        }
        return mCoverImag;
    }
    /**
     * Same rewrite as above, but on the argument only; mCoverImag is left alone.
     */
    public String getmCoverImag(String coverImag) {
        if (coverImag != null && coverImag.startsWith("file:///")) {
            coverImag = coverImag.substring(7);
        } else if (coverImag.startsWith("content://")) {

        }
        return coverImag;
    }

}
