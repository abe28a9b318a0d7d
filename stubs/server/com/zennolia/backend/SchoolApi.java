// Stands in for the app's backend: schools and classes (school/school/..., school/class/...,
// fa/xsclass/...), as FoundSchoolActivity, FoundClassActivity, SeekActivity, ClassGroupDataActivity
// and MemberListActivity call them. Joining a class takes the member in at once.
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SchoolApi {
    /** The schools and classes the server keeps (Store.school). */
    static class Data {
        int nextSchoolId = 1;
        int nextClassId = 1;
        Map<Integer, School> schools = new LinkedHashMap<>();
        Map<Integer, Klass> classes = new LinkedHashMap<>();
    }

    static class School {
        int id;
        int master;
        String name;
        String level;
        String area;
    }

    static class Klass {
        int id;
        int schoolId;
        int master;
        int head;
        String name;
        String summary;
        String cover;
        long created;
        /** member id -> identity (head_teacher, teacher, student, parent); card name in cards. */
        Map<Integer, String> members = new LinkedHashMap<>();
        Map<Integer, String> cards = new LinkedHashMap<>();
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
            School sc = new School();
            sc.id = d.nextSchoolId++;
            sc.master = m.id;
            sc.name = c.str("school_name");
            sc.level = c.str("level");
            sc.area = c.str("area");
            d.schools.put(sc.id, sc);
            return Call.msg("创建成功", true);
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
                    if (k.schoolId == sc.id) {
                        classes++;
                        teachers += count(k, "1");
                        students += count(k, "3");
                        identity = identity.isEmpty() && k.members.containsKey(m.id) ? k.members.get(m.id) : identity;
                    }
                }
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
                if (k.schoolId == sc.id && (sc.master == m.id || k.members.containsKey(m.id))) {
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
            c.change();
            k.members.put(m.id, identity);
            k.cards.put(m.id, c.str("true_name").isEmpty() ? m.name : c.str("true_name"));
            return Call.msg("加入班级成功", null);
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
            v.put("master_member_id", "" + k.master);
            v.put("close", "0");
            v.put("allow_invite", "1");
            // The invite opens the app's own "join a class" page (Router's class/apply).
            String invite = HomeApi.route("class/apply") + "&d={\"class_id\":\"" + k.id + "\",\"serial_num\":\"" + serial(k) + "\"}";
            v.put("share_url", invite);
            v.put("qrcode_url", invite);
            v.put("invite_url", invite);
            v.put("serial_num", serial(k));
            v.put("class_begin_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(k.created * 1000)));
            v.put("menu", new ArrayList<>());
            v.put("receive_message", true);
            v.put("roof_placement", false);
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
            for (Klass k : c.store.school.classes.values()) {
                if (k.members.containsKey(m.id) && matches(k.members.get(m.id), type)) {
                    Map<String, Object> v = brief(c, k);
                    v.put("identity", k.members.get(m.id));
                    list.add(v);
                }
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
            if (!key.isEmpty() && (k.name.contains(key) || sc.name.contains(key) || serial(k).equals(key))) {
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
