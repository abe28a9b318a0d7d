/*
 * Saves three ClassRoomDynamicBean rows through DBUtil and reads them back. Keys and values are
 * given as comma-separated lists paired by position. Finally one row is deleted by two keys.
 */
package com.zennolia.app.school.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The class-room upload queue as ClassRecordUploadManager reads it: by state and member. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    private static void task(String dynamicId, int memberId, int isUpload) {
        ClassRoomDynamicBean bean = new ClassRoomDynamicBean();
        bean.setDynamicId(dynamicId);
        bean.setMemberId(memberId);
        bean.setIsUpload(isUpload);
        bean.setContent("今天的朗读课");
        DBUtil.save(bean);
    }

    @Test
    public void findsAMembersTasksByStateAndDeletesOne() {
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP();
        task("d1", 7, 0);
        task("d2", 7, 2);
        task("d3", 8, 0);

        // isUpload=0 and memberId=7: d2 is excluded by its state and d3 by its member, which
        // leaves d1.
        List<?> waiting = DBUtil.queryList(ClassRoomDynamicBean.class, "isUpload,memberId", "0,7");
        assertEquals(1, waiting.size());
        assertEquals("d1", ((ClassRoomDynamicBean) waiting.get(0)).getDynamicId());
        // Two keys with a single value match nothing; the query does not fall back to filtering on
        // isUpload alone.
        assertEquals(0, DBUtil.queryList(ClassRoomDynamicBean.class, "isUpload,memberId", "0").size());
        // The extra pair matches content by part: "朗读" finds "今天的朗读课" in both of member 7's rows.
        assertEquals(2, DBUtil.queryList(ClassRoomDynamicBean.class, "memberId", "7", "content", "朗读").size());

        DBUtil.deleteWhere(ClassRoomDynamicBean.class, "dynamicId,memberId", "d2,7");
        // Only d2 of member 7 is gone; d3 is still found.
        assertNull(DBUtil.queryObject(ClassRoomDynamicBean.class, "dynamicId,memberId", "d2,7"));
        assertEquals("d3", ((ClassRoomDynamicBean) DBUtil.queryObject(ClassRoomDynamicBean.class, "dynamicId", "d3")).getDynamicId());
    }
}
