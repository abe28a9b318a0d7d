/*
 * Collects the string constants the school module uses to talk to its server: endpoint paths, most
 * of them relative, and arrays that name the request parameter keys for each call. Private static
 * fields each hold one key name. The public String arrays are built from those fields, plus some
 * inline literals, when the class is first initialized. The class has no methods or instance
 * state, so callers read the public constants directly. Many array names share a prefix with a
 * path constant, such as DELETE_CLASS_PARAMS and DELETE_CLASS_URL, and that shared prefix is the
 * only link between them that the class itself shows.
 */
package com.zennolia.app.school.modules.school.service;

/**
 * 好校园模块参数类
 */

public class SchoolParams {
    /******************************** 1 参数 ********************************/
    // 个人id
    private static String member_id = "member_id";
    // 身份验证串
    private static String token = "token";
    // 页码
    private static String page = "page";
    // 页面显示最大条数
    private static String page_size = "page_size";
    /**
     * Used only by CLASS_GROUP_MEMBER_LIST_PARAMS, which sends page_count where the other paged
     * lists send page_size. The array initializers below read every key field here, so each field
     * must stay declared above the arrays that use it, because Java rejects a simple-name forward
     * reference in a static initializer.
     */
    private static String page_count = "page_count";
    // 身份
    private static String identity = "identity";
    // 好校园数据类型
    private static String type = "type";
    // 搜索内容
    private static String keyword = "keyword";
    // 搜索场馆id
    private static String museid = "museid";
    /**
     * Sent only by CLASS_HOMEWorks_LIST_PARAMS_2, after the usual paging keys.
     */
    private static String schedule_id = "schedule_id";
    // 作品id
    private static String works_id = "works_id";
    // 班级id
    private static String class_id = "class_id";
    // 学校id
    private static String school_id = "school_id";
    // 头部老师（传）
    private static String head_teacher = "head_teacher";
    // 头部老师的id（传）
    private static String head_member_id = "head_member_id";
    // 地区名
    private static String area_name = "area_name";
    // 认证内容
    private static String true_name = "true_name";
    // 子友id
    private static String child_member_id = "child_member_id";
    // 班级作品是否需要被点评
    private static String need_comment = "need_comment";
    /**
     * Listed by all three class work list arrays (CLASS_WORKS_LIST_PARAMS,
     * CLASS_WORKS_LIST_PARAMS2 and CLASS_WORKS_LIST_PARAMS_TWO), right after need_comment.
     */
    private static String date_type = "date_type";
    // 是否查看我的评论
    private static String my_comment = "my_comment";
    // 是否有评论
    private static String has_comment = "has_teacher_comment";
    // 评论对象的member_id
    private static String target_member_id = "target_member_id";

    // 评论内容
    private static String content = "content";
    // 语音地址
    private static String voice_url = "voice_url";

    /**
     * Used by REPLY_COMMENT_PARAMS, IS_TEACHER_COMMENT_PARAMS, SUBMIT_ACTIVITY_WORKS_PARAMS and
     * GET_COMMENT_SCORE_PARAMS. It is a separate key from works_id, so swapping the two fields in
     * an array changes the key name that array lists.
     */
    private static String work_id = "work_id";
    // 评论id
    private static String comment_id = "comment_id";
    /**
     * Used only by DELETE_REPLY_PARAMS, which pairs it with works_id rather than work_id.
     */
    private static String reply_id = "reply_id";
    /**
     * Listed by CREATE_CLASS_PARAMS and as the last key of NEW_CLASS_LIST_PARAMS_SEARCH.
     * EDIT_CLASS_PARAMS sends the inline nickname key instead.
     */
    private static String class_name = "class_name";
    /**
     * Used only by EDIT_CLASS_PARAMS, while CREATE_CLASS_PARAMS sends the inline cover_img key in
     * its place.
     */
    private static String banner_img = "banner_img";
    /**
     * Listed by both CREATE_CLASS_PARAMS and EDIT_CLASS_PARAMS.
     */
    private static String summary = "summary";

    // 班级所改成的身份
    private static String target_identity = "target_identity";
    // 接收消息门槛
    private static String recive_message = "recive_message";

    /**
     * First entry of SCENE_LIST_PARAMS, an array that carries no member_id or token.
     */
    private static String scene_id = "scene_id";
    /**
     * Used only in SCENE_LIST_PARAMS, after the paging keys.
     */
    private static String muse_bn = "muse_bn";
    // 开始日期
    private static String strat_date = "strat_date";
    /**
     * End of a date range. It pairs with strat_date in COMMENT_WORKS_PARAMS, MINE_COMMENT_PARAMS
     * and MY_CLASS_LIST_PARAMS_TWO, and with start_date in GET_COMMENT_WORK_2_PARAMS and
     * CLASS_WORKS_LIST_PARAMS_TWO.
     */
    private static String end_date = "end_date";
    // 课程班级id
    private static String course_class_id = "course_class_id";
    /**
     * Sent by COMMENT_WORKS_PARAMS, GET_COMMENT_WORK_2_PARAMS, CLASS_WORKS_LIST_PARAMS_TWO and
     * TASK_DETAIL_PARAMS. RELEAS_EWORKS_PARAMS writes the same name as an inline literal, so it
     * does not read this field.
     */
    private static String task_id = "task_id";
    /**
     * Listed in CLASS_WORKS_LIST_PARAMS2, CLASS_WORKS_LIST_PARAMS_TWO, GET_COMMENT_WORK_2_PARAMS
     * and CREATE_HOME_WORK_PARAMS.
     */
    private static String task_name = "task_name";
    /**
     * name, sex, sign and avatar_url are each used only by UPDATE_USER_AVATAR_PARAMS, which also
     * sends area_name between sex and sign.
     */
    private static String name = "name";
    private static String sex = "sex";
    private static String sign = "sign";
    private static String avatar_url = "avatar_url";

    // 手机号
    private static String mobile = "mobile";
    // 验证码
    private static String code = "code";
    // 班级消息的id
    private static String class_message_id = "class_message_id";
    // 班主任同意或者拒绝的处理结果
    private static String deal_result = "deal_result";
    // 学生姓名
    private static String student_name = "student_name";
    // 学号
    private static String student_number = "student_number";
    // 学生的member_id
    private static String student_member_id = "student_member_id";
    /**
     * Used only by MINE_COMMENT_PARAMS, whereas the binding arrays identify students with
     * student_number and student_member_id.
     */
    private static String student_id = "student_id";
    /**
     * Used only by SUBMIT_ACTIVITY_WORKS_PARAMS, while RELEAS_EWORKS_PARAMS lists activity_id as
     * an inline literal.
     */
    private static String activity_id = "activity_id";
    /**
     * longitude and latitude open SQUARE_PARAMS, ahead of member_id and token.
     * RELEAS_EWORKS_PARAMS spells both names inline.
     */
    private static String longitude = "longitude";
    private static String latitude = "latitude";
    //开始日期
    private static String start_date = "start_date";
    //开始日期
    private static String bgtime = "bgtime";
    //截止日期
    private static String entime = "entime";
    /**
     * Used only by EDIT_FOCUS_NAME_PARAMS, followed by remark_name.
     */
    private static String focus_member_id = "focus_member_id";
    //关注名字
    private static String remark_name = "remark_name";
    //歌词
    private static String lyric_text = "lyric_text";
    private static String annex = "annex";
    /**
     * Sent only by CREATE_HOME_WORK_PARAMS, together with lyric_text and music_id.
     */
    private static String author = "author";

    private static String music_id = "music_id";
    /**
     * Used only by DELETE_HOME_WORK_PARAMS. RELEAS_EWORKS_PARAMS lists homework_id inline.
     */
    private static String homework_id = "homework_id";
    /**
     * level_name, total_days, target, warm_up and work appear only in ADD_LEVEL_PARAMS, where they
     * follow class_id.
     */
    private static String level_name = "level_name";
    private static String total_days = "total_days";
    private static String target = "target";
    private static String warm_up = "warm_up";
    private static String work = "work";
    /**
     * Used only by DELETE_LEVEL_PARAMS.
     */
    private static String level_id = "level_id";
    /******************************** 2 父 URL ********************************/
    // 用户我的好校园数据
    public static final String MY_SCHOOL_LIST_URL = "school/school/mycreatedschool";
    // 我的学校与角色
    public static final String MY_SCHOOLROLE_LIST_URL = "fa/Xsclass/get_my_all_school";
    // 我的子友
    public static final String MY_CHILDREN_LIST_URL = "member/relation/mychildren";
    // 删除班级
    public static final String DELETE_CLASS_URL = "school/class/deleteclass";
    // 我的班级列表
    public static final String MY_CLASS_LIST_URL = "school/class/signclasslist";
    // 我的班级列表
    public static final String SCHOOL_CLASS_LIST_URL = "fa/Xsclass/get_my_all_class";
    // 班级空间-班级成员列表
    public static final String CLASS_GROUP_MEMBER_LIST_URL = "school/class/classstudentlist";
    /**
     * DELETE_CLASS_MEMBER_PARAMS sends an inline delete_id key together with class_id and type.
     */
    public static final String DELETE_CLASS_MEMBER_URL = "school/class/deletepeople";
    // 班级空间-班级信息
    public static final String CLASS_GROUP_INFO_URL = "school/class/xssingleclassinfo";
    // 班级空间-课程表
    public static final String CLASS_HOMEWorks_LIST_URL = "school/course/homeworklist";
    // 创建学校
    public static final String CREATE_SCHOOL_URL = "school/school/createschool";
    // 创建班级
    public static final String CREATE_CLASS_URL = "school/class/mastercreateclass";
    // 编辑班级
    public static final String EDIT_CLASS_URL = "school/class/editappclass";
    // 搜索人
    public static final String SEARCH_PEOPLE_URL = "member/search/searchpeople";
    //搜索班级
    public static final String SEARCH_CLASS_URL = "school/class/searchclass";
    // 加入班级
    public static final String JOIN_CLASS_URL = "school/class/applyjoinclass";
    // 关联学校列表
    public static final String RELATE_SCHOOL_LIST_URL = "school/school/relateschool";
    // 关联子女列表
    public static final String ASSOCIATED_CHILDREN_URL = "member/relation/relatedchild";
    // 子女作品
    public static final String CHILDREN_WORKS_URL = "member/relation/relatechildrenworks";
    // 公共空间班级作品
    public static final String CLASS_WORKS_LIST_URL = "school/classwork/classworkslist";
    /**
     * A second class work list path under the fa prefix. CLASS_WORKS_LIST_PARAMS2 differs from
     * CLASS_WORKS_LIST_PARAMS only by its extra is_new and task_name keys.
     */
    public static final String CLASS_WORKS_LIST_URL2 = "fa/xsclass/get_class_works_list";
    //回复评论
    public static final String REPLY_COMMENT_URL = "school/classwork/replycomment";
    //删除回复
    public static final String DELETE_REPLY_URL = "school/classwork/deletereply";
    /**
     * DELETE_COMMENT_PARAMS sends type next to comment_id.
     */
    public static final String DELETE_COMMENT_URL = "school/classwork/deletecomment";
    /**
     * REPORT_COMMENT_PARAMS sends type plus the inline key id, not comment_id.
     */
    public static final String REPORT_COMMENT_URL = "fa/Xsworks/report";
    // 班级空间-退出班级空间
    public static final String BACK_CLASS_GROUP_URL = "school/class/quitclass";
    //关闭班级
    public static final String CLOSE_CLASS_GROUP_URL = "fa/Xsclass/class_to_void";
    /**
     * The array for this path is named TO_TOP_PARAMS, so the two do not share a prefix.
     */
    public static final String TOP_TOP_URL = "school/class/classplacement";
    // 获取班级权限
    public static final String GET_CLASS_DRO_URL = "fa/xsclass/get_class_setting";
    /**
     * GET_CLASS_NAME_PARAMS carries no member_id or token, only the years, sub_class_name and
     * nickname keys that EDIT_CLASS_PARAMS also lists.
     */
    public static final String GET_CLASS_NAME_URL = "fa/xsclass/conversion_years_class";
    //获取最大信息接受权限
    public static final String GET_MAX_MESSAGE_URL = "member/member/getmaxmessage";
    //设置班级身份
    public static final String CLASS_IDENTITY_SETTING_URL = "school/class/changeidentity";
    //开关消息接受门槛
    public static final String CLASS_MESSAGE_WITCH_URL = "school/class/classmessageswitch";
    // 场景列表
    public static final String SCENE_LIST_URL = "task/record/scenelist";
    /**
     * No array in this class shares this path's prefix.
     */
    public static final String GET_SCENE_CAT_URL = "task/record/getscenecat";
    //获取班级列表
    public static final String NEW_CLASS_LIST_URL = "school/class/signclasslistnew";
    //是否有点评权限
    public static final String IS_TEACHER_COMMENT_URL = "school/classwork/hasright";
    //删除班级课表作品
    public static final String DELETE_HOME_WORK_URL = "school/course/deletehomework";
    //发布班级课表作品
    public static final String CREATE_HOME_WORK_URL = "school/course/createhomework";
    //删除班级作品
    public static final String DELETE_CLASS_WORKS_URL = "school/classwork/deleteclasswork";
    //将作品分享到班级作品集
    public static final String SHARE_WORKS_TO_CLASS_URL = "school/classwork/sharetoclasswork";
    // 设置是否需要点评
    public static final String NEED_COMMENT_URL = "school/classwork/setneedcomment";
    // 点评模板
    public static final String COMMENT_MODELS_URL = "fa/Xstutor/get_member_evaluate_tpl";
    // 打卡任务列表
    public static final String CLOCK_TASK_LIST_URL = "school/classlevel/index";
    //添加闯关内容
    public static final String ADD_LEVEL_URL = "school/classlevel/addlevel";
    //删除闯关内容
    public static final String DELETE_LEVEL_URL = "school/classlevel/deletelevel";
    public static final String EDIT_FOCUS_NAME_URL = "member/focus/editfocusname";
    public static final String SUBMIT_ACTIVITY_WORKS_URL = "activity/default/setworks";
    /**
     * UPDATE_USER_AVATAR_PARAMS, which shares this prefix, lists profile fields beyond the avatar.
     */
    public static final String UPDATE_USER_AVATAR_URL = "member/member/update";
    public static final String SQUARE_URL = "member/member/square";
    public static final String NOTICE_URL = "message/default/promptmessage";
    /**
     * RELATION_PARAMS and BIND_STUDENT_PARAMS share their first five keys in the same order, and
     * binding adds student_member_id, class_message_id and deal_result.
     */
    public static final String RELATION_URL = "school/class/applybindstudent";
    public static final String BIND_STUDENT_URL = "school/class/bindstudent";
    /**
     * FEED_PARAMS pages with page alone and sends no page_size.
     */
    public static final String FEED_URL = "member/feedback/index";
    public static final String DELETE_SCHOOL_URL = "school/school/deleteschool";
    public static final String SEARCH_WORKS_URL = "muse/works/searchworks";
    /**
     * Unlike most constants here, this is an absolute address rather than a relative path.
     */
    public static final String USE_HELP_URL = "https://app2.campus.example/apph5/?origin=app#/HelpDocCat";
    public static final String SEARCH_CLASS_BY_STUDENT_URL = "school/class/studentsearchclass";
    /**
     * Also absolute, and it ends with an empty id= query parameter, so a value has to be appended
     * to complete it.
     */
    public static final String CLASS_REPORT_FORM_URL = "https://app2.campus.example/apph5/#/ClassChart?id=";
    /**
     * The class defines only SEARCH_ALL_PARAMS for the search-all paths, and that is the only
     * array that includes museid.
     */
    public static final String SEARCH_ALL_URL = "school/class/wholesearch";
    /**
     * IS_IN_CLASS_PARAMS holds the caller keys plus class_id.
     */
    public static final String IS_IN_CLASS_URL = "school/class/isinclass";
    //查看点评分数
    public static final String GET_COMMENT_SCORE_URL = "school/classwork/getcommentscore";
    //获取点评作品
    public static final String COMMENT_WORKS_URL = "school/classwork/getcommentwork";
    //获取评论信息
    public static final String MINE_COMMENT_URL = "school/classwork/getcomment";
    /**
     * The phone change paths differ by one key: VERIFY_PHONE_PARAMS sends mobile, and
     * UPDATE_PHONE_PARAMS sends mobile followed by code.
     */
    public static final String VERIFY_PHONE_URL = "member/member/verifyphone";
    public static final String UPDATE_PHONE_URL = "member/member/updatephone";

    /**
     * GET_COMMENT_WORK_2_PARAMS uses start_date in place of the strat_date in
     * COMMENT_WORKS_PARAMS, and adds type, task_name, page and page_size.
     */
    public static final String GET_COMMENT_WORKS_2_URL = "school/classwork/getcommentworkv2";
    /**
     * Holds the same string as CLASS_WORKS_LIST_URL.
     */
    public static final String CLASS_WORKS_LIST_URL_TWO = "school/classwork/classworkslist";
    /**
     * None of these three fa search paths has an array of its own in this class.
     */
    public static final String SEARCH_ALL_URL2 = "fa/search/index";
    public static final String SEARCH_CLASS_URL2 = "fa/search/classes";
    public static final String SEARCH_PEOPLE_URL2 = "fa/search/members";
    /**
     * Holds the same string as MY_CLASS_LIST_URL. MY_CLASS_LIST_PARAMS_TWO is MY_CLASS_LIST_PARAMS
     * followed by strat_date and end_date.
     */
    public static final String MY_CLASS_LIST_URL_TWO = "school/class/signclasslist";
    /**
     * SIGN_IN_PARAMS holds only member_id and token.
     */
    public static final String SIGN_IN_URL = "fa/Xsmember/member_sign_in";
    // 用户发布作品
    public static final String RELEASE_WORKS_URL = "muse/works/savev2";
    /**
     * CLASS_HOMEWorks_LIST_PARAMS_2 is the first version's array with schedule_id added at the
     * end.
     */
    public static final String CLASS_HOMEWorks_LIST_URL_2 = "school/course/homeworklistv2";
    //视频课程信息
    public static final String VIDEO_COURSE_INFO_URL = "fa/Xsvideocourse/video_course_info";
    // 作品勋章及奖励
    public static final String GET_MEDAL_URL = "muse/works/reward";
    public static final String GET_CLASS_DYNAMICS_TOP_URL = "school/class/getclasstrend";
    /**
     * REVISED_WORKS_PARAMS adds the inline public_work key after works_id.
     */
    public static final String REVISED_WORKS = "fa/Xsworks/revised_works";
    // 个人学习数据
    public static final String GET_LEARNING_DATA_URL = "fa/Xsplanactivity/activity_plan_overview";
    /**
     * No array here shares a prefix with this path or with GET_LEARNING_DATA_NEW_URL2.
     * GET_LEARNING_DATA shares only the prefix of GET_LEARNING_DATA_URL.
     */
    public static final String GET_LEARNING_DATA_NEW_URL = "fa/Xsplanactivity/activity_plan_show";
    // 动态
    public static final String SCHOOL_GETCLASSTREND_URL = "fa/Xsclass/release_forum";
    //游戏大厅
    public static final String GAMES = "fa/Xspoetry/activity_game";
    public static final String GET_LEARNING_DATA_NEW_URL2 = "fa/Xspoetry/activity_cate";

    /**
     * TASK_DETAIL_PARAMS carries page and task_id only, with no member_id or token.
     */
    public static final String TASK_DETAIL_URL = "task/default/detail";
    /******************************** 3 子 URL ********************************/
    public static final String[] MY_SCHOOL_LIST_PARAMS = new String[]{member_id, token, "master_member_id"};
    /**
     * Same keys in the same order as MY_CHILDREN_LIST_PARAMS: the caller keys followed by page and
     * page_size.
     */
    public static final String[] MY_SCHOOLROLE_LIST_PARAMS = new String[]{member_id, token, page, page_size};
    public static final String[] MY_CHILDREN_LIST_PARAMS = new String[]{member_id, token, page, page_size};
    // 删除班级所需参数
    public static final String[] DELETE_CLASS_PARAMS = new String[]{member_id, token, school_id, class_id};
    // 我的班级列表所需参数
    public static final String[] MY_CLASS_LIST_PARAMS =
            new String[]{member_id, token, page, page_size, identity};
    /**
     * The keys of MY_CLASS_LIST_PARAMS, with school_id in place of identity.
     */
    public static final String[] SCHOOL_CLASS_LIST_PARAMS =
            new String[]{member_id, token, page, page_size, school_id};
    // 班级空间-班级成员列表所需参数
    public static final String[] CLASS_GROUP_MEMBER_LIST_PARAMS =
            new String[]{member_id, token, class_id, type, page, page_count};
    // 删除班级成员所需参数
    public static final String[] DELETE_CLASS_MEMBER_PARAMS =
            new String[]{member_id, token, "delete_id", class_id, type};
    // 班级空间-班级信息所需参数
    public static final String[] CLASS_GROUP_INFO_PARAMS =
            new String[]{member_id, token, class_id, identity};
    // 班级空间-班级课表所需参数
    public static final String[] CLASS_HOMEWorks_LIST_PARAMS =
            new String[]{member_id, token, class_id, page, page_size};
    // 创建班级所需参数
    public static final String[] CREATE_CLASS_PARAMS =
            new String[]{member_id, token, class_name, school_id, head_teacher,
                    head_member_id, "cover_img", summary};
    // 编辑班级所需参数
    public static final String[] EDIT_CLASS_PARAMS =
            new String[]{member_id, token, "nickname", class_id, school_id,
                    head_teacher, head_member_id, banner_img, identity, summary, "years", "sub_class_name"};
    // 创建学校所需参数
    public static final String[] CREATE_SCHOOL_PARAMS =
            new String[]{member_id, token, "school_name", "level", "area", school_id, "transfer_member_id"};
    // 搜索人所需参数
    public static final String[] SEARCH_PEOPLE_PARAMS =
            new String[]{member_id, token, keyword, page, page_size};
    //搜索班级参数
    public static final String[] SEARCH_CLASS_PARAMS =
            new String[]{member_id, token, keyword, page, page_size};
    // 加入班级所需参数
    public static final String[] JOIN_CLASS_PARAMS =
            new String[]{member_id, token, class_id, school_id, identity, true_name};
    // 关联子女所需参数
    public static final String[] ASSOCIATED_CHILDREN_PARAMS =
            new String[]{member_id, token, child_member_id};
    // 子女的作业
    public static final String[] CHILDREN_WORKS_PARAMS =
            new String[]{member_id, token, page, page_size};
    // 班级作品列表
    public static final String[] CLASS_WORKS_LIST_PARAMS = new String[]{
            member_id, token, class_id, page, page_size, need_comment, date_type, student_member_id,
            has_comment, my_comment, bgtime, entime};
    // 班级作品列表
    public static final String[] CLASS_WORKS_LIST_PARAMS2 = new String[]{
            member_id, token, class_id, page, page_size, need_comment, date_type, student_member_id,
            has_comment, my_comment, bgtime, entime, "is_new", task_name};

    //回复班级评论所需参数
    public static final String[] REPLY_COMMENT_PARAMS =
            new String[]{member_id, token, content, voice_url, work_id, comment_id, target_member_id};

    //删除我的回复参数
    public static final String[] DELETE_REPLY_PARAMS = new String[]{member_id, token, reply_id, works_id};
    //删除我的评论参数
    public static final String[] DELETE_COMMENT_PARAMS = new String[]{member_id, token, comment_id, type};
    //举报评论等参数
    public static final String[] REPORT_COMMENT_PARAMS = new String[]{member_id, token, type, "id"};
    // 退出班级空间参数
    public static final String[] BACK_CLASS_GROUP_PARAMS =
            new String[]{member_id, token, class_id};
    //关闭班级
    public static final String[] CLOSE_CLASS_GROUP_PARAMS =
            new String[]{class_id, member_id, token};

    /**
     * Only the caller's member_id and token. GET_MAX_MESSAGE_PARAMS, RELATE_SCHOOL_LIST_PARAMS,
     * NOTICE_PARAMS, GAMES_DATA and SIGN_IN_PARAMS hold the same two keys in the same order.
     */
    public static final String[] GET_CLASS_DRO_PARAMS =
            new String[]{member_id, token};

    /**
     * All three entries are inline literals, so renaming a private key field leaves this array
     * unchanged.
     */
    public static final String[] GET_CLASS_NAME_PARAMS =
            new String[]{"years", "sub_class_name", "nickname"};
    // 设置身份参数
    public static final String[] CLASS_IDENTITY_SETTING_PARAMS =
            new String[]{member_id, token, class_id, target_member_id, target_identity};
    // 获取消息接受门槛
    public static final String[] GET_MAX_MESSAGE_PARAMS =
            new String[]{member_id, token};
    // 设置消息接受门槛
    public static final String[] CLASS_MESSAGE_WITCH_PARAMS =
            new String[]{member_id, token, class_id, recive_message};
    // 关联学校列表参数
    public static final String[] RELATE_SCHOOL_LIST_PARAMS =
            new String[]{member_id, token};
    // 场景列表参数
    public static final String[] SCENE_LIST_PARAMS =
            new String[]{scene_id, page, page_size, muse_bn};
    // 班级列表
    public static final String[] NEW_CLASS_LIST_PARAMS =
            new String[]{member_id, token, page, page_size, school_id, type};
    /**
     * NEW_CLASS_LIST_PARAMS with class_name appended as the last key.
     */
    public static final String[] NEW_CLASS_LIST_PARAMS_SEARCH =
            new String[]{member_id, token, page, page_size, school_id, type, class_name};
    // 判断是否能评论
    public static final String[] IS_TEACHER_COMMENT_PARAMS =
            new String[]{member_id, token, work_id};
    // 删除课表作品所需参数
    public static final String[] DELETE_HOME_WORK_PARAMS =
            new String[]{member_id, token, class_id, homework_id};
    // 创建课表作品所需参数
    public static final String[] CREATE_HOME_WORK_PARAMS =
            new String[]{class_id, member_id, token, task_name, author, lyric_text, music_id};
    // 删除班级作品所需参数
    public static final String[] DELETE_CLASS_WORKS_PARAMS =
            new String[]{member_id, token, works_id, class_id};
    // 分享作品到班级作品集所需参数
    public static final String[] SHARE_WORKS_TO_CLASS_PARAMS =
            new String[]{member_id, token, class_id, works_id, identity};
    // 设置是否需要点评所需参数
    public static final String[] NEED_COMMENT_PARAMS =
            new String[]{member_id, token, works_id, class_id};
    // 点评模板所需参数
    public static final String[] COMMENT_MODELS =
            new String[]{member_id, token, page, page_size, type};
    /**
     * The caller keys plus class_id, and it shares only its prefix with CLOCK_TASK_LIST_URL.
     */
    public static final String[] CLOCK_TASK_LIST_PARAMS =
            new String[]{member_id, token, class_id};
    /**
     * Lists the caller keys and class_id, then the five level fields in the order level_name,
     * target, total_days, warm_up, work.
     */
    public static final String[] ADD_LEVEL_PARAMS =
            new String[]{member_id, token, class_id, level_name, target, total_days, warm_up, work};
    // 删除闯关所需参数
    public static final String[] DELETE_LEVEL_PARAMS =
            new String[]{member_id, token, class_id, level_id};
    // 编辑关注人
    public static final String[] EDIT_FOCUS_NAME_PARAMS =
            new String[]{member_id, token, focus_member_id, remark_name};
    // 活动提交作品
    public static final String[] SUBMIT_ACTIVITY_WORKS_PARAMS =
            new String[]{member_id, token, activity_id, work_id};
    /**
     * name, sex, sign and avatar_url appear in no other array.
     */
    public static final String[] UPDATE_USER_AVATAR_PARAMS =
            new String[]{member_id, token, name, sex, area_name, sign, avatar_url};
    /**
     * The coordinates come before member_id and token, the reverse of most arrays here, which open
     * with those two keys.
     */
    public static final String[] SQUARE_PARAMS =
            new String[]{longitude, latitude, member_id, token};
    public static final String[] NOTICE_PARAMS =
            new String[]{member_id, token};
    public static final String[] RELATION_PARAMS =
            new String[]{member_id, token, class_id, student_number, student_name};
    public static final String[] BIND_STUDENT_PARAMS =
            new String[]{member_id, token, class_id, student_number, student_name, student_member_id, class_message_id, deal_result};

    public static final String[] FEED_PARAMS =
            new String[]{member_id, token, page};
    /**
     * Same keys in the same order as SEARCH_PEOPLE_PARAMS and SEARCH_CLASS_PARAMS.
     */
    public static final String[] SEARCH_WORKS_PARAMS =
            new String[]{member_id, token, keyword, page, page_size};
    public static final String[] DELETE_SCHOOL_PARAMS =
            new String[]{member_id, token, school_id};
    /**
     * page_size comes before page here, unlike SEARCH_CLASS_PARAMS.
     */
    public static final String[] SEARCH_CLASS_BY_STUDENT_PARAMS =
            new String[]{member_id, token, keyword, page_size, page};
    public static final String[] TO_TOP_PARAMS =
            new String[]{member_id, token, class_id, type};
    /**
     * The only array that lists museid.
     */
    public static final String[] SEARCH_ALL_PARAMS =
            new String[]{member_id, token, keyword, museid};
    public static final String[] IS_IN_CLASS_PARAMS =
            new String[]{member_id, token, class_id};
    /**
     * Uses work_id, not works_id.
     */
    public static final String[] GET_COMMENT_SCORE_PARAMS =
            new String[]{member_id, token, work_id};
    public static final String[] VERIFY_PHONE_PARAMS =
            new String[]{member_id, token, mobile};
    public static final String[] UPDATE_PHONE_PARAMS =
            new String[]{member_id, token, mobile, code};
    /**
     * Uses strat_date, a different key from start_date, together with end_date.
     */
    public static final String[] COMMENT_WORKS_PARAMS =
            new String[]{member_id, token, strat_date, end_date, class_id, task_id};
    /**
     * Lists student_id with the paging keys, then strat_date and end_date.
     */
    public static final String[] MINE_COMMENT_PARAMS =
            new String[]{member_id, token, class_id, student_id, page, page_size, strat_date, end_date};
    public static final String[] MY_CLASS_LIST_PARAMS_TWO =
            new String[]{member_id, token, page, page_size, identity, strat_date, end_date};
    public static final String[] GET_COMMENT_WORK_2_PARAMS =
            new String[]{member_id, token, start_date, end_date, class_id, type, task_id, task_name, page, page_size};
    /**
     * Like CLASS_WORKS_LIST_PARAMS, except that start_date and end_date replace bgtime and entime,
     * and task_id and task_name are added. The has_comment entry carries the key
     * has_teacher_comment, because that field's value differs from its name.
     */
    public static final String[] CLASS_WORKS_LIST_PARAMS_TWO =
            new String[]{member_id, token, class_id, page, page_size, need_comment, date_type, student_member_id,
                    has_comment, my_comment, start_date, end_date, task_id, task_name};
    public static final String[] GET_CLASS_DYNAMICS_TOP_PARAMS = new String[]{member_id, token, class_id};
    public static final String[] CLASS_HOMEWorks_LIST_PARAMS_2 =
            new String[]{member_id, token, class_id, page, page_size, schedule_id};
    /**
     * The only array that lists course_class_id.
     */
    public static final String[] VIDEO_COURSE_INFO_PARAMS =
            new String[]{member_id, token, course_class_id};
    /**
     * Apart from member_id and token, every key is an inline literal, including task_id, class_id,
     * activity_id and homework_id, which also exist as private fields here. Renaming those fields
     * therefore leaves this array unchanged. Loudness keeps its capital letter exactly as written.
     */
    public static final String[] RELEAS_EWORKS_PARAMS =
            new String[]{member_id, token, "bgm_id", "museum_id",
                    "device_id", "lrc_text", "lrc_source", "audio_name", "duration",
                    "score", "banner_lists", "task_id", "video_url", "public_work", "longitude", "latitude",
                    "impression", "frequency", "report_content", "understanding", "Loudness", "report_type",
                    "class_id", "activity_id", "is_sign", "exercise_id", "works_type", "homework_id",
                    "is_hut", "preview"};
    /**
     * The caller keys plus works_id.
     */
    public static final String[] GET_MEDAL_PARAMS =
            new String[]{member_id, token, works_id};
    public static final String[] REVISED_WORKS_PARAMS =
            new String[]{member_id, token, works_id, "public_work"};

    /**
     * Holds the same three keys in the same order as GET_MEDAL_PARAMS.
     */
    public static final String[] GET_LEARNING_DATA = new String[]{member_id, token, works_id};
    /**
     * The inline images key is last, after works_id, class_id and content.
     */
    public static final String[] SCHOOL_GETCLASSTREND_DATA = new String[]{member_id, token, works_id, class_id, content, "images"};
    public static final String[] GAMES_DATA = new String[]{member_id, token};
    /**
     * The only array that begins with page.
     */
    public static final String[] TASK_DETAIL_PARAMS = new String[]{page, task_id};
    public static final String[] SIGN_IN_PARAMS = new String[]{member_id, token};

}
