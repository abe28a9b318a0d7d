// Stands in for the app's backend: class dynamics (fa/Classdynamics/save, fa/edu/lesson/index) as
// ClassRoomDynamicReleaseAty and ClassRecordUploader call them; BroadcastApi lists them. Also the
// class's works, posts and assigned reading tasks (school/classwork/..., school/course/...,
// fa/Xsclass/release_forum) as ClassDynamicsActivity, WorksActivity, ClassHomeWorks and SelectWorks call them,
// the teachers' comments on the class's works with their replies (TeacherCommitPop, WorkDetailAct), and the
// quick comment templates (ClassDynamicQuickCommentPop).
package com.zennolia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the server routes for class dynamics, works shared to classes, class posts, assigned
 * reading tasks, and teachers' comments with their replies. Their state is kept in Data under the
 * store's classroom field, and two quick-comment stages are seeded when none are stored. Most
 * handlers check the caller through auth(), member() (class member or master) or
 * HomeworkApi.teaches, and call change() before writing so the store is saved after the call. One
 * nextId counter numbers dynamics, lessons, comments, replies and phrases, so replycomment can
 * match comment_id against a comment or a reply. Most lists are built newest first by inserting at
 * index 0.
 */
final class ClassroomApi {
    /** The dynamics the server keeps (Store.classroom). */
    static class Data {
        int nextId = 1;
        Map<Integer, Dynamic> dynamics = new LinkedHashMap<>();
        /** class id -> the ids of the works shared to it, oldest first. */
        Map<Integer, List<Integer>> works = new LinkedHashMap<>();
        /** Reading tasks assigned to classes, and posts to classes. */
        Map<Integer, Lesson> lessons = new LinkedHashMap<>();
        List<Post> posts = new ArrayList<>();
        /** The stages of the quick comments, and their comment templates: the server's own wording. */
        List<Map<String, Object>> stages = new ArrayList<>();
        List<Map<String, Object>> templates = new ArrayList<>();
        /** Teachers' comments on the works shared to their classes, with the replies to them. */
        List<Comment> comments = new ArrayList<>();
        /** Each teacher's own phrases for the comment form, by kind (0 strengths, 1 to improve, 2 practice), oldest first. */
        Map<Integer, List<Map<String, Object>>> phrases = new LinkedHashMap<>();
    }

    static class Comment {
        int id;
        int workId;
        int teacher;
        String text;
        String grade;
        String score;
        String voice;
        int duration;
        long created;
        List<Reply> replies = new ArrayList<>();
    }

    /** A reply to a comment or to another reply (their ids are the comment ids' sequence). */
    static class Reply {
        int id;
        int from;
        int to;
        String content;
        String voice;
        long created;
    }

    static class Lesson {
        int id;
        int classId;
        String taskId;
        long created;
    }

    static class Post {
        int classId;
        int memberId;
        String content;
        String images;
        String worksId;
        long created;
    }

    static class Dynamic {
        int id;
        int classId;
        int teacher;
        String content;
        String images;
        String videos;
        String audios;
        /** The teacher's stars, the students it is about ("12,15") and the lessons it belongs to. */
        String score = "";
        String students = "";
        String lessons = "";
        long created;
    }

    private ClassroomApi() {
    }

    static void register(BackendServer s) {
        comments(s);
        Data data = s.store().classroom;
        if (data.stages.isEmpty()) {
            template(data, 1, "幼儿园", "小朋友们声音洪亮，读得很认真！", "大家跟读时坐得端正，表现很棒。");
            template(data, 2, "小学", "同学们朗读流利，感情饱满。", "注意停顿和节奏，继续加油！");
        }
        // The quick comments' stages, and the templates of one stage (ClassDynamicQuickCommentPop).
        s.route("fa/edu/edudefault/stage_list", c -> SchoolApi.map("list", c.store.classroom.stages));
        s.route("fa/edu/edudefault/comment_template", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : c.store.classroom.templates) {
                if (c.str("stage_id").equals("" + t.get("stage_id"))) {
                    list.add(t);
                }
            }
            return SchoolApi.map("list", list);
        });
        // A dynamic as its editor reopens it (ClassRoomDynamicReleaseAty with an id).
        s.route("fa/Classdynamics/dynamics_info", c -> {
            Member m = c.auth();
            Dynamic dy = c.store.classroom.dynamics.get(c.num("id"));
            SchoolApi.Klass k = dy == null ? null : c.store.school.classes.get(dy.classId);
            if (k == null || !HomeworkApi.teaches(k, m)) {
                throw Call.fail("动态不存在");
            }
            List<Object> students = new ArrayList<>();
            for (String id : dy.students.split(",")) {
                if (id.matches("\\d+") && k.members.containsKey(Integer.parseInt(id))) {
                    students.add(SchoolApi.map("member_id", id, "member_name", k.cards.get(Integer.parseInt(id))));
                }
            }
            return SchoolApi.map("detail", SchoolApi.map("id", "" + dy.id, "category_id", 0, "content", dy.content, "score", dy.score,
                    "dynamics_member", students, "images", files(dy.images), "videos", files(dy.videos), "lessons", dy.lessons));
        });
        // No lessons are scheduled on this server.
        s.route("fa/edu/lesson/index", c -> {
            c.auth();
            return SchoolApi.map("list", new ArrayList<>());
        });
        s.route("fa/Classdynamics/save", c -> {
            Member m = c.auth();
            SchoolApi.Klass k = c.store.school.classes.get(c.num("class_id"));
            if (k == null || !HomeworkApi.teaches(k, m)) {
                throw Call.fail("只能在自己任教的班级发布动态");
            }
            if (c.str("content").isEmpty() && c.str("images").isEmpty() && c.str("videos").isEmpty() && c.str("audios").isEmpty()) {
                throw Call.fail("请填写课堂动态，或上传图片、视频、音频");
            }
            Data d = c.change().classroom;
            Dynamic dy = c.str("id").matches("\\d+") ? d.dynamics.get(Integer.parseInt(c.str("id"))) : null;
            if (dy == null) {
                dy = new Dynamic();
                dy.id = d.nextId++;
                dy.created = System.currentTimeMillis() / 1000;
                d.dynamics.put(dy.id, dy);
            }
            dy.classId = k.id;
            dy.teacher = m.id;
            dy.content = c.str("content");
            dy.images = c.str("images");
            dy.videos = c.str("videos");
            dy.audios = c.str("audios");
            dy.score = c.str("score");
            dy.students = c.str("student_ids");
            dy.lessons = c.str("lesson_id");
            return Call.msg("发布成功", SchoolApi.map("id", "" + dy.id));
        });
        s.route("school/classwork/sharetoclasswork", c -> {
            Member m = c.auth();
            WorksApi.Work w = c.store.works.get(c.num("works_id"));
            // SelectClassActivity sends the ticked classes as "12|15".
            for (String id : c.str("class_id").split("\\|")) {
                if (w == null || w.memberId != m.id || !share(c, m, w.id, Integer.parseInt("0" + id.trim()))) {
                    throw Call.fail("只能把自己的作品分享到所在班级");
                }
            }
            return Call.msg("分享成功", null);
        });
        s.route("school/classwork/classworkslist", c -> {
            Member m = c.auth();
            SchoolApi.Klass k = member(c);
            long[] range = range(c);
            List<Object> list = new ArrayList<>();
            for (int id : c.store.classroom.works.getOrDefault(k.id, new ArrayList<>())) {
                WorksApi.Work w = c.store.works.get(id);
                String student = c.str("student_member_id");
                // No work on this server asks for a comment; has_comment and my_comment look at the teachers' comments.
                List<Object> comments = w == null ? new ArrayList<>() : comments(c, w);
                boolean mine = comments.stream().anyMatch(x -> m.id == (Integer) ((Map<?, ?>) x).get("teacher_member_id"));
                boolean shown = !c.str("need_comment").equals("true") && (c.str("has_comment").isEmpty() || c.str("has_comment").equals("" + !comments.isEmpty()))
                        && (!c.str("my_comment").equals("true") || mine);
                if (w != null && !w.deleted && shown && (student.isEmpty() || student.equals("" + w.memberId))
                        && w.name.contains(c.str("task_name")) && w.createTime >= range[0] && w.createTime < range[1]) {
                    list.add(0, work(c, k, w));
                }
            }
            return SchoolApi.page(list, c.num("page"), c.num("page_size"));
        });
        s.route("school/classwork/deleteclasswork", c -> {
            Member m = c.auth();
            SchoolApi.Klass k = member(c);
            WorksApi.Work w = c.store.works.get(c.num("works_id"));
            List<Integer> ids = c.store.classroom.works.getOrDefault(k.id, new ArrayList<>());
            if (w == null || !ids.contains(w.id)) {
                throw Call.fail("作品不存在");
            }
            if (w.memberId != m.id && !HomeworkApi.teaches(k, m)) {
                throw Call.fail("只有老师或作者可以删除");
            }
            c.change();
            ids.remove(Integer.valueOf(w.id));
            return Call.msg("删除成功", null);
        });
        s.route("school/class/getclasstrend", c -> {
            Member m = c.auth();
            SchoolApi.Klass k = member(c);
            List<Integer> ids = c.store.classroom.works.getOrDefault(k.id, new ArrayList<>());
            int duration = 0;
            for (int id : ids) {
                duration += c.store.works.get(id).duration;
            }
            Map<String, Object> v = SchoolApi.map("class_id", k.id, "class_name", k.name, "task_id", 0, "work_num", ids.size(),
                    "count_duration", duration, "dynamic_rule", "请发布与班级学习有关的内容",
                    "dynamic_url", c.base() + "api/fa/Xsclass/forum_list?class_id=" + k.id);
            List<Lesson> lessons = lessons(c, k);
            if (!lessons.isEmpty()) {
                Lesson h = lessons.get(0);
                v.putAll(lesson(c, k, h, m));
                v.put("task_id", Integer.parseInt(h.taskId));
                v.put("duration", Integer.parseInt("" + c.store.record.tasks.get(h.taskId).get("duration")));
                v.put("homework_num", lessons.size());
                v.put("complete_work_num", done(c, k, h, null));
            }
            return v;
        });
        s.route("fa/Xsclass/release_forum", c -> {
            Member m = c.auth();
            SchoolApi.Klass k = member(c);
            if (c.str("content").isEmpty()) {
                throw Call.fail("请输入发布内容");
            }
            Post p = new Post();
            p.classId = k.id;
            p.memberId = m.id;
            p.content = c.str("content");
            p.images = c.str("images");
            p.worksId = c.str("works_id");
            p.created = System.currentTimeMillis() / 1000;
            c.change().classroom.posts.add(p);
            return Call.msg("发布成功", null);
        });
        // The class's posts, newest first: the page ClassDynamicsActivity shows in its web view.
        s.route("fa/Xsclass/forum_list", c -> {
            List<Object> list = new ArrayList<>();
            for (Post p : c.store.classroom.posts) {
                if (p.classId == c.num("class_id")) {
                    list.add(0, SchoolApi.map("name", c.store.school.classes.get(p.classId).cards.getOrDefault(p.memberId, c.store.members.get(p.memberId).name),
                            "content", p.content, "images", p.images, "works_id", p.worksId, "create_time", time(p.created)));
                }
            }
            return list;
        });
        s.route("school/course/completecourse", c -> {
            SchoolApi.Klass k = member(c);
            if (!HomeworkApi.teaches(k, c.auth())) {
                throw Call.fail("只有本班老师可以布置任务");
            }
            List<String> tasks = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(c.str("course_homework").isEmpty() ? "[]" : c.str("course_homework")).getAsJsonArray()) {
                String id = e.getAsJsonObject().get("task_id").getAsString();
                if (!c.store.record.tasks.containsKey(id)) {
                    throw Call.fail("文稿不存在");
                }
                tasks.add(id);
            }
            if (tasks.isEmpty()) {
                throw Call.fail("请选择任务");
            }
            Data d = c.change().classroom;
            for (String id : tasks) {
                Lesson h = new Lesson();
                h.id = d.nextId++;
                h.classId = k.id;
                h.taskId = id;
                h.created = System.currentTimeMillis() / 1000;
                d.lessons.put(h.id, h);
            }
            return Call.msg("布置成功", null);
        });
        s.route("school/course/homeworklist", c -> {
            Member m = c.auth();
            SchoolApi.Klass k = member(c);
            List<Object> list = new ArrayList<>();
            for (Lesson h : lessons(c, k)) {
                Map<String, Object> v = lesson(c, k, h, m);
                v.put("task_id", Integer.parseInt(h.taskId));
                v.put("read_num", done(c, k, h, null));
                list.add(v);
            }
            return SchoolApi.page(list, c.num("page"), c.num("page_size"));
        });
        // select: 0 all, 1 done by the member, 2 not done
        s.route("fa/Xsworks/homework_list", c -> {
            Member m = c.auth();
            SchoolApi.Klass k = member(c);
            List<Object> list = new ArrayList<>();
            for (Lesson h : lessons(c, k)) {
                Map<String, Object> v = lesson(c, k, h, m);
                if (c.str("select").equals("0") || c.str("select").equals((Boolean) v.get("is_read") ? "1" : "2")) {
                    v.put("read_num", "" + done(c, k, h, null));
                    list.add(v);
                }
            }
            return SchoolApi.map("task_list", SchoolApi.page(list, c.num("page"), c.num("page_size")));
        });
        s.route("school/course/deletehomework", c -> {
            SchoolApi.Klass k = member(c);
            Lesson h = c.store.classroom.lessons.get(c.num("homework_id"));
            if (h == null || h.classId != k.id) {
                throw Call.fail("任务不存在");
            }
            if (!HomeworkApi.teaches(k, c.auth())) {
                throw Call.fail("只有本班老师可以删除任务");
            }
            c.change().classroom.lessons.remove(h.id);
            return Call.msg("删除成功", null);
        });
    }

    /** The teacher comments on a work of his class (TeacherCommitPop, from the comment page of the work's detail). */
    private static void comments(BackendServer s) {
        s.route("fa/Xspaycomment/apply_comment", c -> {
            Member m = c.auth();
            WorksApi.Work w = c.store.works.get(c.num("work_id"));
            if (w == null || !commenter(c, w, m)) {
                throw Call.fail("只能点评自己任教班级的作品");
            }
            String text = c.str("teacher_comment");
            if (text.isEmpty() && !c.str("advantage").isEmpty()) {
                text = "优点：" + c.str("advantage") + "\n提升点：" + c.str("promote") + "\n训练方法：" + c.str("training_method");
            }
            if (text.isEmpty() && c.str("voice_url").isEmpty()) {
                throw Call.fail("请输入评语");
            }
            Comment k = new Comment();
            k.id = c.change().classroom.nextId++;
            k.workId = w.id;
            k.teacher = m.id;
            k.text = text;
            k.grade = c.str("grade");
            k.score = c.str("score");
            k.voice = c.str("voice_url");
            k.duration = c.num("duration");
            k.created = System.currentTimeMillis() / 1000;
            c.store.classroom.comments.add(k);
            return Call.msg("点评成功", null);
        });
        // The teacher's own phrases of one kind (TeacherCommitPopModel), newest first, and a new one.
        s.route("fa/Xstutor/get_member_evaluate_tpl", c -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> p : c.store.classroom.phrases.getOrDefault(c.auth().id, new ArrayList<>())) {
                if (c.str("type").equals(p.get("type"))) {
                    mine.add(0, p);
                }
            }
            return MineApi.page(mine, c.num("page"), c.num("page_size") > 0 ? c.num("page_size") : 10);
        });
        s.route("fa/Xstutor/insert_evaluate_tpl", c -> {
            Member m = c.auth();
            if (!c.str("type").matches("[012]") || c.str("content").isEmpty()) {
                throw Call.fail(c.str("content").isEmpty() ? "请输入内容" : "未知的评语类型");
            }
            c.change().classroom.phrases.computeIfAbsent(m.id, k -> new ArrayList<>())
                    .add(SchoolApi.map("id", "" + (c.store.classroom.nextId++), "type", c.str("type"), "content", c.str("content")));
            return Call.msg("添加成功", null);
        });
        // Whom a work's author asked to comment on it (CommentStates): that is asked on the server's own
        // page (the work's comment_url), which this stand-in does not have, so nobody is named.
        s.route("fa/Xspaycomment/return_tutor_member", c -> {
            c.auth();
            if (c.store.works.get(c.num("work_id")) == null) {
                throw Call.fail("作品不存在");
            }
            return SchoolApi.map("name", "", "status", false);
        });
        // The teacher who last commented on a work (CommentStates), shared in the work's title.
        s.route("fa/Xspaycomment/return_my_tutor_member", c -> {
            c.auth();
            WorksApi.Work w = c.store.works.get(c.num("work_id"));
            if (w == null) {
                throw Call.fail("作品不存在");
            }
            Member teacher = null;
            for (Comment k : c.store.classroom.comments) {
                teacher = k.workId == w.id ? c.store.members.get(k.teacher) : teacher;
            }
            return SchoolApi.map("name", teacher == null ? "" : teacher.name, "status", teacher != null);
        });
        s.route("school/classwork/hasright", c -> {
            WorksApi.Work w = c.store.works.get(c.num("work_id"));
            return SchoolApi.map("hasright", w != null && commenter(c, w, c.auth()), "is_pay", false);
        });
        // The work's author and the comment's teacher answer each other; comment_id is the comment's or a reply's id.
        s.route("school/classwork/replycomment", c -> {
            Member m = c.auth();
            Comment k = null;
            for (Comment x : c.store.classroom.comments) {
                k = x.id == c.num("comment_id") || x.replies.stream().anyMatch(r -> r.id == c.num("comment_id")) ? x : k;
            }
            if (k == null || m.id != k.teacher && m.id != c.store.works.get(k.workId).memberId) {
                throw Call.fail("只有作者和点评老师可以回复");
            }
            if (c.str("content").isEmpty() && c.str("voice_url").isEmpty()) {
                throw Call.fail("请输入评语");
            }
            Reply r = new Reply();
            r.id = c.change().classroom.nextId++;
            r.from = m.id;
            r.to = c.num("target_member_id");
            r.content = c.str("content");
            r.voice = c.str("voice_url");
            r.created = System.currentTimeMillis() / 1000;
            k.replies.add(r);
            return Call.msg("回复成功", null);
        });
        // type 0: the teacher's comment, deleted by its teacher.
        s.route("school/classwork/deletecomment", c -> {
            Member m = c.auth();
            if (!c.str("type").equals("0") || !c.store.classroom.comments.removeIf(k -> k.id == c.num("comment_id") && k.teacher == m.id)) {
                throw Call.fail("只能删除自己的点评");
            }
            c.change();
            return Call.msg("删除成功", null);
        });
        s.route("school/classwork/deletereply", c -> {
            Member m = c.auth();
            for (Comment k : c.store.classroom.comments) {
                if (k.replies.removeIf(r -> r.id == c.num("reply_id") && r.from == m.id)) {
                    c.change();
                    return Call.msg("删除成功", null);
                }
            }
            throw Call.fail("只能删除自己的回复");
        });
    }

    private static void template(Data d, int stage, String name, String... texts) {
        d.stages.add(SchoolApi.map("id", stage, "name", name));
        for (String text : texts) {
            d.templates.add(SchoolApi.map("id", "" + (d.templates.size() + 1), "stage_id", stage, "content", text));
        }
    }

    private static List<String> files(String urls) {
        List<String> list = new ArrayList<>();
        for (String u : urls.split(",")) {
            if (!u.isEmpty()) {
                list.add(u);
            }
        }
        return list;
    }

    /** The link that reopens a dynamic in its editor, for the teacher who wrote it (the blackboard's rows carry it). */
    static String editLink(Dynamic dy, SchoolApi.Klass k, Member viewer) {
        return viewer.id != dy.teacher ? "" : SchoolApi.link("class/record/publish", "编辑课堂动态", "id", "" + dy.id,
                "class_id", "" + k.id, "class_name", k.name, "pub_type", "class");
    }

    /** Whether the member teaches a class the work was shared to. */
    private static boolean commenter(Call c, WorksApi.Work w, Member m) {
        for (SchoolApi.Klass k : c.store.school.classes.values()) {
            if (HomeworkApi.teaches(k, m) && c.store.classroom.works.getOrDefault(k.id, new ArrayList<>()).contains(w.id)) {
                return true;
            }
        }
        return false;
    }

    /** The teachers' comments on a work, newest first, as TeacherComment reads them. */
    static List<Object> comments(Call c, WorksApi.Work w) {
        List<Object> list = new ArrayList<>();
        for (Comment k : c.store.classroom.comments) {
            if (k.workId == w.id) {
                Member t = c.store.members.get(k.teacher);
                List<Object> replies = new ArrayList<>();
                for (Reply r : k.replies) {
                    Member f = c.store.members.get(r.from);
                    replies.add(SchoolApi.map("reply_id", "" + r.id, "from_user", r.from, "to_user", r.to, "from_user_name", f.name,
                            "avatar", f.avatar, "reply_content", r.content, "reply_vocie", r.voice, "duration", "0", "create_time", time(r.created)));
                }
                String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(k.created * 1000));
                list.add(0, SchoolApi.map("comment_id", k.id, "member_id", w.memberId, "teacher_member_id", t.id, "teacher_name", t.name,
                        "teacher_avatar", t.avatar, "teacher_comment", k.text, "voice_comment", k.voice, "duration", k.duration,
                        "grade", k.grade, "score", k.score, "create_time", at, "comment_time", at, "comment_reply", replies));
            }
        }
        return list;
    }

    /** Shares the member's work to a class he belongs to; false when he is not in it. */
    static boolean share(Call c, Member m, int workId, int classId) {
        SchoolApi.Klass k = c.store.school.classes.get(classId);
        if (k == null || !k.members.containsKey(m.id) && k.master != m.id) {
            return false;
        }
        List<Integer> ids = c.change().classroom.works.computeIfAbsent(classId, x -> new ArrayList<>());
        if (!ids.contains(workId)) {
            ids.add(workId);
        }
        return true;
    }

    /** The class of class_id, which the signed-in member belongs to. */
    static SchoolApi.Klass member(Call c) {
        Member m = c.auth();
        SchoolApi.Klass k = c.store.school.classes.get(c.num("class_id"));
        if (k == null || !k.members.containsKey(m.id) && k.master != m.id) {
            throw Call.fail("您不是该班级成员");
        }
        return k;
    }

    private static List<Lesson> lessons(Call c, SchoolApi.Klass k) {
        List<Lesson> list = new ArrayList<>();
        for (Lesson h : c.store.classroom.lessons.values()) {
            if (h.classId == k.id) {
                list.add(0, h);
            }
        }
        return list;
    }

    /** How many of the class's members read the task in a work shared to the class (only m, when given). */
    private static int done(Call c, SchoolApi.Klass k, Lesson h, Member m) {
        java.util.Set<Integer> readers = new java.util.HashSet<>();
        for (int id : c.store.classroom.works.getOrDefault(k.id, new ArrayList<>())) {
            WorksApi.Work w = c.store.works.get(id);
            if (h.taskId.equals(w.taskId) && (m == null || w.memberId == m.id)) {
                readers.add(w.memberId);
            }
        }
        return readers.size();
    }

    /** An assigned task as WorksBean, WorksBean2 and TopWorksInfo read it, for the member m. */
    private static Map<String, Object> lesson(Call c, SchoolApi.Klass k, Lesson h, Member m) {
        Map<String, Object> t = c.store.record.tasks.get(h.taskId);
        return SchoolApi.map("homework_id", "" + h.id, "class_id", k.id, "class_name", k.name, "task_id", h.taskId,
                "task_name", t.get("task_name"), "author", t.get("author"), "lyric_text", t.get("lyric_text"),
                "lyric_source", t.get("lyric_source"), "duration", t.get("duration"), "reader_name", "", "subheading", "",
                "muse_id", "", "cover_img", "", "is_read", done(c, k, h, m) > 0,
                "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(h.created * 1000)));
    }

    /** A class work (or, with no class, a member's work) as StudentWorksBean.DataBean reads it. */
    static Map<String, Object> work(Call c, SchoolApi.Klass k, WorksApi.Work w) {
        Member a = c.store.members.get(w.memberId);
        Map<String, Object> t = c.store.record.tasks.get(w.taskId);
        Map<String, Object> v = SchoolApi.map("works_id", w.id, "works_name", w.name, "avatar", a.avatar,
                "author_name", k == null ? a.name : k.cards.getOrDefault(a.id, a.name), "sex", a.sex.matches("\\d+") ? Integer.parseInt(a.sex) : 0,
                "impression", w.impression, "lyric_source", t == null ? "" : t.get("author"), "duration", w.duration,
                "create_time", time(w.createTime), "apply_time", "");
        List<Object> comments = comments(c, w);
        v.put("teacher_comment_list", comments);
        v.put("comment_time", comments.isEmpty() ? "" : ((Map<?, ?>) comments.get(0)).get("comment_time"));
        v.putAll(SchoolApi.map("need_comment", false, "class_name", k == null ? "" : k.name, "homework_id", "", "is_vip", "0"));
        return v;
    }

    /** The time range [from, to) in seconds that date_type or bgtime/entime (yyyy-M-d) ask for. */
    private static long[] range(Call c) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        switch (c.str("date_type")) {
            case "this_week":
                cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                break;
            case "this_month":
                cal.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case "today":
                break;
            default:
                if (c.str("bgtime").isEmpty()) {
                    return new long[]{0, Long.MAX_VALUE};
                }
                SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
                return new long[]{f.parse(c.str("bgtime")).getTime() / 1000, f.parse(c.str("entime")).getTime() / 1000 + 86400};
        }
        return new long[]{cal.getTimeInMillis() / 1000, Long.MAX_VALUE};
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
