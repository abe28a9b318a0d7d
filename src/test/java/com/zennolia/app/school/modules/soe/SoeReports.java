package com.zennolia.app.school.modules.soe;

import static com.zennolia.app.school.modules.login.Screens.waitUntil;

import android.app.Activity;

import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.modules.soe.entity.ResultBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test helper: a report of paper 1 stored as SoeMainAct stores it after a scored evaluation (its
 * JSON uploaded, then create_report) — the evaluator here scores nothing, so the scores are given.
 */
final class SoeReports {
    /** The report file as createJsonFile writes it (the @Expose fields of the paper's detail). */
    static final String JSON = "{\"analyze\":{\"speech_speed\":150.0,\"speech_volume\":12,\"feature_group\":[{\"group_name\":\"声母\","
            + "\"features\":[{\"feature_id\":2,\"feature_name\":\"翘舌音\",\"keyword\":\"zh,ch,sh\",\"score\":50.0,\"word_count\":2,\"correct_count\":1}],\"score\":50.0}]},"
            + "\"total_score\":%s,\"title\":\"春晓朗读测评\",\"sections\":[{\"parts\":["
            + "{\"title\":\"第一段\",\"eva_mode\":\"paragraph\",\"eva_text\":\"春眠不觉晓\",\"pinyin\":[\"chūn\",\"mián\",\"bù\",\"jué\",\"xiǎo\"],"
            + "\"eva_result\":{\"total_score\":%s,\"words\":[{\"w\":\"春\",\"r\":0},{\"w\":\"眠\",\"r\":1},{\"w\":\"不\",\"r\":0},{\"w\":\"觉\",\"r\":2},{\"w\":\"晓\",\"r\":0}]}},"
            + "{\"title\":\"第二段\",\"eva_mode\":\"word\",\"eva_text\":\"处处|闻啼鸟\",\"pinyin\":[\"chù\",\"chù\",\"\",\"wén\",\"tí\",\"niǎo\"],"
            + "\"eva_result\":{\"total_score\":%s,\"words\":[{\"w\":\"处\",\"r\":0},{\"w\":\"处\",\"r\":0},{\"w\":\"|\"},{\"w\":\"闻\",\"r\":0},{\"w\":\"啼\",\"r\":0},{\"w\":\"鸟\",\"r\":0},{\"w\":\"|\"}]}}]}]}";

    private SoeReports() {
    }

    /** Uploads the report file and submits it with these scores, as SoeMainAct's upload chain does; returns its id. */
    static String stored(Activity a, float total) throws Exception {
        File file = new File(a.getCacheDir(), "soe_result.json");
        Files.write(file.toPath(), String.format(JSON, total, total, total).getBytes(StandardCharsets.UTF_8));
        AtomicReference<Object> got = new AtomicReference<>();
        ZSAPI api = new ZSAPI(a);
        api.setCallBackVideoAndOldUrl((index, key) -> got.set(key));
        api.setErrorCallBackAndOld(index -> got.set(new AssertionError("upload failed")));
        api.uploadFile(file.getPath(), 0);
        waitUntil("the report file uploaded", () -> got.get() != null);
        HttpParams params = new HttpParams();
        params.put("paper_id", "1");
        params.put("report_url", String.valueOf(got.get()));
        params.put("school_name", "实验小学");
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
        waitUntil("the report created", () -> got.get() != null);
        return (String) got.get();
    }
}
