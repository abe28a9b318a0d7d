// Stands in for the app's backend: the reading competitions a work may be sent to from the
// publish page's picker (SendPickerManager), found by the work's task and a keyword.
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SendPickerApi {
    /** A running competition; tasks lists the task ids it takes works of, empty for any. */
    static class Competition {
        String activity_id;
        String name;
        String img_url = "";
        int join_count;
        List<String> tasks = new ArrayList<>();
    }

    static class Data {
        List<Competition> competitions = new ArrayList<>();
    }

    private SendPickerApi() {
    }

    static void register(BackendServer s) {
        s.route("fa/xsnactivity/join_activity_list", c -> {
            c.auth();
            String task = c.str("task_id");
            String keyword = c.str("keyword");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Competition a : c.store.sendPicker.competitions) {
                if ((a.tasks.isEmpty() || a.tasks.contains(task)) && a.name.contains(keyword)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("activity_id", a.activity_id);
                    m.put("name", a.name);
                    m.put("img_url", a.img_url);
                    m.put("join_count", "" + a.join_count);
                    list.add(m);
                }
            }
            return list;
        });
    }
}
