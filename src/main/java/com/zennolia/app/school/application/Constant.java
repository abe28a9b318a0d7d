/*
 * Shared compile-time constants for the app: int codes and String keys, with no behaviour of their
 * own. Because they are static final primitives and strings, javac copies their values into each
 * class that reads them, so every user must be recompiled after a value changes. Int codes are
 * unique only inside their own group: the REQUEST_* run uses 1 to 12, while REQUEST_CAMERA,
 * REQUEST_GALLERY and REQUEST_CROP_IMAGE reuse 1 to 3, and several other groups also start at 0 or
 * 1. String keys match by exact, case-sensitive value, so two names with the same text, such as
 * SEARCH_TYPE_WORKS and WORKS, are interchangeable wherever they are compared.
 */
package com.zennolia.app.school.application;

public class Constant {
    /**
     * Sequential codes 1 to 12 with no gaps, so a new member of this group should take 13 to stay
     * distinct within it.
     */
    public static final int REQUEST_LOGIN = 1;
    public static final int REQUEST_SELECT_DESTINATION = 2;
    public static final int REQUEST_MODIFY_INFO = 3;
    public static final int REQUEST_SETTING = 4;
    public static final int REQUEST_CREATE_ALBUM = 5;
    public static final int REQUEST_MODIFY_ALBUM = 6;
    public static final int REQUEST_MUSEUM_SELECT = 7;
    public static final int REQUEST_COLLECTION_SELECT = 8;
    public static final int REQUEST_BGMUSIC_SELECT = 9;
    public static final int REQUEST_BANNERS_SELECT = 10;
    public static final int REQUEST_MUSEUM_NAME = 11;
    public static final int REQUEST_COLLECTION_NAME = 12;
    /**
     * Numbering restarts at 1, so REQUEST_CAMERA equals REQUEST_LOGIN, REQUEST_GALLERY equals
     * REQUEST_SELECT_DESTINATION and REQUEST_CROP_IMAGE equals REQUEST_MODIFY_INFO; code that
     * checks a received int against both groups must already know which group it came from.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CROP_IMAGE = 3;
    /**
     * 990 lies outside every other int range in this class, so it cannot collide with the request
     * codes 1 to 12 or 1 to 3.
     */
    public static final int AUDIO_EDIT = 990;//No not touch.

    /**
     * Values 1 to 3 overlap the REQUEST_*, OPEN_* and FROM_MODE_* numbers, so compare a METHOD_*
     * value only against this group.
     */
    public static final int METHOD_TASK = 1;
    public static final int METHOD_MUSEUM = 2;
    public static final int METHOD_COLLECTION = 3;

    public static final String PACKAGE_NAME = "com.chindor.www.zennolia";

    /**
     * These values mix camelCase and snake_case, and each must match the string it is compared
     * with exactly, case included.
     */
    public static final String SHOW_STATUS_BAR = "showStatusBar";
    public static final String VIDEO_START = "startRecordVideo";
    public static final String RECORDER_START = "recorder_start";
    public static final String RECORDER_COMPLETED = "recorder_completed";
    public static final String RECORDER_PAUSE = "recorder_pause";
    public static final String RECORDER_STOP = "recorder_stop";
    public static final String RECORDER_PLAY_FILE = "playRecordedFile";
    public static final String RECORDER_STOP_PLAY_FILE = "stopPlayRecordedFile";
    public static final String RELEASE_COMPLETED = "release_completed";
    public static final String SHOW_NAVBAR = "showNavBar";
    public static final String GET_USER_INFO = "getUserInfo";
    public static final String SWITCH_SCREEN = "switchScreen";
    public static final String SELECT_IMAGE = "selectImage";//选择图片
    public static final String OPEN_WXSP = "openWXSP";//打开微信小程序
    public static final String GET_UPLOAD_PROGRESS = "getCRUploadProgress";
    public static final String SEND_VIDEO_WORK = "sendVideoWork";

    /**
     * The start and stop values are onPlaying and onPlayEnd, not the musicBox prefix the rest of
     * this group uses, so search for these by constant name rather than by value prefix.
     */
    public static final String MUSICBOX_PLAY_START = "onPlaying";//开始音乐盒播放
    public static final String MUSICBOX_PLAY_STOP = "onPlayEnd";//停止音乐盒播放
    public static final String MUSICBOX_PLAY_WORK = "musicBoxPlayWork";//音乐盒播放单个
    public static final String MUSICBOX_PLAY_LIST = "musicBoxPlayList";//音乐盒播列表
    public static final String MUSICBOX_PLAY_SHOW = "musicBoxPlayShow";//点播放块显示音乐盒
    public static final String MUSICBOX_PLAY_WORK_PLAY = "musicBoxPlay";//音乐盒单个播放。
    public static final String MUSICBOX_PLAY_WORK_PAUSE = "musicBoxPause";//音乐盒单个暂停。
    public static final String FULL_SCREEN = "fullScreen";//全屏显示。
    public static final String OPEN_URL = "openUrl";//打开原生界面。
    /**
     * From here many values are upper case and equal their own names, while IS_LOCATED and
     * GO_BACK_WEBVIEW return to lower or camel case.
     */
    public static final String REFRESH_WEBVIEW = "REFRESH_WEBVIEW";
    public static final String MODIFY_POSITION = "MODIFY_POSITION";//修改位置
    public static final String CHECK_PERMISSION = "CHECK_PERMISSION";//检查权限
    public static final String RELATED_ID = "RELATED_ID";
    public static final String NEED_AUTO_TRUN = "NEED_AUTO_TRUN";
    public static final String IS_LOCATED = "islocated";
    public static final String GO_BACK_WEBVIEW = "goBackWebview";//webview返回

    /**
     * Int types 1 to 4; URL_POLICY and URL_INSTRUCTION below hold no scheme or host, so they form
     * a full address only once joined to a base.
     */
    public static final int WEB_TYPE_POLICY = 1;
    public static final int WEB_TYPE_INSTRUCTION = 2;
    public static final int WEB_TYPE_AD = 3;
    public static final int WEB_TYPE_GUIDE_AD = 4;

    public static final String URL_POLICY = "wap/policy.html";
    public static final String URL_INSTRUCTION = "wap/agreements.html";

    /**
     * Short generic values such as url: any other key with the same text would read and write the
     * same entry.
     */
    public final static String PRIVATE_POLICY = "private_policy";
    public final static String URL_TYPE = "url_type";
    public final static String URL = "url";

    /**
     * Local and http lists have separate keys, one pair for works and one general pair, so each
     * list is stored without overwriting the others.
     */
    public final static String WORK_BANNER_LOCAL_LIST = "work_banner_local_list";//本地地址
    public final static String WORK_BANNER_HTTP_LIST = "work_banner_http_list";

    public final static String BANNER_LOCAL_LIST = "banner_local_list";//本地地址
    public final static String BANNER_HTTP_LIST = "banner_http_list";
    public final static String BANNER_LOCAL_IMAGE1 = "banner_local_image1";//本地地址
    /**
     * 词云搜索类型
     */
    public final static String SEARCH_TYPE_WORKS = "works";
    /**
     * SEARCH_TYPE_WORKS holds works, the same text as WORKS below, so a stored value of works
     * cannot show which of the two names wrote it.
     */
    public final static String SEARCH_TYPE_AUTHOR = "author";
    public final static String SEARCH_TYPE_MUSEUM = "museum";
    public final static String SEARCH_TYPE_COLLECTION = "collection";
    public final static String SEARCH_TYPE_ALBUM = "album";

    //作品类型
    public final static String WORKS = "works";
    public final static String TASK = "task";
    /**
     * FRAGMENT_TYPE is a key; under the same prefix, FOCUS and FANS are strings while
     * OFFICIAL_RECOMMEND, HOT and NEWEST are ints 1 to 3, so the value type depends on which
     * constants a caller uses.
     */
    public final static String FRAGMENT_TYPE = "fragment_type";
    public final static String FRAGMENT_TYPE_FOCUS = "focus";
    public final static String FRAGMENT_TYPE_FANS = "fans";
    public final static int FRAGMENT_TYPE_OFFICIAL_RECOMMEND = 1;
    public final static int FRAGMENT_TYPE_HOT = 2;
    public final static int FRAGMENT_TYPE_NEWEST = 3;
    public final static String WORKSENTITY = "worksentity";

    /**
     * Request and response use different values, so the two directions never share a key.
     */
    public final static String BRIDGE_REQUEST = "BRIDGE_REQUEST";
    public final static String BRIDGE_RESPONSE = "BRIDGE_RESPONSE";

    //作品详情vpType
    public final static String VIDEONAME = "video_name";//视频
    public final static String VIDEOTYPE = "video_type";
    public final static String RELEASE = "release";//放下步骤页面


    /**
     * These values equal the constant names, so renaming a constant leaves the stored text
     * unchanged unless the literal is edited too.
     */
    public final static String FROM_QR = "FROM_QR";
    public final static String IS_PUBLIC = "IS_PUBLIC";

    public final static String IS_PUBLIC_FOCUS = "IS_PUBLIC_FOCUS";
    public final static String IS_PUBLIC_FANS = "IS_PUBLIC_FANS";
    public final static String IS_SELF = "IS_SELF";
    //秋实馆专用
    public final static String MUSEUM_ENTITY = "museum_entity";
    //智慧杯专用
    public final static String COLLECTION_ENTITY = "collection_entity";

    /**
     * 录音来源
     */
    public final static String RECORD_ENTITY = "record_entity";
    /**
     * RECORD_FROM_MODE is the key and FROM_MODE_* its int values; 0 is the normal case, so a
     * reader that falls back to 0 when no value is present treats the input as normal.
     */
    public final static String RECORD_UUID = "record_uuid";
    public final static String RECORD_FROM_MODE = "record_from_mode";//录音来源
    public final static int FROM_MODE_NORMAL = 0;//无来源
    public final static int FROM_MODE_TASK = 1;//作品编辑页来源
    public final static int FROM_MODE_WORKS = 2;//片段编辑页来源

    /**
     * 作品放布目的地
     * 片段发布目的地——相册（默认)、智慧杯、秋实馆（微邮点）、Rss频道
     */
    public final static String DESTINATION = "destination";
    /**
     * WORKS_ID holds one id and WORKS_ID_LIST a list; they use different keys so both can be
     * passed together.
     */
    public final static String DRAFT = "draft";
    public final static String ALBUM_NAME = "album_name";
    public final static String ALBUM_ID = "album_id";
    public final static String ALBUM_COVER = "album_cover";
    public final static String ALBUM_DESC = "album_desc";
    public final static String TASK_ID = "task_id";
    public final static String MEMBER_ID = "member_id";
    public final static String WORKS_ID = "works_id";
    public final static String WORKS_ID_LIST = "works_id_list";
    public final static String WORKS_LIST = "works_list";
    public final static String COMMENT_COUNT = "comment_count";
    /**
     * CANGPIN_ID and MUSEUM_ID are separate keys, so writing one never overwrites the other.
     */
    public final static String CANGPIN_ID = "cangpin_id";//智慧杯id，秋实馆id
    public final static String MUSEUM_ID = "museum_id";//秋实馆id
    public final static String KEY_WORDS = "keywords";
    public final static String PRIVACY = "privacy";
    public final static String UPLOAD_TO_QN = "upload_to_qn";
    public static final String LOCATION = "location";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String LOCATION_TIME = "location_time";

    /**
     * Int values 1 to 5 with no gaps; 1 to 3 again overlap the REQUEST_* and METHOD_* codes.
     */
    public static final int OPEN_ALBUM = 1;
    public static final int OPEN_FAVORITE = 2;
    public static final int OPEN_RSS = 3;
    public static final int OPEN_FOCUS = 4;
    public static final int OPEN_FANS = 5;
    //音频的相关  播放，录制，和进度
    public final static String MESSAGE_PROGRESS = "message_progress";
    public final static String ONLY_SELF_DEFINE_EDIT = "only_self_define_edit";//只修改自定义字段

    /**
     * 智慧杯定义
     */
    public final static String COLLECTION_DEF_NAME = "collection_define_name";
    /**
     * Name and description keys come in pairs for both collection and museum, and all four values
     * are distinct.
     */
    public final static String COLLECTION_DEF_DESC = "collection_define_desc";
    public final static String MUSEUM_DEF_NAME = "museum_define_name";
    public final static String MUSEUM_DEF_DESC = "museum_define_desc";


    /**
     * 视頻下载
     */
    public final static String VIDEO_DOWNLOAD_PROGRESS = "video_download_progress";
    /**
     * Each state (start, progress, completed, error) has its own value, so a listener can branch
     * on the exact string.
     */
    public final static String VIDEO_EXPALAIN_DOWNLOAD_PROGRESS = "video_expalain_download_progress";
    public final static String MESSAGE_VIDEO_START = "message_video_start";
    public final static String MESSAGE_VIDEO_PROGRESS = "message_video_progress";
    public final static String MESSAGE_VIDEO_COMPLETED = "message_video_completed";
    public final static String MESSAGE_VIDEO_ERROR = "message_video_error";

    public final static String MESSAGE_EXPALAIN_VIDEO_PROGRESS = "message_expalain_video_progress";
    public final static String MESSAGE_EXPALAIN_VIDEO_COMPLETED = "message_explain_video_completed";

    /**
     * 下载的音频
     */
    public final static String BGM_DOWNLOAD_PROGRESS = "bgm_download_progress";
    /**
     * The same state set as the video group, plus MESSAGE_BGM_DOWNLOADING, which is a separate
     * value from MESSAGE_BGM_PROGRESS.
     */
    public final static String MESSAGE_BGM_COMPLETED = "message_bgm_completed";
    public final static String MESSAGE_BGM_START = "message_bgm_start";
    public final static String MESSAGE_BGM_PROGRESS = "message_bgm_progress";
    public final static String MESSAGE_BGM_ERROR = "message_bgm_error";
    public final static String MESSAGE_BGM_DOWNLOADING = "message_bgm_downloading";

    /**
     * 所在地定位
     */
    public final static String PLATFORM_PARAMS = "platform_params";
    public final static String IS_LOGGED = "is_logged";//已登录
    public final static String AREA_ID = "area_id";
    public final static String CITY = "city";
    public final static String DOWN_FILE = "downFile";
    public final static String AUTO_PLAY = "auto_play";
    public final static String AUTO_PLAY_POSITION = "auto_play_position";
    public final static String SETTING_AUTO_PLAY_FLAG = "setting_auto_play_flag";
    public final static String FRAGMENT_SET_BEAN = "FRAGMENT_SET_BEAN";
    public static final String PERMISSION_AUDIO = "PERMISSION_AUDIO";

    public static final String VERSION = "version";
    public static final String ISLOCAL = "islocal";
    public static final String COMMENT_NOTIFY = "commentNotify";
    public static final String COMMENT_SUBMIT = "teacher_newcomment_notify";

    public static final String AREA = "area";
    public static final String ACCOUNTBIND = "accountbind";

    //背景音乐
    public static final String BGMENTITY = "bgmentity";
    public static final String BGM_TYPE = "bgm_type";

    public final static String ACTION_SEARCH = "action_search";

    /**
     * DOWNLOAD_TYPE is the key, and the five values after it are what it may hold, each a distinct
     * lower-case word.
     */
    public final static String DOWNLOAD_TYPE = "download_type";
    public final static String DOWNLOAD_TYPE_VIDEO = "video";//下载视频
    public final static String DOWNLOAD_TYPE_VOICE = "voice";//下载录音
    public final static String DOWNLOAD_TYPE_GIF = "gif";
    public final static String DOWNLOAD_TYPE_BGM = "bgm";
    public final static String DOWNLOAD_TYPE_APK = "apk";//apk包下载

    //下载相关
    public static final String WORKS_DOWNLOAD_PROGRESS = "WORKS_DOWNLOAD_PROGRESS";
    /**
     * WORKS_DOWNLOAD_* and MESSAGE_WORK_DOWNLOAD_* cover the same four states with different
     * values, so a progress event and its message cannot be confused.
     */
    public static final String WORKS_DOWNLOAD_COMPLETED = "WORKS_DOWNLOAD_COMPLETED";
    public static final String WORKS_DOWNLOAD_ERROR = "WORKS_DOWNLOAD_ERROR";
    public static final String WORKS_DOWNLOAD_PAUSED = "WORKS_DOWNLOAD_PAUSED";

    public static final String MESSAGE_WORK_DOWNLOAD_COMPLETED = "MESSAGE_WORK_DOWNLOAD_COMPLETED";
    public static final String MESSAGE_WORK_DOWNLOAD_PROGRESS = "MESSAGE_WORK_DOWNLOAD_PROGRESS";
    public static final String MESSAGE_WORK_DOWNLOAD_PAUSED = "MESSAGE_WORK_DOWNLOAD_PAUSED";
    public static final String MESSAGE_WORK_DOWNLOAD_ERROR = "MESSAGE_WORK_DOWNLOAD_ERROR";

    public static final String METHOD_ID = "METHOD_ID";

}
