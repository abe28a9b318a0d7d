// Stands in for the app's backend: the texts read aloud (task/default/detail), the reading tab's
// page (its collections, menu and lists of texts), the member's own drafts, the background music
// lists, the release of a recorded work (muse/works/savev2), which goes into Store.works (WorksApi)
// as the works lists and detail read it, and what the completion screen shows of a released work
// (its reward, its evaluation beside the other readings of the text).
package com.zennolia.backend;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordApi {
    /** What this module keeps: the texts, the members' drafts and the background music. */
    static class Data {
        int nextId = 501;
        Map<String, Map<String, Object>> tasks = new LinkedHashMap<>();
        /** The collections the texts belong to (a text's cat_id): their names by id. */
        Map<String, String> cats = new LinkedHashMap<>();
        /** The reading tab's menu: each entry's name and the link it opens (Router.imp). */
        List<Map<String, Object>> menu = new ArrayList<>();
        /** The medal a member earns on releasing that many works. */
        Map<Integer, String> medals = new LinkedHashMap<>();
        List<Map<String, Object>> drafts = new ArrayList<>();
        List<Map<String, Object>> music = new ArrayList<>();
        /** The evaluation score each work was released with (savev2's score), by work id. */
        Map<String, Integer> scores = new HashMap<>();
        /** The reward each work earned, made when it is first asked for (muse/works/reward), by work id. */
        Map<String, Map<String, Object>> rewards = new HashMap<>();
        /** The reading screen's background pictures: image (a stored file), text, is_vip. */
        List<Map<String, Object>> backgrounds = new ArrayList<>();
    }

    private RecordApi() {
    }

    static void register(BackendServer s) throws IOException {
        Data d = s.store().record;
        if (d.tasks.isEmpty()) {
            task(d, "101", "静夜思", "李白", "床前明月光，疑是地上霜。\n举头望明月，低头思故乡。", "60");
            task(d, "102", "春晓", "孟浩然", "春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。", "60");
            music(d, "201", "月光", "1", "古风");
            music(d, "202", "清晨", "2", "轻快");
            music(d, "203", "星空", "1", "古风").put("vip_authority", 1);
        }
        if (d.cats.isEmpty()) {
            d.cats.put("1", "古诗文");
            d.menu.add(map("cat_name", "自由朗读", "url", HomeApi.route("record/custom") + "&d={\"title\":\"\",\"text\":\"\"}"));
            d.menu.add(map("cat_name", "发现", "url", HomeApi.route("user/discovery")));
            // follow-up reading of the first text (FollowUpMainActivity reads task_id)
            d.menu.add(map("cat_name", "跟读", "url", HomeApi.route("followread/read") + "&d="
                    + BackendServer.GSON.toJson(map("task_id", d.tasks.keySet().iterator().next()))));
            // each unit's texts (CatListActivity lists the texts of a unit or grade by its name)
            d.tasks.values().stream().map(t -> (String) t.get("unit")).distinct().forEach(unit -> d.menu.add(map("cat_name", unit,
                    "url", HomeApi.route("task/index") + "&d=" + BackendServer.GSON.toJson(map("cat_name", unit)))));
            d.medals.put(1, "初露锋芒");
            d.medals.put(10, "朗读新星");
            d.medals.put(50, "朗读达人");
        }
        for (Map<String, Object> mu : d.music) {
            if (s.store().file((String) mu.get("voice_url")) == null) {
                s.store().putFile((String) mu.get("voice_url"), silence(8000));
            }
        }
        s.route("task/default/detail", c -> {
            Map<String, Object> t = d.tasks.get(c.str("task_id"));
            if (t == null) {
                throw Call.fail("文稿不存在");
            }
            Map<String, Object> detail = new LinkedHashMap<>(t);
            detail.put("read_num", String.valueOf(count(c.store, "task_id", c.str("task_id"))));
            return map("task_detail", detail, "relatedLists", new ArrayList<>());
        });
        BackendServer.Route search = c -> {
            // the texts whose name, author or words hold the keywords; with a catname (a category's
            // list, FLDraftBean), only the texts of that unit or grade
            String cat = c.str("catname");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> t : d.tasks.values()) {
                boolean inCat = cat.isEmpty() || cat.equals(t.get("unit")) || cat.equals(t.get("grade"));
                if (inCat && (t.get("task_name") + " " + t.get("author") + " " + t.get("lyric_text")).contains(c.str("keywords"))) {
                    Map<String, Object> row = listed(c, t);
                    row.put("cat_name", cat);
                    found.add(row);
                }
            }
            return map("task_list", page(c, found));
        };
        s.route("task/default/index", search);
        s.route("fa/search/tasks", search);
        s.route("fa/Xsmember/read_model", c -> {
            // the collections as the grade slots (with their number of texts and a link to their
            // texts by grade and unit) and as the tabs; the menu; the most read text as the search hint
            List<Object> slots = new ArrayList<>();
            List<Object> tabs = new ArrayList<>();
            d.cats.forEach((id, name) -> {
                long texts = d.tasks.values().stream().filter(t -> id.equals(t.get("cat_id"))).count();
                slots.add(map("cat_id", id, "cat_name", name, "cat_img", "", "subtitle", texts + "篇", "background_color", "",
                        "url", HomeApi.route("task/unit/list") + "&d=" + BackendServer.GSON.toJson(map("cat_id", id, "cat_name", name))));
                tabs.add(map("cat_id", id, "cat_name", name));
            });
            String hint = "";
            long most = -1;
            for (Map<String, Object> t : d.tasks.values()) {
                long n = count(c.store, "task_id", (String) t.get("task_id"));
                if (n > most) {
                    most = n;
                    hint = (String) t.get("task_name");
                }
            }
            return map("cate_a", slots, "default_search", hint, "cate_b", d.menu, "cate_c", tabs);
        });
        s.route("fa/Task/index", c -> {
            // a tab's texts: those of the collection
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : d.tasks.values()) {
                if (c.str("cat_id").equals(t.get("cat_id"))) {
                    list.add(listed(c, t));
                }
            }
            return map("list", page(c, list));
        });
        s.route("task/default/cats", c -> {
            List<Object> cats = new ArrayList<>();
            d.cats.forEach((id, name) -> cats.add(map("cat_id", id, "cat_name", name, "cat_img", "")));
            return cats;
        });
        s.route("fa/Task/grade_task_list", c -> {
            // the texts of a collection, by grade, then by unit, each with how many have read it
            Map<String, Map<String, List<Map<String, Object>>>> grades = new LinkedHashMap<>();
            for (Map<String, Object> t : d.tasks.values()) {
                if (c.str("cat_id").equals(t.get("cat_id"))) {
                    grades.computeIfAbsent((String) t.get("grade"), k -> new LinkedHashMap<>())
                            .computeIfAbsent((String) t.get("unit"), k -> new ArrayList<>()).add(listed(c, t));
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            grades.forEach((grade, units) -> {
                List<Map<String, Object>> groups = new ArrayList<>();
                units.forEach((unit, texts) -> groups.add(map("cat_name", unit, "list", texts)));
                list.add(map("cat_name", grade, "list", groups));
            });
            return map("list", list);
        });
        s.route("task/default/createdraft", c -> {
            Member m = c.auth();
            Map<String, Object> draft = new LinkedHashMap<>();
            draft.put("draft_id", String.valueOf(c.change().record.nextId++));
            draft.put("member_id", String.valueOf(m.id));
            draft.put("draft_type", c.str("draft_type").isEmpty() ? "personal" : c.str("draft_type"));
            draft.put("author", c.str("author"));
            draft.put("reader_name", m.name);
            draft.put("duration", "0");
            draft.put("status", "1"); // awaiting review
            d.drafts.add(0, draft);
            return Call.msg("提交成功，请等待审核", map("draft_id", fill(c, draft).get("draft_id")));
        });
        s.route("task/default/updatedraft", c -> {
            Member m = c.auth();
            Map<String, Object> draft = draft(d, m, c.str("draft_id"));
            c.change();
            return map("draft_id", fill(c, draft).get("draft_id"));
        });
        s.route("fa/task/del_draft", c -> {
            Member m = c.auth();
            Map<String, Object> draft = draft(d, m, c.str("draft_id"));
            c.change();
            d.drafts.remove(draft);
            return Call.msg("删除成功", null);
        });
        s.route("task/default/draftlist", c -> {
            Member m = c.auth();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> draft : d.drafts) {
                if (draft.get("member_id").equals(String.valueOf(m.id))
                        && (c.str("type").isEmpty() || c.str("type").equals(draft.getOrDefault("draft_type", "personal")))) {
                    list.add(draft);
                }
            }
            return list;
        });
        s.route("task/record/getscenecat", c -> {
            List<Map<String, Object>> cats = new ArrayList<>();
            for (Map<String, Object> mu : d.music) {
                if (cats.stream().noneMatch(x -> x.get("scene_id").equals(mu.get("scene_id")))) {
                    cats.add(map("scene_id", mu.get("scene_id"), "scene_name", mu.get("cat_name")));
                }
            }
            return cats;
        });
        s.route("task/record/scenelist", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> mu : d.music) {
                if (c.str("scene_id").isEmpty() || c.str("scene_id").equals("0") || c.str("scene_id").equals(mu.get("scene_id"))) {
                    list.add(withUrl(c, mu));
                }
            }
            return page(c, list);
        });
        s.route("task/record/getmusicscene", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> mu : d.music) {
                list.add(withUrl(c, mu));
            }
            return page(c, list);
        });
        s.route("fa/Xsmanuscript/get_miuse_list", c -> {
            c.auth();
            return new ArrayList<>();
        });
        s.route("fa/Xsractivity/activity_pub_work", c -> {
            c.auth();
            return map("type", 0, "list", new ArrayList<>());
        });
        s.route("muse/works/savev2", c -> {
            Member m = c.auth();
            if (c.str("video_url").isEmpty()) {
                throw Call.fail("作品文件不能为空");
            }
            Store st = c.change();
            String url = c.str("video_url").startsWith("http") ? c.str("video_url") : c.base() + c.str("video_url");
            int duration = c.str("duration").matches("\\d+") ? Integer.parseInt(c.str("duration")) : 0;
            WorksApi.Work w = st.works.get(st.works.publish(m.id, c.str("audio_name"), url, duration));
            w.impression = c.str("impression");
            w.taskId = c.str("task_id");
            w.source = c.str("source");
            w.activityId = c.str("activity_id");
            ClassroomApi.share(c, m, w.id, c.num("class_id"));
            String id = String.valueOf(w.id);
            if (c.num("score") > 0) {
                d.scores.put(id, c.num("score"));
            }
            return Call.msg("发布成功", id);
        });
        s.route("muse/works/reward", c -> {
            Member m = c.auth();
            WorksApi.Work w = c.store.works.get(c.num("works_id"));
            if (w == null || w.deleted || w.memberId != m.id) {
                throw Call.fail("作品不存在");
            }
            Map<String, Object> reward = d.rewards.get(String.valueOf(w.id));
            if (reward == null) {
                reward = reward(d, c.change(), m, w);
                d.rewards.put(String.valueOf(w.id), reward);
            }
            return reward;
        });
        s.route("fa/Xsworks/work_evaluation", c -> {
            // the work's score beside the other scored readings of the same text
            WorksApi.Work w = c.store.works.get(c.num("works_id"));
            Integer score = w == null || w.deleted ? null : d.scores.get(String.valueOf(w.id));
            if (score == null) {
                throw Call.fail("该作品没有评测成绩");
            }
            int others = 0;
            int below = 0;
            int readings = 0;
            for (WorksApi.Work x : c.store.works.list) {
                Integer other = d.scores.get(String.valueOf(x.id));
                if (x != w && !x.deleted && other != null && x.taskId.equals(w.taskId)) {
                    others++;
                    below += other < score ? 1 : 0;
                }
                readings += x.memberId == w.memberId && !x.deleted && x.taskId.equals(w.taskId) && x.id <= w.id ? 1 : 0;
            }
            return map("beyond_msg", others == 0 ? "你是第一位评测这篇文稿的朗读者" : "超过了" + below * 100 / others + "%的朗读者",
                    "code_msg", "评测等级：" + (score >= 90 ? "优秀" : score >= 75 ? "良好" : score >= 60 ? "合格" : "待提高"),
                    "read_number_msg", "这是你第" + readings + "次朗读《" + w.name + "》",
                    "excitation_msg", score >= 90 ? "读得真好，继续保持！" : "多读几遍，你会读得更好！");
        });
        // The reading screen's background pictures (TaskBackgroundBean), each a stored plain-colour
        // image; the first is the default one.
        if (d.backgrounds.isEmpty()) {
            d.backgrounds.add(map("image", "background/1.png", "text", "默认", "is_vip", 0));
            d.backgrounds.add(map("image", "background/2.png", "text", "晴空", "is_vip", 0));
            d.backgrounds.add(map("image", "background/3.png", "text", "书香", "is_vip", 1));
        }
        for (Map<String, Object> bg : d.backgrounds) {
            if (s.store().file((String) bg.get("image")) == null) {
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(90, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(new java.awt.Color(bg.get("text").hashCode() | 0xC0C0C0));
                g.fillRect(0, 0, 90, 160);
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(img, "png", png);
                s.store().putFile((String) bg.get("image"), png.toByteArray());
            }
        }
        s.route("fa/task/background", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> bg : d.backgrounds) {
                Map<String, Object> row = new LinkedHashMap<>(bg);
                row.put("image", c.base() + bg.get("image"));
                list.add(row);
            }
            return map("list", list);
        });
    }

    /** The reward for a released work: experience by its length, a small flower for the member's first work of the day, a medal at each count of works in Data.medals. */
    private static Map<String, Object> reward(Data d, Store st, Member m, WorksApi.Work w) {
        LocalDate day = day(w.createTime);
        int works = 0;
        boolean flowerToday = false;
        for (WorksApi.Work x : st.works.list) {
            if (x.memberId == m.id && !x.deleted && x.id <= w.id) {
                works++;
                Map<String, Object> r = d.rewards.get(String.valueOf(x.id));
                flowerToday |= r != null && !"0".equals(r.get("flower")) && day(x.createTime).equals(day);
            }
        }
        int exp = 1 + w.duration / 10;
        int flower = flowerToday ? 0 : 1;
        List<Object> medal = new ArrayList<>();
        if (d.medals.containsKey(works)) {
            medal.add(map("name", d.medals.get(works), "get_image", ""));
        }
        return map("exp", String.valueOf(exp), "flower", String.valueOf(flower), "exp_img", "", "flower_img", "", "jump_url", "",
                "show_type", 0, "medal", medal, "flower_message", flower > 0 ? "今日首次发布作品，获得小花 +1" : "今日的小花已领取，明天再来吧");
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static Map<String, Object> listed(Call c, Map<String, Object> t) {
        Map<String, Object> row = new LinkedHashMap<>(t);
        row.put("read_num", String.valueOf(count(c.store, "task_id", (String) t.get("task_id"))));
        row.putIfAbsent("reader_name", "");
        return row;
    }

    private static void task(Data d, String id, String name, String author, String text, String duration) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("task_id", id);
        t.put("task_name", name);
        t.put("author", author);
        t.put("lyric_text", text);
        t.put("lyric_source", "2");
        t.put("duration", duration);
        t.put("default_volume", "80");
        t.put("android_out_volume", "40");
        t.put("can_evaluate", "1");
        t.put("auto_evaluate", "0");
        t.put("language", "cn");
        t.put("read_mode", 0);
        t.put("cat_id", "1");
        t.put("grade", "一年级");
        t.put("unit", "古诗");
        d.tasks.put(id, t);
    }

    private static Map<String, Object> music(Data d, String id, String name, String sceneId, String sceneName) {
        Map<String, Object> m = map("music_id", id, "music_name", name, "scene_id", sceneId, "cat_name", sceneName,
                "duration", "1", "default_volume", "80", "android_out_volume", "40", "vip_authority", 0,
                "works_num", "0", "voice_url", "music/" + id + ".wav");
        d.music.add(m);
        return m;
    }

    /** One second of silence: a 16-bit mono WAV at the given rate. */
    private static byte[] silence(int rate) {
        ByteBuffer b = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + rate * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(rate * 2);
        return b.array();
    }

    private static Map<String, Object> withUrl(Call c, Map<String, Object> mu) {
        Map<String, Object> m = new LinkedHashMap<>(mu);
        m.put("voice_url", c.base() + mu.get("voice_url"));
        return m;
    }

    private static List<Map<String, Object>> page(Call c, List<Map<String, Object>> list) {
        int size = c.num("page_size") > 0 ? c.num("page_size") : 20;
        int from = Math.max(c.num("page") - 1, 0) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static Map<String, Object> draft(Data d, Member m, String id) {
        for (Map<String, Object> draft : d.drafts) {
            if (draft.get("draft_id").equals(id) && draft.get("member_id").equals(String.valueOf(m.id))) {
                return draft;
            }
        }
        throw Call.fail("文稿不存在");
    }

    private static Map<String, Object> fill(Call c, Map<String, Object> draft) {
        draft.put("draft_title", c.str("draft_title"));
        draft.put("draft_content", c.str("draft_content"));
        draft.put("cover_img", c.str("cover_img"));
        draft.put("music_id", c.str("music_id"));
        draft.put("create_time", String.valueOf(System.currentTimeMillis() / 1000)); // seconds, as Utils.time reads it
        return draft;
    }

    /** How many members have read the text (read_num, "N人读过"): the authors of its works not deleted. */
    private static long count(Store st, String key, String value) {
        return st.works.list.stream().filter(w -> !w.deleted && value.equals(w.taskId)).map(w -> w.memberId).distinct().count();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
