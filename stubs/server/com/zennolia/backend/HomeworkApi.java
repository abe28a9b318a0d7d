// Stands in for the app's backend: class homework (fa/Assignment/...), as HomeWorkReleaseAty,
// ClassHomeworkListActivity and HomeWorkSubmitAty call them; no flowers are paid out or withheld.
package com.zennolia.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeworkApi {
    /** The homework the server keeps (Store.homework). */
    static class Data {
        int nextId = 1;
        Map<Integer, Homework> homework = new LinkedHashMap<>();
    }

    static class Homework {
        int id;
        int classId;
        int teacher;
        String title;
        String content;
        String endTime;
        long created;
        /** student member id -> what he handed in. */
        Map<Integer, String> done = new LinkedHashMap<>();
    }

    private HomeworkApi() {
    }

    static void register(BackendServer s) {
        s.route("fa/Assignment/get_class", c -> {
            Member m = c.auth();
            List<Object> classes = new ArrayList<>();
            for (SchoolApi.Klass k : c.store.school.classes.values()) {
                if (teaches(k, m)) {
                    classes.add(SchoolApi.map("class_id", "" + k.id, "class_name", k.name, "student_count", students(k)));
                }
            }
            List<Object> days = new ArrayList<>();
            String[] names = {"一", "二", "三", "四", "五", "六", "日"};
            for (int i = 0; i < 7; i++) {
                days.add(SchoolApi.map("value", "" + (i + 1), "title", "周" + names[i], "sort", i + 1));
            }
            return SchoolApi.map("form", SchoolApi.map("show", 1, "defaultStr", "", "planDefaultStr", ""),
                    "max_planned_days", 30, "small_flower", 0, "class_list", classes, "day", days,
                    "clock_in_menu", new ArrayList<>(), "help_url", "", "task_setting", new ArrayList<>());
        });
        s.route("fa/Assignment/Homework", c -> {
            Member m = c.auth();
            if (c.str("title").isEmpty()) {
                throw Call.fail("请输入任务名称");
            }
            List<SchoolApi.Klass> classes = new ArrayList<>();
            for (String id : c.str("class_ids").split(",")) {
                SchoolApi.Klass k = id.trim().isEmpty() ? null : c.store.school.classes.get(Integer.parseInt(id.trim()));
                if (k == null || !teaches(k, m)) {
                    throw Call.fail("只能给自己任教的班级布置任务");
                }
                classes.add(k);
            }
            if (classes.isEmpty()) {
                throw Call.fail("请选择布置班级");
            }
            Data d = c.change().homework;
            Homework h = null;
            for (SchoolApi.Klass k : classes) {
                h = new Homework();
                h.id = d.nextId++;
                h.classId = k.id;
                h.teacher = m.id;
                h.title = c.str("title");
                h.content = c.str("content");
                h.endTime = c.str("end_time");
                h.created = System.currentTimeMillis() / 1000;
                d.homework.put(h.id, h);
            }
            return Call.msg("发布成功", SchoolApi.map("id", "" + h.id, "add_time", time(h.created),
                    "state", 1, "success_title", "发布成功", "success_content", h.title));
        });
        s.route("fa/assignment/assignment_list", c -> {
            Member m = c.auth();
            List<Object> list = new ArrayList<>();
            for (Homework h : c.store.homework.homework.values()) {
                SchoolApi.Klass k = c.store.school.classes.get(h.classId);
                if (k.members.containsKey(m.id) && (c.str("class_id").isEmpty() || c.str("class_id").equals("" + k.id))) {
                    list.add(0, view(c, h, k, m));
                }
            }
            return SchoolApi.map("list", SchoolApi.page(list, c.num("page"), c.num("page_size")));
        });
        s.route("fa/Assignment/assignment_info", c -> {
            Member m = c.auth();
            Homework h = homework(c, c.str("id"));
            Map<String, Object> info = view(c, h, c.store.school.classes.get(h.classId), m);
            info.put("stint", new ArrayList<>());
            info.put("stint_mode", "0");
            return SchoolApi.map("info", info);
        });
        s.route("fa/Assignment/finishwork", c -> {
            Member m = c.auth();
            Homework h = homework(c, c.str("assignment_id"));
            if (!"student".equals(c.store.school.classes.get(h.classId).members.get(m.id))) {
                throw Call.fail("只有本班学生可以提交任务");
            }
            if (c.str("content").isEmpty() && c.str("image").isEmpty() && c.str("video").isEmpty() && c.str("audio").isEmpty()) {
                throw Call.fail("请输入作业说明或选择视频图片或者录音");
            }
            c.change();
            h.done.put(m.id, c.str("content"));
            return Call.msg("提交成功", SchoolApi.map("id", "" + h.id, "small_flower", "0", "success_msg", "提交成功"));
        });
    }

    private static Homework homework(Call c, String id) {
        Homework h = id.matches("\\d+") ? c.store.homework.homework.get(Integer.parseInt(id)) : null;
        if (h == null || !c.store.school.classes.get(h.classId).members.containsKey(c.auth().id)) {
            throw Call.fail("任务不存在");
        }
        return h;
    }

    /** A homework as BroadcastListDataBean reads it, for the member m. */
    private static Map<String, Object> view(Call c, Homework h, SchoolApi.Klass k, Member m) {
        Member t = c.store.members.get(h.teacher);
        Map<String, Object> v = SchoolApi.map("type", "assignment", "id", "" + h.id, "title", h.title,
                "content", h.content, "member_id", "" + t.id, "teacher_id", "" + t.id, "teacher_name", t.name,
                "avatar", t.avatar, "class_name", k.name, "create_time_cn", time(h.created),
                "end_time_cn", h.endTime, "is_end", 0, "repeat", 0, "task_type", 0, "patch", 0,
                "complete_number", "" + h.done.size(), "student_number", "" + students(k),
                "finish", h.done.containsKey(m.id) ? 1 : 0, "image", new ArrayList<>());
        v.put("url", HomeApi.route("class/task/custom/submit") + "&d={\"id\":\"" + h.id + "\"}");
        return v;
    }

    static boolean teaches(SchoolApi.Klass k, Member m) {
        String identity = k.members.get(m.id);
        return identity != null && identity.endsWith("teacher") || k.master == m.id;
    }

    private static int students(SchoolApi.Klass k) {
        int n = 0;
        for (String identity : k.members.values()) {
            n += identity.equals("student") ? 1 : 0;
        }
        return n;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
