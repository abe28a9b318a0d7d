// Stands in for the app's backend: a teacher's manual evaluation records (fa/evaluating/...), as
// StudentListActivity and SetInfoActivity (modules/soeteacher) call them.
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EvaluatingApi {
    /** The students each teacher recorded for evaluation (Store.evaluating), by id. */
    static class Data {
        int nextId = 1;
        Map<Integer, Map<String, Object>> records = new LinkedHashMap<>();
    }

    private EvaluatingApi() {
    }

    static void register(BackendServer s) {
        s.route("fa/evaluating/create", c -> {
            Member m = c.auth();
            if (c.str("user_name").isEmpty() || c.str("phone").length() != 11) {
                throw Call.fail(c.str("user_name").isEmpty() ? "请输入学员姓名" : "学员电话输入有误");
            }
            int id = c.change().evaluating.nextId++;
            Map<String, Object> r = SchoolApi.map("id", id, "teacher", "" + m.id, "teacher_name", m.name, "video_url", "",
                    "create_time", MineApi.now());
            for (String key : new String[]{"user_name", "phone", "location", "age", "training_age", "gender"}) {
                r.put(key, c.str(key));
            }
            c.store.evaluating.records.put(id, r);
            return Call.msg("添加成功", SchoolApi.map("id", "" + id));
        });
        s.route("fa/evaluating/list", c -> {
            Member m = c.auth();
            String key = c.str("keyword");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : c.store.evaluating.records.values()) {
                if (r.get("teacher").equals("" + m.id) && (((String) r.get("user_name")).contains(key) || r.get("phone").equals(key))) {
                    list.add(0, r);
                }
            }
            return SchoolApi.map("data", MineApi.page(list, c.num("page"), c.num("page_size")));
        });
        s.route("fa/evaluating/details", c -> SchoolApi.map("detail", record(c)));
        s.route("fa/evaluating/edit", c -> Call.msg("保存成功", SchoolApi.map("id", "" + record(c).get("id"))));
        s.route("fa/evaluating/evaluate_video", c -> {
            Map<String, Object> r = record(c);
            c.change();
            r.put("video_url", c.str("video_url"));
            return Call.msg("保存成功", null);
        });
    }

    /** The signed-in teacher's record of id. */
    private static Map<String, Object> record(Call c) {
        Map<String, Object> r = c.store.evaluating.records.get(c.num("id"));
        if (r == null || !r.get("teacher").equals("" + c.auth().id)) {
            throw Call.fail("学员不存在");
        }
        return r;
    }
}
