/*
 * Gathers the app's shared static helpers. They cover lenient string-to-number parsing that falls
 * back to zero, formatting of dates, durations and counts, media duration and thumbnail
 * extraction, bitmap compression, and keyboard, status bar and animation control. Server calls
 * read the member id and token from the application's stored user info. Confirmation and progress
 * dialogs each live in a weakly held slot, so a new dialog of a kind dismisses the one before it,
 * and popHandler moves showing and relabelling onto the main thread. dealHttpError sits between
 * network failures and these dialogs, turning server codes into a toast, a blocking notice or a
 * full logout. The advert helpers fetch and cache adverts, feed their images to a banner and route
 * taps to web or in-app screens.
 */
package com.zennolia.app.school.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.qiniu.android.utils.StringUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackParam;
import com.zennolia.app.school.base.callback.VerificationResults;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.CommonDialog;
import com.zennolia.app.school.components.CommonProgressDialog;
import com.zennolia.app.school.components.CustomProgressDialog;
import com.zennolia.app.school.components.GlideImageLoader;
import com.zennolia.app.school.components.GlideRoundImageLoader;
import com.zennolia.app.school.components.HorizontalScrollTextView;
import com.zennolia.app.school.components.Properratingbar;
import com.zennolia.app.school.components.media.AudioEncoder;
import com.zennolia.app.school.components.media.MultiAudioMixer;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.MineBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.advert.AdvertBeanList;
import com.zennolia.app.school.modules.advert.NoticeListBean;
import com.zennolia.app.school.modules.advert.PiazzaNoticeBean;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.modules.login.LoginV2Activity;
import com.zennolia.app.school.modules.school.comment.entity.CommentStates;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.modules.xsactivity.KaiKouJiMeiActivity;
import com.zennolia.app.school.modules.xsactivity.NewCompetitionAty;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ServerException;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.CDNetWorkUtil;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.IntenetUtil;
import com.zennolia.app.school.util.MD5Util;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.throwable.ReadSOEThrowable;
import com.zennolia.app.school.util.throwable.ToReadThrowable;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.functions.Action1;

public class SchoolUtils {

    /**
     * Fallback text that showDataError displays when the caller passes a null or empty message.
     */
    public final static String ERROR_HINT = "数据异常，请稍后再试！";
    /**
     * Bound to the main looper, so a Runnable posted here runs on the UI thread whatever thread
     * posts it; confirmDialog and updateProgressDialog rely on this.
     */
    public static Handler popHandler = new Handler(Looper.getMainLooper());
    /**
     * Slot for the most recent confirm dialog. It is held weakly so that a dialog tied to a
     * finished activity can be collected; every confirmDialog overload reads it first and
     * dismisses a dialog that is still showing before it replaces the slot.
     */
    public static WeakReference<CommonDialog> weakDialog;
    /**
     * Slot for the most recent loading dialog, read through getProgressDialog by the show, stop
     * and update helpers.
     */
    public static WeakReference<CustomProgressDialog> weakProgressDialog;
    /**
     * Shared result slot for getUrlImage. Glide's callbacks overwrite it later, so its value at
     * any moment is whatever the last finished load left, or null after a failed load.
     */
    private static Bitmap bitmap;
    /**
     * Slot for the most recent percentage progress dialog created by showCommonProgressDialog.
     */
    private static WeakReference<CommonProgressDialog> weakCommonProgressDialog;

    /**
     * 用于等级识别
     */
    public static final int LEVEL = 5;


    /**
     * Result codes that WXPayCodeStr maps to display text; any other code falls through to the
     * failure text.
     */
    private static final int PAY_ERROR_CODE = -1;
    private static final int PAY_FAIL_CODE = -2;
    private static final int PAY_SUCCESS_CODE = 0;

    /**
     * 判断上下文是否有效
     *
     * @param mActivity
     * @return
     */
    public static boolean isDestroy(Activity mActivity) {
        // A null activity counts as destroyed. isDestroyed() is only consulted from API 17, so on
        // older devices only isFinishing() decides.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed());
    }

    /**
     * 获取密度
     *
     * @param ctx
     * @return
     */
    public static float getDensity(Context ctx) {
        // The Context is cast to Activity to reach its WindowManager, so passing an application or
        // service context throws ClassCastException. The result is the display's logical density,
        // e.g. 3.0 on a 480 dpi screen.
        DisplayMetrics dm = new DisplayMetrics();
        /*此处ctx为activity.this对象 */
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * Splits on a literal separator, not a regular expression, after trimming the whole input. For
     * example " a,b,,c " with "," yields ["a", "b", "", "c"]: empty pieces between adjacent
     * separators are kept, unlike String.split.
     */
    public static String[] split(String original, String regex) {
        int offset = 0;
        int limit = regex.length();
        String[] result = null;

        // Null or "" gives null rather than an empty array, so callers must check for null before
        // reading the length.
        if ((original == null) || (original.equals(""))) {// 如果原字符串为空直接返回空
            return null;
        }

        String str = original.trim();// 去掉左右空格
        Vector<String> v = new Vector<String>(3, 2);
        // Each pass takes the text between the previous match end (offset) and the next match,
        // then moves offset past the separator by its length (limit), so multi-character
        // separators work.
        int start = str.indexOf(regex, offset);
        while (start != -1) {
            v.add(str.substring(offset, start));
            offset = start + limit;
            start = str.indexOf(regex, offset);
        }
        // Only the final piece is trimmed again; inner pieces keep any spaces around the
        // separators.
        v.add(str.substring(offset).trim());
        result = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            result[i] = v.elementAt(i);
        }
        return result;
    }

    /**
     * 判断字符串是否包含中文
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {
        // The class covers the CJK Unified Ideographs block from U+4E00 to U+9FA5; find() succeeds
        // as soon as one such character appears anywhere, so "abc中" is true. A null argument
        // throws from matcher().
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 获取录音时长
     *
     * @param recordFile
     * @return
     */
    public static void getPCMDurationTask(final String recordFile, final boolean isMS, final IGetDuration iGetDuration) {
        // The work runs on a new thread and the callback is invoked on that same worker thread,
        // not the main thread, so UI updates in the callback must be posted back. Any exception
        // along the way reports a duration of 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String mixedPath = null;
                    // The recording is pushed through the mixer as a single source with weight
                    // 1.0, turning it into raw mixed data that AudioEncoder can read.
                    File[] src = {new File(recordFile)};
                    float[] srcWeight = {1.0f};
                    // Both temporary paths are fixed names under TEMP_FILE_PATH, so two tasks
                    // running at once write the same files.
                    String mixFilePath = CDApplication.TEMP_FILE_PATH + "/MIXER";
                    try {
                        final File file = new File(mixFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        MultiAudioMixer mixerAudio = MultiAudioMixer.createAudioMixer();
                        mixerAudio.setOnAudioMixListener(new MultiAudioMixer.OnAudioMixListener() {
                            // The output stream is opened when the listener object is built, so a
                            // FileNotFoundException here skips the mix and leaves mixedPath null
                            // for the encoder step.
                            FileOutputStream fosRawMixAudio = new FileOutputStream(mixFilePath);

                            @Override
                            public void onMixing(byte[] data) throws IOException {
                                fosRawMixAudio.write(data);
                            }

                            @Override
                            public void onMixError(String errorCode) {
                                try {
                                    if (fosRawMixAudio != null) {
                                        fosRawMixAudio.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onMixComplete() {
                                try {
                                    if (fosRawMixAudio != null) {
                                        fosRawMixAudio.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        mixerAudio.mixAudios(src, srcWeight);
                        // mixedPath is only set once mixAudios has returned without throwing.
                        mixedPath = mixFilePath;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    AudioEncoder encoder = AudioEncoder.createAccEncoder(mixedPath);
                    String mOutPath = CDApplication.TEMP_FILE_PATH + "/duration.wav";
                    final File file = new File(mOutPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The encoded file is measured instead of the raw recording, since the media
                    // APIs below need a container format to read the length.
                    encoder.encodeToFile(mOutPath);
                    int seconds;
                    // With isMS true the variable holds milliseconds from getDurationLong;
                    // otherwise whole seconds from getDuration, e.g. 125900 ms becomes 125.
                    if (isMS) {
                        seconds = getDurationLong(mOutPath);
                    } else {
                        seconds = getDuration(mOutPath);
                    }
                    iGetDuration.call(seconds);
                } catch (Exception e) {
                    SchoolUtils.Log("获取时长异常：" + e.getMessage());
                    iGetDuration.call(0);
                }
            }
        }

        ).

                start();

    }

    /**
     * 获取录音时长
     *
     * @param recordFile
     * @return
     */
    public static void getPCMDurationTask(final String recordFile, final IGetDuration iGetDuration) {
        // Shorthand that reports whole seconds rather than milliseconds.
        getPCMDurationTask(recordFile, false, iGetDuration);
    }

    /**
     * 判断是否插入耳机
     *
     * @param context
     * @return
     */
    public static boolean isHaveHeadSet(final Context context) {
        // Reports only wired headsets through AudioManager.isWiredHeadsetOn().
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * 根据本地资源地址获取视频第一帧bitmap
     *
     * @param url
     * @return
     */
    public static Bitmap getVideoBitmap(String url) {
        // Requests the frame near time 1 µs with OPTION_CLOSEST_SYNC, so the nearest sync (key)
        // frame at the start of the video is returned. The retriever is released in finally, and
        // any failure, including a bad path, returns null.
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(url);
                return media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } finally {
                media.release();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据网络资源地址获取视频第一帧bitmap
     *
     * @param videoUrl
     * @return
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The overload that takes a header map is used, here with an empty map, because it accepts
        // remote URLs.
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { }
        }
        return bitmap;
    }

    /**
     * 获取本地视频时长
     *
     * @param videoPath
     * @return
     */
    public static int getVideoDuration(String videoPath) {
        // METADATA_KEY_DURATION is a millisecond string. str2Int maps a missing value to 0, and
        // the float division plus floor truncates to whole seconds, e.g. "65432" gives 65. Every
        // failure, including a Throwable, leaves the result at 0.
        int duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                //获取视频时长单位s
                duration = (int) Math.floor((float) str2Int(retriever.
                        extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
            } finally {
                retriever.release();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return duration;
    }

    /**
     * 获取网络视频时长
     *
     * @param url
     * @return
     */
    public static int getDuration(String url) {
        // MediaPlayer.prepare() is synchronous and blocks the calling thread until the source is
        // ready, which for a network URL can take a while. Call this off the main thread. Integer
        // division drops the fraction, so 125900 ms gives 125, and any error gives 0.
        int duration = 0;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepare();
                duration = ((mediaPlayer.getDuration()) / 1000);
            } finally {
                mediaPlayer.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return duration;
    }

    /**
     * 获取视频时长
     *
     * @param url
     * @return
     */
    public static int getDurationLong(String url) {
        // Same as getDuration but keeps milliseconds, e.g. 125900 stays 125900; errors give 0.
        int duration = 0;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            mediaPlayer.release();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return duration;
    }

    /**
     * 获取当前屏幕尺寸
     *
     * @param mContext
     * @return
     */
    public static float getSizeDP(Context mContext) {
        // Tablets, meaning a large screen layout or bigger, get 860. On phones only densities
        // exactly 3.0, 2.625 or 2.75 get 780 and everything else 680, e.g. density 2.0 gives 680.
        // The density is boxed to Float, so contains() compares exact float values.
        boolean isPad = isPad(mContext);
        if (isPad) { //平板返回860
            return 860;
        } else {
            float density = getDensity(mContext);
            Log("density:" + density);
            // The values in this list are boxed Floats, which is what lets contains() match the
            // boxed float density.
            List temp = new ArrayList();
            temp.add(3.0f);
            temp.add(2.625f);
            temp.add(2.75f);
            if (temp.contains(density)) {
                return 780;
            } else {
                return 680;
            }
        }
    }

    // 获取 userAgentString
    public static String getWebViewUA(Context mContext) {
        // Builds a semicolon-separated list of key/value pairs for the WebView user agent. The
        // navbar_height value is the status bar height in pixels from getStatusBarHeight.
        return "app/zennolia_school_Android;" +
                "device_model/Android;" +
                "os_ver/" + getSystemVersion() + ";" +
                "app_ver/" + getAppVersion() + ";" +
                "app_ver_code/" + getAppVersionCode() + ";" +
                "navbar_height/" + getStatusBarHeight(mContext);
    }

    /**
     * Joins the non-null elements with split and then drops one trailing character. For example
     * ["a", null, "b"] with "," goes through "a,b," and returns "a,b". A null or empty list gives
     * "".
     */
    public static String list2Str(List<?> list, String split) {
        StringBuffer temp = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i) != "") {
                    temp.append(list.get(i)).append(split);
                }
            }
            if (temp.length() > 0) {
                temp.deleteCharAt(temp.toString().length() - 1);
            }
        }
        return temp.toString();
    }

    /**
     * Copies into an array of the same length, turning each null element into "", so the result
     * has no null slots.
     */
    public static String[] list2Array(List<String> list) {
        String[] temp = new String[list.size()];
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) {
                    temp[i] = "";
                } else {
                    temp[i] = list.get(i);
                }
            }
        }
        return temp;
    }

    /**
     * Returns a new ArrayList; a null or empty array gives an empty list, so callers need no null
     * check.
     */
    public static List<String> array2List(String[] array) {
        List<String> temp = new ArrayList<>();
        if (array != null && array.length > 0) {
            for (String item : array) {
                temp.add(item);
            }
        }
        return temp;
    }

    /**
     * 显示
     *
     * @param context
     * @param msg
     */
    public static void Toast(Context context, String msg) {
        UiUtils.showToast(context, msg);
    }

    /**
     * 日志打印
     *
     * @param TAG
     * @param log
     */
    public static void LogForDebug(String TAG, String log) {
        // Null messages are dropped; the rest are written at error level with the given tag
        // prefixed to the text.
        if (log == null) {
            return;
        }
        Log.e("jw", TAG + "==>" + log);
    }

    /**
     * String转int
     *
     * @param values
     * @return
     */
    public static int str2Int(String values) {
        // Null, empty, non-integer ("12.5") or out-of-range ("9999999999") input all give 0, so a
        // 0 result cannot tell bad input from a real zero. "-3" gives -3.
        try {
            if (StringUtils.isNullOrEmpty(values)) {
                return 0;
            }
            return Integer.valueOf(values);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * string转double
     *
     * @param values
     * @return
     */
    public static double str2Double(String values) {
        // Same fallback rules as str2Int: null, empty or unparsable text gives 0.
        try {
            if (StringUtils.isNullOrEmpty(values)) {
                return 0.00;
            }
            return Double.valueOf(values);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * string转long
     *
     * @param values
     * @return
     */
    public static long str2Long(String values) {
        // Same fallback rules as str2Int, with the range of a long.
        try {
            if (StringUtils.isNullOrEmpty(values)) {
                return 0;
            }
            return Long.valueOf(values);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * string转float
     *
     * @param values
     * @return
     */
    public static float str2Float(String values) {
        // Same fallback rules as str2Int; Float.parseFloat also accepts forms like "1e3".
        try {
            if (StringUtils.isNullOrEmpty(values)) {
                return 0.00f;
            }
            return Float.parseFloat(values);
        } catch (Exception e) {
            return 0.00f;
        }
    }

    /**
     * 检查网络状态
     *
     * @return
     */
    public static boolean checkNet(final Context context) {
        // Returns false at once while the dialog is still on screen, so the caller should stop its
        // action rather than wait for the dialog. The positive button opens the system Settings
        // screen.
        if (!CDNetWorkUtil.isNetworkAvailable(context)) {
            confirmDialog(context, "网络异常，请检查网络设置!", "", "设置", "", new ConfirmResult() {
                @Override
                public void confirmResult(boolean confirm) {
                    if (confirm) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    }
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 当前开始权限申请
     *
     * @param context
     */
    public static void getPermission(final Context context, String[] permission) {
        // Names are passed through PermissionUtils.translatePermission before the request is
        // started.
        PermissionUtils.startRequestPermission(context, PermissionUtils.translatePermission(context, permission));
    }

    /**
     * 解析file
     *
     * @return
     */
    public static String dealFile(String path) {
        if (StringUtils.isNullOrEmpty(path)) {
            return "";
        }
        if (path.startsWith("file://")) {
            return path.substring(7);
        } else {
            return path;
        }
    }

    /**
     * 创建文件
     *
     * @param path
     */
    public static void createFile(String path) {
        // Deletes an existing file first so the caller gets an empty file. Parent folders are not
        // created, and the IOException that createNewFile throws when they are missing is
        // swallowed.
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
        }
    }

    /**
     * 获取文件后缀
     *
     * @param path
     * @return
     */
    public static String getFileSuffix(String path) {
        if (StringUtils.isNullOrEmpty(path)) {
            return "";
        }
        // A dot only counts when it is after the last slash, so "/a/b.c/file" gives "" while
        // "/x/song.mp3" gives "mp3". A path whose only dot is its first character, such as
        // ".hidden", also gives "".
        if (path.indexOf(".") > 0 && path.lastIndexOf(".") > path.lastIndexOf("/")) {
            return path.substring(path.lastIndexOf(".") + 1);
        }
        return "";
    }

    /**
     * 获取资源的名字
     */
    public static String getFileName(String path) {
        // Cuts the query at the first "?" and returns what follows the last slash, e.g.
        // "host/p/a.png?x=1" gives "a.png". A path with no slash at all gives "".
        try {
            String fileName = "";
            if (StringUtils.isNullOrEmpty(path)) {
                return "";
            }
            if (path.indexOf("?") > 0) {
                path = path.substring(0, path.indexOf("?"));
            }
            if (path.indexOf("/") >= 0) {
                return path.substring(path.lastIndexOf("/") + 1);
            }
            return fileName;
        } catch (Exception e) {
            return path;
        }
    }

    /**
     * 当前+1
     *
     * @param value2
     * @return
     */
    public static String addOne(String value2) {
        // Null or empty is treated as "0" and so returns "1". Non-negative integers are
        // incremented, e.g. "5" gives "6", and anything else, such as "-2" or "abc", comes back
        // unchanged. "2147483647" wraps around to "-2147483648".
        try {
            if (StringUtils.isNullOrEmpty(value2)) {
                value2 = "0";
            }
            if (SchoolUtils.isInt(value2)) {
                value2 = (Integer.parseInt(value2) + 1) + "";
            }
        } catch (Exception e) {
        }
        return value2;
    }

    /**
     * Decrements a non-negative integer string but stops at zero: "7" gives "6", while "1" and "0"
     * give "0". Non-integer or null input is returned as it was.
     */
    public static String cutOne(String value2) {
        try {
            if (SchoolUtils.isInt(value2)) {
                if (Integer.parseInt(value2) - 1 <= 0) {
                    return "0";
                }
                value2 = (Integer.parseInt(value2) - 1) + "";

            }
        } catch (Exception e) {

        }
        return value2;
    }

    /**
     * 是否为0
     *
     * @param value
     * @return
     */
    public static boolean isZero(String value) {
        // Compares literal text only, so "0.000" or " 0" is not zero while the word "null" is.
        if (StringUtils.isNullOrEmpty(value) || "0".equals(value) || "0.00".equals(value) || "0.0".equals(value) || "null".equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * 整数值
     *
     * @param value
     * @return
     */
    public static boolean isInt(String value) {
        // Accepts only integers of zero or more within int range; "-1", "1.5" and "9999999999" are
        // false. A leading plus sign is accepted, so "+5" is true.
        if (StringUtils.isNullOrEmpty(value)) {
            return false;
        }
        try {
            if (Integer.parseInt(value) >= 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 浮点值
     *
     * @param value
     * @return
     */
    public static boolean isFloat(String value) {
        // True for parsable values of zero or more, including "1e3" and "Infinity"; "NaN" is false
        // because NaN >= 0 fails.
        if (StringUtils.isNullOrEmpty(value)) {
            return false;
        }
        try {
            if (Float.parseFloat(value) >= 0) {
                return true;
            }
        } catch (Exception e) {

            return false;
        }
        return false;
    }

    /**
     * 转str为两位小数的浮点数
     *
     * @param value
     * @return
     */
    public static float to2Float(String value) {
        // Rounds by printing with two decimals and parsing back, e.g. "3.14159" gives 3.14.
        // Locale.US fixes the decimal point, so the parse-back works on devices whose locale uses
        // a comma.
        try {
            if (StringUtils.isNullOrEmpty(value)) {
                return 0.00f;
            }
            return Float.parseFloat(String.format(Locale.US, "%.2f", Float.parseFloat(value)));
        } catch (Exception e) {
            return 0.00f;
        }
    }

    /**
     * 转str为两位小数的浮点数
     *
     * @param value
     * @return
     */
    public static String to2F(String value) {
        // Uses the device's default locale, so the decimal separator in the result follows that
        // locale. Unparsable text is returned as given, and null or empty gives "".
        try {
            if (StringUtils.isNullOrEmpty(value)) {
                return "";
            }
            return String.format("%.2f", Float.parseFloat(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * 转str为一位小数的浮点数
     *
     * @param value
     * @return
     */
    public static String to1F(String value) {
        // One-decimal version of to2F, e.g. "2.46" gives "2.5"; same locale and fallback
        // behaviour.
        try {
            if (StringUtils.isNullOrEmpty(value)) {
                return "";
            }
            return String.format("%.1f", Float.parseFloat(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * 处理标签长度
     *
     * @param label
     * @return
     */
    public static String dealLabelLen(String label) {
        // Labels of 16 characters or more are cut to their first 14 plus "...", giving 17
        // characters; a 15-character label passes through unchanged.
        if (!StringUtils.isNullOrEmpty(label) && label.length() >= 16) {
            return label.substring(0, 14) + "...";
        } else {
            return label;
        }
    }

    /**
     * 保存图片到相册
     *
     * @param mImageCache
     */
    public static void saveImageToAlbum(String mImageCache) {
        // insertImage copies the file into the MediaStore image collection, titled with the file
        // name. The scan broadcast for the original path is sent afterwards whether or not the
        // insert succeeded.
        SchoolUtils.Log("保存图片导图库：" + mImageCache);
        try {
            String fileName = getFileName(mImageCache);
            SchoolUtils.Log("保存图片导图库：fileName =" + fileName);
            MediaStore.Images.Media.insertImage(CDApplication.getIntance().getContentResolver(), mImageCache, fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(mImageCache));
        intent.setData(uri);
        CDApplication.getIntance().sendBroadcast(intent);
    }

    /**
     * 获取最顶部的activity
     */
    public static String getTopActivity(Context context) {
        // getRunningTasks(1) reads the first entry of the task list; from API 21 that list only
        // holds the caller's own tasks. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
        return runningTaskInfo.topActivity.getClassName();
    }

    /**
     * Builds a text from the first two stack frames of the exception: class names, method names
     * and line numbers. If the trace has fewer than two frames, the catch appends the resulting
     * exception's message to the partial text instead.
     */
    public static void Log(Exception e) {
        String log = "异常信息：";
        try {
            log = "异常信息：" + "调用者上级类名———>：" + e.getStackTrace()[0].getClassName();
            log += "调用者上级的上级类名———>：" + e.getStackTrace()[1].getClassName();
            log += "调用者上级的方法名———>：" + e.getStackTrace()[0].getMethodName();
            log += "调用者上级的上级方法名———>：" + e.getStackTrace()[1].getMethodName();
            log += "当前方法行号———>：" + e.getStackTrace()[0].getLineNumber();
            log += "调用方法行号———>：" + e.getStackTrace()[1].getLineNumber();
            Log(log);
        } catch (Exception ex) {
            Log(log + ex.getMessage());
        }
    }

    /**
     * 保存视频到系统相册
     *
     * @param context
     * @param path
     */
    public static void saveVideoToSystem(Context context, String path) {
        // Inserts a MediaStore video row that points at the file, then broadcasts a scan request
        // for the returned content Uri so gallery apps refresh. Every failure is ignored silently.
        try {
//通知系统媒体库更新多媒体文件信息
            ContentResolver localContentResolver = context.getContentResolver();
            ContentValues localContentValues = getVideoContentValues(context, new File(path), System.currentTimeMillis());
            Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
        } catch (Exception e) {
        }
    }

    /**
     * The MIME type is fixed to video/mp4 whatever the file's extension, and the three date
     * columns all receive the caller's paramLong; saveVideoToSystem passes
     * System.currentTimeMillis(). DATA stores the absolute path and SIZE the current file length.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, Long.valueOf(paramFile.length()));
        return localContentValues;
    }


    /**
     * String转为String[]
     *
     * @param values
     * @return
     */
    public static String[] str2StrArray(String values) {
        // Splits into one-character strings per UTF-16 unit, e.g. "ab" gives ["a", "b"]; a
        // character outside the BMP becomes two halves. Null input raises NullPointerException
        // inside the try and gives an empty array.
        try {
            char[] chars = values.toCharArray();
            String[] temp = new String[chars.length];
            int i = 0;
            for (char item : chars) {
                temp[i++] = item + "";
            }
            return temp;
        } catch (Exception e) {
            return new String[0];
        }
    }

    /**
     * null和空串的判断
     *
     * @param obj
     * @return
     */
    public static boolean isEmpty(final Object obj) {
        // Checks run in order: null and JsonNull, then text that is empty or spells "null", then
        // zero-length arrays, collections, maps and the Android sparse containers. Any other
        // non-null object, such as the Integer 0, is not empty.
        if (obj == null) {
            return true;
        }
        if (obj instanceof JsonNull) {
            return true;
        }
        if (obj instanceof CharSequence && (obj.toString().length() == 0 || "null".equals(obj.toString()))) {
            return true;
        }
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj instanceof SimpleArrayMap) {
            return ((SimpleArrayMap) obj).isEmpty();
        }
        if (obj instanceof SparseArray) {
            return ((SparseArray) obj).size() == 0;
        }
        if (obj instanceof SparseBooleanArray) {
            return ((SparseBooleanArray) obj).size() == 0;
        }
        if (obj instanceof SparseIntArray) {
            return ((SparseIntArray) obj).size() == 0;
        }
        // SparseLongArray only exists from API 18, so the version check keeps older devices from
        // touching the class.
        if (Build.VERSION.SDK_INT >= 18 && obj instanceof SparseLongArray) {
            return ((SparseLongArray) obj).size() == 0;
        }
        if (obj instanceof LongSparseArray) {
            return ((LongSparseArray) obj).size() == 0;
        }
        if (Build.VERSION.SDK_INT >= 16 && obj instanceof LongSparseArray) {
            return ((LongSparseArray) obj).size() == 0;
        }
        return false;
    }

    /**
     * 隐藏输入法
     */
    public static void hideInput(Activity context) {
        // peekDecorView() returns null before the window has a decor view, and then nothing is
        // hidden. Any exception is logged rather than thrown.
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏输入法
            View view = context.getWindow().peekDecorView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log("输入法关闭  异常" + e.getMessage());
        }
    }

    /**
     * 弹出提示框
     *
     * @param mContext
     * @param msg
     */
    public static void showDataError(Context mContext, String msg) {
        // Shows ERROR_HINT when the message is null or empty, otherwise the message itself.
        UiUtils.showToast(mContext, StringUtils.isNullOrEmpty(msg) ? ERROR_HINT : msg);
    }


    /**
     * 转为double为int，向上取值
     *
     * @param value
     * @return
     */
    public static int double2Int(double value) {
        // Rounds up before truncating, e.g. 2.1 gives 3 and -2.5 gives -2. NaN becomes 0, and
        // values beyond int range are clamped to Integer.MIN_VALUE or MAX_VALUE by the cast inside
        // intValue().
        int temp = 0;
        try {
            value = Math.ceil(value);
            temp = new Double(value).intValue();
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * 创建视频文件的名
     *
     * @return
     */
    public static String createMediaFile() {
        // The name has one-second resolution, so two calls within the same second return the same
        // path and the second call deletes the first call's file. The path is returned even when
        // file creation failed.
        String filePath = "";
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "VID_" + timeStamp;
            filePath = CDApplication.TEMP_FILE_PATH + File.separator + imageFileName + ".mp4";
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * 上传日志
     *
     * @param context
     * @param code
     * @param msg
     */
    public static void uploadLog(Context context, int type, int code, String msg, String params) {
        // Packs code, member id, network state, message, params and a formatted time into JSON and
        // reports it as a caught exception. Type 1 and type 2 wrap it in their own Throwable
        // subclasses so the reports stay apart; any other type uses a plain Throwable.
        try {
            JSONObject jo = new JSONObject();
            jo.put("code", code);
            jo.put("userID", CDApplication.getIntance().getUserInfo().getMemberId());
            jo.put("net", IntenetUtil.getNetworkState(context));
            jo.put("message", msg);
            jo.put("params", params);
            jo.put("time", TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000));
            if (type == 1) {
                CrashReport.postCatchedException(new ToReadThrowable(jo.toString()));
            } else if (type == 2) {
                CrashReport.postCatchedException(new ReadSOEThrowable(jo.toString()));
            } else {
                CrashReport.postCatchedException(new Throwable(jo.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            SchoolUtils.Log("上传日志异常：" + e.getMessage());
        }
    }

    /**
     * 上传日志
     *
     * @param context
     * @param code
     * @param msg
     */
    public static void uploadLog(Context context, int code, String msg, String params) {
        // Reports with type 0, which falls into the plain Throwable branch.
        uploadLog(context, 0, code, msg, params);
    }

    /**
     * 日志打印
     *
     * @param TAG
     * @param log
     */
    public static void buglyLogI(String TAG, String log) {
        BuglyLog.i(TAG, log);
    }

    /**
     * 获取本地图片
     *
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null when the file is missing; BitmapFactory also returns null for a file it
        // cannot decode. The stream is closed in finally in both cases.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 设置状态栏字体图标颜色
     *
     * @param activity     目标Activity
     * @param lightStatusBar true为黑色 false为白色
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean lightStatusBar) {
        // setSystemUiVisibility replaces the whole flag set, so flags set earlier on the decor
        // view are cleared. The light branch keeps layout-fullscreen plus dark status bar icons;
        // the other branch drops the light-icon flag and adds LAYOUT_STABLE.
        View decor = activity.getWindow().getDecorView();
        if (lightStatusBar) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 格式化时间
     *
     * @param time
     * @return
     */
    public static String formatTime(int time) {
        // Turns seconds into "mm:ss" below one hour and "hh:mm:ss" from one hour up. For example
        // 3725 gives hour 1, remainder 125, minute 2, second 5 and so "01:02:05"; 7200 has
        // remainder 0 and gives "02:00:00"; 59 gives "00:59".
        int temp = time;
        int temp2 = time % 3600;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (temp >= 60 * 60) {
            hour = time / (60 * 60);
            if (temp2 != 0) {
                temp = temp2;
                if (temp >= 60) {
                    minute = temp / 60;
                    second = temp % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    minute = 0;
                    second = temp;
                }
            } else {
                minute = 0;
                second = 0;
            }
        } else {
            minute = time / 60;
            second = time % 60;
            if (second == 0) {
                second = 0;
            }
        }
        String hourstr;
        String minutestr;
        String secondstr;
        if (hour == 0) {
            minutestr = dealZero(minute);
            secondstr = dealZero(second);
            return minutestr + ":" + secondstr;
        } else {
            hourstr = dealZero(hour);
            minutestr = dealZero(minute);
            secondstr = dealZero(second);
            return hourstr + ":" + minutestr + ":" + secondstr;
        }

    }

    /**
     * 处理零的情况
     *
     * @param k
     * @return
     */
    private static String dealZero(int k) {
        // Pads values under 10 with one leading zero, e.g. 5 gives "05"; larger values such as 100
        // pass through as "100".
        if (k < 10) {
            return "0" + k;
        } else {
            return "" + k;
        }
    }

    /**
     * 获取wifi的名字
     *
     * @param context
     * @return
     */
    public static String getWifiName(final Context context) {
        // getSSID() usually returns the network name wrapped in double quotes, which callers may
        // need to strip. Any exception gives "".
        String wifiName = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = null;
            wifiManager.getWifiState();
            info = wifiManager.getConnectionInfo();
            if (info != null) {
                wifiName = info.getSSID();
            }
        } catch (Exception e) {
        }
        return wifiName;
    }

    /**
     * Prepares plain text for HTML display: "<" becomes the numeric entity "&#060;" so it cannot
     * open a tag, and newlines become "<br />". A null value raises an exception inside the try
     * and null is returned.
     */
    public static String dealChar(String value) {
        try {
            if (value.indexOf("<") >= 0) {
                value = value.replace("<", "&#060;");
            }
            value = value.replace("\n", "<br />");
            value = value.replace(" ", " ");
        } catch (Throwable thr) {

        }
        return value;
    }

    /**
     * Touches only the first non-null compound drawable, in left, top, right, bottom order, and
     * assumes it is an AnimationDrawable. Stopping first selects frame 0 so the icon rests on its
     * first frame. A drawable of another type causes a ClassCastException that is swallowed.
     */
    public static void playingAnim(TextView view, boolean start) {
        try {
            Drawable[] draw = view.getCompoundDrawables();
            for (Drawable item : draw) {
                if (item == null) {
                    continue;
                }
                AnimationDrawable ani = (AnimationDrawable) item;
                if (!start) {
                    ani.selectDrawable(0);
                    ani.stop();
                } else {
                    ani.start();
                }
                break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 处理动态中点赞和评论数
     *
     * @param temp
     * @return
     */
    public static String dealW(String temp) {
        // Counts from 10000 up are shown in units of ten thousand with one truncated decimal:
        // 12345 gives w 1 and (2345 / 1000) 2, so "1.2w"; 99999 gives "9.9w". Smaller values print
        // as is, and non-numeric text becomes "0".
        if (StringUtils.isNullOrEmpty(temp)) {
            return "0";
        }
        int value = SchoolUtils.str2Int(temp);
        if (value < 10000) {
            return value + "";
        } else {
            int w = value / 10000;
            String y = value % 10000 / 1000 + "";
            y = y.substring(0, 1);
            return w + "." + y + "w";
        }
    }

    public static void downImageFile(final Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is the MD5 of the URL plus ".png", so the same URL always maps to
                // the same file in IMAGE_PATH and later code can find it again from the URL alone.
                String path = MD5Util.getMD5Str(url) + ".png";
                Log("下载广告数据：" + url);
                Log("下载广告数据：" + path);
                ZSAPI zsAPI = new ZSAPI(context);
                zsAPI.downLoadImage(context, url, path,
                        CDApplication.IMAGE_PATH, new CallBackParam() {
                            @Override
                            public void call(Object result) {
                                Log("下载完成：" + result.toString());
                            }
                        });
            }
        }).start();
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
     */
    public static void hideInputDialog(EditText mEditText) {
        Log("隐藏输入法:" + mEditText);
        if (mEditText == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The field is made focusable and focused before showSoftInput, because the input method
     * manager only shows a keyboard for the view that holds focus.
     */
    public static void showInputDialog(EditText mEditText) {
        if (mEditText == null) {
            return;
        }
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditText, 0);
    }

    /**
     * String.split treats the separator as a regular expression, so "." or "|" would need
     * escaping. A separator found only at index 0 counts as absent: ",1" gives [",1"], while
     * "1,2,3" gives ["1", "2", "3"] and trailing empty pieces are dropped.
     */
    public static String[] split2(String content, String split) {
        if (StringUtils.isNullOrEmpty(content) || StringUtils.isNullOrEmpty(split)) {
            return null;
        }
        return content.indexOf(split) > 0 ? content.split(split) : new String[]{content};
    }

    /**
     * Jsoup wraps a fragment in html, head and body tags, so the returned string is a full
     * document. Every img gets width "100%" and height "auto" so images fit the WebView width. If
     * parsing fails the input is returned unchanged.
     */
    public static String setWebViewImg(String content) {
        try {
            Document doc = Jsoup.parse(content);
            Elements elements = doc.getElementsByTag("img");

            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            content = doc.toString();
        } catch (Exception e) {

        }
        return content;
    }

// 将rgb三个分量转为16进制字符串并打印

    public static void toHex(int r, int g, int b) {

        // Components are not zero-padded, so (10, 20, 255) prints "#a14ff"; the output goes to
        // standard out.
        String red = Integer.toHexString(r);

        String green = Integer.toHexString(g);

        String blue = Integer.toHexString(b);

        System.out.println("#" + red + green + blue);

    }

    /**
     * When json is null, the key is missing or its value is JSON null, a fresh plain Object is
     * returned, not null.
     */
    public static Object getObjFormJSON(JSONObject json, String key) {
        Object result = new Object();
        try {
            if (json != null && !json.isNull(key)) {
                result = json.get(key);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * org.json's getInt also converts numeric strings such as "12"; text that is not numeric
     * throws JSONException and 0 is returned.
     */
    public static int getIntFormJSON(JSONObject json, String key) {
        try {
            if (json != null && !json.isNull(key)) {
                return json.getInt(key);
            }
        } catch (JSONException e) {
        }
        return 0;
    }

    /**
     * getString converts numbers and booleans to their text; null json, a missing key or a JSON
     * null value all give "".
     */
    public static String getStrFormJSON(JSONObject json, String key) {
        try {
            if (json != null && !json.isNull(key)) {
                return json.getString(key);
            }
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * getBoolean also accepts the strings "true" and "false"; anything else gives false.
     */
    public static Boolean getBooFormJSON(JSONObject json, String key) {
        try {
            if (json != null && !json.isNull(key)) {
                return json.getBoolean(key);
            }
        } catch (JSONException e) {
        }
        return false;
    }

    public static void log(Object entity) {
    }

    /**
     * Serialises the object with a new Gson instance per call; a null entity is skipped before
     * serialising.
     */
    public static void LogJson(Object entity) {
        if (entity == null) {
            return;
        }
        Gson gson = new Gson();
        SchoolUtils.Log(gson.toJson(entity).toString());
    }

    /**
     * Receives true from the positive button and false from the negative one of the confirm
     * dialogs.
     */
    public static interface ConfirmResult {
        void confirmResult(boolean result);
    }

    /**
     * Receives the duration from getPCMDurationTask: seconds or milliseconds depending on isMS,
     * and 0 on failure.
     */
    public interface IGetDuration {
        void call(int duration);
    }

    /**
     * 获取指定文件对应的URI
     *
     * @param mContext  上下文对象
     * @param mFilePath 目标文件所在的路径
     */
    public static Uri getUri(Context mContext, String mFilePath) {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".dmc", new File(mFilePath));
        } else {
            return Uri.fromFile(new File(mFilePath));
        }
    }

    /**
     * 处理网络异常
     */
    public static void dealHttpError(final Context context, Throwable throwable) {
        // ServerException and ApiException supply a code and message; any other Throwable keeps
        // code 0 and the generic load-failure text. Code 4002 logs out at once. Code 423 replaces
        // the message with an account-ban notice and opens a blocking dialog, and everything else
        // becomes a toast.
        try {
            String errorStr = "加载失败";
            int code = 0;
            if (throwable instanceof ServerException) {
                ServerException error = (ServerException) throwable;
                code = error.code;
                errorStr = error.message;
            } else if (throwable instanceof ApiException) {
                ApiException error = (ApiException) throwable;
                code = error.getCode();
                errorStr = error.getMessage();
                if (code == 423) {
                    errorStr = "尊敬的用户，鉴于您多次违规评论破坏学习环境，\n系统已停封您的账号。";
                }
            }
            if (code == 4002) {
                loginOut(context);
                return;
            }
            if (code == 423) {
                // With this overload cancel is false, so the notice cannot be dismissed by Back or
                // an outside tap, and single asks CommonDialog for one button.
                confirmDialog(context, errorStr, "系统提示", "", "", true, new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            try {
                                //清空token

                                UserEntity user = new UserEntity();
                                // On confirm the local session is torn down in order: an
                                // empty-token user is saved, push tags and badge state are reset,
                                // cached class lists are removed, the logout event is posted, the
                                // "readSet" preferences and the whole ACache are cleared, and the
                                // login screen replaces the current activity.
                                user.setToken("");
                                CDApplication.getIntance().cancleTagAndAlias();
                                CDApplication.getIntance().saveUserInfo(user);
                                CDApplication.getIntance().setStateInfo(new BadgeStateInfo());
                                CDApplication.getIntance().saveBadgeStateInfo(new BadgeStateInfo());
                                CDApplication.getIntance().getACache().remove("SCHOOL_CLASS_LIST");
                                CDApplication.getIntance().getACache().remove("top_class");
                                CDApplication.getIntance().getACache().remove("commonly_class");
                                EventBus.getDefault().post(new PubBean("退出登录"));
                                //清空保存朗读模式的数据
                                SharedPreferences sharedPreferences = ((Activity) context).getSharedPreferences("readSet", Context.MODE_PRIVATE);
                                sharedPreferences.edit().clear().commit();
                                SharedPreferences preferences = sharedPreferences;
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.clear();
                                editor.commit();
                                //清除缓存
                                CDApplication.getIntance().getACache().clear();


                                ((Activity) context).startActivity(new Intent(context, LoginV2Activity.class));
                                ((Activity) context).overridePendingTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
                                ((Activity) context).finish();
                            } catch (Exception e) {

                            }
                        }
                    }
                });

            } else {
                // A DNS resolution message is swapped for a friendlier network hint; other
                // messages are shown as received.
                UiUtils.showToast(context, "无法解析该域名".equals(errorStr) ? "网络异常，请检查网络设置！" : errorStr);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Returns null if no loading dialog has been made yet or the last one has been
     * garbage-collected.
     */
    private static CustomProgressDialog getProgressDialog() {
        if (weakProgressDialog != null) {
            return weakProgressDialog.get();
        }
        return null;
    }

    /**
     * Uses the default loading text, outside touches do not dismiss, and the dialog is shown.
     */
    public static Dialog showProgressDialog(final Context context) {
        String data = "加载中";
        return showProgressDialog(context, data, false, true);
    }

    public static Dialog showProgressDialog(final Context context, final String msg) {
        return showProgressDialog(context, msg, false, true);
    }

    /**
     * If the activity is finishing or destroyed, the previous dialog is returned untouched without
     * showing anything. Otherwise a dialog still on screen is closed, a new one takes the slot and
     * is shown only when show is true. Back never cancels it. The return inside finally means the
     * method does not throw.
     */
    public static Dialog showProgressDialog(final Context context, final String msg, final boolean canceledOnTouchOutside,
            boolean show) {
        CustomProgressDialog mProgressDialog = getProgressDialog();
        try {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    return mProgressDialog;
                }
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog.cancel();
            }
            mProgressDialog = CustomProgressDialog.createDialog(context);
            weakProgressDialog = new WeakReference<>(mProgressDialog);
            if (StringUtils.isNullOrEmpty(msg)) {
                mProgressDialog.setMessage("加载中");
            } else {
                mProgressDialog.setMessage(msg);
            }
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            if (show) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            Log("exception=" + e.getMessage());
        } finally {
            return mProgressDialog;
        }
    }

    /**
     * 关闭进度框
     */
    public static void stopProgressDialog() {
        // Only closes the dialog in the shared slot; a dialog that showProgressDialog has since
        // replaced was already closed there.
        CustomProgressDialog mProgressDialog = getProgressDialog();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
        }
    }

    /**
     * 更新进度框的文字；可在任意线程调用，没有显示中的进度框时不做任何事
     */
    public static void updateProgressDialog(final String msg) {
        popHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is looked up when the Runnable runs, so a dialog that replaced the
                // old one in the meantime gets the new text.
                CustomProgressDialog mProgressDialog = getProgressDialog();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.setMessage(msg);
                }
            }
        });
    }

    private static CommonProgressDialog getCommonProgressDialog() {
        if (weakCommonProgressDialog != null) {
            return weakCommonProgressDialog.get();
        }
        return null;
    }

    /**
     * 是否为pad的适配
     *
     * @return
     */
    public static boolean isPad(Context mContext) {
        // True for the large and xlarge screen size buckets.
        return (mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Max is 100, so callers update it in percent. The positive button calls result with true and
     * then dismisses, so result must not be null. The activity check only covers isFinishing(),
     * not isDestroyed().
     */
    public static CommonProgressDialog showCommonProgressDialog(final Context context, String msg, final ConfirmResult result) {
        CommonProgressDialog mProgressDialog = getCommonProgressDialog();
        try {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return mProgressDialog;
                }
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            final CommonProgressDialog finalMProgressDialog = new CommonProgressDialog(context);
            mProgressDialog = finalMProgressDialog;
            weakCommonProgressDialog = new WeakReference<>(finalMProgressDialog);
            finalMProgressDialog.setTitle(msg);
            finalMProgressDialog.setMax(100);
            finalMProgressDialog.setCancelable(false);
            finalMProgressDialog.setOnClickBottomListener(new CommonProgressDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    result.confirmResult(true);
                    finalMProgressDialog.dismiss();
                }
            });
            finalMProgressDialog.show();

            return finalMProgressDialog;
        } catch (Exception e) {
            Log(e.getMessage());
        } finally {
            return mProgressDialog;
        }
    }

    /**
     * Returns null if no confirm dialog has been created yet or the last one has been collected.
     */
    private static CommonDialog getCommonDialog() {
        if (weakDialog != null) {
            return weakDialog.get();
        }
        return null;
    }

    /**
     * Single-button notice with a fixed title that Back or an outside tap may also close; the
     * callback ignores the choice.
     */
    public static void IKnow(final Context context, String msg) {
        confirmDialog(context, msg, "温馨提示", "我知道了", "", true, new ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {

            }
        });
    }

    /**
     * Like IKnow but with an empty title and a different button label.
     */
    public static void showTip(final Context context, String msg) {
        confirmDialog(context, msg, "", "确定", "", true, new ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {

            }
        });
    }

    /**
     * Two-button variant; cancel is false, so Back and outside taps do not close it.
     */
    public static CommonDialog confirmDialog(final Context context, String msg, String title, String positive, String negtive, ConfirmResult result) {
        return confirmDialog(context, msg, title, positive, negtive, false, result);
    }

    /**
     * No icon (0) and not cancelable.
     */
    public static CommonDialog confirmDialog(final Context context, String msg, String title, String positive, String negtive, boolean single, ConfirmResult result) {
        return confirmDialog(context, msg, title, positive, negtive, single, false, 0, result);
    }

    /**
     * Dismisses the dialog in the shared slot whether or not it is showing.
     */
    public static void dismissConfirmDialog() {
        CommonDialog mProgressDialog = getCommonDialog();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds the dialog at once but posts show() to the main thread and checks the activity again
     * when it runs, since the activity may finish in between. The dialog is returned before it
     * appears. icon 0 means no image, and cancel sets both Back and outside-touch cancelling.
     */
    public static CommonDialog confirmDialog(final Context context, String msg, String title, String positive, String negtive, final boolean single, boolean cancel, int icon, final ConfirmResult result) {
        CommonDialog mProgressDialog = getCommonDialog();
        try {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    return mProgressDialog;
                }
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog.cancel();
            }
            // Clearing the local reference first means that, should the constructor throw, finally
            // returns null rather than the dialog just dismissed.
            mProgressDialog = null;
            CommonDialog finalDialog = new CommonDialog(context);
            mProgressDialog = finalDialog;
            weakDialog = new WeakReference<>(finalDialog);
            if (icon != 0) {
                finalDialog.setImageResId(icon);
            }
            finalDialog.setMessage(msg);
            finalDialog.setTitle(title);
            finalDialog.setSingle(single);
            finalDialog.setCancelable(cancel);
            finalDialog.setCanceledOnTouchOutside(cancel);
            finalDialog.setPositive(positive);
            finalDialog.setNegtive(negtive);
            // Each button reports its choice before dismissing, so the callback runs while the
            // dialog is still attached.
            finalDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    result.confirmResult(true);
                    finalDialog.dismiss();
                }

                @Override
                public void onNegtiveClick() {
                    result.confirmResult(false);
                    finalDialog.dismiss();
                }
            });
            popHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                        return;
                    }
                    finalDialog.show();
                }
            });
            return finalDialog;
        } catch (Exception e) {
            Log("提示框异常：" + e.getMessage());
        } finally {
            return mProgressDialog;
        }
    }

    /**
     * Variant with an image loaded from url and a click listener for it. Unlike the overload above
     * it leaves the title unset when empty, and exceptions are swallowed without a log.
     */
    public static CommonDialog confirmDialog(final Context context, String msg, String title, String positive, String negtive, final boolean single, boolean cancel, String url, android.view.View.OnClickListener listener, final ConfirmResult result) {
        CommonDialog mProgressDialog = getCommonDialog();
        try {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    return mProgressDialog;
                }
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog.cancel();
            }
            CommonDialog finalDialog = new CommonDialog(context);
            mProgressDialog = finalDialog;
            weakDialog = new WeakReference<>(finalDialog);
            if (!StringUtils.isNullOrEmpty(url)) {
                finalDialog.setImgUrl(url, listener);
            }
            finalDialog.setMessage(msg);
            if (!StringUtils.isNullOrEmpty(title)) {
                finalDialog.setTitle(title);
            }
            finalDialog.setSingle(single);
            finalDialog.setCancelable(cancel);
            finalDialog.setCanceledOnTouchOutside(cancel);
            finalDialog.setPositive(positive);
            finalDialog.setNegtive(negtive);
            finalDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    result.confirmResult(true);
                    finalDialog.dismiss();
                }

                @Override
                public void onNegtiveClick() {
                    result.confirmResult(false);
                    finalDialog.dismiss();
                }
            });
            popHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                        return;
                    }
                    finalDialog.show();
                }
            });
            return finalDialog;
        } catch (Exception e) {
        } finally {
            return mProgressDialog;
        }
    }

    /**
     * Comma-separated extension list read by isVideo.
     */
    private static String videoSuffix = "avi,mp4,3gp,mov,wmv,mpg,wmv";

    /**
     * 根据类型获取图标
     *
     * @param type
     * @return
     */
    public static int getSchoolRoleIcon(String type) {
        // Maps a role code to its list icon; unknown codes give 0, meaning no resource, and a null
        // type throws NullPointerException from the string switch.
        int imgId = 0;
        switch (type) {
            case "head_teacher": //班主任
                imgId = R.drawable.my_school_list_head;
                break;
            case "student": // 学生
                imgId = R.drawable.my_school_list_stu;
                break;
            case "teacher": //教师
                imgId = R.drawable.my_school_list_tea;
                break;
            case "parent": //家长
                imgId = R.drawable.my_school_list_par;
                break;
            case "school_master": //校长
                imgId = R.drawable.my_school_list_sch;
                break;
        }
        return imgId;
    }

    /**
     * 不同年级不同并且班级的等级
     *
     * @param stage
     * @return
     */
    public static int getStageLevel(String stage) {
        // Orders school stages from 0 for kindergarten to 4 for university; any other stage gives
        // LEVEL (5). getSchoolLevel maps the numbers back to names.
        switch (stage) {
            case "大学":
                return 4;
            case "高中":
                return 3;
            case "中学":
                return 2;
            case "小学":
                return 1;
            case "幼儿园":
                return 0;
            default:
                return LEVEL;
        }
    }

    public static void sendSelectWorks(final Context context, String class_id, String work_id, IProgressDialog progressDialog) {
        //加数据
        PostRequest request = EasyHttp.post("school/course/completecourse")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("class_id", class_id)    //布置班级
                .params("course_homework", work_id); //作品
        // On success the response is parsed into SuccessBean and its message shown as a toast; a
        // parse failure is only logged.
        request.execute(new ProgressDialogCallBack<String>(progressDialog, true, true) {
            @Override
            public void onSuccess(String resulst) {
                Log.e("布置作业", resulst.toString());
                try {
                    Gson gson = new Gson();
                    SuccessBean baseBean = gson.fromJson(resulst, SuccessBean.class);
                    SchoolUtils.Toast(context, baseBean.getMsg());
                } catch (Exception ex) {
                    Log.e("布置作业e:", ex.getMessage());
                }
            }
        });
    }

    /**
     * Same request as the four-argument version with an added schedule_id field.
     */
    public static void sendSelectWorks(final Context context, String class_id, String
            work_id, String schedule_id, IProgressDialog progressDialog) {
        //加数据
        PostRequest request = EasyHttp.post("school/course/completecourse")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("class_id", class_id)    //布置班级
                .params("course_homework", work_id) //作品
                .params("schedule_id", schedule_id);
        request.execute(new ProgressDialogCallBack<String>(progressDialog, true, true) {
            @Override
            public void onSuccess(String resulst) {
                Log.e("布置作业", resulst.toString());
                try {
                    Gson gson = new Gson();
                    SuccessBean baseBean = gson.fromJson(resulst, SuccessBean.class);
                    SchoolUtils.Toast(context, baseBean.getMsg());
                } catch (Exception ex) {
                    Log.e("布置作业e:", ex.getMessage());
                }
            }
        });
    }

    /**
     * Records a points event for the current member; the server reply is only logged, and errors
     * go to the default handling in ProgressDialogCallBack.
     */
    public static void growthrecord(String record_type, IProgressDialog progressDialog) {
        PostRequest request = EasyHttp.post("member/member/growthrecord")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("record_type", record_type);//获取积分的类型
        request.execute(new ProgressDialogCallBack<String>(progressDialog, true, true) {
            @Override
            public void onSuccess(String resulst) {
                try {
                    Gson gson = new Gson();
                    SuccessBean baseBean = gson.fromJson(resulst, SuccessBean.class);
                    Log.e("做任务得积分", baseBean.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    /**
     * Above 60 seconds prints minutes and seconds with ' and '' marks, e.g. 125 gives "2'5''";
     * seconds are not padded. Exactly 60 is not above the limit and gives "60''".
     */
    public static String getTime(int s) {
        Integer temp = Integer.valueOf(s);
        if (temp > 60) {
            int a = temp / 60;
            int b = temp % 60;
            return a + "'" + b + "''";
        } else {
            return s + "''";
        }
    }

    /**
     * Hours are not wrapped: 3725 gives "01:02:05", 125 gives "02:05" and 90000 gives "25:00:00".
     */
    public static String getDuration(int time) {
        int second = time % 60;
        int minute = (time / 60) % 60;
        int hour = time / 3600;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    /**
     * 设置文字上方的图片
     *
     * @param context
     */
    public static void setBottomImage(Context context, int image, View view) {
        // Bounds must be set because setCompoundDrawables draws using the drawable's own bounds,
        // which start empty. The drawable goes in the top slot, above the text.
        TextView top = ((TextView) view);

        Drawable topDrawable = ContextCompat.getDrawable(context, image);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        top.setCompoundDrawables(null, topDrawable, null, null);
    }

    /**
     * Same bounds handling, with the drawable placed to the right of the text.
     */
    public static void setRightImage(Context context, int image, View view) {
        TextView top = ((TextView) view);
        Drawable topDrawable = ContextCompat.getDrawable(context, image);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        top.setCompoundDrawables(null, null, topDrawable, null);

    }

    /**
     * Same bounds handling, with the drawable placed to the left of the text.
     */
    public static void setLeftImage(Context context, int image, View view) {
        TextView top = ((TextView) view);
        Drawable topDrawable = ContextCompat.getDrawable(context, image);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        top.setCompoundDrawables(topDrawable, null, null, null);
    }

    /**
     * Total and rating are the same, so every tick shows filled.
     */
    public static void setStarsBar(View view, int starsNum) {
        ((Properratingbar) view).setTotalTicks(starsNum);
        ((Properratingbar) view).setRating(starsNum);
    }

    /**
     * Praise phrases indexed by star count minus one, for one to five stars.
     */
    private static String[] contents = {"继续加油", "发音标准", "完美无暇", "天籁之音", "声临其境"};

    public static String getStarsContent(int statsNum) {
        // Valid for statsNum 1 to 5; 0 or 6 throws ArrayIndexOutOfBoundsException.
        return contents[statsNum - 1];
    }

    /**
     * S,A,B,C,D,对应分别为5,4,3,2,1
     *
     * @param grade
     */
    public static int getStarsNum(String grade) {
        // Unknown grades fall back to 1 star; a null grade throws NullPointerException from the
        // string switch. setStarsStr maps stars back to grades.
        int num = 1;
        switch (grade) {
            case "A":
                num = 4;
                break;
            case "S":
                num = 5;
                break;
            case "B":
                num = 3;
                break;
            case "C":
                num = 2;
                break;
            case "D":
                num = 1;
        }
        return num;
    }

    /**
     * 返回当前系统版本号
     *
     * @return
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     *
     * @return
     */

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 返回APP当前版本号
     *
     * @return
     */

    public static String getAppVersion() {
        // versionName of the installed package, or "" if the lookup fails.
        String version = "";
        try {
            PackageManager packageManager = CDApplication.getIntance().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(CDApplication.getIntance().getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Throwable thr) {

        }

        return version;
    }

    /**
     * 返回APP当前版本号
     *
     * @return
     */

    public static int getAppVersionCode() {
        // versionCode of the installed package, or 0 if the lookup fails.
        int version = 0;
        try {
            PackageManager packageManager = CDApplication.getIntance().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(CDApplication.getIntance().getPackageName(), 0);
            version = packInfo.versionCode;
        } catch (Throwable thr) {

        }

        return version;
    }

    /**
     * 获取弹出层的距离大小
     *
     * @param mContext
     * @return
     */
    public static int getPopHeight(Context mContext) {
        // Takes three quarters of the screen height in pixels and converts it to dp. Integer maths
        // makes popHeight 0 only for a height of 0 or 1 pixels, and then 500 is returned as is,
        // without conversion.
        int popHeight = 0;
        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
        popHeight = heightPixels * 3 / 4;
        return popHeight == 0 ? 500 : UiUtils.px2dp(mContext, popHeight);
    }

    /**
     * 计算天数,按照00:00算的
     *
     * @return
     */
    public static String daysOfTwo_2(String oldTime, String time) throws ParseException {
        // Both dates are parsed as midnight in the default time zone, and the millisecond gap is
        // divided by 86400000 and truncated. A date and the day after give "1"; an earlier second
        // date gives a negative count. Bad text throws ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date fDate;
        Date oDate;
        fDate = sdf.parse(oldTime);
        oDate = sdf.parse(time);
        long days = (oDate.getTime() - fDate.getTime()) / (1000 * 60 * 60 * 24);

        return String.valueOf(days);
    }

    /**
     * 时间戳转换为具体时间
     *
     * @param timestamp
     * @return
     */
    public static String stampToDate(String timestamp) {
        // The timestamp is in seconds and parsed as an int, so values beyond int range throw
        // NumberFormatException; 1000L widens before multiplying so the milliseconds do not
        // overflow.
        long lt = Integer.parseInt(timestamp) * 1000l;
        Date date = new Date(lt);
        String s = "";
        try {
            s = TimeUtil.isYeaterdayTwo(date, null);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 时间戳转换成具体时间
     *
     * @param timestamp
     * @return
     */
    public static String longToDate(String timestamp) {
        // Unlike the other timestamp helpers this one expects milliseconds and does not multiply
        // by 1000. HH gives 24-hour time in the default time zone.
        if (StringUtils.isNullOrEmpty(timestamp)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = null;
        Date date = new Date();
        date.setTime(Long.parseLong(timestamp));
        str = sdf.format(date);
        return str;
    }

    /* 时间戳转换成MM-dd */
    public static String longToDateOnlyMD(String lt) {
        // Expects seconds, parsed as an int and widened before the ×1000; output is month and day
        // only.
        if (StringUtils.isNullOrEmpty(lt)) {
            return "";
        }
        long l = Integer.parseInt(lt) * 1000l;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String times = sdf.format(new Date(l));
        return times;
    }

    /**
     * 获取具体时间
     *
     * @param time
     * @return
     */
    public static String getTimeOfDate(String time) {
        // Expects seconds; output is the 24-hour clock time.
        if (StringUtils.isNullOrEmpty(time)) {
            return "";
        }
        long l = Integer.parseInt(time) * 1000l;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String times = sdf.format(new Date(l));
        return times;
    }


    /**
     * 获取星期
     *
     * @param timestamp
     * @return
     */
    public static String getWeekOfDate(String timestamp) {
        if (StringUtils.isNullOrEmpty(timestamp)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = new Date();
        // Expects seconds. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1
        // indexes the array, which starts with Sunday.
        date.setTime(Long.parseLong(timestamp) * 1000l);
        String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekdays[w];

    }

    /**
     * 具体时间转时间戳
     *
     * @param time
     * @return
     */
    public static String dateToLong(String time) throws ParseException {
        // Parses in the default time zone and returns epoch milliseconds as text; bad input throws
        // ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(time);
        return "" + date.getTime();
    }

    public static String getDay(String registerTime, String joinTime) {
        // registerTime is in seconds and joinTime in milliseconds, so only the first is scaled.
        // The gap is divided into whole days, e.g. 2.5 days gives "2", and any result of 0 or less
        // is raised to "1".
        Long days = (Long.parseLong(registerTime) * 1000l - Long.parseLong(joinTime)) / (1000 * 60 * 60 * 24);
        if (days <= 0) {
            return "1";
        }
        return String.valueOf(days);
    }

    /**
     * 判断当前activity是否在最上层
     */
    public static boolean isForeground(Context context, String aty) {
        // Compares the caller's class name with the top activity of the first running task; as
        // with getTopActivity, from API 21 only the caller's own tasks are listed. An empty name
        // is false and a null one throws.
        if (aty.length() == 0) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo != null && taskInfo.size() > 0) {
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (aty.equals(componentInfo.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        Bitmap bitmap = null;
        // A MINI_KIND thumbnail is built first, then extractThumbnail scales and centre-crops it
        // to width × height and recycles the intermediate bitmap. A null first step returns null.
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            //设置宽度高度
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * 获取视频帧
     *
     * @param url
     * @param width
     * @param height
     * @return
     */
    public static Bitmap createVideoThumbnail(String url, int width, int height) {
        // The header-map overload is used from API 14 so remote URLs work. getFrameAtTime() with
        // no time lets the retriever pick a representative frame. Failures give null, and release
        // errors are ignored.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }

    public static void setImage(Context context, String url, final View view) {
        // Uses the default draft logo as placeholder.
        setImage(context, url, view, R.drawable.default_draft_logo);
    }

    public static void setImage(Context context, String url, final View view, int drawable) {
        // The second diskCacheStrategy call replaces the first, so NONE applies and nothing is
        // written to the disk cache. The listener returns false, so Glide still sets the result or
        // error on the view itself. The view must be an ImageView.
        Glide.with(context).load(url).placeholder(drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        //图片加载完成的回调
                        Log.e("图片加载完成回调", "回调了");
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).diskCacheStrategy(DiskCacheStrategy.NONE).into((ImageView) view);
    }

    public static Bitmap createViewBitmap(View v) {
        // The view must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException. draw() renders the view's current state into an ARGB_8888
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * 通过网络地址取bitmap
     *
     * @return
     */
    public static Bitmap getUrlImage(Context context, final String imgUrl) {
        // Clearing Glide's memory cache must happen on the main thread, so this method must be
        // called there. The load itself is asynchronous.
        Glide.get(context).clearMemory();
        Glide.with(context).load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)

                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bMap, GlideAnimation<? super Bitmap> glideAnimation) {
                        Log.e("分享图片地址链接分享", "分享图片地址：" + imgUrl);
                        // The loaded image is recompressed to about 32 KB and decoded again, so
                        // the stored bitmap is a smaller, possibly lossy copy.
                        byte[] array = bitmap2Bytes(bMap, 32);
                        bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        bitmap = null;
                    }
                });
        //返回当前缓存的图片，加载结果在回调中异步更新
        return bitmap;
    }

    /**
     * 把bitmap转成一般的位图数组
     *
     * @param bitmap
     * @param maxkb
     * @return
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxkb) {
        // The first pass is lossless PNG at quality 100. While the output exceeds maxkb × 1024
        // bytes, e.g. 32768 for maxkb 32, the loop retries as JPEG at quality 100, 90 and so on
        // down to 20, and stops when options reaches 10. The result can still be over the limit.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        while (output.toByteArray().length > maxkb * 1024 && options != 10) {
            output.reset(); //清空output
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        return output.toByteArray();
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        int offset = 0;
        int sampleheight = 0;
        // height and sampleheight both take the shorter side s of the bitmap; the source rectangle
        // starting at offset 0 therefore copies the top-left s × s square, e.g. a 300 × 200 bitmap
        // yields its left 200 × 200 part.
        int height = (bmp.getHeight() > bmp.getWidth()) ? bmp.getWidth() : bmp.getHeight();
        sampleheight = (bmp.getHeight() > bmp.getWidth()) ? bmp.getWidth() : bmp.getHeight();


        // RGB_565 drops the alpha channel, so transparent areas come out black in the JPEG.
        Bitmap thumb = Bitmap.createBitmap(height, sampleheight, Bitmap.Config.RGB_565);
        while (true) {
            Canvas can = new Canvas(thumb);
            final Rect src = new Rect(offset, 0, offset + height, 0 + sampleheight);
            final Rect dst = new Rect(0, 0, height, height);
            can.drawBitmap(bmp, src, dst, null);

            // The source is recycled only after drawBitmap has copied it, so the caller's bitmap
            // is unusable afterwards when needRecycle is true.
            if (needRecycle)
                bmp.recycle();

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The square is saved as JPEG at quality 100, and the method returns after the first
            // pass of the loop.
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, output);
            thumb.recycle();
            final byte[] result = output.toByteArray();

            try {
                output.close();
            } catch (Exception e) {
                height = bmp.getHeight();
                sampleheight = bmp.getHeight();
            }
            return result;
        }
    }

    public static String saveBitmap(Bitmap bm, String picName) {

        try {
            // Creates the image folder if needed and writes JPEG at quality 100 regardless of
            // picName's extension. Any I/O failure returns "".
            String path = CDApplication.IMAGE_PATH;
            File fileDir = new File(path);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File f = new File(path, picName);
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Log.e("saveBitMap", "saveBitmap: " + "图片保存到" + CDApplication.IMAGE_PATH + picName);
            out.flush();
            out.close();

            return CDApplication.IMAGE_PATH + picName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取创建时间星期
     */
    public static String getCreateDate(String time) {
        // Text starting with "20" is taken as an already formatted date and returned unchanged.
        // Other text is read as a seconds timestamp and passed to TimeUtil.isYeaterday. Null or
        // empty gives "".
        String s = "";
        try {
            if (!StringUtils.isNullOrEmpty(time)) {
                if (!time.substring(0, 2).equals("20")) {
                    long l = Integer.parseInt(time) * 1000l;
                    time = TimeUtil.isYeaterday(new Date(l), null);
                }
            } else {
                time = "";
            }
            s = time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }


    /**
     * 获取当前日期的方法
     */
    public static String getTodayDate() {
        // Formats today in the default locale and time zone with a year-month-day pattern using
        // Chinese unit characters.
        String time = "";
        String pattern = "yyyy年MM月dd日";//格式
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Calendar calendar = Calendar.getInstance();//获取当前日期
            time = format.format(calendar.getTime());
        } catch (Exception e) {
            Log.e("getTodayDate", e.getMessage());
        }
        return time;
    }

    /**
     * 获取当前日期的方法
     */
    public static String getTodayDate(String pattern) {
        String time = "";
        try {
            // An invalid pattern throws IllegalArgumentException, which is caught, so "" is
            // returned.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Calendar calendar = Calendar.getInstance();//获取当前日期
            time = format.format(calendar.getTime());
        } catch (Exception e) {
            Log.e("getTodayDate", e.getMessage());
        }
        return time;
    }


    /**
     * 获取指定天数之前的日期
     */
    public static String getTodayAgoDate(int agoday) {
        String time = "";
        String pattern = "yyyy年MM月dd日";//格式
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Calendar calendar = Calendar.getInstance();//获取当前日期
            // Calendar.add carries into earlier months and years, so going back past the first of
            // a month lands in the previous month; a negative agoday gives a future date.
            calendar.add(Calendar.DAY_OF_MONTH, -agoday);//往前推agoday天
            time = format.format(calendar.getTime());
        } catch (Exception e) {
            Log.e("getTodayDate", e.getMessage());
        }
        return time;
    }

    public static boolean isVideo(String VideoName) {
        // Expects a bare extension such as the output of getFileSuffix, not a file name. Wrapping
        // both sides in commas stops partial matches: "mp" does not match, while "MP4" matches
        // after lowercasing. A null argument throws.
        return ("," + videoSuffix + ",").contains("," + VideoName.toLowerCase(Locale.ROOT) + ",");
    }

    //隐藏键盘
    public static void hideInput(Context context) {
        // When the argument's static type is Activity, Java picks the Activity overload instead.
        // This one casts to Activity without a try, so another Context type throws
        // ClassCastException.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //将时间格式转化为时间戳
    public static Long dateToStamp(String s) throws ParseException {
        // Same parsing as dateToLong but returns the milliseconds as a Long; bad input throws
        // ParseException.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return ts;
    }


    /**
     * 设置选择器向右向下旋转180度
     */
    public static void rotateArrow(ImageView imageView, boolean p) {
        // The pivot is the view's centre in pixels at call time, so before layout it is (0, 0). p
        // true turns from 180 to 360, back to the resting angle, otherwise from 0 to 180.
        // setFillAfter keeps the final angle after the animation ends.
        float pivotX = imageView.getWidth() / 2f;
        float pivotY = imageView.getHeight() / 2f;
        //得到一个RotateAnimation对象，旋转180度
        float fromDegrees = 0f;
        float toDegrees = 180f;
        if (p) {
            fromDegrees = 180f;
            toDegrees = 360f;
        }
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        animation.setFillAfter(true);  //设置保持动画最后的状态
        imageView.startAnimation(animation);//开始动画
    }

    /**
     * 设置无限循环的旋转动画
     */
    public static void setViewRotateAnimation(View view) {
        // Turns 0 to 359 degrees about the view's centre every 4000 ms at constant speed,
        // repeating forever (repeat count -1). setAnimation only attaches it: it starts when the
        // view is next drawn, after a 10 ms offset.
        RotateAnimation anim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator li = new LinearInterpolator();
        anim.setInterpolator(li);//速度线性关系
        anim.setDuration(4000);
        anim.setRepeatCount(-1);
        anim.setFillAfter(true);
        anim.setStartOffset(10);
        view.setAnimation(anim);// 设置动画
    }


    public static void getImgeCode(Context context, String path, ImageView mImageView) {
        // An empty path shows the default logo; otherwise Glide skips the memory cache but may
        // still serve the disk cache, and falls back to the same logo on error.
        if (StringUtils.isNullOrEmpty(path)) {
            mImageView.setImageResource(R.drawable.logo2_3);
        } else {
            Glide.with(context).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.logo2_3).into(mImageView);
        }
    }

    /**
     * 根据id设置用户等级
     */
    public static void setUserLv(int i, ImageView iv) {
        // Levels 0 to 8 have their own badge; any other value shows the level-0 badge, and a null
        // view is ignored.
        if (iv == null) {
            return;
        }
        switch (i) {
            case 0:
                iv.setImageResource(R.drawable.lv0);
                break;
            case 1:
                iv.setImageResource(R.drawable.lv1);
                break;
            case 2:
                iv.setImageResource(R.drawable.lv2);
                break;
            case 3:
                iv.setImageResource(R.drawable.lv3);
                break;
            case 4:
                iv.setImageResource(R.drawable.lv4);
                break;
            case 5:
                iv.setImageResource(R.drawable.lv5);
                break;
            case 6:
                iv.setImageResource(R.drawable.lv6);
                break;
            case 7:
                iv.setImageResource(R.drawable.lv7);
                break;
            case 8:
                iv.setImageResource(R.drawable.lv8);
                break;
            default:
                iv.setImageResource(R.drawable.lv0);
                break;
        }
    }

    public static String getIphoneText(int source, WorksEntity worksEntity) {
        // Source codes 101 and 67 show the author name; every other code shows the device name.
        switch (source) {
            case 101:
                return worksEntity.getAuthorName();
            case 67:
                return worksEntity.getAuthorName();
            default:
                return worksEntity.getDevice_name();
        }
    }

    public static void showHintDialog(Context context, String url, final CallBack callBack) {
        // url is used as the dialog message; callBack runs only when the positive button is
        // chosen.
        confirmDialog(context, url, "", "", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if (result) {
                    callBack.call();
                }
            }
        });
    }

    public static void showSetBgDialog(Context context, View v, final CallBack callBack) {
        // Outside touch together with focusable lets a tap outside close the popup. A tap on the
        // hint runs callBack but does not close the popup.
        View view = LayoutInflater.from(context).inflate(R.layout.hint_pop, null);
        view.findViewById(R.id.tv_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.call();
            }
        });
        //设置动态弹出框代码
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public static void setImageResource(Context context, ImageView mImageView, String url) {
        // A null view or an empty URL returns early and leaves the current image in place.
        if (mImageView == null) {
            return;
        }
        if (StringUtils.isNullOrEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url).into(mImageView);
    }

    public static String getDateString(String source) {
        // Replaces the Chinese day, year and month unit characters, so "X年Y月Z日" becomes "X-Y-Z".
        if (StringUtils.isNullOrEmpty(source)) {
            return "";
        }
        try {
            source = source.replace("日", "");
            source = source.replace("年", "-");
            source = source.replace("月", "-");
        } catch (Exception e) {

        }
        return source;
    }

    /**
     * 获取对应视屏的时长
     *
     * @param filePath
     * @return
     */
    public static int getLocalVideoDuration(String filePath) {
        // Returns milliseconds, unlike getVideoDuration which returns seconds. A missing duration
        // entry makes parseInt throw, which is caught, and 0 is returned.
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(filePath);
            String mtime = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 播放时长单位为毫秒
            retr.release();
            return Integer.parseInt(mtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * frameColor sets the fill and believeColor a 1 px stroke, and each is skipped when empty.
     * Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
     * other text, which is not caught here. radius is in pixels.
     */
    public static void setShape(View view, String frameColor, String believeColor, final int radius) {
        // 边框和背景
        GradientDrawable shape = new GradientDrawable();          //创建drawable
        if (!StringUtils.isNullOrEmpty(frameColor)) {
            shape.setColor(Color.parseColor(frameColor));        //设置背景色
        }
        if (!StringUtils.isNullOrEmpty(believeColor)) {
            shape.setStroke(1, Color.parseColor(believeColor));
        }
        shape.setCornerRadius(radius);

        view.setBackground(shape);

    }


    /**
     * Non-VIP users get GONE, so the badge takes no layout space.
     */
    public static void setVipLogo(boolean isVip, ImageView vipLogo) {
        if (isVip) {
            vipLogo.setVisibility(View.VISIBLE);
            vipLogo.setImageResource(R.drawable.vip_1);
        } else {
            vipLogo.setVisibility(View.GONE);
        }
    }

    public static void setHeadHat(Context context, boolean isVIP, ImageView hatLogo, String headHatUrl) {
        // Visibility depends only on whether a hat URL is present.
        if (StringUtils.isNullOrEmpty(headHatUrl)) {
            hatLogo.setVisibility(View.GONE);
        } else {
            hatLogo.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayAd(context, hatLogo, headHatUrl);
        }
    }

    public static enum VIP {
        BLUE, GOLD, OTHER
    }

    public static boolean getVipInfo(boolean isVIP) {
        return isVIP;
    }

    public static boolean isVip(final Context context) {
        // Reads the cached "isVIP" preference that saveUserVipInfo writes. When it is false a
        // prompt is shown and false is returned at once. Confirming opens the member centre page
        // with the caller's class name added as the source parameter.
        if (!getVipInfo(CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false))) {
            confirmDialog(context, "该功能为会员专享，快快开通会员吧。", "温馨提示", "确定开通", "", new ConfirmResult() {
                @Override
                public void confirmResult(boolean result) {
                    if (result) {
                        String url = CDApplication.getIntance().getUserInfo().getMember_center_url() + "&source=" + context.getClass().getSimpleName();
                        TextPreviewActivity.actionToH5Activity(context, "会员中心", url, TextPreviewActivity.class);
                    }
                }
            });
            return false;
        }
        return true;
    }

    public static boolean isToVip(final Context context) {
        // Same cached flag as isVip, but no prompt is shown.
        if (!CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false)) {
            return false;
        }
        return true;
    }

    public static String splicingUrl(String url) {
        // The url must end where the member id goes, e.g. "X?mid=" becomes "X?mid=12&tk=T&tobuy=1"
        // for member 12 with token T.
        return url + CDApplication.getIntance().getUserInfo().getMemberId() + "&tk=" +
                CDApplication.getIntance().getUserInfo().getToken() + "&tobuy=1";
    }

    public static void getUserInfo() {
        // Refreshes the profile for the stored member and passes it to saveUserVipInfo; failures
        // are only logged.
        RetrofitManager.getInstance().getMineDetail(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), "")
                .subscribe(new Action1<MineBean>() {
                    @Override
                    public void call(final MineBean userDetailBean) {
                        saveUserVipInfo(userDetailBean);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("chenxiao", "thr=" + throwable.getMessage());
                    }
                });
    }

    public static void saveUserVipInfo(MineBean userDetailBean) {
        if (userDetailBean == null) {
            return;
        }
        // The preference flag is written before the in-memory user is updated and saved, so isVip
        // and isToVip see the new status even though the user object is saved last.
        CDApplication.getIntance().getPreferenceUtils().
                setBoolean("isVIP", userDetailBean.isIs_vip());

        CDApplication.getIntance().getUserInfo().setIs_vip(userDetailBean.isIs_vip());
        CDApplication.getIntance().getUserInfo().setMember_center_url(userDetailBean.getMember_center_url());
        CDApplication.getIntance().saveUserInfo(CDApplication.getIntance().getUserInfo());
    }

    public static void getAdvert(final Context context, final Banner mBanner, final List<Object> imagePath, final String tag, final boolean isRound) {
        RetrofitManager.getInstance().getAdverts(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), tag)
                .subscribe(new Action1<List<AdvertBean>>() {
                    @Override
                    public void call(List<AdvertBean> advertBean) {
                        if (advertBean != null) {
                            // The list is stored as JSON under the tag key in ACache before the
                            // banner is filled, so a later screen can read the cached adverts. A
                            // null list leaves both the cache and the banner alone.
                            CDApplication.getIntance().getACache().put(tag, new Gson().toJson(new AdvertBeanList(advertBean)));
                            setAdvertsData(context, advertBean, true, imagePath, mBanner);
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    public static void getAdvert(final Context context, final Banner mBanner, final List<Object> imagePath, final String tag) {
        // Not rounded.
        getAdvert(context, mBanner, imagePath, tag, false);
    }

    public static String appendMidTkToUrl(String url) {
        // Only URLs on the app's own hosts get the member id and token; others come back
        // unchanged. The joiner is "&" when a "?" appears after index 0, otherwise "?", e.g. "X"
        // becomes "X?mid=12&tk=T".
        if (StringUtils.isNullOrEmpty(url)) {
            return "";
        } else if (!Backend.isOwnHost(url)) {
            return url;
        } else {
            if (url.indexOf("?") > 0) {
                return String.format("%s&mid=%s&tk=%s", url, CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken());
            } else {
                return String.format("%s?mid=%s&tk=%s", url, CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken());

            }
        }

    }

    /**
     * 处理H5Trun
     */
    public static void dealH5Trun(Context context, AdvertBean item) {
        //从表中获取如果不为空就用Router跳转
        if (!StringUtils.isNullOrEmpty(item.getXs_link()) && item.getXs_link().startsWith("zennolia")) {
            // A non-empty xs_link starting with the app's scheme prefix is handed to Router and
            // takes priority over the type field.
            Router.imp(context, item.getXs_link());
        } else {
            // Empty or "webpage" types open the link in the web screen with credentials added.
            // "activity" types open the dedicated screen only when type_id is "7" and the title
            // has the given phrase, and the general activity screen otherwise. Other types do
            // nothing, and a null type throws.
            if (item.getType().equals("") || item.getType().equals("webpage")) {
                String url = item.getLink();
                String blueVipUrl = SchoolConstant.webUrlAddStr();
                blueVipUrl = appendMidTkToUrl(item.getLink());

                NewCompetitionAty.actionAtytoWeb(context, item.getTitle(), blueVipUrl);
            } else if (item.getType().equals("activity")) {
                if (item.getType_id().equals("7") &&
                        item.getTitle().contains("开口即美")) {
                    KaiKouJiMeiActivity.actionAty(context, item.getType_id());
                } else {
                    NewCompetitionAty.actionAty(context, item.getType_id());

                }
            }
        }

    }

    public static void setAdvertsData(final Context context, final List<AdvertBean> advertBean, boolean first, List<Object> imagePath, Banner mBanner, final int type) {
        // Not rounded.
        setAdvertsData(context, advertBean, first, imagePath, mBanner, type, false);
    }

    public static void setAdvertsData(final Context context, final List<AdvertBean> advertBean, boolean first, List<Object> imagePath, Banner mBanner) {
        // Type 0 sends no click statistics.
        setAdvertsData(context, advertBean, first, imagePath, mBanner, 0);
    }

    /**
     * 获取添加数据
     *
     * @param advertBean
     * @param first
     * @param imagePath
     * @param mBanner
     */
    public static void setAdvertsData(final Context context, final List<AdvertBean> advertBean,
                                      boolean first, List<Object> imagePath, Banner mBanner, final int type, final boolean isRound) {
        // A null banner does nothing and a null list hides the banner. The image list is cleared
        // when first is false or when new adverts exist, so with first true and an empty list the
        // old images stay. Each advert contributes its logo, and the banner then plays with a 5000
        // ms delay.
        if (mBanner == null) {
            return;
        }
        if (advertBean == null) {
            mBanner.setVisibility(View.GONE);
            return;
        } else {
            mBanner.setVisibility(View.VISIBLE);
        }
        if (imagePath == null) {
            // This reassignment only replaces the local reference; a caller that passed null does
            // not get the new list back.
            imagePath = new ArrayList<Object>();
        }
        if (!first) {
            imagePath.clear();
        }
        if (advertBean.size() > 0) {
            imagePath.clear();
        }
        for (int i = 0; i < advertBean.size(); i++) {
            imagePath.add(advertBean.get(i).getLogo());
            Log("数据：" + new Gson().toJson(advertBean.get(i)));

        }
        if (isRound) {
            mBanner.setImageLoader(new GlideRoundImageLoader());
        } else {
            mBanner.setImageLoader(new GlideImageLoader());
        }
        mBanner.setImages(imagePath);
        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int i) {
                //广告点击统计
                if (type == 1) {
                    StatsConfig.getInstance().EventStatistics("xs_home_school_ad_touched", "校园");
                } else if (type == 2) {
                    StatsConfig.getInstance().EventStatistics("xs_home_read_ad_touched", "朗读");
                } else if (type == 3) {
                    StatsConfig.getInstance().EventStatistics("xs_home_listen_ad_touched", "收听");
                }

                // The code reads position i - 1, treating banner click positions as starting at 1.
                // Adverts that require sign-in send logged-out users to the login screen before
                // any routing.
                if (advertBean.get(i - 1).isIs_sign() && !CDApplication.getIntance().getLoginStatus()) {
                    context.startActivity(new Intent(context, LoginV2Activity.class));
                    return;
                }
                if (advertBean.get(i - 1).getType().equals("") || advertBean.get(i - 1).getType().equals("webpage")) {
                    String url = advertBean.get(i - 1).getLink();
                    String blueVipUrl = SchoolConstant.webUrlAddStr();
                    blueVipUrl = appendMidTkToUrl(advertBean.get(i - 1).getLink());
                    NewCompetitionAty.actionAtytoWeb(context, advertBean.get(i - 1).getTitle(), blueVipUrl);


                } else if (advertBean.get(i - 1).getType().equals("activity")) {
                    if (advertBean.get(i - 1).getType_id().equals("7") &&
                            advertBean.get(i - 1).getTitle().contains("开口即美")) {
                        KaiKouJiMeiActivity.actionAty(context, advertBean.get(i - 1).getType_id());
                    } else {
                        NewCompetitionAty.actionAty(context, advertBean.get(i - 1).getType_id());
                    }
                }
            }
        });
        mBanner.setDelayTime(1000 * 5);
        mBanner.start();
    }

    public static void getListenNotice(final Activity context, final HorizontalScrollTextView mListenNotice, final String notice_position) {
        RetrofitManager.getInstance().getNotice(notice_position).subscribe(new Action1<List<PiazzaNoticeBean>>() {
            @Override
            public void call(List<PiazzaNoticeBean> piazzaNoticeBeans) {
                if (piazzaNoticeBeans != null) {
                    // The cache key is "notice" plus the position, so each position has its own
                    // entry.
                    CDApplication.getIntance().getACache().put("notice" + notice_position, new Gson().toJson(new NoticeListBean(piazzaNoticeBeans)));
                    setNotice(context, mListenNotice, piazzaNoticeBeans);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Joins every notice's content with six tabs as a gap, and sets the text before init and
     * startScroll so the scroll length is measured on the full text. A null view or a null or
     * empty list does nothing.
     */
    public static void setNotice(Activity context, HorizontalScrollTextView mListenNotice, List<PiazzaNoticeBean> listenList) {
        if (mListenNotice == null) {
            return;
        }
        if (listenList == null) {
            return;
        }
        if (listenList.size() == 0) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (PiazzaNoticeBean piazzaNoticeBean : listenList) {
            buffer.append(piazzaNoticeBean.content).append("\t\t\t\t\t\t");
        }
        mListenNotice.setText(buffer.toString());
        mListenNotice.init(context.getWindowManager());
        mListenNotice.startScroll();
        mListenNotice.setOnScrollCompleteListener(new HorizontalScrollTextView.OnScrollCompleteListener() {
            @Override
            public void onScrollComplete() {
                Log.e("zsw", "我跑完拉！");
            }
        });
    }

    public static void getVerificationResults(Context context, String consume_variety, final VerificationResults verificationResults) {
        // The network call that spends the flowers runs only after the positive button is chosen.
        // Its reply goes to success and any error message to fail; choosing the negative button
        // calls neither.
        confirmDialog(context, "该功能需要扣除10朵小花", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if (result) {
                    RetrofitManager.getInstance().consumeSmallFlower(String.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()),
                            CDApplication.getIntance().getUserInfo().getToken(), consume_variety)
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    verificationResults.success(s);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    verificationResults.fail(throwable.getMessage());
                                }
                            });

                }
            }
        });
    }

    public static void getWorksApplyStates(String work_id, final VerificationResults results) {
        // A null state from the server calls neither callback; a failure calls fail with an empty
        // message.
        RetrofitManager.getInstance().getApplyCommentState(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), work_id).subscribe(new Action1<CommentStates>() {
            @Override
            public void call(CommentStates commentStates) {
                if (commentStates != null) {
                    results.success(commentStates.name);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                results.fail("");
            }
        });
    }


    public static void getWorksCommentStates(String work_id, final VerificationResults results) {
        // Same handling as getWorksApplyStates, against the teacher comment state endpoint.
        RetrofitManager.getInstance().getTeacherCommentStates(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), work_id).subscribe(new Action1<CommentStates>() {
            @Override
            public void call(CommentStates commentStates) {
                if (commentStates != null) {
                    results.success(commentStates.name);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                results.fail("");
            }
        });
    }


    public static void keepScreenOn(Activity context, boolean on) {
        // FLAG_KEEP_SCREEN_ON only lasts while this window is visible; exceptions are ignored.
        try {
            if (on) {
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
        }

    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension in pixels. If the identifier lookup
        // returns 0, getDimensionPixelSize throws Resources.NotFoundException.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean checkOpenMore(String url) {
        BufferedReader br = null;
        try {
            Set<String> set = new HashSet<>();
            // An empty argument falls back to a fixed package name; the set holds a single entry.
            set.add(StringUtils.isNullOrEmpty(url) ? "com.tencent.mm" : url);
            // /proc/self/maps lists the files mapped into this process, so a match means a library
            // or file whose path has the key is loaded here. The first line that contains it
            // returns true, and read errors give false.
            br = new BufferedReader(new FileReader("/proc/self/maps"));
            String s;
            while ((s = br.readLine()) != null) {
                for (String key : set) {
                    if (s.contains(key)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    public static void loginOut(Context context) {
        try {
            // The logout event is posted and other activities are closed before the empty-token
            // user is saved. The current activity is then finished and the login screen started;
            // any exception is swallowed.
            EventBus.getDefault().post(new PubBean("退出登录"));
            CDApplication.getIntance().getAppManager().finishAllActivityWithoutHome();
            UserEntity user = new UserEntity();
            user.setToken("");
            CDApplication.getIntance().saveUserInfo(user);
            Intent mIntent = new Intent(context, LoginV2Activity.class);
            mIntent.putExtra("NEED_AUTO_TRUN", "");
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            context.startActivity(mIntent);
        } catch (Exception e) {
        }

    }

    /**
     * Saturation 0 maps each pixel to its weighted luminance. The RGB_565 target has no alpha, so
     * transparent areas turn black. If allocation runs out of memory the original bitmap is
     * returned in colour.
     */
    public static Bitmap getGrayBitmap(Bitmap bm) {
        Bitmap bmpGrayscale;
        try {
            bmpGrayscale = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bmpGrayscale);
            Paint paint = new Paint();
            ColorMatrix cm1 = new ColorMatrix();
            cm1.setSaturation(0f);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm1);
            paint.setColorFilter(f);
            c.drawBitmap(bm, 0, 0, paint);
            return bmpGrayscale;
        } catch (OutOfMemoryError e) {
            return bm;
        }
    }

    /**
     * 处理每天的样式
     *
     * @param everyDay
     * @param showWeek
     * @return
     */
    public static String dealEveryDay(String everyDay, String showWeek) {
        try {
            // Seven comma-separated days mean every day, so the "每天" label replaces showWeek; any
            // other count keeps the caller's label.
            String[] w = split2(everyDay, ",");
            if (w != null && w.length == 7) {
                showWeek = "每天";
            }
        } catch (Exception e) {

        }
        return showWeek;
    }

    /**
     * 手机号隐藏中间四位
     *
     * @param phone
     * @return
     */
    public static String hiddenPhone(String phone) {
        try {
            if (StringUtils.isNullOrEmpty(phone)) {
                return "";
            }
            // Only 11-character values are masked: the first 3 and last 4 stay, e.g. "abcdefghijk"
            // gives "abc****hijk". Other lengths are returned unchanged.
            if (phone.length() == 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
            }
        } catch (Exception e) {

        }
        return phone;
    }

    public static boolean isOnMainThread() {
        // Compares the main looper's thread with the current thread.
        boolean isMain = Looper.getMainLooper().getThread() == Thread.currentThread();
        Log.i("SchoolUtils", "isOnMainThread = " + isMain);
        return isMain;
    }

    /**
     * 根据状态码显示状态
     *
     * @param code
     * @return
     */
    public static String WXPayCodeStr(int code) {
        String result = "支付失败";
        switch (code) {
            case PAY_SUCCESS_CODE:
                result = "支付成功";
                break;
            case PAY_FAIL_CODE:
                result = "支付取消";
                break;
            case PAY_ERROR_CODE:
                result = "支付失败";
                break;
        }
        return result;
    }

    /**
     * 不同等级显示不同的年级
     *
     * @param type
     * @return
     */
    public static String getSchoolLevel(int type) {
        // Maps 0 to 4 back to stage names. Any other value, including LEVEL (5) from
        // getStageLevel, gives the primary-school name, so an unknown stage does not round-trip.
        switch (type) {
            case 0:
                return "幼儿园";
            case 1:
                return "小学";
            case 2:
                return "中学";
            case 3:
                return "高中";
            case 4:
                return "大学";
        }
        return "小学";
    }


    public static boolean isTestService() {
        return false;
    }


    public static void Log(Object content) {
    }


    /**
     * 设置全X值的样式
     *
     * @param num
     * @return
     */
    public static String setStarsStr(int num) {
        // Inverse of getStarsNum: 1 to 5 stars give D, C, B, A, S, and any other number gives "D".
        String result = "D";
        switch (num) {
            case 1:
                result = "D";
                break;
            case 2:
                result = "C";
                break;
            case 3:
                result = "B";
                break;
            case 4:
                result = "A";
                break;
            case 5:
                result = "S";
                break;
        }
        return result;
    }

}
