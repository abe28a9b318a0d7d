// Stands in for the app's backend: a teacher's manual evaluation records (fa/evaluating/...), as
// StudentListActivity, SetInfoActivity and ExaminationActivity (modules/soeteacher) call them: the
// options a student is scored on (1 to 9 each) and the scores the teacher sent for each record.
package com.zennolia.backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EvaluatingApi {
    /** The students each teacher recorded for evaluation (Store.evaluating), by id. */
    static class Data {
        int nextId = 1;
        Map<Integer, Map<String, Object>> records = new LinkedHashMap<>();
        /** What a student is scored on: a name and the descriptions of the A, B and C grades. */
        List<Map<String, Object>> options = new ArrayList<>();
    }

    private EvaluatingApi() {
    }

    static void register(BackendServer s) {
        Data d = s.store().evaluating;
        if (d.options.isEmpty()) {
            d.options.add(option("发音", "读音准确，吐字清晰", "个别字音不准", "读音错误较多"));
            d.options.add(option("流利度", "连贯自然，停顿得当", "偶有停顿或重复", "断续明显"));
            d.options.add(option("语调", "语调自然，轻重得当", "语调较平", "语调生硬"));
            d.options.add(option("表现力", "感情饱满，表达生动", "有一定感情", "缺少感情"));
        }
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
        s.route("fa/evaluating/details", c -> {
            Map<String, Object> r = record(c);
            List<Object> options = new ArrayList<>();
            for (Map<String, Object> o : d.options) {
                Object value = scores(r).get(o.get("name"));
                options.add(SchoolApi.map("name", o.get("name"), "descs", o.get("descs"), "value", value == null ? 0 : ((Number) value).intValue()));
            }
            return SchoolApi.map("detail", r, "options", options);
        });
        s.route("fa/evaluating/evaluate", c -> {
            Map<String, Object> r = record(c);
            List<Map<String, Object>> sent = BackendServer.GSON.fromJson(c.str("options"), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            Map<String, Object> scores = new LinkedHashMap<>();
            for (Map<String, Object> o : sent == null ? new ArrayList<Map<String, Object>>() : sent) {
                int value = o.get("value") instanceof Number ? ((Number) o.get("value")).intValue() : 0;
                if (value >= 1 && value <= 9) {
                    scores.put((String) o.get("name"), value);
                }
            }
            for (Map<String, Object> o : d.options) {
                if (!scores.containsKey(o.get("name"))) {
                    throw Call.fail("请为每一项评分：" + o.get("name"));
                }
            }
            c.change();
            r.put("scores", scores);
            return Call.msg("评测已保存", null);
        });
        s.route("fa/evaluating/edit", c -> Call.msg("保存成功", SchoolApi.map("id", "" + record(c).get("id"))));
        s.route("fa/evaluating/evaluate_video", c -> {
            Map<String, Object> r = record(c);
            c.change();
            r.put("video_url", c.str("video_url"));
            return Call.msg("保存成功", null);
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> scores(Map<String, Object> r) {
        return r.containsKey("scores") ? (Map<String, Object>) r.get("scores") : new LinkedHashMap<>();
    }

    private static Map<String, Object> option(String name, String... descs) {
        return SchoolApi.map("name", name, "descs", Arrays.asList(descs));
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
