/*
 * Holds the route path strings handed to ARouter to open screens by path instead of by class,
 * grouped by app area as the doc comments mark. ARouter takes the first path segment as the route
 * group and needs at least two segments, so each value has the /group/name form. Paths are matched
 * as exact strings, so upper-case values such as the role and award routes form groups of their
 * own, separate from any lower-case path.
 */
package com.zennolia.app.school.base;

/**
 * 路由路径常量配置类
 */
public class ARouterConstance {

    /**
     * 选择身份
     */
    public static final String SELECT_ROLE = "/SELECT/ROLE";

    /**
     * 调度中心 常量
     */
    /** 扫码  */
    public static final String SCAN_CODE = "/qr/scan";
    /** 应用升级检测  */
    public static final String SYSTEM_APP_UPDATE = "/system/app/update";

    /** 意见反馈  */
    public static final String FEED_BACK = "/topiccomment/feedback";
    /** 图片看大图浏览器  */
    public static final String BROWSER_IMAGE = "/image/webbrowser";
    /** WEB浏览器  */
    public static final String BROWSER_WEB = "/web/browser";
    /** 视频播放器  */
    public static final String BROWSER_VIDEO = "/video/browser";

    /**
     * Route for the award release screen; its group segment is upper-case RELEASE, distinct from
     * the lower-case groups used elsewhere.
     */
    public static final String RELEASE_AWARD = "/RELEASE/AWARD";
    /** 扫码结果  */
    public static final String  SCAN_CODE_RESULT= "/qr/scan/result";
    /** 老师身份管理页面 */
    public static final String TEACHER_HOME= "/user/teacher/home";
    /** 意见反馈我的草稿 */
    public static final String MY_DRAFT_LIST= "/user/draft/list";
    /** 签到二维码 */
    public static final String SIGN_QRCODE= "/user/qrsign";
    /** 班级二维码 */
    public static final String QR_CODE= "/school/invite/qrcode";
    /** 签到列表 */
    public static final String SIGN_LIST= "/user/qrsign/list";

    /**
     * Shares the /user/teacher/apply prefix with TEACHER_APPLY, yet ARouter treats the two as
     * separate routes; a longer path is not nested under a shorter one.
     */
    public static final String TEACHER_APPLY_PROGRESS= "/user/teacher/apply/progress";
    /**  公布作品 班级圈作品上传 */
    public static final String RECORD_UPLOAD= "/class/record/upload";
    /** 个人任务中心 */
    public static final String HOME_WORK_LIST= "/class/tasklist/v2";
    /**
     * 修改头饰
     */
    public static final String USER_SET_HEAD_HAT = "/user/pendant";

    /**
     * 申请认证老师
     */
    public static final String TEACHER_APPLY = "/user/teacher/apply";
    /**
     * 账户管理（修改密码|变更手机号|邮箱）
     */
    public static final String ACCOUNT_MANAGER = "/user/account/manager";
    /**
     * 课堂发布通知
     */
    public static final String RELEASE_NOTICE = "/broadcast/notice/publish";
    /**
     * 课堂发布计划任务
     */
    public static final String PLAN_TASK_LIST = "/class/repeattask/publish/entry";
   /**
     * 课堂发布记录
     */
    public static final String RECORD_PUBLISH = "/class/record/publish";

    /**
     * 家校消息模块常量
     */
    public static final String NEWS_LIST = "/news/list";



    /**
     * 课堂 主页常量
     */
    /**
     * 参与作业
     */
    public static final String HOME_WORK_SUBMIT = "/class/task/custom/submit";

    /**
     * 跟读主页面
     */
    public static final String FOLLOW_UP_MAIN = "/followread/read";
    /**
     * 图书列表
     */
    public static final String READ_TYPE_LIST = "/read/type/list";
    /**
     * 图书分布情况
     */
    public static final String READ_TYPE_GRID = "/read/type/grid";
    /**
     * 跟读预览页面
     */
    public static final String FOLLOW_UP_INFO = "/followread/preview";
    /**
     * 跟读发布页面/随身听
     */
    public static final String FOLLOW_UP_LIST = "/followread/article";


    /**
     * 口语主界面
     */
    public static final String SOE_TEACHER_MAIN = "/evaluate/manual/examination";
    /**
     * 口语成绩页面
     */
    public static final String SOE_TEACHER_RESULT = "/evaluate/manual/result";
    /**
     * 口语学生列表
     */
    public static final String SOE_STUDENT_LIST = "/evaluate/manual/record";
    /**
     * 口语课堂详单
     */
    public static final String SOE_STUDENT_INFO = "/evaluate/manual/userinfo";


    /**
     * 发现 主页常量
     */
    /**
     * 听读主页面
     */
    public static final String LISTEN_FRAGMENT= "/discovery/listen";


    /**
     * 主模块配置（测试）
     */
    public static final String TEST_PAGE = "/test/page";
    /**
     * Sits in its own picturebook group, apart from the read and followread groups used by the
     * other reading routes.
     */
    public static final String PICTURE_BOOK_READ = "/picturebook/read";
}
