// Stands in for the app's backend: the spoken-Chinese evaluation (a paper to read, the report the app
// sends after an evaluation and reads back by id) and the model-reader tutors (the application,
// its review state, the paid-comment signing and the list of approved tutors).
package com.zennolia.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zennolia.backend.HomeApi.map;

public final class SoeApi {
    /** What this module keeps: the papers, the members' reports and the tutor applications by member. */
    static class Data {
        int nextReportId = 1;
        Map<String, Map<String, Object>> papers = new LinkedHashMap<>();
        List<Map<String, Object>> reports = new ArrayList<>();
        Map<Integer, Map<String, Object>> tutors = new LinkedHashMap<>();
    }

    /** Review states of an application, as StatusBean.status reads them. */
    public static final int APPROVED = 0, REVIEWING = 1, REJECTED = 2;

    private SoeApi() {
    }

    /** The staff's review of a member's tutor application (a test makes it here, as staff would). */
    public static void review(BackendServer s, int memberId, int status, String reason) {
        synchronized (s.store()) {
            Map<String, Object> a = s.store().soe.tutors.get(memberId);
            a.put("status", status);
            a.put("failed_reason", reason);
        }
    }

    /** Whether the member is an approved model-reader tutor. */
    static boolean approved(Store st, int memberId) {
        Map<String, Object> a = st.soe.tutors.get(memberId);
        return a != null && ((Number) a.get("status")).intValue() == APPROVED;
    }

    static void register(BackendServer s) {
        Data d = s.store().soe;
        if (d.papers.isEmpty()) {
            d.papers.put("1", paper());
        }
        s.route("fa/Evaluating/paper_info", c -> {
            c.auth();
            Map<String, Object> p = d.papers.get(c.str("paper_id"));
            if (p == null) {
                throw Call.fail("试卷不存在");
            }
            return map("detail", p);
        });
        s.route("fa/Evaluating/create_report", c -> {
            Member m = c.auth();
            Map<String, Object> p = d.papers.get(c.str("paper_id"));
            if (p == null || c.store.file(c.str("report_url")) == null) {
                throw Call.fail(p == null ? "试卷不存在" : "评测报告文件不存在");
            }
            int id = c.change().soe.nextReportId++;
            Map<String, Object> r = map("id", String.valueOf(id), "member_id", String.valueOf(m.id), "paper_id", c.str("paper_id"),
                    "eva_sn", String.format("E%s%05d", new SimpleDateFormat("yyyyMMdd").format(new Date()), id),
                    "report_key", c.str("report_url"), "school_name", c.str("school_name"), "class_id", c.str("class_id"),
                    "parts_score", c.str("parts_score"), "title", p.get("title"),
                    "eva_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            for (String k : new String[]{"accuracy_score", "fluency_score", "completion_score", "emotion_score", "total_score"}) {
                r.put(k, Float.parseFloat(c.str(k).isEmpty() ? "0" : c.str(k)));
            }
            d.reports.add(r);
            // the member's message centre links the report (查看详情)
            MineApi.message(c, m, m, "msg_evaluate_report", "《" + p.get("title") + "》的测评报告已生成").putAll(map("from_name", "口语测评",
                    "xs_link", SchoolApi.link("evaluate/report", "测评报告", "report_id", String.valueOf(id))));
            return map("detail", report(c, d, r));
        });
        s.route("fa/Evaluating/report_info", c -> {
            Member m = c.auth();
            for (Map<String, Object> r : d.reports) {
                if (r.get("id").equals(c.str("report_id")) && r.get("member_id").equals(String.valueOf(m.id))) {
                    return map("detail", report(c, d, r));
                }
            }
            throw Call.fail("报告不存在");
        });
        s.route("task/example/apply", c -> {
            Member m = c.auth();
            for (String k : new String[]{"name", "mobile", "company", "graduated", "desc"}) {
                if (c.str(k).isEmpty()) {
                    throw Call.fail("请填写完整的申请资料");
                }
            }
            Map<String, Object> a = map("member_id", String.valueOf(m.id), "status", REVIEWING, "failed_reason", "",
                    "signing_state", 0, "signingUrl", c.base() + "h5/signing", "help_url", c.base() + "h5/help");
            for (String k : new String[]{"name", "company", "graduated", "mobile", "desc", "annex_url", "works_url", "member_url", "works_id"}) {
                a.put(k, c.str(k));
            }
            c.change().soe.tutors.put(m.id, a);
            return Call.msg("提交成功，请等待审核", null);
        });
        // none sent yet: a null data, which the app reads as not applied
        s.route("task/example/getapplystatus", c -> d.tutors.get(c.auth().id));
        s.route("fa/Xspaycomment/signing", c -> {
            Map<String, Object> a = d.tutors.get(c.auth().id);
            if (a == null || ((Number) a.get("status")).intValue() != APPROVED) {
                throw Call.fail("范读导师认证通过后才能申请");
            }
            c.change();
            a.put("signing_state", 1);
            return Call.msg("申请成功", null);
        });
        s.route("task/example/examplerlist", c -> {
            Member me = c.auth();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : d.tutors.values()) {
                Member t = c.store.members.get(Integer.parseInt((String) a.get("member_id")));
                if (((Number) a.get("status")).intValue() == APPROVED) {
                    Map<String, Object> v = t.view(c.base(), false);
                    v.put("member_id", String.valueOf(t.id));
                    v.put("sex", "1".equals(t.sex) ? 1 : 2);
                    v.put("is_vip", "0");
                    v.put("level", "early_type");
                    v.put("is_follow", MineApi.following(c, me.id).contains(t.id));
                    v.put("readre_url", c.base() + "h5/exampler?member_id=" + t.id);
                    list.add(v);
                }
            }
            return MineApi.page(list, c.num("page"), c.num("page_size") > 0 ? c.num("page_size") : 20);
        });
    }

    /** The student's mine menu link to the exam: the newest paper, in her first class as a student, if any. */
    static String exam(Store st, Member m) {
        Map<String, Object> link = map("paper_id", "", "school_name", "", "class_id", "");
        st.soe.papers.keySet().forEach(id -> link.put("paper_id", id));
        for (SchoolApi.Klass k : st.school.classes.values()) {
            if ("student".equals(k.members.get(m.id)) && !k.closed) {
                link.put("school_name", st.school.schools.get(k.schoolId).name);
                link.put("class_id", String.valueOf(k.id));
                break;
            }
        }
        return "evaluate/examination&d=" + HomeworkApi.enc(BackendServer.GSON.toJson(link));
    }

    /** A report as ResultBean reads it; beyond = the share of this paper's other reports it scored above. */
    private static Map<String, Object> report(Call c, Data d, Map<String, Object> r) {
        Map<String, Object> v = new LinkedHashMap<>(r);
        Map<String, Object> p = d.papers.get(r.get("paper_id"));
        Member m = c.store.members.get(Integer.parseInt((String) r.get("member_id")));
        int others = 0, below = 0;
        for (Map<String, Object> o : d.reports) {
            if (o != r && o.get("paper_id").equals(r.get("paper_id"))) {
                others++;
                below += ((Number) o.get("total_score")).floatValue() < ((Number) r.get("total_score")).floatValue() ? 1 : 0;
            }
        }
        v.put("report_url", c.base() + r.get("report_key"));
        v.put("student_name", m.name);
        v.put("class_name", "");
        v.put("beyond_temp", "超过%@的同学");
        v.put("beyond", (others == 0 ? 0 : below * 100 / others) + "%");
        v.put("text_config", p.get("text_config"));
        v.put("report_item", Arrays.asList(
                map("name", "发音准确度", "desc", "声母、韵母、声调的读音", "score", String.valueOf(r.get("accuracy_score")), "type", 0),
                map("name", "流畅度", "desc", "语速与音量", "score", String.valueOf(r.get("fluency_score")), "type", 1),
                map("name", "字词分析", "desc", "每个字的读音", "score", String.valueOf(r.get("completion_score")), "type", 2)));
        return v;
    }

    private static Map<String, Object> paper() {
        Map<String, Object> one = map("id", "11", "title", "第一段", "eva_mode", "paragraph", "show_pinyin", true,
                "eva_text", "春眠不觉晓", "pinyin", new String[]{"chūn", "mián", "bù", "jué", "xiǎo"},
                "max_time", 60, "min_time", 5, "min_completion", 60, "example_wave", "");
        Map<String, Object> two = map("id", "12", "title", "第二段", "eva_mode", "word", "show_pinyin", true,
                "eva_text", "处处|闻啼鸟", "pinyin", new String[]{"chù", "chù", "", "wén", "tí", "niǎo"},
                "max_time", 60, "min_time", 5, "min_completion", 60, "example_wave", "");
        List<Object> speed = Arrays.asList(map("name", "偏慢", "value", 100), map("name", "适中", "value", 200), map("name", "偏快", "value", 300));
        List<Object> volume = Arrays.asList(map("name", "偏小", "value", 5), map("name", "适中", "value", 15), map("name", "偏大", "value", 30));
        List<Object> features = Arrays.asList(map("group_name", "声母", "features", Arrays.asList(
                map("feature_id", 1, "feature_name", "平舌音", "keyword", "z,c,s", "type", 0),
                map("feature_id", 2, "feature_name", "翘舌音", "keyword", "zh,ch,sh", "type", 0))));
        return map("id", "1", "title", "春晓朗读测评", "count_down", 3,
                "sections", Arrays.asList(map("title", "朗读", "parts", Arrays.asList(one, two))),
                "analyze_config", map("speech_speed", speed, "volume", volume, "feature_group", features),
                "text_config", map("accuracy_desc_title", "发音准确度", "accuracy_desc", "读音的声母、韵母和声调",
                        "accuracy_desc_items", Arrays.asList(map("head", "声母", "desc", "发音的开头部分")),
                        "fluncy_desc_title", "流畅度说明", "fluncy_desc", "语速适中，音量清楚",
                        "fluncy_speed_title", "语速", "fluncy_volume_title", "音量"));
    }
}
