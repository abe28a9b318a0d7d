/*
 * Uploads one class-room dynamic record for the current member. On a worker thread it loads the
 * record stored with isUpload 0 for the given classId, then walks its attached files one at a
 * time. Each image is compressed with Luban, an upload token is requested from the backend, and
 * the file is put to Qiniu storage; a successful put starts the next index and marks the file
 * uploaded in the database. After the last index the record data is posted and, on success, the
 * record is marked uploaded. The chain advances only through asynchronous callbacks, and two retry
 * maps give each file two extra attempts for the token and for the put.
 */
package com.zennolia.app.school.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompressBackground;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.components.selectVideo.utils.FileUtils;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.entity21.UploadBean;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;
import com.zennolia.app.school.modules.classroom.entity.CompressParamBean;
import com.zennolia.app.school.network.QNTokenBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadClassRoomDynamicSingleService extends IntentService {


    public UploadClassRoomDynamicSingleService(String name) {
        super(name);
    }

    /**
     * IntentService needs a no-argument constructor so the system can create it; the name labels
     * the worker thread.
     */
    public UploadClassRoomDynamicSingleService() {
        this("MyIntentServiceThread");
    }

    private UploadManager uploadManager = null;
    private ClassRoomDynamicBean classRoomDynamicBean = null;
    private List<ResourceFileBean> fileList = null;
    private FFmpegCompressBackground fFmpegCompress = null;

    //记录错误次数
    private Map<String,Integer> getTokenErrorTimesMap = new HashMap<>();
    /**
     * Both maps are keyed by the file's original path, not the compressed path. Each entry is set
     * to 2 before the chain starts and is decremented on each failure.
     */
    private Map<String,Integer> uploadFileErrorTimesMap = new HashMap<>();

    /**
     * 执行Service中的业务
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        String classId = intent.getStringExtra("classId");
        uploadManager = new UploadManager(com.zennolia.app.school.network.Backend.qiniu());
        int memberId= CDApplication.getIntance().getUserInfo().getMemberId();
        // The query matches the comma-joined columns to the comma-joined values, so only a record
        // not yet uploaded is found. For example, classId "12" and memberId 7 give "12,7,0". When
        // nothing matches, the work ends silently.
        classRoomDynamicBean =(ClassRoomDynamicBean)DBUtil.queryObject(ClassRoomDynamicBean.class,"classId,memberId,isUpload",classId+","+memberId+",0");
        if(classRoomDynamicBean != null){
            fileList = DBUtil.queryList(ResourceFileBean.class,"classRoomDynamicId",classRoomDynamicBean.getDynamicId());
            if(fileList != null && fileList.size()>0){
                for(ResourceFileBean resourceFileBean :fileList){
                    getTokenErrorTimesMap.put(resourceFileBean.getPath(),2);
                    uploadFileErrorTimesMap.put(resourceFileBean.getPath(),2);
                }
                // Starts the chain at the first file; later indexes are reached only from upload
                // callbacks.
                compress(0);
            }else{//没有文件
                //直接提交数据
                savaData();
            }
        }
    }

    /**
     * 文件压缩
     * @param index
     */
    private void compress(final int index){
        // An index equal to the list size means every file was handled or skipped, so the record
        // is submitted.
        if(fileList.size()>index) {
            final ResourceFileBean fileBean = fileList.get(index);
            //已经上传
            if (fileBean.getIsUpload() == 1 || StringUtils.isNullOrEmpty(fileBean.getPath()) ||  !FileUtils.isExists(fileBean.getPath())) {
                // Already uploaded, pathless or missing files are skipped by recursing to the next
                // index without a network call.
                compress(index + 1);
                return;
            }
            if(fileBean.getFileType() == ResourceFileBean.FILETYPE_IMAGE) {
                Luban.with(CDApplication.context)
                        .load(fileBean.getPath())                                   // 传入要压缩的图片
                        .setTargetDir(CDApplication.TEMP_FILE_PATH)                        // 设置压缩后文件存储位置
                        .ignoreBy(100)                                  // 设置大小，小于该值的图片不会被压缩
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                SchoolUtils.Log(index+"、图片压缩成功");
                                // compressPath is stored on the bean because the retries and the
                                // database update read it later.
                                fileBean.setCompressPath(file.getPath());
                                getToken(index,fileBean.getCompressPath());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                SchoolUtils.Log(index+"、图片压缩失败");
                                //直接上传原图，不再压缩
                                fileBean.setCompressPath(fileBean.getPath());
                                getToken(index,fileBean.getCompressPath());
                            }
                        }).launch();    //启动压缩
            }else if(fileBean.getFileType() == ResourceFileBean.FILETYPE_VIDEO){
                CompressParamBean compressParamBean = new CompressParamBean();
                compressParamBean.setIndex(index);
                compressParamBean.setPath(fileBean.getPath());
            }
        }else{
            //压缩完成后提交数据
            savaData();
        }
    }

    private void getToken(final int index, final String path){
        PostRequest postRequest =EasyHttp.post("voice/qiniu/uploadtoken")
                .params("member_id", ""+CDApplication.getIntance().getUserInfo().getMemberId())
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("device_id", "101")
                .params("suffix",SchoolUtils.getFileSuffix(path));

        // The parsed body's data carries the storage key and upload token. Any code other than 200
        // is treated like a network error and goes to the retry path.
        postRequest.execute(new ProgressDialogCallBack<String>(null,false,true) {
            @Override
            public void onSuccess(String s) {
                SchoolUtils.Log(index+"、token获取完成"+s);
                UploadBean uploadBean = new Gson().fromJson(s, UploadBean.class);
                if(uploadBean.getCode()==200){
                    uploadFile(path,uploadBean.getData(),index);
                }else{
                    getTokenError(index);
                }
            }

            @Override
            public void onError(ApiException e) {
                SchoolUtils.Log("获取七牛云token "+e.getMessage());
                getTokenError(index);
            }
        });
    }

    /**
     * 获取token失败后再次请求
     * @param index
     */
    private void getTokenError(int index){
        try {
            // Trace for one file: a count of 2 is stored as 1 and retried, then 1 is stored as 0
            // and retried, then 0 is logged and the chain stops. Later files and the final submit
            // are then not reached. The retry reuses compressPath, the same path the first request
            // was built from. A missing entry or a bad index ends in the catch and is only logged.
            Integer times = getTokenErrorTimesMap.get(fileList.get(index).getPath());
            if (times > 0) {
                getTokenErrorTimesMap.put(fileList.get(index).getPath(),--times);
                getToken(index, fileList.get(index).getCompressPath());
            } else {
                SchoolUtils.Log("获取token 重试次数已用完");
            }
        }catch (Exception e){
            SchoolUtils.Log("getTokenError**"+e.getMessage());
        }
    }

    private void savaData(){
        // Posts only the member id, token and device id. A failure is only logged, which leaves
        // the record at isUpload 0 so a later run finds it again.
        PostRequest postRequest =EasyHttp.post("voice/qiniu/uploadtoken11")
                .params("member_id", ""+CDApplication.getIntance().getUserInfo().getMemberId())
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("device_id", "101");

        postRequest.execute(new ProgressDialogCallBack<String>(null,false,true) {
            @Override
            public void onSuccess(String s) {
                SchoolUtils.Log("文件上传成功，数据提交成功！"+s);
                //更新本地数据
                submitSuccess();
            }

            @Override
            public void onError(ApiException e) {
                SchoolUtils.Log("文件上传成功，数据提交失败");
            }
        });
    }

    /**
     * 文件上传成功后更新文件state
     * @param qnTokenBean
     * @param index
     */
    private void uploadFileSuccess(QNTokenBean qnTokenBean,int index){
        try {
            SchoolUtils.Log("刷新文件对象：" + new Gson().toJson(qnTokenBean));
            ResourceFileBean fileBean = fileList.get(index);
            // Marks the file done so a later run skips it in compress. Only the listed columns are
            // written, including the compressPath set before the token request.
            fileBean.setIsUpload(1);
            fileBean.setUrlKey(qnTokenBean.getKey());
            fileBean.setUrl(qnTokenBean.getUrl());
            SchoolUtils.Log(new Gson().toJson(fileBean));
            DBUtil.update(fileBean, "isUpload", "urlKey", "url", "compressPath");
        }catch (Exception e){
            SchoolUtils.Log("uploadFileSuccess=="+e.getMessage());
        }
    }

    /**
     * 数据提交后更新本地上传state
     */
    private void submitSuccess(){
        try {
            // Written only after the submit succeeds, so the record still matches the isUpload 0
            // query until then.
            classRoomDynamicBean.setIsUpload(1);
            DBUtil.update(classRoomDynamicBean, "isUpload");
        }catch (Exception e){
            SchoolUtils.Log("uploadFileSuccess=="+e.getMessage());
        }
    }

    /**
     * 文件上传
     */
    private void  uploadFile(final String path, final QNTokenBean qnTokenBean,final  int index){
        // The same key and upload token from getToken are used for every attempt of this file.
        uploadManager.put(path, qnTokenBean.getKey(), qnTokenBean.getUpToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if(info.isOK()) {
                            //处理上传的文件
                            compress(index+1);
                            uploadFileSuccess(qnTokenBean, index);
                        } else {
                            SchoolUtils.Log(path+"文件上传失败");
                            //失败后重试上传
                            uploadFileError(path,qnTokenBean,index);
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            // Progress is only logged, together with the file index.
                            public void progress(String key, double percent){
                                SchoolUtils.Log(index+"、上传进度:"+percent);
                            }
                        }, null));
    }

    /**
     * 文件上传失败后再次请求
     * @param index
     */
    private void uploadFileError(String path, QNTokenBean qnTokenBean,int index){
        try {
            // Retries the put with the same token and key, using the same 2-1-0 countdown as the
            // token retries; at zero the chain stops.
            Integer times = uploadFileErrorTimesMap.get(fileList.get(index).getPath());
            if (times > 0) {
                uploadFileErrorTimesMap.put(fileList.get(index).getPath(),--times);
                uploadFile(path,qnTokenBean, index);
            } else {
                SchoolUtils.Log("文件上传 重试次数已用完");
            }
        }catch (Exception e){
            SchoolUtils.Log("uploadFileError**"+e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        SchoolUtils.Log("service onDestroy");
        super.onDestroy();
    }
}
