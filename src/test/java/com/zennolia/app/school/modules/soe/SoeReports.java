/*
 * Builds and stores a spoken-evaluation report through the app's own API calls, so other tests can
 * open it from a message. It fetches paper 1, fills every paragraph of its detail with per-word
 * results and the given score, writes the detail as JSON to the cache directory, uploads that
 * file, then posts create_report with the upload's key and returns the new report's id. One
 * AtomicReference carries each asynchronous answer in turn and is cleared before the next call. An
 * error callback stores an AssertionError there, so the wait ends even on failure.
 */
package com.zennolia.app.school.modules.soe;

import static com.zennolia.app.school.SchoolTestKit.waitUntil;

import android.app.Activity;

import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.modules.soe.entity.SoePaper;
import com.zennolia.app.school.modules.soe.entity.SoeParagraphBean;
import com.zennolia.app.school.modules.soe.entity.SpellBean;
import com.zennolia.app.school.modules.soe.entity.ResultBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test helper: a report of paper 1 stored as SoeMainAct stores it after a scored evaluation (its
 * JSON uploaded, then create_report) — the evaluator here scores nothing, so the scores are given.
 */
final class SoeReports {
    private SoeReports() {
    }

    /** Uploads the report file and submits it with these scores, as SoeMainAct's upload chain does; returns its id. */
    static String stored(Activity a, float total) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        ZSAPI api = new ZSAPI(a);
        HttpParams paper = new HttpParams();
        paper.put("paper_id", "1");
        api.getData("fa/Evaluating/paper_info", paper, false, SoePaper.class, got::set);
        waitUntil("the paper", () -> got.get() != null);
        // the paper's detail as createJsonFile fills it in once every paragraph is scored
        SoePaper.DataBean.DetailBean detail = ((SoePaper) got.get()).getData().getDetail();
        List<SpellBean> all = new ArrayList<>();
        for (SoePaper.DataBean.DetailBean.SectionsBean section : detail.getSections()) {
            for (SoeParagraphBean part : section.getParts()) {
                SoeParagraphBean.EvaResultBean result = new SoeParagraphBean.EvaResultBean();
                List<SpellBean> words = new ArrayList<>();
                // Each piece of the paragraph's evaluated text becomes one SpellBean; 觉 gets
                // result code 2 and every other word 0.
                for (String w : SchoolUtils.str2StrArray(part.getEva_text())) {
                    SpellBean word = new SpellBean();
                    word.setW(w);
                    word.setR("觉".equals(w) ? 2 : 0);
                    words.add(word);
                }
                result.setTotal_score(total);
                result.setWords(words);
                part.setEva_result(result);
                // all gathers the words of every part, so countFeature below sees the whole paper
                // rather than one paragraph.
                all.addAll(words);
            }
        }
        SoePaper.DataBean.DetailBean.AnalyzeBean analyze = new SoePaper.DataBean.DetailBean.AnalyzeBean();
        analyze.setSpeech_speed(150);
        analyze.setSpeech_volume(12);
        // Feature groups are counted from the paper's own analyze config against every word
        // collected above.
        analyze.setFeature_group(SoeUtils.countFeature(detail.getAnalyze_config().getFeature_group(), all));
        detail.setAnalyze(analyze);
        detail.setTotal_score(total);
        File file = new File(a.getCacheDir(), "soe_result.json");
        // The detail, now with results, analysis and total, is written as UTF-8 JSON built by
        // BuildGson.buildExpose.
        Files.write(file.toPath(), BuildGson.buildExpose().toJson(detail).getBytes(StandardCharsets.UTF_8));
        // Cleared so that the upload wait does not end at once on the paper left over from the
        // first call.
        got.set(null);
        api.setCallBackVideoAndOldUrl((index, key) -> got.set(key));
        api.setErrorCallBackAndOld(index -> got.set(new AssertionError("upload failed")));
        api.uploadFile(file.getPath(), 0);
        waitUntil("the report file uploaded", () -> got.get() != null);
        HttpParams params = new HttpParams();
        params.put("paper_id", "1");
        // The key returned by the upload becomes the report's report_url.
        params.put("report_url", String.valueOf(got.get()));
        params.put("school_name", "实验小学");
        // All five scores take the same total; with 86.5 passed in, each of the five fields is
        // sent as 86.5.
        for (String k : new String[]{"accuracy_score", "fluency_score", "completion_score", "emotion_score", "total_score"}) {
            params.put(k, String.valueOf(total));
        }
        got.set(null);
        api.getDataCallBack("fa/Evaluating/create_report", params, false, ResultBean.class, new CallBackErrorApi() {
            @Override
            public void call(Object obj) {
                got.set(((ResultBean) obj).getData().getDetail().getId());
            }

            @Override
            public void error(String msg) {
                got.set(new AssertionError(msg));
            }
        });
        // The success callback stores the new report's id, and the error callback stores an
        // AssertionError, so the wait ends either way.
        waitUntil("the report created", () -> got.get() != null);
        return (String) got.get();
    }
}
