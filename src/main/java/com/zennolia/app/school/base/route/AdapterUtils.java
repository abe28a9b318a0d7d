/*
 * Holds shared string keys and tags, and builds RecyclerView adapters that fill each row from a
 * per-tag table. initAdapter returns a BaseRecyclerAdapter whose convert calls getViewText with
 * the row's bean and the fixed tag, then writes each view-id/text pair through
 * setResourcesMessage. The tag decides which bean type getViewText casts to and which view ids it
 * fills, so the bean list and item layout must match the tag. A bean of another type throws
 * ClassCastException during binding; a tag with no case yields an empty map and leaves the row
 * untouched.
 */
package com.zennolia.app.school.base.route;

import android.content.Context;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.modules.classdetail.entity.ClassGroupMemberBean;
import com.zennolia.app.school.modules.school.entity.AllSchoolInfoBean;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.entity.SchoolInfoBean;
import com.zennolia.app.school.modules.search.entity.TeacherInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类存储需要传递的参数及查找RecyclerView 的adapter 内容
 */

public class AdapterUtils {
    /**
     * 緩存键名
     */
    public static String IDENTITY = "student";
    /**
     * IDENTITY, ROLE, MEMBER_TYPE, HIDDEN_EDIT_BTN, IS_SIGN, CLASS_ID, CLASS_NAME and
     * READ_ONLY_MODI_MUSIC are not final, so an assignment anywhere changes the key for every
     * reader. IDENTITY starts with the same value as STUDENT.
     */
    public static String ROLE = "ROLE";
    public static final String STUDENT = "student";
    public static final String PARENT = "parent";
    public static final String TEACHER = "teacher";
    public static final String MASTER = "master";
    public static String MEMBER_TYPE = "type";
    public static String HIDDEN_EDIT_BTN = "hiddenEditBtn";
    public static final String SCHOOL_ADDRESS = "SCHOOL_ADDRESS";
    /**
     * Also the getViewText tag for class rows taken from AllSchoolInfoBean class lists.
     */
    public static final String SCHOOL_INFO = "SCHOOL_INFO";
    public static final String SCHOOL_NAME = "school_name";
    public static String IS_SIGN = "SI_SIGN";
    public static final String SHARE_CLASS = "SHARE_CLASS";
    public static final String HEAD_TEACHER = "head_teacher";
    public static final String SELECT_CLASS = "SELECT_CLASS";
    public static final String FOUND_CLASS = "FOUND_CLASS";
    public static final String EDIT_CLASS = "EDIT_CLASS";
    /**
     * MY_CLASS and the other tags matched in getViewText must stay final, because a String switch
     * case needs a compile-time constant.
     */
    public static final String MY_CLASS = "MY_CLASS";
    public static String CLASS_ID = "CLASS_ID";
    public static String CLASS_NAME = "CLASS_NAME";
    public static final String FROM_CLASS = "FROM_CLASS";
    public static final String CLASS_GROUP_MY_TASK = "CLASS_GROUP_MY_TASK";
    public static final String CLASS_GROUP_TASK = "CLASS_GROUP_TASK";
    public static final String CLASS_GROUP_WORKS = "CLASS_GROUP_WORKS";
    public static final String CLASS_GROUP_MEMBER = "CLASS_GROUP_MEMBER";
    public static final String CLASS_GROUP_ASSIGNMENT = "CLASS_GROUP_ASSIGNMENT";
    public static final String ACTION = "ACTION";
    public static final String ITEM_LAYOUT_ID = "ITEM_LAYOUT_ID";
    public static final String TASK_NAME = "task_name";
    public static final String HOME_WORK_ID = "home_works_id";
    public static final String ACTIVITY_ID = "ACTIVITY_ID";
    public static final String ACTIVITY_NAME = "ACTIVITY_NAME";
    public static final String BINDING_STUDENT = "BINDING_STUDENT";
    public static final String MY_CHILDREN = "MY_CHILDREN";
    public static final String SELECT_HOMW_WORKS = "SELECT_HOMW_WORKS";
    public static final String TASK_ID = "task_id";
    public static final String CHILDREN_WORKS = "CHILDREN_WORKS";
    public static final String A_CHILDREN_WORKS = "A_CHILDREN_WORKS";
    public static final String SEEK_ADD_CLASS = "SEEK_ADD_CLASS";
    public static final String SEEK_STUDENT_ID = "SEEK_STUDENT_ID";
    public static final String SEEK_STUDENT_NAME = "SEEK_STUDENT_NAME";
    public static final String SCHOOL_URL = "SCHOOL_URL";
    public static final String FOUND_SCHOOL = "FOUND_SCHOOL";
    public static final String EDIT_SCHOOL = "EDIT_SCHOOL";
    public static final String SCHOOL_LEVEL = "SCHOOL_LEVEL";
    public static final String MY_SCHOOL = "MY_SCHOOL";
    public static final String EXERCISE_ID = "EXERCISE_ID";
    public static final String TASK_STATE_COMPLETE = "TASK_STATE_COMPLETE";
    public static final String TASK_STATE_CONDUCT = "TASK_STATE_CONDUCT";
    public static final String TASK_STATE_UNLOCKED = "TASK_STATE_UNLOCKED";
    public static final String TASK_WORK = "TASK_WORK";
    public static final String TASK_WORK_ID = "TASK_WORK_ID";
    public static final String TASK_WURM_UP = "TASK_WURM_UP";
    public static final String TASK_WURM_UP_ID = "TASK_WURM_UP_ID";
    public static final String FEED = "FEED";
    public static final String FEED_BEAN = "FEED_BEAN";
    public static final String MEMBER_ID = "MEMBER_ID";
    public static final String SCHOOL_ID = "SCHOOL_ID";
    public static final String SEEK_SB = "SEEK_SB";
    public static final String SEEK_SB_HEADMASTER = "SEEK_SB_HEADMASTER";
    public static final String TASK_LYRIC = "TASK_LYRIC";
    public static final String NOTICE_KEY = "NOTICE_KEY";
    public static final String COMMA = ",";
    public static final String LINE = "|";
    public static final String REPORT = "REPORT";
    public static String READ_ONLY_MODI_MUSIC = "READ_ONLY_MODI_MUSIC";
    public static final String WORKS_TYPE_VIDEO = "video";
    public static final String WORKS_TYPE_AUDIO = "audio";
    public static final String TITLE = "TITLE";
    public static final String WORKS_ID = "WORKS_ID";
    public static final String SEARCH_FRIENDS = "SEARCH_FRIENDS";
    public static final String FROM_WORKS = "FORM_WORKS";
    public static final String TAG = "TAG";
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_NAME = "course_name";
    public static final String TO_WORKS_INFO = "to_works_info";
    public static final String FROM_ANCHOR = "FROM_ANCHOR";
    public static final String END_DATE = "end_date";
    public static final String START_DATE = "start_date";
    public static final String SCHEDULE_ID = "schedule_id";
    public static final String FROM_DRAFT = "FROM_DRAFT";
    public static final String SIGN_TYPE = "sign_type";
    public static final String FROM_ALL = "FROM_ALL";

    /**
     * 设置控件显示内容
     *
     * @param holder 控件
     * @param id     控件id
     * @param value  控件显示的值
     */
    public static void setResourcesMessage(BaseRecyclerHolder holder, final int id, final String value) {
        // A null value skips setText, so the view keeps whatever text it already showed, including
        // text from a recycled row. An empty string is still written.
        if (value == null) return;
        holder.setText(id, value);
    }

    /**
     * 初始化适配器
     *
     * @param context  上下文
     * @param mAdatper 适配器
     * @param id       适配器的条目样式
     * @param tag      条目内的控件表示
     */
    public static BaseRecyclerAdapter initAdapter(final Context context, BaseRecyclerAdapter mAdatper, final int id, final List beans, final String tag) {
        // A fresh anonymous adapter over beans and the layout id is returned on each call, with
        // tag captured for every row.
        return new BaseRecyclerAdapter<Object>(context, beans, id) {
            @Override
            public void convert(BaseRecyclerHolder holder, Object bean, int position) {
                // A new map is built for each bound row, so nothing carries over between
                // positions.
                Map<Integer, String> map = getViewText(bean, tag);
                // HashMap order is unspecified, but each entry targets a different view id, so
                // order does not change the result.
                for (Integer integer : map.keySet()) {
                    setResourcesMessage(holder, integer, map.get(integer));
                }
            }
        };
    }

    /**
     * 获取每項具体信息
     *
     * @param bean 实体类
     * @param tag  调用方法的唯一标识,实体类 也可以用别的唯一对象
     * @return 返回map 第一层key 对应控件第二层值：显示的内容
     */
    public static Map<Integer, String> getViewText(Object bean, String tag) {
        Map<Integer, String> map = new HashMap<>(16);
        // A null tag throws NullPointerException here; a tag matching no case leaves the map
        // empty.
        switch (tag) {
            //健时管理员邀请人列表
            case SEEK_SB_HEADMASTER:
                // SEEK_SB_HEADMASTER and SEEK_SB read the same two fields into the same two view
                // ids; only the tag differs.
                TeacherInfoBean.DataBean bean3 = (TeacherInfoBean.DataBean) bean;
                map.put(R.id.item_seek_sb_head, bean3.getAvatar());
                map.put(R.id.item_seek_sb_name, bean3.getName());

                break;
            //健时班级老师邀请人列表
            case SEEK_SB:
                TeacherInfoBean.DataBean bean2 = (TeacherInfoBean.DataBean) bean;
                map.put(R.id.item_seek_sb_head, bean2.getAvatar());
                map.put(R.id.item_seek_sb_name, bean2.getName());

                break;
            //我的班级
            case MY_CLASS:
                ClassInfoBean.DataBean bean1 = (ClassInfoBean.DataBean) bean;
                map.put(R.id.item_class_class_name, bean1.getClass_name());
                map.put(R.id.item_class_school_name_tv, bean1.getSchool_name());
                // Assumes getHead_teacher() is non-null, because a null head teacher throws
                // NullPointerException while this row binds.
                map.put(R.id.class_headmaster_tv, bean1.getHead_teacher().getName());

                // Counts get the "人" suffix, so a teacher_num of 3 shows as "3人".
                map.put(R.id.class_teacher_num_tv, bean1.getTeacher_num() + "人");
                map.put(R.id.class_students_num_tv, bean1.getStudent_num() + "人");
                break;

            //成员
            case CLASS_GROUP_MEMBER:
                // The cast still checks the bean type, but nothing is added, so the row's views
                // keep their layout text.
                ClassGroupMemberBean bean5 = (ClassGroupMemberBean) bean;
                break;

            //查找班级
            case SEEK_ADD_CLASS:
                ClassInfoBean.DataBean bean4 = (ClassInfoBean.DataBean) bean;
                map.put(R.id.item_seek_add_name, bean4.getClass_name());
                // An empty name shows "暂无"; a null name or null head teacher throws before the
                // check completes.
                if (!bean4.getHead_teacher().getName().isEmpty()) {
                    map.put(R.id.item_seek_add_headmaster, bean4.getHead_teacher().getName());
                } else {
                    map.put(R.id.item_seek_add_headmaster, "暂无");
                }
                map.put(R.id.item_seek_add_teacher_num, bean4.getTeacher_num() + "人");
                map.put(R.id.item_seek_add_student_num, bean4.getStudent_num() + "人");
                break;
            //我的学校
            case MY_SCHOOL:
                SchoolInfoBean.DataBean data = (SchoolInfoBean.DataBean) bean;
                map.put(R.id.school_name_tv, data.getSchool_name());
                map.put(R.id.school_id_tv, data.getSerial_num());
                // The class count becomes text with no suffix, unlike the teacher and student
                // counts that follow.
                map.put(R.id.class_num_tv, data.getClass_num() + "");
                map.put(R.id.teacher_num_tv, data.getTeacher_num() + "人");
                map.put(R.id.studen_num_tv, data.getStudent_num() + "人");
                // Only null falls back to "暂无" here, and an empty head name shows as empty, the
                // reverse of the SEEK_ADD_CLASS check.
                map.put(R.id.headmaster_tv, data.getHead_name() != null ? data.getHead_name() : "暂无");

                String state = "";
                // Status 0, 1 and 2 map to labels. Any other value leaves state as "", which is
                // non-null, so it clears the status view's text.
                switch (data.getStatus()) {
                    case 0:
                        state = "审核通过";
                        break;
                    case 1:
                        state = "待审核";
                        break;
                    case 2:
                        state = "审核不通过";
                        break;
                }
                map.put(R.id.school_state_tv, state);
                break;

            //班级信息
            case SCHOOL_INFO:
                AllSchoolInfoBean.DataBean.ClassListBean bean6 = (AllSchoolInfoBean.DataBean.ClassListBean) bean;
                map.put(R.id.item_school_class_name, bean6.getClass_name());
                map.put(R.id.item_school_class_id, bean6.getSerial_num());
                map.put(R.id.item_school_class_teacher_num, bean6.getTeacher_num() + "人");
                map.put(R.id.item_school_class_student_num, bean6.getStudent_num() + "人");
                // Same empty-name fallback as SEEK_ADD_CLASS; a null head teacher or null name
                // throws.
                map.put(R.id.item_school_class_headmaster, bean6.getHead_teacher().getName().isEmpty() ? "暂无" : bean6.getHead_teacher().getName());
                break;
        }

        // MY_SCHOOL yields seven entries, the most of any tag. The other tags yield two to five,
        // and CLASS_GROUP_MEMBER none.
        return map;
    }
}
