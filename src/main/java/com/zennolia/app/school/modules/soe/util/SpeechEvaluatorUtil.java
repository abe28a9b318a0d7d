/*
 * Scores recorded speech against a reference text. start() saves the text and language, then has
 * FFmpegCompress transcode the source audio into a new WAV file under the app temp folder. The
 * compressor's success callback passes that file and the saved text to startEva. startEva filters
 * the text, fills the evaluation parameters, reads the whole WAV as one final chunk and submits it
 * to the shared TAIOralEvaluation. Scores come back through the listener field, and transcoding,
 * setup and request failures end in SoeCallback.error. Because the callback reads the saved fields
 * after the asynchronous transcode, a second start() before it finishes changes what is evaluated.
 */
package com.zennolia.app.school.modules.soe.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationCallback;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompress;
import com.zennolia.app.school.util.AppTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechEvaluatorUtil {

    private static final String TAG = SpeechEvaluatorUtil.class.getSimpleName();
    /**
     * Receives the evaluation result for the submitted audio. Error code 0 means the result holds
     * the scores and goes to success; any other code passes the SDK's description to error.
     */
    private TAIOralEvaluationListener taiOralEvaluationListener = new TAIOralEvaluationListener() {
        @Override
        public void onEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet taiOralEvaluationRet, TAIError taiError) {
            if (taiError.code == 0) {
                soeCallback.success(taiOralEvaluationRet);
            } else {
                soeCallback.error(taiError.desc);
            }


        }

        @Override
        public void onEndOfSpeech() {
            SchoolUtils.Log("onEndOfSpeech");
        }

        @Override
        public void onVolumeChanged(int i) {
            SchoolUtils.Log("onVolumeChanged=" + i);
        }
    };

    private TAIOralEvaluationParam param = new TAIOralEvaluationParam();
    private Context context;
    /**
     * Output path of the current transcode, set by start() and read by the compress success
     * callback.
     */
    private String finalMixPath16K;
    private SoeCallback soeCallback;
    private String language;
    public  static  String EVA_RECORD_PATH="";
    /**
     * Reference text that start() saves until the transcode finishes; startEva filters it before
     * use.
     */
    private String text;
    /**
     * Static, so every instance shares one evaluator. The constructor and startEva create it when
     * null, and destroy() clears it for all instances.
     */
    private static TAIOralEvaluation mIse;
    /**
     * Created only by the constructor and nulled by destroy(), so start() must not be called on a
     * destroyed instance.
     */
    private FFmpegCompress fFmpegCompress;

    /**
     * The context must be an Activity, because it is cast for FFmpegCompress; any other context
     * throws ClassCastException here.
     */
    public SpeechEvaluatorUtil(Context context, SoeCallback soeCallback) {
        this.context = context;
        if (mIse == null) {
            mIse = new TAIOralEvaluation();
        }
        this.soeCallback = soeCallback;
        if (fFmpegCompress==null){
            fFmpegCompress = new FFmpegCompress((Activity) this.context, new FFmpegCompress.CompressCallBack() {
                @Override
                public void compressProgress(float progress) {

                }

                @Override
                public void compressSuccess(String newPath, int rate) {
                    // Evaluates the file named by the finalMixPath16K field, not newPath, together
                    // with the text saved by start().
                    startEva(finalMixPath16K, text, taiOralEvaluationListener);
                }

                @Override
                public void compressError(String newPath, int rate) {
                    SpeechEvaluatorUtil.this.soeCallback.error("转码失败");
                }
            });
        }
    }

    /***
     * 原始路径需要先转码，转码成功后再评测
     *
     * @param finalMixPath ----> 原始路径
     * @param text         --------> 识别的文字
     * @param language     --------> 语言类型     0  汉语     1英语
     */
    public void start(String finalMixPath, String text, String language) {
        this.text = text;
        this.language = language;
        // Each call gets a fresh UUID file name, so outputs from earlier calls are not
        // overwritten.
        this.finalMixPath16K = CDApplication.TEMP_FILE_PATH + "/duration-16k-" + AppTool.getUUID() + ".wav";

        // Returns before any evaluation happens; the outcome arrives later through compressSuccess
        // or compressError.
        fFmpegCompress.switchVideoRate(finalMixPath, finalMixPath16K);

    }

    /**
     * 转码成功则,用来评测
     * @param finalMixPath16K
     * @param text
     * @param taiOralEvaluationListener
     */
    public void startEva(String finalMixPath16K, String text, TAIOralEvaluationListener taiOralEvaluationListener) {
        try {
            String result = getUnicode(text.replaceAll("\r", ""));
            result = unicode2String(result);
            SchoolUtils.Log("处理之后：" + result);
            // param is one shared instance field, so it must be refilled here before
            // oralEvaluation; each call overwrites refText and sessionId.
            setParams(result);

            TAIOralEvaluationData data = new TAIOralEvaluationData();
            // The whole file is sent as a single chunk, so it is both sequence 1 and the last
            // chunk.
            data.seqId = 1;
            data.bEnd = true;//结束标志
            // getAudioData returns null when the file is missing or unreadable, and that null is
            // passed on as the audio.
            data.audio = getAudioData(finalMixPath16K);

            // Recreated here because destroy() may have cleared the shared instance.
            if (mIse == null) {
                mIse = new TAIOralEvaluation();
            }
            // The listener is set on the static evaluator, so the most recent startEva call from
            // any instance decides which listener gets the results.
            mIse.setListener(taiOralEvaluationListener);
            // This callback reports "处理失败" only when error.code is non-zero. Scores
            // arrive only through the listener.
            mIse.oralEvaluation(param, data, new TAIOralEvaluationCallback() {
                @Override
                public void onResult(final TAIError error) {
                    if (error.code != 0) {
                        soeCallback.error("处理失败");
                    }
                    SchoolUtils.Log("onResult=" + error.requestId);
                    SchoolUtils.Log("onResult=" + error.code);
                    SchoolUtils.Log("onResult=" + error.desc);


                }
            });
        } catch (Exception e) {
            // Any exception during filtering, setup or submission is reported to the callback as
            // 初始化失败.
            SchoolUtils.Log(e.getMessage());
            soeCallback.error("初始化失败");
        }
    }



    private void setParams(String text) {
        Log.i(TAG, "setParams()");
        param.context = context;
        param.appId = "YOUR_APP_ID";                                // 用户账号 appid
        // Only "1" selects the English project and server type; any other value, null included,
        // selects Chinese.
        if ("1".equals(language)) {
            param.soeAppId = "YOUR_SOE_APP_ID_EN";                  // 语音测评项目 id  英文
            param.serverType = 0;                                   // 服务器英文
        } else {
            param.soeAppId = "YOUR_SOE_APP_ID_ZH";                  // 语音测评项目 id  中文
            param.serverType = 1;                                   // 服务器中文
        }
        // A new session id for every evaluation.
        param.sessionId = UUID.randomUUID().toString();             // 唯一标识
        param.workMode = 1;
        param.evalMode = 2;
        param.storageMode = 0;
        param.fileType = 2;                                         // wav 音频
        param.textMode = 0;
        param.scoreCoeff = 3.0;                                     // 评分标准
        param.refText = text;                                       // 评测的文本

        //签名信息
        param.secretId = "YOUR_SECRET_ID";
        param.secretKey = "YOUR_SECRET_KEY";
    }


    /**
     * 释放资源
     */
    public void destroy() {
        // Clears only the shared static reference. Other instances recreate it when they next evaluate.
        if (mIse != null) {
            mIse = null;
        }

        // Releases the compressor for good; the mIse reset above does not stop this instance from
        // being used, but this step does.
        if (fFmpegCompress != null) {

            fFmpegCompress.destory();
            fFmpegCompress = null;
        }
    }


    /**
     * Reads the entire file into memory in 1000-byte chunks. Returns null when the file cannot be
     * opened or read.
     */
    public static byte[] getAudioData(String filename) {
        try {
            File file = new File(filename);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            fis.close();
            baos.close();
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否包含中文
     *
     * @param str 待校验字符串
     * @return 是否为中文
     */
    public static boolean isContainChinese(String str) {
        // find() searches the whole string, so one character in U+4E00–U+9FA5 is enough, e.g.
        // "ab中" gives true.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    public static boolean isNumeric(String str) {
        // matches() needs the whole string to be digits; the * also accepts the empty string, so
        // "" gives true and "12a" gives false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 将string转为unicode
     *
     * @param string
     * @return
     */
    public static String getUnicode(String string) {
        String unicode = null;
        for (int i = 0; i < string.length(); i++) {
            // 取出每一个字符
            char c = string.charAt(i);
            // 转换为unicode
            if (unicode == null) {
                unicode = "\\u" + Integer.toHexString(c);
            } else {
                unicode += "\\u" + Integer.toHexString(c);
            }
        }
        System.out.print(string + " 's unicode = " + unicode);
        return unicode;
    }

    /**
     * @param c
     * @return true 显示
     */
    public static boolean isChineseChar(char c) {
        // Accepts CJK ideographs, digits, ASCII letters, a space and the listed ASCII and
        // full-width punctuation. Anything else, such as '?', a newline or a tab, gives false.
        boolean res = false;
        try {
            String character = String.valueOf(c);
            res = isContainChinese(character)  //中文
                    || isNumeric(character)  //数字
                    || conValidate(character)   //英文     符号
                    || " ".equals(character)
                    || ",".equals(character)
                    || ".".equals(character)
                    || "。".equals(character)
                    || "，".equals(character)
                    || "!".equals(character)
                    || "！".equals(character)
                    || "：".equals(character)
                    || ":".equals(character)
                    || "…".equals(character)
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 判断有没有标点符号
     */
    public static  boolean check(String str){
        // Removes every \p{P} punctuation character. A shorter result means at least one was
        // present, e.g. "a,b" gives true and "ab" gives false.
        String s = str.replaceAll("\\p{P}", "");
        if (str.length() ==  s.length()) {
            return false;
        }else {
            return true;
        }
    }




    /**
     * Unlike isChineseChar, this accepts any \p{P} punctuation and a newline but rejects a plain
     * space, since a space is neither punctuation, a digit nor a letter.
     */
    public static boolean isChineseChar2(char c) {
        boolean res = false;
        try {
            String character = String.valueOf(c);
            res = isContainChinese(character)
                    || check(character)
                    || isNumeric(character)
                    || conValidate(character)
                    || "\n".equals(character)
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * 验证是否是不超过10个字母的英文
     *
     * @param con
     * @return
     */
    public static boolean conValidate(String con) {
        // Needs 1 to 10 ASCII letters only: "Hello" passes, while "a1" and an 11-letter word fail.
        // A single letter always passes.
        return con != null && !"".equals(con) && con.matches("^[A-Za-z]+$") && con.length() <= 10;
    }

    //unicode 转 String，只保留 isChineseChar 允许的字符
    public static String unicode2String(String str) {

        StringBuffer string = new StringBuffer();

        String[] hex = str.split("\\\\u");

        for (int i = 1; i < hex.length; i++) {

            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i], 16);

            // Each segment came from one char, so casting back restores it exactly. The two
            // surrogate halves of a character such as an emoji both fail isChineseChar and are
            // dropped.
            char c = (char) data;
            if (isChineseChar(c)) {
                string.append(c);
            }
        }

        return string.toString();
    }

    //unicode 转 String，只保留 isChineseChar2 允许的字符
    public static String unicode2String2(String str) {

        StringBuffer string = new StringBuffer();

        // Parses exactly as unicode2String does and differs only in using the isChineseChar2
        // filter.
        String[] hex = str.split("\\\\u");

        for (int i = 1; i < hex.length; i++) {

            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i], 16);

            char c = (char) data;
            if (isChineseChar2(c)) {
                string.append(c);
            }
        }

        return string.toString();
    }

    /**
     * error receives either the SDK's description or one of this class's fixed messages; success
     * receives the SDK result object.
     */
    public interface SoeCallback {
        void success(TAIOralEvaluationRet taiOralEvaluationRet);

        void error(String msg);
    }
}
