// Stands in for the app's backend: class notices (fa/classnotice/...) and the class broadcast list
// (fa/broadcast/index: notices and class dynamics) as NoticeReleaseAty and BroadcastItemFragment call them, and the member's
// offline-course sign-ins (fa/Offlinecourse/sign_in_list), which only a school's sign-in device adds.
package com.zennolia.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BroadcastApi {
    /** The notices the server keeps (Store.broadcast), and each member's sign-ins. */
    static class Data {
        int nextId = 1;
        Map<Integer, Notice> notices = new LinkedHashMap<>();
        Map<Integer, List<Map<String, Object>>> signIns = new LinkedHashMap<>();
    }

    static class Notice {
        int id;
        int classId;
        int teacher;
        String title;
        String content;
        long created;
    }

    private BroadcastApi() {
    }

    static void register(BackendServer s) {
        s.route("fa/classnotice/tabs", c -> {
            c.auth();
            return SchoolApi.map("list", new ArrayList<>());
        });
        s.route("fa/classnotice/classes", c -> {
            Member m = c.auth();
            List<Object> list = new ArrayList<>();
            for (SchoolApi.Klass k : c.store.school.classes.values()) {
                if (HomeworkApi.teaches(k, m)) {
                    list.add(SchoolApi.map("class_id", "" + k.id, "class_name", k.name, "student_count", 0));
                }
            }
            return SchoolApi.map("list", list);
        });
        s.route("fa/classnotice/save", c -> {
            Member m = c.auth();
            if (c.str("title").isEmpty()) {
                throw Call.fail("请输入通知标题");
            }
            List<SchoolApi.Klass> classes = new ArrayList<>();
            for (String id : c.str("class_id").split(",")) {
                SchoolApi.Klass k = id.trim().matches("\\d+") ? c.store.school.classes.get(Integer.parseInt(id.trim())) : null;
                if (k == null || !HomeworkApi.teaches(k, m)) {
                    throw Call.fail("只能给自己任教的班级发通知");
                }
                classes.add(k);
            }
            Data d = c.change().broadcast;
            for (SchoolApi.Klass k : classes) {
                Notice n = new Notice();
                n.id = d.nextId++;
                n.classId = k.id;
                n.teacher = m.id;
                n.title = c.str("title");
                n.content = c.str("content");
                n.created = System.currentTimeMillis() / 1000;
                d.notices.put(n.id, n);
            }
            return Call.msg("发布成功", null);
        });
        s.route("fa/broadcast/index", c -> {
            Member m = c.auth();
            List<Object> list = new ArrayList<>();
            if (c.str("type").equals("notice")) {
                for (Notice n : c.store.broadcast.notices.values()) {
                    SchoolApi.Klass k = c.store.school.classes.get(n.classId);
                    if (k.members.containsKey(m.id)) {
                        Member t = c.store.members.get(n.teacher);
                        list.add(0, SchoolApi.map("type", "notice", "id", "" + n.id, "title", n.title, "content", n.content,
                                "teacher_id", "" + t.id, "member_id", "" + t.id, "teacher_name", t.name, "avatar", t.avatar,
                                "class_name", k.name, "image", new ArrayList<>(),
                                "create_time_cn", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(n.created * 1000))));
                    }
                }
            }
            if (c.str("type").equals("dynamic")) {
                for (ClassroomApi.Dynamic dy : c.store.classroom.dynamics.values()) {
                    SchoolApi.Klass k = c.store.school.classes.get(dy.classId);
                    if (k.members.containsKey(m.id)) {
                        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(dy.created * 1000));
                        List<Object> entries = new ArrayList<>();
                        entries.add(SchoolApi.map("title", k.name, "content", dy.content, "create_time_cn", time, "url", ClassroomApi.editLink(dy, k, m)));
                        list.add(0, SchoolApi.map("type", "dynamic", "id", "" + dy.id, "class_name", k.name,
                                "teacher_id", "" + dy.teacher, "create_time_cn", time, "list", entries, "image", new ArrayList<>()));
                    }
                }
            }
            return SchoolApi.map("list", SchoolApi.page(list, c.num("page"), c.num("page_size")));
        });
        s.route("fa/Offlinecourse/sign_in_list", c -> {
            List<Map<String, Object>> mine = c.store.broadcast.signIns.get(c.auth().id);
            List<Object> list = mine == null ? new ArrayList<>() : new ArrayList<>(mine);
            return SchoolApi.map("list", SchoolApi.page(list, c.num("page"), c.num("page_size")));
        });
    }
}
