// Stands in for the app's backend: schools and classes (school/school/..., school/class/...,
// fa/xsclass/...), as FoundSchoolActivity, FoundClassActivity, SeekActivity, ClassGroupDataActivity
// and MemberListActivity call them. A join request waits for the head teacher's answer in
// SystemMessageAct (fa/School/deal_with). Also parents and their children (member/relation/...):
// a child is related once he agrees.
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SchoolApi {
    /** The schools and classes the server keeps (Store.school). */
    static class Data {
        int nextSchoolId = 1;
        int nextClassId = 1;
        Map<Integer, School> schools = new LinkedHashMap<>();
        Map<Integer, Klass> classes = new LinkedHashMap<>();
        /** parent member id -> his children's member ids, each related once the child agreed. */
        Map<Integer, List<Integer>> children = new LinkedHashMap<>();
    }

    static class School {
        int id;
        int master;
        String name;
        String level;
        String area;
        /** Members the master added to the school from his contacts (ContactsListAty). */
        List<Integer> users = new ArrayList<>();
    }

    static class Klass {
        int id;
        int schoolId;
        int master;
        int head;
        String name;
        String summary;
        String cover;
        /** The entry year and class number its manager set (FoundClassActivity's edit). */
        String years = "";
        String subClass = "";
        long created;
        /** member id -> identity (head_teacher, teacher, student, parent); card name in cards. */
        Map<Integer, String> members = new LinkedHashMap<>();
        Map<Integer, String> cards = new LinkedHashMap<>();
        /** Join requests waiting for the head teacher: member id -> {identity, card name}. */
        Map<Integer, String[]> applying = new LinkedHashMap<>();
        /** Members who pinned the class, and who turned its messages off (the class page's switches). */
        Set<Integer> pinned = new LinkedHashSet<>();
        Set<Integer> muted = new LinkedHashSet<>();
        /** Dissolved by its head teacher (fa/Xsclass/class_to_void): its page says so, no list shows it. */
        boolean closed;
    }

    private SchoolApi() {
    }

    static void register(BackendServer s) {
        s.route("school/school/createschool", c -> {
            Member m = c.auth();
            if (c.str("school_name").isEmpty()) {
                throw Call.fail("请输入学校名称");
            }
            Data d = c.change().school;
            // With a school_id, EditSchoolActivity saves its master's changes, the master handed on if transfer_member_id is set.
            School sc = c.str("school_id").isEmpty() ? new School() : d.schools.get(c.num("school_id"));
            if (sc == null || sc.id != 0 && sc.master != m.id) {
                throw Call.fail("只有学校管理人可以修改学校");
            }
            if (sc.id == 0) {
                sc.id = d.nextSchoolId++;
                sc.master = m.id;
            }
            if (c.store.members.containsKey(c.num("transfer_member_id"))) {
                sc.master = c.num("transfer_member_id");
            }
            sc.name = c.str("school_name");
            sc.level = c.str("level");
            sc.area = c.str("area");
            d.schools.put(sc.id, sc);
            return Call.msg(c.str("school_id").isEmpty() ? "创建成功" : "修改成功", true);
        });
        // The master adds the registered members among his phone contacts to the school: state 0 all added, 1 some not found.
        s.route("fa/School/add_user", c -> {
            Member m = c.auth();
            School sc = c.store.school.schools.get(c.num("school_id"));
            if (sc == null || sc.master != m.id) {
                throw Call.fail("只有学校管理人可以添加成员");
            }
            String[] names = c.str("names").split(",");
            String[] phones = c.str("phones").split(",");
            List<String> missing = new ArrayList<>();
            int added = 0;
            c.change();
            for (int i = 0; i < phones.length; i++) {
                Member u = null;
                for (Member x : c.store.members.values()) {
                    u = x.phone.equals(phones[i]) ? x : u;
                }
                if (u == null) {
                    missing.add(i < names.length ? names[i] : phones[i]);
                } else if (!sc.users.contains(u.id)) {
                    sc.users.add(u.id);
                    added++;
                }
            }
            return Call.msg("添加完成", map("state", missing.isEmpty() ? 0 : 1, "success_msg", "成功添加" + added + "人",
                    "error_msg", missing.isEmpty() ? "" : String.join("、", missing) + "还未注册"));
        });
        s.route("school/school/deleteschool", c -> {
            Member m = c.auth();
            School sc = c.store.school.schools.get(c.num("school_id"));
            if (sc == null || sc.master != m.id) {
                throw Call.fail("只有学校管理人可以删除学校");
            }
            c.change().school.schools.remove(sc.id);
            c.store.school.classes.values().removeIf(k -> k.schoolId == sc.id);
            return Call.msg("删除成功", null);
        });
        s.route("fa/Xsclass/get_my_all_school", c -> {
            Member m = c.auth();
            List<Object> list = new ArrayList<>();
            for (School sc : c.store.school.schools.values()) {
                String identity = sc.master == m.id ? "school_master" : "";
                int classes = 0;
                int teachers = 0;
                int students = 0;
                for (Klass k : c.store.school.classes.values()) {
                    if (k.schoolId == sc.id && !k.closed) {
                        classes++;
                        teachers += count(k, "1");
                        students += count(k, "3");
                        identity = identity.isEmpty() && k.members.containsKey(m.id) ? k.members.get(m.id) : identity;
                    }
                }
                identity = identity.isEmpty() && sc.users.contains(m.id) ? "teacher" : identity;
                if (!identity.isEmpty()) {
                    Member master = c.store.members.get(sc.master);
                    list.add(map("school_id", sc.id, "school_name", sc.name, "level", sc.level.matches("\\d+") ? Integer.parseInt(sc.level) : 0,
                            "area", sc.area, "serial_num", "" + (200000 + sc.id), "class_num", "" + classes,
                            "teacher_num", "" + teachers, "student_num", "" + students, "status", 0, "certification", 0,
                            "identity", identity, "master_name", master.name, "head_name", master.name, "school_url", ""));
                }
            }
            return page(list, c.num("page"), c.num("page_size"));
        });
        s.route("fa/Xsclass/get_my_all_class", c -> {
            Member m = c.auth();
            School sc = c.store.school.schools.get(c.num("school_id"));
            if (sc == null) {
                throw Call.fail("学校不存在");
            }
            List<Object> list = new ArrayList<>();
            for (Klass k : c.store.school.classes.values()) {
                if (k.schoolId == sc.id && !k.closed && (sc.master == m.id || k.members.containsKey(m.id))) {
                    Map<String, Object> v = brief(c, k);
                    v.put("identity", k.members.containsKey(m.id) ? k.members.get(m.id) : "school_master");
                    v.put("serial_num", serial(k));
                    v.put("graduation", 0);
                    list.add(v);
                }
            }
            return page(list, c.num("page"), c.num("page_size"));
        });
        s.route("fa/xsclass/get_class_setting", c -> {
            List<String> list = new ArrayList<>();
            for (int i = 1; i <= 20; i++) {
                list.add("" + i);
            }
            return list;
        });
        s.route("fa/xsclass/conversion_years_class", c -> {
            String nick = c.str("nickname");
            return map("class_name", c.str("years") + "级" + c.str("sub_class_name") + (nick.isEmpty() ? "" : "(" + nick + ")"));
        });
        s.route("school/class/mastercreateclass", c -> {
            Member m = c.auth();
            Data d = c.store.school;
            School sc = d.schools.get(c.num("school_id"));
            if (sc == null) {
                throw Call.fail("学校不存在");
            }
            Member head = c.store.members.get(c.num("head_member_id"));
            if (head == null) {
                throw Call.fail("请设置班级管理");
            }
            Klass k = new Klass();
            k.id = d.nextClassId++;
            k.schoolId = sc.id;
            k.master = m.id;
            k.head = head.id;
            k.name = c.str("class_name").isEmpty() ? "班级" + serial(k) : c.str("class_name");
            k.summary = c.str("summary");
            k.cover = c.str("cover_img");
            k.created = System.currentTimeMillis() / 1000;
            k.members.put(head.id, "head_teacher");
            k.cards.put(head.id, head.name);
            c.change().school.classes.put(k.id, k);
            return Call.msg("创建成功", null);
        });
        s.route("member/search/searchpeople", c -> {
            c.auth();
            String key = c.str("keyword");
            List<Object> list = new ArrayList<>();
            for (Member m : c.store.members.values()) {
                if (!key.isEmpty() && (m.phone.equals(key) || m.name.contains(key))) {
                    list.add(map("member_id", m.id, "name", m.name, "teacher_id", "" + m.id, "avatar", m.avatar));
                }
            }
            return list;
        });
        s.route("school/class/searchclass", c -> {
            c.auth();
            return page(found(c), c.num("page"), c.num("page_size"));
        });
        s.route("school/class/applyjoinclass", c -> {
            Member m = c.auth();
            Klass k = klass(c);
            String identity = c.str("identity");
            if (!identity.equals("teacher") && !identity.equals("student") && !identity.equals("parent")) {
                throw Call.fail("请选择身份");
            }
            if (k.members.containsKey(m.id)) {
                throw Call.fail("您已经是该班级成员");
            }
            String card = c.str("true_name").isEmpty() ? m.name : c.str("true_name");
            c.change();
            k.applying.put(m.id, new String[]{identity, card});
            String as = identity.equals("teacher") ? "老师" : identity.equals("parent") ? "家长" : "学生";
            Map<String, Object> msg = MineApi.message(c, c.store.members.get(k.head), m, "msg_class_apply", card + "申请以" + as + "身份加入" + k.name);
            msg.put("class_id", "" + k.id);
            msg.put("school_id", "" + k.schoolId);
            return Call.msg("申请已提交，请等待班主任审核", null);
        });
        // The head teacher answers a join request from the message centre: state 0 agrees, 1 refuses.
        s.route("fa/School/deal_with", c -> answer(c, c.str("id"), c.str("state").equals("0")));
        // The same from MineMsgAty's list (ShowPop.memReply): deal_result yes or no.
        s.route("school/class/headagreejoin", c -> {
            boolean agree = c.str("deal_result").equals("yes");
            answer(c, c.str("class_message_id"), agree);
            return Call.msg(agree ? "已同意加入" : "已拒绝加入", null);
        });
        // A parent asks to be bound to his child in the class (RelationStudentActivity): student_number is the child's member id.
        s.route("school/class/applybindstudent", c -> {
            Member m = c.auth();
            Klass k = klass(c);
            int student = c.num("student_number");
            if (!"student".equals(k.members.get(student)) || !k.cards.get(student).equals(c.str("student_name"))) {
                throw Call.fail("班级中没有这名学生，请核对姓名和ID");
            }
            Map<String, Object> msg = MineApi.message(c, c.store.members.get(k.head), m, "msg_bind_student_apply", m.name + "申请绑定学生" + c.str("student_name"));
            @SuppressWarnings("unchecked") Map<String, Object> content = (Map<String, Object>) msg.get("message_content");
            content.put("student_number", "" + student);
            content.put("student_name", c.str("student_name"));
            content.put("student_member_id", "" + student);
            msg.put("class_id", "" + k.id);
            msg.put("school_id", "" + k.schoolId);
            return Call.msg("申请已提交，请等待班主任审核", null);
        });
        // The head teacher answers it from the message centre: deal_result 0 (SystemMessageAct) or yes (MineMsgAty) agrees, and the parent joins the class.
        s.route("school/class/bindstudent", c -> {
            Member m = c.auth();
            Klass k = klass(c);
            for (Map<String, Object> msg : c.store.mine.messages.getOrDefault(m.id, new ArrayList<>())) {
                @SuppressWarnings("unchecked") Map<String, Object> content = (Map<String, Object>) msg.get("message_content");
                if (msg.get("class_message_id").equals(c.str("class_message_id")) && !(Boolean) content.get("is_deal")) {
                    c.change();
                    content.put("is_deal", true);
                    int parent = Integer.parseInt((String) content.get("from_member_id"));
                    boolean agree = c.str("deal_result").equals("0") || c.str("deal_result").equals("yes");
                    msg.put("sub_title", content.get("title") + (agree ? "（已同意）" : "（已拒绝）"));
                    if (!agree) {
                        return Call.msg("已拒绝绑定", null);
                    }
                    k.members.putIfAbsent(parent, "parent");
                    k.cards.putIfAbsent(parent, c.str("student_name") + "的家长");
                    return Call.msg("已同意绑定", null);
                }
            }
            throw Call.fail("该申请已处理");
        });
        // Whether the member already belongs to the class (the search page asks before joining).
        s.route("school/class/isinclass", c -> {
            Member m = c.auth();
            return map("isinclass", klass(c).members.containsKey(m.id));
        });
        s.route("school/class/xssingleclassinfo", c -> {
            Member m = c.auth();
            Klass k = klass(c);
            Map<String, Object> v = brief(c, k);
            String identity = k.members.get(m.id);
            v.put("identity", identity == null ? "" : identity);
            v.put("card_name", k.cards.containsKey(m.id) ? k.cards.get(m.id) : m.name);
            v.put("summary", k.summary);
            v.put("nickname", k.name);
            v.put("years", k.years);
            v.put("sub_class_name", k.subClass);
            v.put("master_member_id", "" + k.master);
            v.put("close", k.closed ? "1" : "0");
            v.put("allow_invite", "1");
            // The invite opens the app's own "join a class" page (Router's class/apply).
            String invite = HomeApi.route("class/apply") + "&d={\"class_id\":\"" + k.id + "\",\"serial_num\":\"" + serial(k) + "\"}";
            v.put("share_url", invite);
            v.put("qrcode_url", invite);
            v.put("invite_url", invite);
            v.put("serial_num", serial(k));
            v.put("class_begin_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(k.created * 1000)));
            v.put("menu", menu(k, m, identity));
            v.put("receive_message", !k.muted.contains(m.id));
            v.put("roof_placement", k.pinned.contains(m.id));
            List<Object> teachers = members(c, k, "1");
            v.put("teacher_info", teachers);
            v.put("teacher_num", teachers.size());
            List<Object> students = members(c, k, "3");
            v.put("student_list", students);
            v.put("student_num", students.size());
            List<Object> parents = members(c, k, "4");
            v.put("parent_list", parents);
            v.put("parent_num", parents.size());
            return v;
        });
        s.route("school/class/signclasslist", c -> {
            Member m = c.auth();
            String type = c.str("identity").equals("teacher") ? "1" : c.str("identity").equals("parent") ? "4" : "3";
            List<Object> list = new ArrayList<>();
            int pinned = 0;
            for (Klass k : c.store.school.classes.values()) {
                if (!k.closed && k.members.containsKey(m.id) && matches(k.members.get(m.id), type)) {
                    Map<String, Object> v = brief(c, k);
                    v.put("identity", k.members.get(m.id));
                    v.put("work_count", classWorks(c, k, null).size());
                    // the classes the member pinned come first
                    list.add(k.pinned.contains(m.id) ? pinned++ : list.size(), v);
                }
            }
            return page(list, c.num("page"), c.num("page_size"));
        });
        // AllClassListActivity: type 1 the member's classes as a teacher, 2 as a student or parent; class_name searches them.
        s.route("school/class/signclasslistnew", c -> {
            Member m = c.auth();
            String key = c.str("class_name");
            List<Object> list = new ArrayList<>();
            for (Klass k : c.store.school.classes.values()) {
                String identity = k.members.get(m.id);
                if (identity != null && !k.closed && (c.str("type").equals("1") ? identity.endsWith("teacher") : !c.str("type").equals("2") || !identity.endsWith("teacher"))
                        && (k.name.contains(key) || serial(k).equals(key))) {
                    Map<String, Object> v = brief(c, k);
                    v.put("identity", identity);
                    list.add(v);
                }
            }
            return page(list, c.num("page"), c.num("page_size"));
        });
        // A teacher's review of his class's works (CommentClassWorksActivity): its students with their works and comments.
        s.route("school/classwork/getcommentworkv2", c -> {
            Member m = c.auth();
            Klass k = klass(c);
            if (!HomeworkApi.teaches(k, m)) {
                throw Call.fail("只有本班老师可以点评作品");
            }
            List<Object> list = new ArrayList<>();
            for (Object o : members(c, k, "3")) {
                @SuppressWarnings("unchecked") Map<String, Object> v = (Map<String, Object>) o;
                int works = 0;
                int duration = 0;
                int comments = 0;
                for (WorksApi.Work w : classWorks(c, k, (String) v.get("member_id"))) {
                    works++;
                    duration += w.duration;
                    comments += w.comments.size();
                }
                v.put("sex", "" + v.get("sex"));
                v.put("class_id", "" + k.id);
                v.put("works_num", works);
                v.put("duration_num", duration);
                v.put("work_comment_num", comments);
                list.add(v);
            }
            return page(list, c.num("page"), c.num("page_size"));
        });
        // The class page's switches: type 2 pins the class for the member, 1 unpins it; recive_message false turns its messages off.
        s.route("school/class/classplacement", c -> {
            Member m = c.auth();
            Klass k = ClassroomApi.member(c);
            c.change();
            if (c.str("type").equals("2")) {
                k.pinned.add(m.id);
                return Call.msg("已置顶", null);
            }
            k.pinned.remove(m.id);
            return Call.msg("已取消置顶", null);
        });
        s.route("school/class/classmessageswitch", c -> {
            Member m = c.auth();
            Klass k = ClassroomApi.member(c);
            c.change();
            if (c.str("recive_message").equals("false")) {
                k.muted.add(m.id);
                return Call.msg("已开启消息免打扰", null);
            }
            k.muted.remove(m.id);
            return Call.msg("已关闭消息免打扰", null);
        });
        s.route("school/class/quitclass", c -> {
            Member m = c.auth();
            Klass k = ClassroomApi.member(c);
            if (k.head == m.id) {
                throw Call.fail("班主任不能退出班级");
            }
            c.change();
            leave(k, m.id);
            return Call.msg("已退出班级", null);
        });
        // The member's own name in the class (ShowPop.editClassCard).
        s.route("school/class/editclasscard", c -> {
            Member m = c.auth();
            Klass k = ClassroomApi.member(c);
            if (c.str("new_card_name").isEmpty()) {
                throw Call.fail("请输入群昵称");
            }
            c.change();
            k.cards.put(m.id, c.str("new_card_name"));
            return Call.msg("修改成功", null);
        });
        // A teacher renames a member of his class (MemberFunctionPop's edit).
        s.route("fa/Xsclass/edit_nickname", c -> {
            Klass k = ClassroomApi.member(c);
            if (!HomeworkApi.teaches(k, c.auth())) {
                throw Call.fail("只有本班老师可以修改成员名称");
            }
            if (!k.members.containsKey(c.num("s_member_id")) || c.str("name").isEmpty()) {
                throw Call.fail(c.str("name").isEmpty() ? "请输入新的昵称" : "该成员不在班级中");
            }
            c.change();
            k.cards.put(c.num("s_member_id"), c.str("name"));
            return Call.msg("修改成功", null);
        });
        // The class's manager (head teacher or the school's master) sets a member as teacher or student, or removes him.
        s.route("school/class/changeidentity", c -> {
            Klass k = managed(c);
            int target = c.num("target_member_id");
            String identity = c.str("target_identity");
            if (!k.members.containsKey(target) || target == k.head) {
                throw Call.fail(target == k.head ? "不能修改班主任的身份" : "该成员不在班级中");
            }
            if (!identity.equals("teacher") && !identity.equals("student")) {
                throw Call.fail("请选择身份");
            }
            c.change();
            k.members.put(target, identity);
            return Call.msg(identity.equals("teacher") ? "已设为老师" : "已设为学生", null);
        });
        s.route("school/class/deletepeople", c -> {
            Klass k = managed(c);
            int target = c.num("delete_id");
            if (!k.members.containsKey(target) || target == k.head) {
                throw Call.fail(target == k.head ? "不能移除班主任" : "该成员不在班级中");
            }
            c.change();
            leave(k, target);
            return Call.msg("移除成功", null);
        });
        // FoundClassActivity's edit: the nickname names the class, with its summary, cover and head teacher.
        s.route("school/class/editappclass", c -> {
            Klass k = managed(c);
            Member head = c.store.members.get(c.num("head_member_id"));
            c.change();
            k.name = c.str("nickname").isEmpty() ? k.name : c.str("nickname");
            k.summary = c.str("summary");
            k.years = c.str("years");
            k.subClass = c.str("sub_class_name");
            k.cover = c.params.containsKey("banner_img") ? c.str("banner_img") : k.cover;
            if (head != null && head.id != k.head) {
                k.members.put(k.head, "teacher");
                k.head = head.id;
                k.members.put(head.id, "head_teacher");
                k.cards.putIfAbsent(head.id, head.name);
            }
            return Call.msg("修改成功", null);
        });
        s.route("fa/Xsclass/class_to_void", c -> {
            Klass k = managed(c);
            c.change();
            k.closed = true;
            return Call.msg("班级已解散", null);
        });
        // A parent looks for his child's classes by the child's name in the class or member id (SeekActivity BINDING_STUDENT).
        s.route("school/class/studentsearchclass", c -> {
            c.auth();
            String key = c.str("keyword");
            List<Object> list = new ArrayList<>();
            for (Klass k : c.store.school.classes.values()) {
                for (Map.Entry<Integer, String> e : k.members.entrySet()) {
                    if (!k.closed && !key.isEmpty() && e.getValue().equals("student") && (key.equals(k.cards.get(e.getKey())) || key.equals("" + e.getKey()))) {
                        Map<String, Object> v = brief(c, k);
                        v.put("name", k.cards.get(e.getKey()));
                        list.add(v);
                        break;
                    }
                }
            }
            return page(list, c.num("page"), c.num("page_size"));
        });
        // A parent asks a member (found by SeekActivity SEEK_SB) to be related as his child; the child answers in his messages.
        s.route("member/relation/relatedchild", c -> {
            Member m = c.auth();
            Member child = c.store.members.get(c.num("child_member_id"));
            if (child == null || child.id == m.id || c.store.school.children.getOrDefault(m.id, new ArrayList<>()).contains(child.id)) {
                throw Call.fail(child == null || child.id == m.id ? "请选择孩子" : "已关联该孩子");
            }
            MineApi.message(c, child, m, "msg_parent_apply", m.name + "申请关联你为孩子");
            return Call.msg("申请已发送，请等待孩子同意", null);
        });
        // The child's answer from MineMsgAty: deal_result yes or no.
        s.route("member/relation/childrelate", c -> {
            boolean agree = c.str("deal_result").equals("yes");
            answer(c, c.str("class_message_id"), agree);
            return Call.msg(agree ? "已同意关联" : "已拒绝关联", null);
        });
        // The parent's children, as ChildrenInfoBean reads them, and their works (newest first) as StudentWorksBean does.
        s.route("member/relation/mychildren", c -> {
            List<Object> list = new ArrayList<>();
            for (int id : c.store.school.children.getOrDefault(c.auth().id, new ArrayList<>())) {
                Member child = c.store.members.get(id);
                List<WorksApi.Work> works = works(c, java.util.Collections.singletonList(id));
                list.add(map("member_id", "" + id, "name", child.name, "avatar", child.avatar,
                        "works_name", works.isEmpty() ? "" : works.get(0).name, "popularity", "" + works.size()));
            }
            return page(list, c.num("page"), c.num("page_size"));
        });
        s.route("member/relation/relatechildrenworks", c -> {
            List<Object> list = new ArrayList<>();
            for (WorksApi.Work w : works(c, c.store.school.children.getOrDefault(c.auth().id, new ArrayList<>()))) {
                list.add(ClassroomApi.work(c, null, w));
            }
            return page(list, c.num("page"), c.num("page_size"));
        });
        // type: 0 all, 1 or teacher: teachers (head and others), 2 teachers, 3 or student, 4 or parent
        s.route("school/class/classstudentlist", c -> {
            c.auth();
            List<Object> list = members(c, klass(c), c.str("type"));
            list.removeIf(v -> !String.valueOf(((Map<?, ?>) v).get("name")).contains(c.str("student_name")));
            return page(list, c.num("page"), c.num("page_count"));
        });
    }

    /** The class page's menu for the member: the pages of the class his identity may open, as the app's Router opens them. */
    private static List<Object> menu(Klass k, Member m, String identity) {
        List<Object> menu = new ArrayList<>();
        menu.add(map("title", "班级动态", "icon", "", "jump_url", link("class/timeline", "班级动态", "class_id", "" + k.id, "class_name", k.name)));
        menu.add(map("title", "任务中心", "icon", "", "jump_url", link("class/tasklist/v2", "任务中心", "class_id", "" + k.id)));
        if (HomeworkApi.teaches(k, m)) {
            menu.add(map("title", "布置作业", "icon", "", "jump_url", link("class/homework/release/entry", "布置作业",
                    "class_id", "" + k.id, "class_name", k.name, "student_count", "" + count(k, "3"))));
            menu.add(map("title", "计划任务", "icon", "", "jump_url", link("class/repeattask/publish/entry", "计划任务",
                    "class_id", "" + k.id, "class_name", k.name, "student_count", "" + count(k, "3"))));
            menu.add(map("title", "课堂动态", "icon", "", "jump_url", link("class/record/publish", "课堂动态",
                    "class_id", "" + k.id, "class_name", k.name, "pub_type", "class")));
            // the class's invitation code to share (QRCodeShareActivity, qr_type 1: a class's)
            menu.add(map("title", "二维码邀请", "icon", "", "jump_url", link("school/invite/qrcode", "二维码邀请",
                    "qr_type", 1, "class_id", "" + k.id, "school_id", "" + k.schoolId)));
        }
        if ("student".equals(identity)) {
            // the class's tasks, split by what the student has read (ClassHomeWorksStateAct)
            menu.add(map("title", "做任务", "icon", "", "jump_url", link("class/detail/homework", "做任务",
                    "class_id", "" + k.id, "class_name", k.name)));
        }
        if ("parent".equals(identity)) {
            menu.add(map("title", "绑定宝贝", "icon", "", "jump_url", link("class/bindstudent", "绑定宝贝")));
            menu.add(map("title", "我的宝贝", "icon", "", "jump_url", link("class/mychild", "我的宝贝")));
            menu.add(map("title", "宝贝作品", "icon", "", "jump_url", link("class/childwork", "宝贝作品")));
        }
        return menu;
    }

    /** A link the app's Router opens: its module (m), title (link_name) and data (d). */
    static String link(String module, String title, Object... d) {
        return HomeApi.route(module) + "&link_name=" + HomeworkApi.enc(title) + "&d=" + HomeworkApi.enc(BackendServer.GSON.toJson(map(d)));
    }

    /** The works of these members not deleted, newest first. */
    private static List<WorksApi.Work> works(Call c, List<Integer> members) {
        List<WorksApi.Work> list = new ArrayList<>();
        for (WorksApi.Work w : c.store.works.list) {
            if (!w.deleted && members.contains(w.memberId)) {
                list.add(0, w);
            }
        }
        return list;
    }

    /** The works handed in to the class, newest first; only the member's if one is given. */
    private static List<WorksApi.Work> classWorks(Call c, Klass k, String member) {
        List<WorksApi.Work> list = new ArrayList<>();
        for (int id : c.store.classroom.works.getOrDefault(k.id, new ArrayList<>())) {
            WorksApi.Work w = c.store.works.get(id);
            if (!w.deleted && (member == null || member.isEmpty() || member.equals("" + w.memberId))) {
                list.add(0, w);
            }
        }
        return list;
    }

    /** Agrees to or refuses the join request of the head teacher's message id, or a parent's request to the child; returns the message, answered. */
    private static Map<String, Object> answer(Call c, String id, boolean agree) {
        Member m = c.auth();
        for (Map<String, Object> msg : c.store.mine.messages.getOrDefault(m.id, new ArrayList<>())) {
            @SuppressWarnings("unchecked") Map<String, Object> content = (Map<String, Object>) msg.get("message_content");
            boolean parent = msg.get("message_type").equals("msg_parent_apply");
            if (msg.get("class_message_id").equals(id) && (parent || msg.get("message_type").equals("msg_class_apply"))) {
                if ((Boolean) content.get("is_deal")) {
                    throw Call.fail("该申请已处理");
                }
                int from = Integer.parseInt((String) content.get("from_member_id"));
                List<Integer> children = c.change().school.children.computeIfAbsent(from, x -> new ArrayList<>());
                if (parent && agree && !children.contains(m.id)) {
                    children.add(m.id);
                }
                Klass k = parent ? null : c.store.school.classes.get(Integer.parseInt((String) msg.get("class_id")));
                String[] request = parent ? null : k.applying.remove(from);
                if (agree && request != null && !k.members.containsKey(from)) {
                    k.members.put(from, request[0]);
                    k.cards.put(from, request[1]);
                }
                content.put("is_deal", true);
                msg.put("sub_title", content.get("title") + (agree ? "（已同意）" : "（已拒绝）"));
                return msg;
            }
        }
        throw Call.fail("消息不存在");
    }

    /** The class of class_id, which the signed-in member manages (its head teacher, or the master of its school). */
    private static Klass managed(Call c) {
        Member m = c.auth();
        Klass k = klass(c);
        if (k.head != m.id && k.master != m.id) {
            throw Call.fail("只有班级管理可以操作");
        }
        return k;
    }

    /** The member leaves the class with his name and switches. */
    private static void leave(Klass k, int member) {
        k.members.remove(member);
        k.cards.remove(member);
        k.pinned.remove(member);
        k.muted.remove(member);
    }

    private static Klass klass(Call c) {
        Klass k = c.store.school.classes.get(c.num("class_id"));
        if (k == null) {
            throw Call.fail("班级不存在");
        }
        return k;
    }

    /** The classes whose name, school name or serial number match the keyword. */
    static List<Object> found(Call c) {
        String key = c.str("keyword");
        List<Object> list = new ArrayList<>();
        for (Klass k : c.store.school.classes.values()) {
            School sc = c.store.school.schools.get(k.schoolId);
            if (!key.isEmpty() && !k.closed && (k.name.contains(key) || sc.name.contains(key) || serial(k).equals(key))) {
                list.add(brief(c, k));
            }
        }
        return list;
    }

    static String serial(Klass k) {
        return String.valueOf(100000 + k.id);
    }

    /** A class as ClassInfoBean.DataBean reads it. */
    private static Map<String, Object> brief(Call c, Klass k) {
        School sc = c.store.school.schools.get(k.schoolId);
        Member head = c.store.members.get(k.head);
        Map<String, Object> v = map("class_id", k.id, "class_name", k.name, "school_id", sc.id,
                "school_name", sc.name, "school_area", sc.area, "banner_img", k.cover,
                "head_teacher", map("name", k.cards.get(k.head), "member_id", "" + head.id));
        v.put("teacher_num", "" + count(k, "1"));
        v.put("student_num", "" + count(k, "3"));
        return v;
    }

    private static int count(Klass k, String type) {
        int n = 0;
        for (String identity : k.members.values()) {
            n += matches(identity, type) ? 1 : 0;
        }
        return n;
    }

    private static boolean matches(String identity, String type) {
        switch (type) {
            case "1":
            case "teacher":
                return identity.endsWith("teacher");
            case "2":
                return identity.equals("teacher");
            case "3":
            case "student":
                return identity.equals("student");
            case "4":
            case "parent":
                return identity.equals("parent");
            default:
                return true;
        }
    }

    /** The members of one type as MemberItemBean reads them. */
    private static List<Object> members(Call c, Klass k, String type) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String> e : k.members.entrySet()) {
            if (matches(e.getValue(), type)) {
                Member m = c.store.members.get(e.getKey());
                Map<String, Object> v = m.view(c.base(), false);
                v.put("member_id", "" + m.id);
                v.put("name", k.cards.get(m.id));
                v.put("nick_name", m.name);
                v.put("sex", m.sex.matches("\\d+") ? Integer.parseInt(m.sex) : 0);
                v.put("identity", e.getValue());
                list.add(v);
            }
        }
        return list;
    }

    static List<Object> page(List<Object> list, int page, int size) {
        if (size <= 0) {
            return list;
        }
        int from = Math.max(page - 1, 0) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
