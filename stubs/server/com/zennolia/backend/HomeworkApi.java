// Stands in for the app's backend: class homework (fa/Assignment/...), as HomeWorkReleaseAty,
// ClassHomeworkListActivity, HomeWorkSubmitAty and the release menus and text pickers call them, and
// the texts written for a class and its list (school/course/createhomework, homeworklistv2);
// no flowers are paid out or withheld.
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
        /** the texts given to read (official task ids or the teacher's draft ids), and the plan days of a clock-in. */
        List<String> tasks = new ArrayList<>();
        int planDays;
        int forwards;
        /** What a submission must hold (audio, video, image), as the release sent it, and whether all ("0") or one ("1"). */
        List<String> stint = new ArrayList<>();
        String stintMode = "0";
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
            // the ways to release, each leading on with the class the entry page was opened for
            List<Object> tasks = new ArrayList<>();
            tasks.add(menu("官方文稿", "从教材中选择", "class/selectOfficialDraft", c, "0", "1"));
            tasks.add(menu("自定义文稿", "从我的文稿中选择", "class/selectCustomDraft", c, "0", "2"));
            tasks.add(menu("自定义任务", "自己填写任务内容", "class/task/custom/publish", c, "0", "3"));
            List<Object> clockIn = new ArrayList<>();
            clockIn.add(menu("官方文稿打卡", "按天朗读教材文稿", "class/selectOfficialDraft", c, "1", "4"));
            return SchoolApi.map("form", SchoolApi.map("show", 1, "defaultStr", "", "planDefaultStr", ""),
                    "max_planned_days", 30, "small_flower", 0, "class_list", classes, "day", days,
                    "clock_in_menu", clockIn, "help_url", "", "task_setting", tasks);
        });
        s.route("fa/Assignment/education_type", c -> {
            c.auth();
            List<Object> books = new ArrayList<>();
            for (Map<String, Object> t : c.store.record.tasks.values()) {
                if (t.get("grade") != null && books.stream().noneMatch(b -> ((Map<?, ?>) b).get("cat_name").equals(t.get("grade")))) {
                    books.add(SchoolApi.map("cat_id", t.get("cat_id"), "cat_name", t.get("grade"), "select", books.isEmpty() ? "1" : "0"));
                }
            }
            return SchoolApi.map("list", books);
        });
        s.route("fa/Assignment/education_task", c -> {
            c.auth();
            Map<String, List<Object>> units = new LinkedHashMap<>();
            for (Map<String, Object> t : c.store.record.tasks.values()) {
                if (c.str("cat_id").equals(t.get("cat_id"))) {
                    units.computeIfAbsent((String) t.get("unit"), k -> new ArrayList<>()).add(text(c, t));
                }
            }
            List<Object> cats = new ArrayList<>();
            units.forEach((unit, list) -> cats.add(SchoolApi.map("cat_id", "" + (cats.size() + 1), "cat_name", unit, "task_list", list)));
            return SchoolApi.map("cat_list", cats);
        });
        s.route("fa/Assignment/self_edited_task", c -> {
            Member m = c.auth();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> d : c.store.record.drafts) {
                if (d.get("member_id").equals("" + m.id) && matches(d.get("draft_title"), c.str("keyword"))) {
                    list.add(text(c, d));
                }
            }
            return drafts(c, list);
        });
        s.route("fa/Assignment/get_task", c -> {
            c.auth();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : c.store.record.tasks.values()) {
                if (matches(t.get("task_name"), c.str("keyword"))) {
                    list.add(text(c, t));
                }
            }
            return drafts(c, list);
        });
        s.route("fa/Assignment/delete_task", c -> {
            Member m = c.auth();
            if (!c.change().record.drafts.removeIf(d -> d.get("draft_id").equals(c.str("task_id")) && d.get("member_id").equals("" + m.id))) {
                throw Call.fail("文稿不存在");
            }
            return Call.msg("删除成功", null);
        });
        s.route("school/course/createhomework", c -> {
            SchoolApi.Klass k = taught(c);
            if (c.str("task_name").isEmpty() || c.str("author").isEmpty() || c.str("lyric_text").isEmpty() || c.str("music_id").isEmpty()) {
                throw Call.fail("请填写完整文稿");
            }
            String id = "" + c.change().record.nextId++;
            c.store.record.tasks.put(id, SchoolApi.map("task_id", id, "task_name", c.str("task_name"), "author", c.str("author"),
                    "lyric_text", c.str("lyric_text"), "lyric_source", "2", "duration", "60", "music_id", c.str("music_id"),
                    "default_volume", "80", "android_out_volume", "40", "can_evaluate", "1", "auto_evaluate", "0",
                    "language", "cn", "read_mode", 0, "cat_id", ""));
            lesson(c, k, id);
            return Call.msg("创建成功", null);
        });
        s.route("school/course/homeworklistv2", c -> {
            Member m = c.auth();
            SchoolApi.Klass k = c.store.school.classes.get(c.num("class_id"));
            if (k == null || !k.members.containsKey(m.id)) {
                throw Call.fail("班级不存在");
            }
            List<Object> list = new ArrayList<>();
            for (ClassroomApi.Lesson l : c.store.classroom.lessons.values()) {
                Map<String, Object> t = c.store.record.tasks.get(l.taskId);
                if (l.classId == k.id && t != null) {
                    long read = c.store.works.list.stream().filter(w -> l.taskId.equals(w.taskId) && k.members.containsKey(w.memberId)).count();
                    list.add(0, SchoolApi.map("homework_id", "" + l.id, "class_id", k.id, "class_name", k.name,
                            "task_id", Integer.parseInt(l.taskId), "task_name", t.get("task_name"), "author", t.get("author"),
                            "reader_name", "", "duration", t.get("duration"), "lyric_text", t.get("lyric_text"),
                            "lyric_source", t.get("lyric_source"), "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(l.created * 1000)),
                            "class_read_num", (int) read, "read_num", (int) read, "is_read", false, "cover_img", ""));
                }
            }
            return SchoolApi.page(list, c.num("page"), c.num("page_size"));
        });
        s.route("fa/Assignment/forward", c -> {
            Homework h = homework(c, c.str("id"));
            c.change();
            h.forwards++;
            return Call.msg("转发成功", SchoolApi.map("forward", h.forwards));
        });
        s.route("fa/Assignment/Homework", c -> {
            Member m = c.auth();
            if (c.str("title").isEmpty()) {
                throw Call.fail("请输入任务名称");
            }
            List<String> tasks = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (String id : c.str("task_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    Map<String, Object> t = c.store.record.tasks.containsKey(id.trim()) ? c.store.record.tasks.get(id.trim())
                            : c.store.record.drafts.stream().filter(x -> x.get("draft_id").equals(id.trim())).findFirst().orElse(null);
                    if (t == null) {
                        throw Call.fail("文稿不存在");
                    }
                    tasks.add(0, id.trim());
                    names.add(0, (String) text(c, t).get("task_name"));
                }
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
                h.tasks = tasks;
                h.planDays = "1".equals(c.str("clocking")) ? c.num("plan_days") : 0;
                h.stint = c.str("stint").isEmpty() ? new ArrayList<>() : java.util.Arrays.asList(c.str("stint").split(","));
                h.stintMode = "1".equals(c.str("stint_mode")) ? "1" : "0";
                d.homework.put(h.id, h);
            }
            String done = h.planDays > 0 ? "打卡任务“" + h.title + "”已布置，共" + h.planDays + "天" : "任务“" + h.title + "”已布置";
            return Call.msg("发布成功", SchoolApi.map("id", "" + h.id, "add_time", time(h.created),
                    "state", 1, "success_title", "发布成功", "success_content", done,
                    "success_msg", tasks.isEmpty() ? "" : "朗读文稿" + tasks.size() + "篇：" + String.join("、", names),
                    "share_title", h.title, "share_content", h.content, "share_url", c.base() + "share/homework?id=" + h.id));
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
            info.put("stint", h.stint);
            info.put("stint_mode", h.stintMode);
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

    /** An entry of the release menus: its link carries the class the page was opened for. */
    private static Map<String, Object> menu(String title, String content, String module, Call c, String repeat, String id) {
        Map<String, Object> d = SchoolApi.map("class_id", c.str("class_id"), "class_name", c.str("class_name"),
                "student_count", c.str("student_count"), "is_repeat", repeat, "plan_mode", "0", "id", id, "task_type", id);
        String url = HomeApi.route(module) + "&link_name=" + enc(title) + "&d=" + enc(BackendServer.GSON.toJson(d));
        return SchoolApi.map("title", title, "content", content, "icon", "", "jump_url", url);
    }

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An official text (task) or a teacher's draft, as HomeWorkTaskBean reads it. */
    private static Map<String, Object> text(Call c, Map<String, Object> t) {
        if (t.containsKey("draft_id")) {
            Member m = c.store.members.get(Integer.parseInt((String) t.get("member_id")));
            long created = 0;
            try {
                created = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse((String) t.get("create_time")).getTime() / 1000;
            } catch (java.text.ParseException e) {
                created = 0;
            }
            return SchoolApi.map("task_id", t.get("draft_id"), "task_name", t.get("draft_title"), "author", m.name,
                    "reader_name", "", "create_time", created, "duration", 0, "read_num", 0);
        }
        return SchoolApi.map("task_id", t.get("task_id"), "task_name", t.get("task_name"), "author", t.get("author"),
                "reader_name", "", "lyric_source", t.get("lyric_source"), "create_time", 0, "duration", t.get("duration"), "read_num", 0);
    }

    private static boolean matches(Object name, String keyword) {
        return keyword.isEmpty() || String.valueOf(name).contains(keyword);
    }

    /** A page of texts with the count of all: the entry page asks for no page and gets the first three. */
    private static Map<String, Object> drafts(Call c, List<Object> list) {
        int size = c.num("page_size") > 0 ? c.num("page_size") : 3;
        return SchoolApi.map("list", SchoolApi.page(list, Math.max(c.num("page"), 1), size), "count", list.size());
    }

    /** The class of class_id, which the signed-in member teaches. */
    private static SchoolApi.Klass taught(Call c) {
        Member m = c.auth();
        SchoolApi.Klass k = c.store.school.classes.get(c.num("class_id"));
        if (k == null || !teaches(k, m)) {
            throw Call.fail("只能给自己任教的班级布置作业");
        }
        return k;
    }

    /** The text given to the class to read, kept with those of school/course/completecourse (ClassroomApi). */
    private static void lesson(Call c, SchoolApi.Klass k, String taskId) {
        ClassroomApi.Lesson l = new ClassroomApi.Lesson();
        l.id = c.change().classroom.nextId++;
        l.classId = k.id;
        l.taskId = taskId;
        l.created = System.currentTimeMillis() / 1000;
        c.store.classroom.lessons.put(l.id, l);
    }

    private static Homework homework(Call c, String id) {
        Homework h = id.matches("\\d+") ? c.store.homework.homework.get(Integer.parseInt(id)) : null;
        if (h == null || !c.store.school.classes.get(h.classId).members.containsKey(c.auth().id)) {
            throw Call.fail("任务不存在");
        }
        return h;
    }

    /** A homework as BroadcastListDataBean reads it, for the member m. */
    static Map<String, Object> view(Call c, Homework h, SchoolApi.Klass k, Member m) {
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
