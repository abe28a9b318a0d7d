package com.zennolia.app.school.modules.record;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.CommonProgressDialog;
import com.zennolia.app.school.components.media.AudioDecoder;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.act_reading_aloud_detail)
public class ReadingAloudDetailAct21 extends NewBaseActivity implements HeadsetPlugReceiver.ReadingCallBack, IRequestCallback {

    private File file;
    private BGMEntity mBGMEntity;
    private String mDecodeFileUrl;

    /**
     * Inner, not static, so it can reach the activity's dialog and toast. Actions are matched by
     * exact string.
     */
    public class BGMBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SchoolUtils.Log("onReceive:" + intent.getAction());
            if ("message_bgm_progress".equals(intent.getAction())) {
                // Defaults to 0 when the extra is missing.
                int progress = intent.getIntExtra("bgm_download_progress", 0);
                SchoolUtils.Log("progress:" + progress);
                if (commonProgressDialog != null) {
                    CommonProgressDialog.setProgress(commonProgressDialog, progress);
                }
            } else if ("message_bgm_completed".equals(intent.getAction())) {
                //背景下载完成，开始解码
                mBGMEntity = intent.getParcelableExtra("bgmentity");
                // The entity from the intent replaces mBGMEntity before being handed to the task,
                // together with the current output path.
                new DecodeBGMAudioTask(ReadingAloudDetailAct21.this, mBGMEntity, mDecodeFileUrl).execute();
                // The dialog is stopped as soon as the task starts, not when decoding ends.
                CommonProgressDialog.stop(commonProgressDialog);
            } else if ("message_bgm_error".equals(intent.getAction())) {
                //背景下载失败,给出提示
                if (commonProgressDialog != null) {
                    commonProgressDialog.dismiss();
                }
                showToast("背景音乐下载失败");
            }
        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity. The activity is
     * reached only through the weak reference below.
     */
    static class DecodeBGMAudioTask extends AsyncTask<Void, Double, Boolean> {
        BGMEntity decAudio;
        private String mDecodeFileUrl;
        private String TAG = "DecodeBGMAudioTask";

        //解决内存泄漏问题
        private WeakReference<ReadingAloudDetailAct21> weakContext;

        DecodeBGMAudioTask(ReadingAloudDetailAct21 context, BGMEntity decAudio, String decodeFileUrl) {
            weakContext = new WeakReference<>(context);
            this.decAudio = decAudio;
            this.mDecodeFileUrl = decodeFileUrl;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            XSLog.i(TAG, "doInBackground" + mDecodeFileUrl);
            // A null or empty output path fails at once, before any file is opened.
            if (StringUtils.isNullOrEmpty(mDecodeFileUrl)) {
                return false;
            }
            File out = new File(mDecodeFileUrl);
            // An existing output file skips decoding entirely. The entity is pointed at it and
            // saved, and a database failure is only reported, so true is still returned.
            if (out.exists()) {
                XSLog.i(TAG, "BGM file already exist.");
                //文件已经存在
                publishProgress(1.0);
                decAudio.setDecodeFilePath(mDecodeFileUrl);

                DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
                try {
                    db.saveOrUpdate(decAudio);
                } catch (DbException e) {
                    XSLog.e(TAG, "DecodeBGMAudioTask save error.e=" + e.toString());

                    //上传到server
                    XSBugly.reportException(CDApplication.context, 50012,
                            "解码背景音乐保存数据库错误", e.getMessage());
                }
                return true;
            } else if (null != decAudio.getMime()
                    && decAudio.getMime().contains("x-ms-wma")) {
                XSLog.i(TAG, "decode file contain x-ms-wma");
                FileInputStream in = null;
                FileOutputStream out1 = null;
                try {
                    File resultFile = new File(decAudio.getLocalUrl());
                    // Held as a double so count / fileSize is a fraction, not integer division.
                    double fileSize = resultFile.length();
                    byte[] buffer = new byte[1024];
                    double count = 0;
                    int len = -1;
                    in = new FileInputStream(resultFile);
                    out1 = new FileOutputStream(out);
                    //跳过44字节文件头
                    in.read(new byte[44]);
                    // Counting starts at 44 so progress is measured against the full source
                    // length, header included. For example, a 1068-byte file gives 1068 / 1068 =
                    // 1.0 after one full 1024-byte read.
                    count = 44;
                    while ((len = in.read(buffer)) != -1) {
                        out1.write(buffer, 0, len);
                        count += len;
                        publishProgress(count / fileSize);
                    }
                    publishProgress(1.0);
                    return true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    XSLog.e(TAG, "DecodeBGMAudioTask FileNotFoundException.e=" + e.toString());

                    //上传到server
                    XSBugly.reportException(CDApplication.context, 50012,
                            "解码背景音乐错误FileNotFoundException", e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    XSLog.e(TAG, "DecodeBGMAudioTask IOException1.e=" + e.toString());

                    //上传到server
                    XSBugly.reportException(CDApplication.context, 50012,
                            "解码背景音乐错误IOException", e.getMessage());
                } finally {
                    // A failure while closing is logged and reported and does not change the value
                    // already returned.
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out1 != null) {
                            out1.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        XSLog.e(TAG, "DecodeBGMAudioTask IOException2.e=" + e.toString());

                        //上传到server
                        XSBugly.reportException(CDApplication.context, 50012,
                                "解码背景音乐错误IOException", e.getMessage());
                    }
                }
            } else {
                XSLog.i(TAG, "decode file with AudioDecoder");
                // 实例化Decoder
                AudioDecoder audioDecoder = AudioDecoder.createDefaultDecoder(decAudio.getLocalUrl());
                try {
                    // Set before decoding starts, so the path is on the entity even if
                    // decodeToFile throws.
                    decAudio.setDecodeFilePath(mDecodeFileUrl);
                    //解码回调监听
                    audioDecoder.setOnAudioDecoderListener(new AudioDecoder.OnAudioDecoderListener() {
                        @Override
                        public void onDecode(byte[] bytes, double sampleRatio) throws IOException {
                            // The ratio is forwarded unchanged as progress. The decoded bytes are
                            // not used here.
                            publishProgress(sampleRatio);
                        }
                    });

                    //解码到文件
                    audioDecoder.decodeToFile(mDecodeFileUrl);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    XSLog.e(TAG, "DecodeBGMAudioTask AudioDecoder eroor .e=" + e.toString());

                    //上传到server
                    XSBugly.reportException(CDApplication.context, 50012,
                            "解码背景音乐错误IOException", e.getMessage());
                }
            }
            // Reached only when the copy or decode branch threw. Exceptions are logged and
            // reported, never rethrown, so the task returns false instead.
            return false;
        }

        @Override
        protected void onProgressUpdate(Double... values) {
            super.onProgressUpdate(values);
        }


        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);
            // The activity may already be collected. In that case the result is dropped.
            if (null == weakContext) {
                return;
            }
            ReadingAloudDetailAct21 context = weakContext.get();
            if (null != context) {
                // Called whether flag is true or false.
                context.onDecodeBGMDone();
            }
        }
    }

}
