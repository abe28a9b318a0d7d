// Stands in for the app's backend: class dynamics (fa/Classdynamics/save, fa/edu/lesson/index) as
// ClassRoomDynamicReleaseAty and ClassRecordUploader call them; BroadcastApi lists them.
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class ClassroomApi {
    /** The dynamics the server keeps (Store.classroom). */
    static class Data {
        int nextId = 1;
        Map<Integer, Dynamic> dynamics = new LinkedHashMap<>();
    }

    static class Dynamic {
        int id;
        int classId;
        int teacher;
        String content;
        String images;
        String videos;
        String audios;
        long created;
    }

    private ClassroomApi() {
    }

    static void register(BackendServer s) {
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
            return Call.msg("发布成功", SchoolApi.map("id", "" + dy.id));
        });
    }
}
