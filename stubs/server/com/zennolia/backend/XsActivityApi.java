// Stands in for the app's backend: the reading activities (contests) — their list and detail, the
// members enlisted in each, and the works released for an activity (Work.activityId).
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zennolia.backend.HomeApi.map;

final class XsActivityApi {
    /** The activities by id, and who enlisted in each (member_id, user_name, phone, sex, photo_url). */
    static class Data {
        Map<String, Map<String, Object>> activities = new LinkedHashMap<>();
        Map<String, List<Map<String, Object>>> enlisted = new LinkedHashMap<>();
    }

    private XsActivityApi() {
    }

    static void register(BackendServer s) {
        Data d = s.store().xsActivity;
        if (d.activities.isEmpty()) {
            d.activities.put("8", map("activity_id", 8, "name", "春季朗读大赛", "img_url", "", "begin_time", "2026-03-01 00:00:00",
                    "end_time", "2027-06-30 23:59:59", "describe", "读一首诗，录下来参赛", "state", "1", "url_address", "",
                    "tasks", List.of("101", "102")));
            d.activities.put("7", map("activity_id", 7, "name", "开口即美朗读季", "img_url", "", "begin_time", "2026-09-01 00:00:00",
                    "end_time", "2027-01-31 23:59:59", "describe", "开口即美，读出声音之美", "state", "1", "url_address", "wap/activity.html",
                    "tasks", List.of("101")));
        }
        s.route("activity/default/activity_list", c -> list(d));
        s.route("activity/default/activitydetail", c -> {
            Map<String, Object> a = activity(d, c);
            Map<String, Object> detail = new LinkedHashMap<>(a);
            detail.remove("tasks");
            List<Object> tasks = new ArrayList<>();
            for (Object id : (List<?>) a.get("tasks")) {
                Map<String, Object> t = s.store().record.tasks.get(String.valueOf(id));
                tasks.add(map("task_id", id, "task_name", t.get("task_name"), "reader_name", t.get("author"),
                        "lyric_source", t.get("author"), "duration", t.get("duration"), "read_num", "0"));
            }
            detail.put("recommend_task", tasks);
            String brief = (String) a.get("url_address");
            detail.put("url_address", brief.isEmpty() ? "" : c.base() + brief); // no brief: nothing to open
            detail.put("banner", new String[0]);
            Member m = c.member();
            detail.put("user_state", m != null && isEnlisted(d, c.str("activity_id"), m) ? "1" : "0");
            detail.put("uploaded_work_id", "");
            for (WorksApi.Work w : c.store.works.list) {
                if (m != null && w.memberId == m.id && !w.deleted && c.str("activity_id").equals(w.activityId)) {
                    detail.put("uploaded_work_id", String.valueOf(w.id));
                }
            }
            return detail;
        });
        s.route("activity/default/isenlist", c -> {
            activity(d, c);
            return isEnlisted(d, c.str("activity_id"), c.auth());
        });
        s.route("activity/default/enlist", c -> {
            Member m = c.auth();
            activity(d, c);
            if (isEnlisted(d, c.str("activity_id"), m)) {
                throw Call.fail("您已报名该活动");
            }
            if (c.str("user_name").isEmpty() || !c.str("phone").matches("1\\d{10}")) {
                throw Call.fail("请填写正确的姓名和电话");
            }
            c.change().xsActivity.enlisted.computeIfAbsent(c.str("activity_id"), k -> new ArrayList<>()).add(map("member_id", m.id,
                    "user_name", c.str("user_name"), "phone", c.str("phone"), "sex", c.num("sex"), "photo_url", c.str("photo_url")));
            return Call.msg("报名成功", null);
        });
        s.route("activity/default/setworks", c -> {
            Member m = c.auth();
            activity(d, c);
            if (!isEnlisted(d, c.str("activity_id"), m)) {
                throw Call.fail("你还未报名！");
            }
            WorksApi.Work w = c.store.works.get(c.num("work_id"));
            if (w == null || w.deleted || w.memberId != m.id) {
                throw Call.fail("作品不存在");
            }
            c.change();
            w.activityId = c.str("activity_id");
            return Call.msg("提交成功", null);
        });
        s.route("activity/default/getactivityworks", c -> {
            activity(d, c);
            List<WorksApi.Work> works = new ArrayList<>();
            for (WorksApi.Work w : c.store.works.list) {
                if (!w.deleted && c.str("activity_id").equals(w.activityId)) {
                    works.add(w);
                }
            }
            works.sort("hot".equals(c.str("type")) ? Comparator.comparingInt((WorksApi.Work w) -> -w.likes.size()).thenComparing(w -> -w.id)
                    : Comparator.comparingInt((WorksApi.Work w) -> -w.id));
            return WorksApi.page(c, works, c.member());
        });
    }

    /** The activities as ActiveBean reads them (the list, and the discovery square's 朗读活动 section). */
    static List<Map<String, Object>> list(Data d) {
        List<Map<String, Object>> list = new ArrayList<>();
        d.activities.forEach((id, a) -> list.add(map("activity_id", id, "name", a.get("name"), "img_url", a.get("img_url"),
                "join_count", String.valueOf(enlisted(d, id).size()))));
        return list;
    }

    private static Map<String, Object> activity(Data d, Call c) {
        Map<String, Object> a = d.activities.get(c.str("activity_id"));
        if (a == null) {
            throw Call.fail("活动不存在");
        }
        return a;
    }

    private static List<Map<String, Object>> enlisted(Data d, String id) {
        List<Map<String, Object>> list = d.enlisted.get(id);
        return list == null ? new ArrayList<>() : list;
    }

    private static boolean isEnlisted(Data d, String id, Member m) {
        return enlisted(d, id).stream().anyMatch(e -> ((Number) e.get("member_id")).intValue() == m.id);
    }
}
