/*
 * Turns route strings into screen launches. Callers use jump to open a registered ARouter path
 * with typed extras, or imp to parse a query-style URI. imp reads the "m" module name, the JSON
 * "d" payload, "link_name" and an optional "event_id" stat. It then handles the module in one of
 * three ways: it handles it directly and returns, it builds an explicit Intent, or it maps the
 * module to a router path that goes through jump. The WeChat helpers share one lazily created
 * IWXAPI held in a static field, so whichever helper runs first creates it and later calls reuse
 * it.
 */
package com.zennolia.app.school.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qiniu.android.utils.StringUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.base.route.RouterParam;
import com.zennolia.app.school.components.PicThumb;
import com.zennolia.app.school.entity21.PersonBean;
import com.zennolia.app.school.modules.album.AlbumAty;
import com.zennolia.app.school.modules.bookshare.CBookListAct;
import com.zennolia.app.school.modules.bookshare.CShareListAct;
import com.zennolia.app.school.modules.bookshare.SharePartyMainAty;
import com.zennolia.app.school.modules.classdetail.ClassDynamicsActivity;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;
import com.zennolia.app.school.modules.classdetail.ClassHomeWorksStateAct;
import com.zennolia.app.school.modules.classdetail.WorksActivity;
import com.zennolia.app.school.modules.classroom.ClassRoomDynamicReleaseAty;
import com.zennolia.app.school.modules.discovery.CatListActivity;
import com.zennolia.app.school.modules.discovery.NewPiazzaActivity;
import com.zennolia.app.school.modules.homework.ClassHomeWorksTwo;
import com.zennolia.app.school.modules.homework.HomeWorkReleaseAty;
import com.zennolia.app.school.modules.homework.SelectCustomDraftActivity;
import com.zennolia.app.school.modules.homework.SelectDraftTypeActivity;
import com.zennolia.app.school.modules.homework.SelectOfficialDraftAty;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.liveroom.LiveAct;
import com.zennolia.app.school.modules.login.ChangePwdActivity;
import com.zennolia.app.school.modules.mediacourse.CourseBuyListAct;
import com.zennolia.app.school.modules.mediacourse.CourseInfoAct;
import com.zennolia.app.school.modules.mediacourse.CourseListAct;
import com.zennolia.app.school.modules.mediacourse.CourseVideoInfoAct;
import com.zennolia.app.school.modules.member.ModifyUserInfoActivity;
import com.zennolia.app.school.modules.member.ReplacePhoneActivity;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.mine.FanceActivity;
import com.zennolia.app.school.modules.mine.FavoriteAty;
import com.zennolia.app.school.modules.mine.FriendAty;
import com.zennolia.app.school.modules.mine.UserAlbumAct;
import com.zennolia.app.school.modules.mine.UserWorksAct;
import com.zennolia.app.school.modules.mine.feedback.AdviceActivity;
import com.zennolia.app.school.modules.mine.feedback.AdviceListActivity;
import com.zennolia.app.school.modules.mine.msg.SystemMessageAct;
import com.zennolia.app.school.modules.mine.setting.AboutUsActivity;
import com.zennolia.app.school.modules.mine.setting.AccountBindOtherActivity;
import com.zennolia.app.school.modules.mine.setting.SettingActivity;
import com.zennolia.app.school.modules.qrcode.QRCodeShareActivity;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.record.task.GradeDraftListAct;
import com.zennolia.app.school.modules.school.AllClassListActivity;
import com.zennolia.app.school.modules.school.ClassMainActivity;
import com.zennolia.app.school.modules.school.SchoolMainActivity;
import com.zennolia.app.school.modules.school.SeekActivity;
import com.zennolia.app.school.modules.school.SelectClassTwoActivity;
import com.zennolia.app.school.modules.school.comment.CommentWorksActivityTwo;
import com.zennolia.app.school.modules.soe.SoeMainAct;
import com.zennolia.app.school.modules.soe.SoeReportAct;
import com.zennolia.app.school.modules.topiccomment.CommentOneLevelAct;
import com.zennolia.app.school.modules.topiccomment.CommentTwoLevelAct;
import com.zennolia.app.school.modules.webview.entity.OpenMiniProgramBean;
import com.zennolia.app.school.modules.webview.entity.OpenWeworkCustomerServiceBean;
import com.zennolia.app.school.modules.xsactivity.KaiKouJiMeiActivity;
import com.zennolia.app.school.modules.xsactivity.NewCompetitionAty;
import com.zennolia.app.school.third.cling.TVActivity;
import com.zennolia.app.school.util.UiUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由跳转方法
 */
public class Router {
    /**
     * Shared WeChat API handle; openCustomSystem and openWeworkCustomerService each create it on
     * first use when it is still null, then both reuse it, so it is bound to the context passed on
     * that first call.
     */
    public static IWXAPI wxapi;
    /**
     * Shorthand for navigation without a calling Activity: passes null and request code 0, so jump
     * takes the plain navigation() branch and no result is delivered back.
     */
    public static void jump(String path, RouterParam... params) {
        jump(null, 0, path, params);
    }

    /**
     * 判断路由是否支持
     *
     * @param path
     * @return
     */
    private static boolean checkRouter(String path) {
        // Any exception while scanning is caught below and the method reports false, so the caller
        // shows the upgrade toast instead of navigating; a null path ends up the same way, through
        // the NullPointerException from path.equals.
        try {
            // Loads the route constant holder by name at run time; each public field of that class
            // counts as a supported path.
            Class zClass = Class.forName("com.zennolia.app.school.base.ARouterConstance");
            Field[] fields = zClass.getFields();
            for (Field field : fields) {
                // For a static field the object argument to Field.get is ignored, so this compares
                // the constant's value with path; the first match returns true and stops the scan.
                if (path.equals(field.get(zClass.getInterfaces()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e);
        }
        // Reached when no public field holds the path, e.g. "/class/unknown" with no matching
        // constant, or when the scan threw.
        return false;
    }

    /**
     * 路由方式跳转页面
     *
     * @param act
     * @param requestCode
     * @param path        地址
     * @param params      参数
     */
    public static void jump(Activity act, int requestCode, String path, RouterParam... params) {
        // Any failure while building or navigating is caught and logged below, so callers never
        // see an exception and get no return value telling them whether navigation happened.
        try {
            // The path is checked before ARouter is touched, so an unknown route shows the "app
            // version too low, please upgrade" toast and nothing opens.
            if (!checkRouter(path)) {
                UiUtils.showToast(CDApplication.context, "您的APP版本过低，暂不支持使用该功能，请升级到最新版！");
                return;
            }
            // One Postcard collects the transition and every extra; it is launched only once, at
            // the end of this method.
            Postcard postcard = ARouter.getInstance().build(path);
            // Sets the same slide-in-from-right and slide-out-to-left pair that imp applies to
            // explicit-Intent launches, so both routes animate alike.
            postcard.withTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
            if (params != null && params.length > 0) {
                for (RouterParam param : params) {
                    // A param with an empty key or a null value stops the whole loop, not just
                    // that entry, so any params after it are not added; imp puts its optional
                    // "title" param last, so a null link_name there drops nothing else.
                    if (StringUtils.isNullOrEmpty(param.getKey()) || param.getValue() == null) {
                        break;
                    }
                    // The order of these checks matters: Integer, String and Boolean also
                    // implement Serializable, so they are tested first to go in as typed int,
                    // string and boolean extras; only other Serializable or Parcelable values, or
                    // any other object, reach the later branches.
                    if (param.getValue() instanceof Integer) {
                        // Round-trips the value through its text form, so 12 becomes "12" and
                        // parses back to 12; the result equals the boxed value.
                        postcard.withInt(param.getKey(), Integer.parseInt(param.getValue() + ""));
                    } else if (param.getValue() instanceof String) {
                        postcard.withString(param.getKey(), param.getValue() + "");
                    } else if (param.getValue() instanceof Boolean) {
                        postcard.withBoolean(param.getKey(), Boolean.valueOf(param.getValue() + ""));
                    } else if (param.getValue() instanceof Serializable) {
                        // Serializable is checked before Parcelable, so a value that implements
                        // both is stored with withSerializable.
                        postcard.withSerializable(param.getKey(), (Serializable) param.getValue());
                    } else if (param.getValue() instanceof Parcelable) {
                        postcard.withParcelable(param.getKey(), (Parcelable) param.getValue());
                    } else {
                        // Fallback for values that match none of the above; ARouter hands these to
                        // its object serialization service.
                        postcard.withObject(param.getKey(), param.getValue());
                    }
                }
            }
            // With an Activity the request code goes along, so the target's result comes back to
            // that Activity; without one, the launch uses ARouter's own context and no result is
            // returned.
            if (act != null) {
                postcard.navigation(act, requestCode);
            } else {
                postcard.navigation();
            }
        } catch (Exception e) {
            // The message and the full exception are both logged; the user gets no toast on this
            // path.
            SchoolUtils.Log("路由跳转异常**" + e.getMessage());
            SchoolUtils.Log(e);
        }
    }


    /**
     * Escapes every '#' as "%23" before parsing. Otherwise Uri.parse treats the rest of the string
     * as a fragment, and query values such as a JSON "d" holding a URL like "a#b" would be cut off
     * at the '#'.
     */
    private static String dealChar(String url) {
        url = url.replaceAll("#", "%23");
        return url;
    }

    /**
     * 解析路由uri并跳转
     *
     * @param context
     * @param uriStr
     */
    public static void imp(Context context, String uriStr) {
        // Failures are reported only through the log: a bad JSON payload, a missing required JSON
        // field or a failed launch are all caught at the end of this method.
        try {
            SchoolUtils.Log("路由控制=>" + uriStr);
            if (StringUtils.isNullOrEmpty(uriStr)) {
                return;
            }
            // Parses the escaped string, so a '#' inside any query value survives as part of that
            // value.
            Uri parseUri = Uri.parse(dealChar(uriStr));
            if (parseUri == null) {
                return;
            }
            // "m" picks the target. A URI without it does nothing, and the "d" payload is not
            // parsed at all in that case.
            String module = parseUri.getQueryParameter("m");
            if (StringUtils.isNullOrEmpty(module)) {
                return;
            }
            SchoolUtils.Log("m=>" + module);
            // "d" is a JSON object whose fields become extras; it is logged raw before parsing, so
            // a malformed payload is still visible in the log when the JSONException aborts the
            // call.
            String d = parseUri.getQueryParameter("d");
            SchoolUtils.Log("d=>" + d);
            // link_name is used three ways: as the title when no payload is given, as the last
            // router param "title", and directly as the "title" extra in several Intent cases
            // below.
            String link_name = parseUri.getQueryParameter("link_name");
            JSONObject obj;
            // With a payload, its fields are used as given. Without one, obj holds only the title
            // from link_name, so a URI like "?m=mediacourse/list&link_name=Courses" still supplies
            // a title.
            if (!StringUtils.isNullOrEmpty(d)) {
                obj = new JSONObject(d);
            } else {
                obj = new JSONObject();
                obj.put("title", link_name);
            }
            //以下为打点内容
            String event_id = parseUri.getQueryParameter("event_id");
            // The stat event is recorded before any routing happens, so it is counted even when
            // the route later turns out to be unsupported or fails.
            if (!StringUtils.isNullOrEmpty(event_id)) {
                StatsConfig.getInstance().EventStatistics(event_id, "");
            }
            // The router params are built for every module, but only the final jump fallback uses
            // them; the cases that build an Intent or return early read obj directly instead.
            RouterParam[] params = null;
            if (obj != null) {
                List<RouterParam> paramList = new ArrayList<>();
                Iterator<String> iterator = obj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = obj.get(key);
                    // Integer JSON values are turned into strings, so jump stores them with
                    // withString rather than withInt. For d={"book_id":12}, the param is
                    // ("book_id","12") and a router target receives a string extra.
                    if (value instanceof Integer) {
                        value = "" + value;
                    }
                    paramList.add(new RouterParam(key, value));
                }
                // The array has one extra slot for the trailing title param. With
                // d={"a":1,"b":"x"}, the list has 2 entries, the array has length 3, and index 2
                // holds ("title", link_name).
                params = new RouterParam[paramList.size() + 1];
                int index = 0;
                for (RouterParam param : paramList) {
                    params[index] = param;
                    index++;
                }
                // The title param is added last, so when link_name is non-null it overrides any
                // "title" key from d in the Postcard bundle. When link_name is null, jump stops at
                // this entry, and by then every earlier param has already been added.
                params[index] = new RouterParam("title", link_name);
            }
            // Stays null for cases that only rename the module, so those cases fall through to the
            // router jump after the switch.
            Intent intent = null;
            // Each case does one of three things: it returns after handling the module itself, it
            // fills intent for a direct startActivity, or it rewrites module to a router path for
            // the fallback jump.
            switch (module) {
                case "webbrowser":      // 网页浏览
                    // The module is renamed to a path that already begins with "/", so the
                    // fallback passes it to jump unchanged.
                    module = "/web/browser";
                    break;
                case "videobrowser":    // 视频浏览
                    module = "/video/browser";
                    break;
                case "imagebrowser":    // 图片浏览
                    // getJSONArray throws JSONException when "images" is missing or not an array,
                    // and the JSONException catch logs it without opening anything.
                    JSONArray jsonArray = obj.getJSONArray("images");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<PersonBean.DataBean> imgList = new ArrayList<>();
                        // "from" is read as the index of the image to show first. For images
                        // ["a","b","c"] with from "1", the viewer opens on "b".
                        int currPos = SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "from"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            imgList.add(new PersonBean.DataBean(jsonArray.getString(i)));
                        }
                        new PicThumb(context, imgList, currPos);
                    }
                    // Returns even when the image list is empty, so an empty "images" array shows
                    // nothing and never reaches the router fallback.
                    return;
                case "activity/detail":   // 活动详情
                    String activity_id = SchoolUtils.getStrFormJSON(obj, "activity_id");
                    // Only activity_id "7" opens KaiKouJiMeiActivity; every other id, including a
                    // missing one, opens NewCompetitionAty.
                    if ("7".equals(activity_id)) {  // 开口吉美
                        KaiKouJiMeiActivity.actionAty(context, activity_id);
                    } else {
                        NewCompetitionAty.actionAty(context, activity_id);
                    }
                    return;
                case "class/apply":    // 申请加入班级
                    // This case and the next two share SeekActivity; the TAG value and the item
                    // layout passed along decide which search mode it runs in.
                    intent = new Intent(context, SeekActivity.class);
                    intent.putExtra("TAG", "SEEK_ADD_CLASS");
                    intent.putExtra("ITEM_LAYOUT_ID", R.layout.item_seek_add_class);
                    break;
                case "class/bindstudent":  // 绑定宝贝账户
                    intent = new Intent(context, SeekActivity.class);
                    intent.putExtra("TAG", "BINDING_STUDENT");
                    intent.putExtra("ITEM_LAYOUT_ID", R.layout.item_binding_student);
                    break;
                case "class/addchild":  // 搜索宝贝
                    intent = new Intent(context, SeekActivity.class);
                    intent.putExtra("TAG", "SEEK_SB");
                    intent.putExtra("ITEM_LAYOUT_ID", R.layout.item_seek_sb);
                    break;
                case "class/mychild":  // 我的宝贝
                    intent = new Intent(context, SchoolMainActivity.class);
                    intent.putExtra("TAG", "MY_CHILDREN");
                    intent.putExtra("ITEM_LAYOUT_ID", R.layout.item_children_info);
                    break;
                case "class/childwork":  // 宝贝的作品
                    intent = new Intent(context, WorksActivity.class);
                    intent.putExtra("TAG", "CHILDREN_WORKS");
                    intent.putExtra("ITEM_LAYOUT_ID", R.layout.item_works);
                    break;
                case "task/index":     // 任务分类列表
                    intent = new Intent(context, CatListActivity.class);
                    intent.putExtra("title", SchoolUtils.getStrFormJSON(obj, "cat_name"));
                    break;
                case "task/detail":    // 任务详情
                    intent = new Intent(context, DraftDetailAct.class);
                    intent.putExtra("task_id", SchoolUtils.getStrFormJSON(obj, "task_id"));
                    // class_id goes through str2Int because this target expects an int extra,
                    // while class_name stays a string.
                    intent.putExtra(AdapterUtils.CLASS_ID, SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "class_id")));
                    intent.putExtra(AdapterUtils.CLASS_NAME, SchoolUtils.getStrFormJSON(obj, "class_name"));
                    intent.putExtra("home_works_id", SchoolUtils.getStrFormJSON(obj, "homework_id"));
                    intent.putExtra("ACTIVITY_ID", SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "activity_id")));
                    intent.putExtra("ACTIVITY_NAME", SchoolUtils.getStrFormJSON(obj, "activity_name"));
                    break;
                case "work/detail":   // 作品详情
                    intent = new Intent(context, WorkDetailAct.class);
                    intent.putExtra("works_id", SchoolUtils.getStrFormJSON(obj, "work_id"));
                    intent.putExtra(AdapterUtils.CLASS_ID, SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "class_id")));
                    intent.putExtra(AdapterUtils.CLASS_NAME, SchoolUtils.getStrFormJSON(obj, "class_name"));
                    intent.putExtra("home_works_id", SchoolUtils.getStrFormJSON(obj, "homework_id"));
                    break;
                case "task/unit/list": // 任务年级列表
                    intent = new Intent(context, GradeDraftListAct.class);
                    intent.putExtra("title", SchoolUtils.getStrFormJSON(obj, "cat_name"));
                    intent.putExtra("id", SchoolUtils.getStrFormJSON(obj, "cat_id"));
                    break;
                case "record/custom":  //自由朗读
                    intent = new Intent(context, ReadingAloudDetailAct21.class);
                    intent.putExtra("freeRead", true);
                    intent.putExtra("freeReadTitle", SchoolUtils.getStrFormJSON(obj, "title"));
                    intent.putExtra("freeReadContent", SchoolUtils.getStrFormJSON(obj, "text"));
                    // Passes the whole payload as JSON text, including the title taken from
                    // link_name when no "d" was given.
                    intent.putExtra("recordbean", obj.toString());
                    break;
                case "record/task":  //任务朗读
                    intent = new Intent(context, ReadingAloudDetailAct21.class);
                    intent.putExtra("recordbean", obj.toString());
                    break;
                case "user/home":   // 用户主页
                    intent = new Intent(context, UserDetailActivity.class);
                    // The JSON member_id is passed on as the visit_memberId extra.
                    intent.putExtra("visit_memberId", SchoolUtils.getStrFormJSON(obj, "member_id"));     // 访问用户id
                    break;
                case "user/photo":   // 被访问人的相册
                    intent = new Intent(context, UserAlbumAct.class);
                    intent.putExtra("memberId", SchoolUtils.getStrFormJSON(obj, "member_id"));    // 相册主人Id
                    intent.putExtra("from", "TA的相册");
                    break;
                case "user/album":   // 被访问人的专辑
                    intent = new Intent(context, AlbumAty.class);
                    intent.putExtra("visit_member_id", SchoolUtils.getStrFormJSON(obj, "member_id"));    // 专辑主人Id
                    intent.putExtra("name", "专辑");
                    break;
                case "user/bookshelf":    // 被访问人的绘本
                    intent = new Intent(context, CBookListAct.class);
                    intent.putExtra("mid", SchoolUtils.getStrFormJSON(obj, "member_id"));
                    break;
                case "user/myfans":     // 我的(别人的)粉丝
                    // Fans and follows share FanceActivity; the "fans" or "focus" mode string and
                    // the tab label are the only differences between this case and the next.
                    FanceActivity.actionAty(context, "fans", SchoolUtils.getStrFormJSON(obj, "member_id"), "粉丝");
                    return;
                case "user/myfocus":   // 我的(别人的)关注
                    FanceActivity.actionAty(context, "focus", SchoolUtils.getStrFormJSON(obj, "member_id"), "关注");
                    return;
                case "user/myfriend":  // 我的好友
                    intent = new Intent(context, FriendAty.class);
                    break;
                case "user/msgbox":     // 消息盒子
                    intent = new Intent(context, SystemMessageAct.class);
                    intent.putExtra("tab_value", SchoolUtils.getStrFormJSON(obj, "tab_value"));
                    intent.putExtra("tab", SchoolUtils.getStrFormJSON(obj, "tab"));
                    break;
                case "user/worklist":    // 我的作品列表
                    // Uses the logged-in user's member id from the application state instead of
                    // anything in the payload, so this link always opens the current user's own
                    // works.
                    UserWorksAct.actionAty(context, CDApplication.getIntance().getUserInfo().getMemberId() + "", "", "我的作品");
                    return;
                case "user/collection":   // 我的收藏列表
                    // Like the works list above, this takes the member id from the current user
                    // and ignores the payload.
                    FavoriteAty.actionAty(context, CDApplication.getIntance().getUserInfo().getMemberId() + "", "我的收藏");
                    return;
                case "user/discovery":  // 发现广场
                    intent = new Intent(context, NewPiazzaActivity.class);
                    break;
                case "user/schoollist": // 老师 我的学校列表
                    // 复用的是fragment,查找ITEM_LAYOUT_ID 方便定位
                    intent = new Intent(context, SchoolMainActivity.class);
                    intent.putExtra("ITEM_LAYOUT_ID", R.layout.item_school_info);
                    intent.putExtra("TAG", "MY_SCHOOL");
                    break;
                case "user/teacher/classlist":  // 老师 我的班级列表
                    // 复用的是fragment,查找ITEM_LAYOUT_ID 方便定位
                    intent = new Intent(context, ClassMainActivity.class);
                    intent.putExtra("TAG", "MY_CLASS");
                    intent.putExtra(AdapterUtils.IDENTITY, "teacher");
                    break;
                case "user/teacher/commentwork":    // 老师审核作业
                    intent = new Intent(context, CommentWorksActivityTwo.class);
                    break;
                case "user/teacher/homeworklist":   // 老师 班级作业列表
                    intent = new Intent(context, ClassHomeWorksTwo.class);
                    intent.putExtra("TAG", "teacher");
                    break;
                case "user/student/classlist":  // 学生 订阅班级列表
                    // 复用的是fragment,查找ITEM_LAYOUT_ID 方便定位
                    intent = new Intent(context, ClassMainActivity.class);
                    intent.putExtra("TAG", "MY_CLASS");
                    intent.putExtra(AdapterUtils.IDENTITY, "student");
                    break;
                case "user/student/homeworklist":   // 学生 班级作业
                    intent = new Intent(context, ClassHomeWorksTwo.class);
                    intent.putExtra("TAG", "student");
                    break;
                case "user/student/classworklist":  // 学生 班级作品
                    intent = new Intent(context, SelectClassTwoActivity.class);
                    intent.putExtra("TAG", "student");
                    intent.putExtra("ACTION", "to_works_info");
                    break;
                case "user/setting":     // 个人中心 设置
                    intent = new Intent(context, SettingActivity.class);
                    break;
                case "user/profile":     // 个人中心 个人信息
                    intent = new Intent(context, ModifyUserInfoActivity.class);
                    break;
                case "setting/password":     // 个人中心 修改密码
                    intent = new Intent(context, ChangePwdActivity.class);
                    break;
                case "setting/account/bind":     // 个人中心 账号绑定
                    intent = new Intent(context, AccountBindOtherActivity.class);
                    break;
                case "setting/mobile/change":     // 个人中心 更换手机号
                    intent = new Intent(context, ReplacePhoneActivity.class);
                    break;
                case "setting/about":     // 个人中心 关于我们
                    intent = new Intent(context, AboutUsActivity.class);
                    break;
                case "user/feedback/list":     // 个人中心 反馈列表
                    intent = new Intent(context, AdviceListActivity.class);
                    break;
                case "user/feedback/write":     // 个人中心 填写反馈
                    intent = new Intent(context, AdviceActivity.class);
                    break;
                case "playontv/detail": // 投屏到tv
                    intent = new Intent(context, TVActivity.class);
                    // Passes the raw "d" string instead of the parsed obj. When "d" is absent,
                    // this line throws, and the generic catch logs it before any launch.
                    intent.putExtra("videoJson", d.toString());
                    break;
                case "class/detail"://班级详细(班级描述)
                    intent = new Intent(context, ClassGroupDataActivity.class);
                    intent.putExtra(AdapterUtils.CLASS_ID, SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "class_id")));
                    break;
                case "class/timeline"://班级动态
                    intent = new Intent(context, ClassDynamicsActivity.class);
                    intent.putExtra(AdapterUtils.CLASS_ID, SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "class_id")));
                    intent.putExtra(AdapterUtils.CLASS_NAME, SchoolUtils.getStrFormJSON(obj, "class_name"));
                    break;
                case "class/joinclass/list"://加入班级列表
                    intent = new Intent(context, AllClassListActivity.class);
                    String stype = SchoolUtils.getStrFormJSON(obj, "type");
                    // Falls back to "2" when the payload has no "type" value.
                    intent.putExtra("TAG", StringUtils.isNullOrEmpty(stype) ? "2" : stype);//"TAG" - 1查询老师班级列表、2查询学生班级列表
                    break;
                case "class/detail/homework"://班级作业情况  -任务列表
                    intent = new Intent(context, ClassHomeWorksStateAct.class);
                    intent.putExtra("ITEM_LAYOUT_ID", R.layout.matask_item);
                    intent.putExtra(AdapterUtils.CLASS_ID, SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "class_id")));
                    intent.putExtra(AdapterUtils.CLASS_NAME, SchoolUtils.getStrFormJSON(obj, "class_name"));
                    break;
                case "class/detail/classwork"://班级作品
                    intent = new Intent(context, WorksActivity.class);
                    intent.putExtra("ITEM_LAYOUT_ID", R.layout.item_works);
                    intent.putExtra("TAG", "CLASS_GROUP_WORKS");
                    intent.putExtra(AdapterUtils.CLASS_ID, SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "class_id")));
                    intent.putExtra(AdapterUtils.CLASS_NAME, SchoolUtils.getStrFormJSON(obj, "class_name"));
                    break;
                case "class/homework/release/entry"://发布作业入口页
                    intent = new Intent(context, SelectDraftTypeActivity.class);
                    intent.putExtra("classId", SchoolUtils.getStrFormJSON(obj, "class_id"));
                    intent.putExtra("className", SchoolUtils.getStrFormJSON(obj, "class_name"));
                    intent.putExtra("studentCount", SchoolUtils.getStrFormJSON(obj, "student_count"));
                    break;
                case "class/selectOfficialDraft"://发布官方草稿
                    intent = new Intent(context, SelectOfficialDraftAty.class);
                    intent.putExtra("id", SchoolUtils.getStrFormJSON(obj, "id"));
                    intent.putExtra("isRepeat", SchoolUtils.getStrFormJSON(obj, "is_repeat"));
                    intent.putExtra("planMode", SchoolUtils.getStrFormJSON(obj, "plan_mode"));
                    intent.putExtra("classId", SchoolUtils.getStrFormJSON(obj, "class_id"));
                    intent.putExtra("className", SchoolUtils.getStrFormJSON(obj, "class_name"));
                    intent.putExtra("studentCount", SchoolUtils.getStrFormJSON(obj, "student_count"));
                    intent.putExtra("title", link_name);
                    break;
                case "class/selectCustomDraft"://发布自定义草稿
                    intent = new Intent(context, SelectCustomDraftActivity.class);
                    intent.putExtra("id", SchoolUtils.getStrFormJSON(obj, "id"));
                    intent.putExtra("isRepeat", SchoolUtils.getStrFormJSON(obj, "is_repeat"));
                    intent.putExtra("planMode", SchoolUtils.getStrFormJSON(obj, "plan_mode"));
                    intent.putExtra("classId", SchoolUtils.getStrFormJSON(obj, "class_id"));
                    intent.putExtra("className", SchoolUtils.getStrFormJSON(obj, "class_name"));
                    intent.putExtra("studentCount", SchoolUtils.getStrFormJSON(obj, "student_count"));
                    intent.putExtra("title", link_name);
                    break;
                case "class/task/custom/publish":// 自定义(私有)任务发布
                    intent = new Intent(context, HomeWorkReleaseAty.class);
                    intent.putExtra("isRepeat", SchoolUtils.getStrFormJSON(obj, "is_repeat"));
                    intent.putExtra("planMode", SchoolUtils.getStrFormJSON(obj, "plan_mode"));
                    intent.putExtra("isCustom", "1");
                    // task_type is turned into an int draftType, while the other ids here stay
                    // strings, as this target expects.
                    intent.putExtra("draftType", SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "task_type")));
                    intent.putExtra("classId", SchoolUtils.getStrFormJSON(obj, "class_id"));
                    intent.putExtra("className", SchoolUtils.getStrFormJSON(obj, "class_name"));
                    intent.putExtra("studentCount", SchoolUtils.getStrFormJSON(obj, "student_count"));
                    intent.putExtra("title", link_name);
                    break;
                case "mediacourse/list":   //媒体课程列表
                    intent = new Intent(context, CourseListAct.class);
                    intent.putExtra("title", link_name);
                    break;
                case "mediacourse/sale":   //媒体课程详情未购买
                    intent = new Intent(context, CourseInfoAct.class);
                    // Note that "mediacourse/sale" and "mediacourse/purchased" pass bookId as an
                    // int, while "mediacourse/watch" passes it as a string.
                    intent.putExtra("bookId", SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "book_id")));
                    break;
                case "mediacourse/watch":   //媒体课程详情已购买
                    intent = new Intent(context, CourseVideoInfoAct.class);
                    intent.putExtra("bookId", SchoolUtils.getStrFormJSON(obj, "book_id"));
                    // The extra "chId" is read from the JSON key "charpter_id", spelled as it
                    // stands, so payloads must use that spelling.
                    intent.putExtra("chId", SchoolUtils.getStrFormJSON(obj, "charpter_id"));
                    break;
                case "mediacourse/purchased":   // 购买列表
                    intent = new Intent(context, CourseBuyListAct.class);
                    intent.putExtra("bookId", SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "book_id")));
                    break;
                case "bookshare/list"://活动分享会列表
                    intent = new Intent(context, CShareListAct.class);
                    intent.putExtra("title", link_name);
                    intent.putExtra("type", "ssfxh");
                    break;
                case "bookshare/detail"://活动分享会详情
                    intent = new Intent(context, SharePartyMainAty.class);
                    // The share party id is read from the "book_id" key and passed as an int extra
                    // named "id".
                    intent.putExtra("id", SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "book_id")));
                    intent.putExtra("title", link_name);
                    intent.putExtra("background", SchoolUtils.getStrFormJSON(obj, "background"));
                    intent.putExtra("share_title", SchoolUtils.getStrFormJSON(obj, "share_title"));
                    intent.putExtra("share_url", SchoolUtils.getStrFormJSON(obj, "share_url"));
                    intent.putExtra("share_content", SchoolUtils.getStrFormJSON(obj, "share_content"));
                    intent.putExtra("share_img", SchoolUtils.getStrFormJSON(obj, "share_img"));
                    intent.putExtra("type", SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "type")));
                    break;
                case "liveroom/enter"://直播间
                    intent = new Intent(context, LiveAct.class);
                    intent.putExtra("live_id", SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(obj, "live_id")));
                    break;
                case "topiccomment/comment"://话题评论
                    intent = new Intent(context, CommentOneLevelAct.class);
                    intent.putExtra("topicId", SchoolUtils.getStrFormJSON(obj, "topic_id"));
                    intent.putExtra("topicType", SchoolUtils.getStrFormJSON(obj, "topic_type"));
                    intent.putExtra("title", SchoolUtils.getStrFormJSON(obj, "title"));
                    break;
                case "topiccomment/reply"://评论回复
                    intent = new Intent(context, CommentTwoLevelAct.class);
                    intent.putExtra("commentId", SchoolUtils.getStrFormJSON(obj, "comment_id"));
                    intent.putExtra("topicType", SchoolUtils.getStrFormJSON(obj, "topic_type"));
                    break;
                case "topiccomment/feedback"://意见反馈
                    // Sends the raw "d" string as a single "beanString" param through jump, so the
                    // target parses it itself; the title and the per-field params built earlier
                    // are not used here.
                    jump("/topiccomment/feedback", new RouterParam("beanString", d));
                    return;
                case "evaluate/examination"://口语测评开始测评
                    intent = new Intent(context, SoeMainAct.class);
                    intent.putExtra("paperId", SchoolUtils.getStrFormJSON(obj, "paper_id"));
                    intent.putExtra("schoolName", SchoolUtils.getStrFormJSON(obj, "school_name"));
                    intent.putExtra("classId", SchoolUtils.getStrFormJSON(obj, "class_id"));
                    break;
                case "evaluate/report"://口语测评报告
                    intent = new Intent(context, SoeReportAct.class);
                    intent.putExtra("reportId", SchoolUtils.getStrFormJSON(obj, "report_id"));
                    break;
                case "class/record/publish"://班级动态发布
                    intent = new Intent(context, ClassRoomDynamicReleaseAty.class);
                    intent.putExtra("id", SchoolUtils.getStrFormJSON(obj, "id"));
                    intent.putExtra("classId", SchoolUtils.getStrFormJSON(obj, "class_id"));
                    intent.putExtra("className", SchoolUtils.getStrFormJSON(obj, "class_name"));
                    intent.putExtra("studentIds", SchoolUtils.getStrFormJSON(obj, "student_ids"));
                    intent.putExtra("pubType", SchoolUtils.getStrFormJSON(obj, "pub_type"));
                    intent.putExtra("lesson_id", SchoolUtils.getStrFormJSON(obj, "lesson_id"));
                    intent.putExtra("lesson_name", SchoolUtils.getStrFormJSON(obj, "lesson_name"));
                    intent.putExtra("title", link_name);
                    break;
                case "school/invite/qrcode"://邀请二维码
                    intent = new Intent(context, QRCodeShareActivity.class);
                    // qr_type is read as an int and then turned back into a string extra, which
                    // normalises values such as "02" to "2".
                    intent.putExtra("qr_type", "" + SchoolUtils.getIntFormJSON(obj, "qr_type"));
                    intent.putExtra("class_id", SchoolUtils.getStrFormJSON(obj, "class_id"));
                    intent.putExtra("school_id", SchoolUtils.getStrFormJSON(obj, "school_id"));
                    break;
                case "user/openminiprogram"://打开小程序
                    // A mini program is described only when user_name is present. Without it, the
                    // bean stays null and openCustomSystem fills in its default target.
                    String userName = SchoolUtils.getStrFormJSON(obj, "user_name");
                    OpenMiniProgramBean openMiniProgramBean = null;
                    if (!StringUtils.isNullOrEmpty(userName)) {
                        openMiniProgramBean = new OpenMiniProgramBean();
                        openMiniProgramBean.setPlatform(SchoolUtils.getStrFormJSON(obj, "platform"));
                        openMiniProgramBean.setUser_name(userName);
                        openMiniProgramBean.setProgram_type(SchoolUtils.getStrFormJSON(obj, "program_type"));
                        openMiniProgramBean.setPath(SchoolUtils.getStrFormJSON(obj, "path"));
                    }
                    openCustomSystem(context, openMiniProgramBean);
                    return;
                case "user/wework/customerservice"://打开企微客服
                    // The bean only collects the two fields before they are passed as plain
                    // strings; no other value in the payload reaches the WeChat call.
                    OpenWeworkCustomerServiceBean openWeworkCustomerServiceBean = new OpenWeworkCustomerServiceBean();
                    openWeworkCustomerServiceBean.setCorpid(SchoolUtils.getStrFormJSON(obj, "corpid"));
                    openWeworkCustomerServiceBean.setUrl(SchoolUtils.getStrFormJSON(obj, "url"));
                    openWeworkCustomerService(context, openWeworkCustomerServiceBean.getCorpid(), openWeworkCustomerServiceBean.getUrl());
                    return;
            }
            // Direct launches require context to be an Activity because of the cast on the next
            // line. Any other context throws a ClassCastException after the activity has started,
            // which the generic catch logs, so the transition is skipped.
            if (intent != null) {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
            } else {
                if (!StringUtils.isNullOrEmpty(module)) {
                    // Unmatched modules become router paths by adding a leading "/":
                    // "m=liveroom/list" becomes "/liveroom/list", and jump then checks it against
                    // the route constants.
                    jump(module.startsWith("/") ? module : "/" + module, params);
                }
            }
        } catch (JSONException e) {
            // Both catch arms only log the message, so a bad payload or a failed launch leaves the
            // user on the current screen with no feedback.
            SchoolUtils.Log(e.getMessage());
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * 打开小程序
     *
     */
    public static void openCustomSystem(Context mContext, OpenMiniProgramBean bean) {
        // Any exception from the WeChat SDK or from reading the user info for the default path is
        // caught and logged here.
        try {
            if (wxapi == null) {
                wxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
            }
            // The request is sent only when WeChat is installed; otherwise the user sees a "WeChat
            // is not installed on this device" toast and the method returns.
            if (!wxapi.isWXAppInstalled()) {
                UiUtils.showToast(mContext, "当前设备没有安装微信");
                return;
            }
            // A null bean means the link gave no mini program (user_name was empty), so a fixed
            // default program is opened instead.
            if(bean==null){//为空就默认使用
                bean = new OpenMiniProgramBean();
                bean.setProgram_type("0");
                bean.setUser_name("YOUR_MINI_PROGRAM_ID");
                // The default path carries the current user's member id as a query value, so the
                // opened page gets that id.
                bean.setPath("pages/customer_service/customer_service?member_id=" + CDApplication.getIntance().getUserInfo().getMemberId());
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = bean.getUser_name(); // 小程序原始id
            req.path = bean.getPath();
            // The program type text is converted with str2Int and passed unchanged as the SDK's
            // miniprogramType.
            req.miniprogramType = SchoolUtils.str2Int(bean.getProgram_type());// 可选打开 开发版，体验版和正式版
            // sendReq hands the launch to the WeChat app; no result is read back here.
            wxapi.sendReq(req);
        }catch (Exception e){
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * 打开企微客服
     *
     * @param mContext
     */
    public static void openWeworkCustomerService(Context mContext,String corpid,String url) {
        // Unlike openCustomSystem, this method has no try/catch, so SDK exceptions propagate to
        // the caller; imp's generic catch logs them when the call comes from there.
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        }
        if (!wxapi.isWXAppInstalled()) {
            UiUtils.showToast(mContext, "当前设备没有安装微信");
            return;
        }
        // The WeChat app's supported API level decides the next step: below the fixed threshold,
        // the method returns without any request or toast.
        int wxSdkVersion = wxapi.getWXAppSupportAPI();
        //判断当前版本微信是否支持拉起客服功能
        if (wxSdkVersion >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            // corpid and url are passed through exactly as imp read them, with no empty-value
            // check before sending.
            req.corpId = corpid; //企业ID
            req.url = url; //客服URL
            wxapi.sendReq(req);
        }
    }

}
