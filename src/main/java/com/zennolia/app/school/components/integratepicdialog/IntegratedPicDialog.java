/*
 * Lets an activity pick a photo, take one with the camera, or choose a video to compress. pic()
 * builds a temporary photo path and shows IntegrateChoosePicDialog; each option starts a different
 * flow. Camera photos and gallery images are announced on the EventBus as ImgBus events, and the
 * camera URI is also posted there before launch. Videos come back through onAtyResult, which the
 * host activity must call from its own result handler. They are then handed to CompressVideo, and
 * the compressed result returns through callUrl to the VideoCallBack.
 */
package com.zennolia.app.school.components.integratepicdialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.pickdialog.GlideEngine;
import com.zennolia.app.school.components.selectVideo.activity.PickerActivity;
import com.zennolia.app.school.components.selectVideo.entity.Media;
import com.zennolia.app.school.components.selectVideo.utils.CompressVideo;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.PhotoUtils;
import com.zennolia.app.school.util.ReaderUtils;
import com.zennolia.app.school.util.UiUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class IntegratedPicDialog implements ZSAPI.CallBackVideoUrl {
    private Activity activity;
    /**
     * Set freshly by each pic() call; the camera writes into this URI, and imagePath is the same
     * file as a filesystem path.
     */
    private Uri photoUri;
    public String mCoverImag="";
    private String imagePath = "";
    private VideoCallBack videoCallBack;
    private CompressVideo compressVideo;
    /**
     * Keeps the last picked videos so go() can pass them back to the picker as its default list.
     */
    private ArrayList<Media>select;
    public IntegratedPicDialog(final Activity activity) {
        this.activity = activity;
    }

    public void setVideoCallBack(VideoCallBack videoCallBack) {
        this.videoCallBack = videoCallBack;
    }

    /**
     * A timestamped name gives each pic() call a new file, for example 1700000000000.png in the
     * temp directory.
     */
    public void pic() {
        // 拍照
        CDApplication.getIntance();
        imagePath = CDApplication.TEMP_FILE_PATH + "/" + System.currentTimeMillis() + ".png";
        photoUri = SchoolUtils.getUri(activity, imagePath);
        IntegrateChoosePicDialog picDialog = new IntegrateChoosePicDialog(activity,
                new IntegrateChoosePicDialog.OnItemClickListener() {
                    @Override
                    public void goToCamera() {// 跳转系统相机拍照
                        // Posts the raw Uri object, not an ImgBus, so subscribers can learn the
                        // target file before the camera returns.
                        EventBus.getDefault().post(photoUri);
                        Intent cIntent = PhotoUtils.cameraIntent(photoUri);
                        startActForResult(cIntent, 1);
                    }

                    @Override
                    public void goToGallery() {
                        PictureSelector.create(activity)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setMaxSelectNum(1)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // Only the first item is used, matching the one-image
                                        // limit set above; an empty or null result posts nothing.
                                        if (result!=null&&result.size()>0){
                                            Uri uri=Uri.parse(result.get(0).getPath());
                                            mCoverImag = ReaderUtils.getRealPathFromUri(activity,uri);
                                            SchoolUtils.Log("mCoverImag:" + mCoverImag);
                                            EventBus.getDefault().post(new ImgBus(getmCoverImag()));
                                        }

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }

                    @Override
                    public void getToVideo() {
                        go();


                    }
                });

        picDialog.show();
        // Created after show(), but before any video result can arrive through onAtyResult.
        compressVideo=new CompressVideo();
        compressVideo.setCallBackVideoUrl(this);

    }

    private void startActForResult(Intent in, int requestCode) {
        try {
            activity.startActivityForResult(in, requestCode);
            activity.overridePendingTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
        } catch (Exception e) {
            UiUtils.showToast(activity, "初始化失败，请重试");
        }

    }

    /**
     * The argument order is resultCode then requestCode, the reverse of Activity.onActivityResult;
     * request code 1 means camera and 200 means video picker.
     */
    public void onAtyResult(int resultCode, int requestCode, Intent data, ImageView orderImg) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (orderImg != null) {
                Glide.with(activity).load(imagePath).into(orderImg);

            }
            // Posted only for a successful camera result; the ImageView is optional and only
            // previews the photo.
            EventBus.getDefault().post(new ImgBus(imagePath));
        }
        if (requestCode==200) {
            // Each picked file is compressed on its own; results arrive later through callUrl.
            select = data.getParcelableArrayListExtra("select_result");
            Log.i("select","select.size"+select.size());
            for (Media media : select) {
                Log.e("media", "s:" + media.size);
                Log.e("media", "path:" + media.path);
                compressVideo.compressVideoResouce(activity, media.path);
            }
        }
    }

    public String getmCoverImag() {
        if (mCoverImag != null && mCoverImag.startsWith("file:///")) {
            mCoverImag = mCoverImag.substring("file:///".length()
            );

        } else if (mCoverImag.startsWith("content://")) {

        }
        return mCoverImag;
    }

    /**
     * 视频回调接口
     */
    public interface VideoCallBack {
        public void call(String photoPath);
    }

    private void go() {
        Intent intent=new Intent(activity,PickerActivity.class);
        intent.putExtra("select_mode",102);
        // The size limit is 1024*1024*1500 bytes, that is 1500 MiB, passed as a long.
        intent.putExtra("max_select_size",1024*1024*1500L);
        intent.putExtra("max_select_count",1);
        intent.putExtra("default_list",select);
        activity.startActivityForResult(intent,200);

    }

    @Override
    public void callUrl(String key) {
        // setVideoCallBack must have been called before a compression result arrives.
        videoCallBack.call(key);

    }
}
