/*
 * Runs the screen where a student submits work for one assignment: it loads which media kinds the
 * assignment asks for, collects typed text, one voice recording, up to nine images and one video,
 * uploads each media file to get a URL key, then posts the text and keys to the finish endpoint.
 * The field permissionsCurtten records which flow (image, video or voice) the user last started.
 * The permission result, the picker's activity result, the ImgBus event and both upload callbacks
 * read it to decide what to do with the file they receive. Images go through Luban compression,
 * then zsapi.uploadtoken, then callUrl. Videos go through FFmpegCompress, then uploadVideoToQiniu,
 * and on failure a retry pop that calls onContinueBtnTouch. After every change to the content,
 * checkBtnStyle restyles the submit button.
 */
package com.zennolia.app.school.modules.homework;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.route.RouterParam;
import com.zennolia.app.school.components.AudioPlayingLayout;
import com.zennolia.app.school.components.RecordPop;
import com.zennolia.app.school.components.SelectVideoDialog;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompress;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.components.upload.UploadFailPop;
import com.zennolia.app.school.components.upload.UploadFailPopDelegate;
import com.zennolia.app.school.components.upload.UploadProgressPop;
import com.zennolia.app.school.components.upload.UploadTask;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.modules.homework.entity.HomeWorkInfoBean;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.network.qiniu.QiniuUploader;
import com.zennolia.app.school.network.qiniu.QiniuUploaderCallback;
import com.zennolia.app.school.third.cling.Utils.FileUtil;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zennolia.app.school.util.jsbridge.bean.BusinessBean;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 作业提交页面
 */
@ContentView(R.layout.act_homework_submit)
@Route(path = ARouterConstance.HOME_WORK_SUBMIT)
public class HomeWorkSubmitAty extends NewBaseActivity implements ZSAPI.CallBackVideoObject, ZSAPI.ErrorCallBack, UploadFailPopDelegate {
    private final String TAG = "HomeWorkSubmitAty";
    /**
     * Holds a reference to one of the three arrays below. Every branch compares it with ==, so it
     * must be assigned the field itself and not a copy with the same entries.
     */
    private String[] permissionsCurtten;
    /**
     * Voice flow. Only grantResults[0] is checked, so RECORD_AUDIO, as the first entry, decides
     * whether recording may start.
     */
    private String[] permissionsSpeak = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Image flow. CAMERA comes first, so its grant result alone opens the image picker.
     */
    private String[] permissionsImage = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Video flow. Here the first entry is WRITE_EXTERNAL_STORAGE, so its grant result decides
     * whether the video picker opens.
     */
    private String[] permissionsVideo = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Items shown in the media grid: file type 1 is an image and type 2 is a video. The voice
     * recording is not stored here; it is kept in recordBean.
     */
    private List<ResourceFileBean> resourceFileList = new ArrayList<>();
    /**
     * Created in initRecyclerView. Its delete handlers rebind the whole grid with
     * notifyDataSetChanged.
     */
    private BaseRecyclerAdapter<ResourceFileBean> resourceAdatper = null;
    private PicDialog dialog = new PicDialog(this);
    private SelectVideoDialog dialogVideo = new SelectVideoDialog(this, 180);
    private RecordPop recordPop = null;
    private ZSAPI zsapi = null;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.edt_content)
    EditText edt_content;
    @ViewInject(R.id.txt_type)
    TextView txt_type;
    /**
     * Sent as "id" to the info request and as "assignment_id" on submit, and embedded in the
     * JavaScript call broadcast after a successful submit.
     */
    String id;//作业id
    /**
     * Passed unchanged as the "date" parameter on submit.
     */
    String date;//日期
    /**
     * Filled from the info response's stint list. It is only used to build the tip text;
     * checkContent does not consult it.
     */
    private List<String> typeList=new ArrayList<>();//需要包含的媒体类型

    @ViewInject(R.id.btn_sure)
    Button btn_sure;
    @ViewInject(R.id.audio_playing_layout)
    private AudioPlayingLayout audio_playing_layout;
    @ViewInject(R.id.layout_audio)
    private RelativeLayout layout_audio;
    @ViewInject(R.id.main_layout)
    private LinearLayout main_layout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Text naming the required media, built in getInitData. submit also shows it as the toast when
     * nothing has been entered; while it is empty, a generic prompt is shown.
     */
    private String tip = "";
    /**
     * Joiner placed between the media names in tip. It depends on stint_mode: "1" selects the
     * first word, any other value the second.
     */
    private String sp = "";

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recordPop = new RecordPop(this);
        recordPop.setAudioFinishRecorderListener(new RecordPop.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int seconds, String FilePath, QNTokenBean qnTokenBean) {
                if (layout_audio.getVisibility() == View.GONE) {
                    layout_audio.setVisibility(View.VISIBLE);
                }
                // Type 3 marks an audio item. It holds the local file for playback, the length in
                // seconds, and the uploaded URL from the token bean; submit sends that URL as
                // "audio".
                recordBean = new ResourceFileBean(3, FilePath, seconds, qnTokenBean.getUrl());
                audio_playing_layout.setResourceFileBean(recordBean);
                //录音
                checkBtnStyle();
            }
        });

        // This activity receives zsapi's upload results through callUrl and errorCall. getInitData
        // needs zsapi, so zsapi must exist before getInitData is called below.
        zsapi = new ZSAPI(this);
        zsapi.setCallBackVideoObject(this);
        zsapi.setErrorCallBack(this);

        title.setText("提交任务");
        initViews();

        getInitData();
    }

    /**
     * 获取作业信息
     */
    private void getInitData(){
        XSLog.i(TAG,"getInitData");
        HttpParams params = new HttpParams();
        params.put("id",id);

        // The third argument is false here and true on submit; what it controls lies inside ZSAPI.
        zsapi.getData("fa/Assignment/assignment_info", params, false, HomeWorkInfoBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                try{
                    HomeWorkInfoBean bean = (HomeWorkInfoBean) obj;
                    if (bean.getCode() == 200) {
                        typeList = bean.getData().getInfo().getStint();
                        String stint_mode = bean.getData().getInfo().getStint_mode();
                        // A null stint_mode throws at this point. The catch below then logs it,
                        // and tip and txt_type stay unchanged.
                        sp = stint_mode.equals("1")?"或":"和";

                        tip = "需包含";
                        if(typeList != null && typeList.size() > 0){

                            if(typeList.contains("image")){//图片
                                tip = tip + ("图片" + sp);
                            }
                            if(typeList.contains("audio")){//音频
                                tip = tip + ("音频" + sp);
                            }
                            if(typeList.contains("video")){//视频
                                tip = tip + ("视频" + sp);
                            }
                            // Drops the trailing joiner, which is one character long. For example,
                            // ["image","video"] with stint_mode "1" gives "需包含图片或视频或", which
                            // becomes "需包含图片或视频".
                            tip = tip.substring(0,tip.length()-1);
                            txt_type.setText("(" + tip + ")");
                        }

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    XSLog.e(TAG,"get_class "+ex.getMessage());
                }

            }
        });

    }

    private void initViews() {
        initRecyclerView();

        //注册视频压缩回调
        fFmpegCompress = new FFmpegCompress(this, new FFmpegCompress.CompressCallBack() {
            @Override
            public void compressError(String oldpath,int durain) {
                XSLog.e(TAG, "compressError oldpath="+oldpath+",duration="+durain );
                XSBugly.reportException(HomeWorkSubmitAty.this, 70001, "compressError", "");
                long fileLength = FileUtil.getFileLength(oldpath);
                XSLog.i(TAG,"compressError filesize="+fileLength);
                // Falls back to uploading the uncompressed video only when it is non-empty and
                // smaller than 100 MiB, which is 104857600 bytes. Otherwise the pop is dismissed
                // and cleared, so the next attempt creates a new one.
                if(fileLength >0 && fileLength < 1024*1024*100){//小于100兆的直接上传
                    toast("文件压缩失败,原始文件上传");
                    // uploadPath must be set before uploading: the upload's onSuccess reads
                    // uploadPath, not its argument, to build the grid item and measure the
                    // duration.
                    uploadPath = oldpath;
                    String type = FileUtil.getFileSuffix(uploadPath);
                    uploadVideoToQiniu(uploadPath,type);
                }else{
                    if (uploadProgressPop != null) {
                        uploadProgressPop.dismiss();
                        uploadProgressPop = null;
                    }
                    toast("文件压缩失败");
                }
            }

            @Override
            public void compressSuccess(String filepath,int duration) {
                XSLog.i(TAG, "compressSuccess "+filepath );
                uploadPath = filepath;
                String type = FileUtil.getFileSuffix(uploadPath);
                uploadVideoToQiniu(uploadPath,type);
            }

            @Override
            public void compressProgress(float progress) {
                if(uploadProgressPop != null){
                    uploadProgressPop.updateProgress(progress,"");
                }
            }
        });

        //输入内容监听
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-evaluates the submit button on every edit, so typing into an empty form turns it
            // blue.
            @Override
            public void afterTextChanged(Editable s) {
                checkBtnStyle();
                return;
            }
        });
    }

    /**
     * 改变按钮样式
     */
    private void checkBtnStyle(){
        // checkContent runs through threadExecute, and enabledBtn then posts the style change back
        // with runOnUiThread. Any exception leaves the button as it was.
        threadExecute(new CallBack() {
            @Override
            public void call() {
                try {
                    if(!checkContent()){
                        enabledBtn(false);
                    }else{
                        enabledBtn(true);
                    }
                }catch (Exception ex){

                }

            }
        });
    }

    /**
     * 是否是可用按钮
     * @param isEnabled
     */
    private void enabledBtn(boolean isEnabled){
        // Only the background drawable changes; the button stays clickable. submit repeats the
        // same check and stops with a toast when it fails.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isEnabled){
                    btn_sure.setBackgroundResource(R.drawable.round_bg_blue_10);
                }else{
                    btn_sure.setBackgroundResource(R.drawable.round_bg_blue_grey_10);
                }
            }
        });
    }

    /**
     * 检查输入内容是否合格
     * @return
     */
    private boolean checkContent(){
        // True when at least one of these is present: trimmed text, a recording, an uploaded image
        // key, or a video key. For example, text of three spaces and no media gives false.
        return (!StringUtils.isNullOrEmpty(edt_content.getText().toString().trim())
                || recordBean != null|| imageKeyList.size() > 0 || !StringUtils.isNullOrEmpty(videoKey));
    }

    /**
     * 提交作业
     */
    private void submit() {
        try {
            XSLog.i(TAG, "submit");
            // Continues only when Utils.isFastDoubleClick() returns true; otherwise the click is
            // ignored silently.
            if (!Utils.isFastDoubleClick()) return;
            boolean isAllow = checkContent();
            if(!isAllow){
                showToast(StringUtils.isNullOrEmpty(tip)?"请输入作业说明或选择视频图片或者录音":tip);
                return;
            }
            HttpParams params = new HttpParams();
            params.put("assignment_id",id);
            params.put("content",edt_content.getText().toString().trim());
            // With no video, this sends an empty key and a duration of "0".
            params.put("video",videoKey);
            params.put("date",date);
            params.put("video_duration",videoDuration+"");
            // Sends the image keys joined with ","; each key is the URL from an upload callback.
            params.put("image",SchoolUtils.list2Str(imageKeyList,","));

            // The audio fields are added only when a recording exists, so without one the request
            // has no audio keys at all.
            if(recordBean != null){
                params.put("audio",recordBean.getUrlKey());
                params.put("audio_duration",recordBean.getDuration()+"");
            }

            zsapi.getData("fa/Assignment/finishwork", params, true, DefaultBean.class, new CallBackApi() {
                @Override
                public void call(Object obj) {
                    try {
                        XSLog.i(TAG, "submit success");
                        DefaultBean bean = (DefaultBean) obj;
                        // The reward toast replaces the server message whenever the flower count
                        // is above zero. One of the two toasts is shown even when isSuccess is
                        // false.
                        int flower = SchoolUtils.str2Int(bean.getData().getSmall_flower());
                        if(flower > 0){
                            UiUtils.showToast(HomeWorkSubmitAty.this,"小花+"+flower, R.drawable.icon_flower_small2);
                        }else{
                            UiUtils.showToast(HomeWorkSubmitAty.this, bean.getMsg());
                        }

                        if(bean.isSuccess()){
                            // On success, the three refresh events, the H5 bridge message with the
                            // new works id, and the REFRESH_WEBVIEW broadcast all fire before the
                            // screen closes.
                            EventBus.getDefault().post(new RefreshDataBean("xs_home_school"));
                            EventBus.getDefault().post(new RefreshDataBean("xs_broadcast", "plan"));
                            EventBus.getDefault().post(new RefreshDataBean("xs_broadcast", "assignment"));

                            BusinessBean businessBean = new BusinessBean();
                            businessBean.setWorks_id(bean.getData().getWorks_id());
                            businessBean.setAssignment_id(id);
                            BaseH5Activity.activityBridgeResponse(HomeWorkSubmitAty.this,"send_custom_work",businessBean);

                            Intent intent = new Intent("REFRESH_WEBVIEW");
                            intent.putExtra("url","javascript:onPublish('0','"+id+"')");
                            sendBroadcast(intent);

                            //延时回退
                            popHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animFinish();
                                }
                            },500);
                        }

                    } catch (Exception ex) {
                        XSLog.e(TAG, "publish custom work has has error1,e=" + ex.toString());
                        XSBugly.reportException(HomeWorkSubmitAty.this, 70001, "submit exception1", ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            XSLog.e(TAG, "publish custom work has has error2,e=" + ex.toString());
            XSBugly.reportException(HomeWorkSubmitAty.this, 70001, "submit exception2", ex.getMessage());
            showToast("数据异常，请重试");
            return;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        XSLog.i(TAG, "onDestroy");
        // Releases the compressor and cancels any upload still running, so their callbacks stop
        // feeding this activity after it is destroyed.
        if(fFmpegCompress != null){
            fFmpegCompress.destory();
        }
        if (qiniuUploader != null) {
            qiniuUploader.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Event({R.id.btn_sure, R.id.img_speak, R.id.img_image, R.id.img_video, R.id.img_delete_voice})
    private void onCick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure://提交
                submit();
                break;
            case R.id.img_image://添加图片
                // The limit counts uploaded image keys, so an image still being compressed or
                // uploaded does not count yet.
                if (imageKeyList.size() >= 9){
                    toast("最多只能上传9张图片哦~");
                    return;
                }
                // The flow is recorded before the permission request, so that
                // onRequestPermissionsResult, onActivityResult and the ImgBus handler all know
                // what is being added.
                permissionsCurtten = permissionsImage;
                startRequestPermission(permissionsImage);
                break;
            case R.id.img_video://添加视频
                if (!StringUtils.isNullOrEmpty(videoKey)){
                    toast("只能上传1个视频哦~");
                    return;
                }
                permissionsCurtten = permissionsVideo;
                startRequestPermission(permissionsVideo);
                break;
            case R.id.img_speak://语音
                // Only one recording is allowed; the check uses the bean held by the player
                // layout.
                if(audio_playing_layout.getResourceFileBean() != null){
                    toast("音频限提交1个哦～");
                    return;
                }
                permissionsCurtten = permissionsSpeak;
                startRequestPermission(permissionsSpeak);
                break;
            case R.id.img_delete_voice://删除录音
                SchoolUtils.confirmDialog(this, "您确定要删除录音吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean isConfirm) {
                        if (isConfirm) {
                            // Clears every place the recording lives: recordBean for submit, the
                            // layout bean for the one-recording check, and the running playback.
                            recordBean = null;
                            layout_audio.setVisibility(View.GONE);
                            audio_playing_layout.stopPlaying();
                            audio_playing_layout.setResourceFileBean(null);
                            checkBtnStyle();
                        }
                    }
                });
                break;
        }

    }

    private void initRecyclerView() {
        resourceAdatper = new BaseRecyclerAdapter<ResourceFileBean>(this, resourceFileList, R.layout.item_resource_file) {
            @Override
            public void convert(BaseRecyclerHolder holder, final ResourceFileBean bean, final int position) {
                // Images load from their local path. Videos show a duration badge and a frame read
                // from the local file on every bind.
                if (bean.getFileType() == 1) {
                    holder.setVisible(R.id.layout_video, View.GONE);
                    ImageLoaderUtils.displayAd(HomeWorkSubmitAty.this, (ImageView) holder.getView(R.id.img_cover), bean.getPath());
                } else if (bean.getFileType() == 2) {
                    holder.setVisible(R.id.layout_video, View.VISIBLE);
                    holder.setText(R.id.tv_duration,SchoolUtils.getDuration(bean.getDuration()));
                    Bitmap bitmap = SchoolUtils.getVideoBitmap(bean.getPath());
                    if (bitmap != null) {
                        ((ImageView) holder.getView(R.id.img_cover)).setImageBitmap(bitmap);
                    }
                }
                holder.setOnClick(R.id.img_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchoolUtils.confirmDialog(HomeWorkSubmitAty.this, "您确定要删除吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean isConfirm) {
                                if (isConfirm) {
                                    // Removes by the position captured at bind time. The
                                    // notifyDataSetChanged that follows rebinds every row, so the
                                    // later rows get their new positions.
                                    resourceFileList.remove(position);
                                    resourceAdatper.notifyDataSetChanged();

                                    // Also clears the matching upload state. A video resets
                                    // videoKey and videoDuration, so a new video may be added. An
                                    // image removes its key by value, and List.remove(Object)
                                    // drops the first equal entry.
                                    if (bean.getFileType() == 2) {
                                        videoKey = "";
                                        videoDuration = 0;
                                    }else if(bean.getFileType() == 1){
                                        imageKeyList.remove(bean.getUrlKey());
                                    }
                                    checkBtnStyle();
                                }
                            }
                        });
                    }
                });

                holder.setOnClick(R.id.img_cover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getFileType() == 1) {
                            // Opens a full-screen viewer that loads the local path with Glide.
                            // getImageFile returns null.
                            basePopupView = new XPopup.Builder(HomeWorkSubmitAty.this)
                                    .asImageViewer((ImageView) v,bean.getPath(), new XPopupImageLoader() {
                                        @Override
                                        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
                                            Glide.with(HomeWorkSubmitAty.this).load(uri).into(imageView);
                                        }

                                        @Override
                                        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                                            return null;
                                        }
                                    });
                            basePopupView.setSaveFromParentEnabled(false);
                            basePopupView.setSaveEnabled(false);

                            //隐藏保存按钮
                            basePopupView.popupInfo.xPopupCallback = new XPopupCallback() {
                                @Override
                                public void onShow() {
                                    ArrayList<View> saveview = new ArrayList<>();
                                    basePopupView.findViewsWithText(saveview, "保存", View.FIND_VIEWS_WITH_TEXT);
                                    Log.i("TAG", "saveview child count="+saveview.size());
                                    if(saveview.size()>0){
                                        saveview.get(0).setVisibility(View.INVISIBLE);
                                    }
                                }
                                @Override
                                public void onDismiss() {

                                }
                            };
                            basePopupView.show();
                        }else{
                            // Videos open in the route "/video/browser", with the local path
                            // passed as "url".
                            Router.jump("/video/browser",new RouterParam("url",bean.getPath()));
                        }
                    }
                });
            }
        };

        resourceAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                try {
                    SchoolUtils.Log("postion=" + position);
                    int fileType = resourceFileList.get(position).getFileType();
                    UiUtils.showToast(HomeWorkSubmitAty.this, position + "==");
                } catch (Exception ex) {
                }
            }
        });

        // Five columns, with a bottom offset of 20 px under each item.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        recyclerView.setAdapter(resourceAdatper);
    }

    /**
     * 刷新资源列表
     */
    private void refreshResourceList() {
        try {
            resourceAdatper.notifyDataSetChanged();
            // Hides the grid while it holds no items.
            if (resourceFileList.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 321 is handled. Only the first permission's result is checked, even
        // when the request covers three permissions.
        if (requestCode == 321) {
            try {
                if (grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        //判断用户是否点击了不再提醒。
                        if (!(shouldShowRequestPermissionRationale(permissions[0]))) {
                            showDialogTipUserGoToAppSettting(permissionsCurtten == permissionsSpeak?"请在-应用设置-权限-中，允许寻声朗读使用存储权限、麦克风权限":"请在-应用设置-权限-中，允许寻声朗读使用存储权限、相机权限");
                        }

                    } else {
                        //权限授予了
                        //(PackageManager.PERMISSION_GRANTED  权限通过)
                        if (permissionsCurtten == permissionsImage) {
                            dialog.pic();
                        } else if(permissionsCurtten == permissionsVideo){
                            dialogVideo.pic();
                        }else{
                            recordPop.showCommentPop(1800);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the picker of the current flow. The voice flow forwards nothing.
        // Note that resultCode comes before requestCode in these calls.
        if (permissionsCurtten == permissionsImage) {//图片
            dialog.onAtyResult(resultCode, requestCode, data, null);
        } else if(permissionsCurtten == permissionsVideo){//视频
            dialogVideo.onAtyResult(resultCode, requestCode, data, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus imgBus) {
        XSLog.i(TAG, "event bus received:" + imgBus.img_url);
        try {
            if (permissionsCurtten == permissionsImage) {//图片
                compressImg(imgBus.img_url);
            } else if(permissionsCurtten == permissionsVideo){//视频
                uploadProgressPop = new UploadProgressPop(this);
                uploadProgressPop.showPop();
                uploadProgressPop.setTitle("视频压缩中,马上就好~");
                fFmpegCompress.startCompressNoProgress(imgBus.img_url);
            }
        }catch (Exception ex){
            XSLog.e(TAG,"eventBus exception.e="+ex.toString());
            XSBugly.reportException(HomeWorkSubmitAty.this, 70001, "eventBus", ex.getMessage());
        }
    }

    /**
     * Set in uploadVideoToQiniu, so onDestroy can cancel the upload.
     */
    private QiniuUploader qiniuUploader;
    /**
     * Shared by the compression and upload stages. uploadVideoToQiniu reuses it when it exists and
     * creates one when it is null.
     */
    private UploadProgressPop uploadProgressPop;
    /**
     * Local file currently being uploaded. callUrl and the video onSuccess both read it to build
     * the grid item.
     */
    private String uploadPath = "";
    /**
     * Whole seconds, from integer division by 1000 in the success handlers.
     */
    private int videoDuration;//视频时长
    private ResourceFileBean recordBean = null;//录音文件
    private BasePopupView basePopupView;
    /**
     * Uploaded image URLs. It counts toward the nine-image limit and is sent as "image" on submit.
     */
    private List<String> imageKeyList=new ArrayList<>();//上传的图片到七牛云的key列表
    /**
     * Empty until a video upload succeeds. A non-empty value blocks adding another video.
     */
    private String videoKey="";//上传的视频到七牛云的key
    private FFmpegCompress fFmpegCompress = null;

    private void compressImg(String imgUrl) {
        // Writes the compressed copy to the temp directory. ignoreBy(100) tells Luban to skip
        // compressing files under 100 KB.
        Luban.with(this)
                .load(imgUrl)
                .setTargetDir(CDApplication.TEMP_FILE_PATH)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        SchoolUtils.showProgressDialog(HomeWorkSubmitAty.this, "图片压缩中，请稍候……");
                    }

                    @Override
                    public void onSuccess(File file) {
                        SchoolUtils.stopProgressDialog();
                        uploadPath = file.getPath();
                        // Starts the token upload with the "jpeg" suffix and type 1. The result
                        // comes back through callUrl, or through errorCall on failure.
                        zsapi.uploadtoken("jpeg", file.getPath(), 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SchoolUtils.stopProgressDialog();
                        XSLog.e(TAG, "compressImg onError.e=" + e.toString());
                        XSBugly.reportException(HomeWorkSubmitAty.this, 70001, "compressImg onError.", e.getMessage());
                        // If compression fails, the original image is uploaded with its own
                        // suffix. uploadPath is set to the original image in this case.
                        uploadPath = imgUrl;
                        zsapi.uploadtoken(SchoolUtils.getFileSuffix(imgUrl), imgUrl, 1);
                    }
                }).launch();
    }

    @Override
    public void callUrl(QNTokenBean bean) {
        if (permissionsCurtten == permissionsImage) {
            resourceFileList.add(new ResourceFileBean(1, uploadPath, bean.getUrl()));
            imageKeyList.add(bean.getUrl());
        } else if(permissionsCurtten == permissionsVideo){
            // Integer division truncates: a value of 65432 becomes 65.
            videoDuration = SchoolUtils.getLocalVideoDuration(uploadPath)/ 1000;
            resourceFileList.add(new ResourceFileBean(2, uploadPath, videoDuration, bean.getUrl()));
            videoKey = bean.getUrl();
        }
        refreshResourceList();
        checkBtnStyle();
    }

    @Override
    public void errorCall() {
        toast("文件上传失败，请重试");
    }

    /**
     * 上传视频到七牛云
     */
    private void uploadVideoToQiniu(String mUploadPath,String type) {
        XSLog.i(TAG, "uploadVideoToQiniu");
        // After a failed attempt the pop is null, so a retry creates and shows a new one. After
        // compression, the existing pop is reused.
        if (uploadProgressPop == null) {
            uploadProgressPop = new UploadProgressPop(this);
            uploadProgressPop.showPop();
        }
        uploadProgressPop.setTitle("视频上传中,马上就好~");

        qiniuUploader = new QiniuUploader(this, new QiniuUploaderCallback() {
            @Override
            public void beforeUpload() {
            }

            @Override
            public void onSuccess(QNTokenBean bean) {
                Log.i(TAG, "uploadVideoToQiniu onSuccess " + bean.getUrl());
                uploadProgressPop.dismiss();
                if (permissionsCurtten == permissionsImage) {
                    resourceFileList.add(new ResourceFileBean(1, uploadPath, bean.getUrl()));
                    imageKeyList.add(bean.getUrl());
                } else if (permissionsCurtten == permissionsVideo) {
                    videoDuration = SchoolUtils.getLocalVideoDuration(uploadPath) / 1000;
                    resourceFileList.add(new ResourceFileBean(2, uploadPath, videoDuration, bean.getUrl()));
                    videoKey = bean.getUrl();
                }
                refreshResourceList();
                checkBtnStyle();
            }

            @Override
            public void onFail(int code, String info) {
                XSLog.e(TAG, "uploadVideoToQiniu onFail.msg="+info+",code="+code);
                XSBugly.reportException(HomeWorkSubmitAty.this, 70001, "uploadVideoToQiniu onFail", "");
                toast(info);
                uploadProgressPop.dismiss();
                uploadProgressPop = null;
                showFailPop(mUploadPath,type);
            }

            @Override
            public void onProgress(final float progress) {
                Log.i(TAG, "uploadVideoToQiniu onProgress " + progress);
                // Progress updates are posted with runOnUiThread before touching the pop.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadProgressPop.updateProgress(progress, "");
                    }
                });
            }
        });
        qiniuUploader.startUpload(mUploadPath, type);
    }

    @Override
    public void back(View v) {
        // The "plan" refresh event is posted on every back press, even one that only closes the
        // image viewer.
        EventBus.getDefault().post(new RefreshDataBean("xs_broadcast","plan"));
        if(basePopupView != null && basePopupView.isShow()){
            basePopupView.dismiss();
        }else{
            // Uses the untrimmed text, unlike checkContent, so text made only of spaces still asks
            // for confirmation before leaving.
            if(!StringUtils.isNullOrEmpty(edt_content.getText().toString())||recordBean != null||(imageKeyList.size() > 0 || !StringUtils.isNullOrEmpty(videoKey))){
                SchoolUtils.confirmDialog(this, "您确定要返回并放弃当前编辑内容吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean isConfirm) {
                        if (isConfirm) {
                            finish();
                        }
                    }
                });
            }else{
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same rules as the title bar's back button.
        back(null);
    }

    /**
     * 视频上传失败。重新上传
     * 当上传失败后，用户点击继续按钮重新上传时回调
     */
    @Override
    public void onContinueBtnTouch(UploadTask task) {
        XSLog.i(TAG,"onContinueBtnTouch");
        // Restarts the upload from the path and suffix stored in the failed task; compression is
        // not run again.
        uploadVideoToQiniu(task.getPath(),task.getSuffix());
    }

    private UploadFailPop uploadFailPop;
    private void showFailPop(String path,String type){
        // The task carries the path and suffix that onContinueBtnTouch reads back for the retry.
        UploadTask task = new UploadTask();
        task.setTask_type(1);
        task.setPath(path);
        task.setSuffix(type);
        uploadFailPop = new UploadFailPop(this,this);
        uploadFailPop.setUploadTask(task);
        uploadFailPop.showPop();
    }

}
