/*
 * Drives the share-to-class flow against the test server: a work published for a class's student
 * is opened and shared through the share dialog's class entry. SelectClassActivity then posts it
 * to the student's one class, and the test checks the class's works list and the student's level
 * page. Each screen is started from the intent the previous one recorded, so the steps must run in
 * this order. levelPage reads the level URL from the member index answer and fetches that page
 * over HTTP.
 */
package com.zennolia.app.school.modules.record;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;
import com.zennolia.app.school.modules.classdetail.ClassKit;
import com.zennolia.app.school.modules.classdetail.WorksActivity;
import com.zennolia.app.school.modules.listen.WorkDetailAct;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A student shares one of his works to his class from the work's share menu (SelectClassActivity). */
public class ShareToClassJobsTest extends SchoolTestKit {
    @Test
    public void studentSharesHisWorkToHisClassAndItShowsInTheClassWorks() throws Exception {
        ClassKit k = new ClassKit("朝阳学校", "朝阳一班");
        // The returned id is what the detail page reads from its worksid extra.
        int work = server.store().works.publish(k.student.getMemberId(), "小明读咏鹅", "", 30);

        WorkDetailAct detail = start(WorkDetailAct.class, new Intent().putExtra("worksid", work));
        // Waiting for the comment count text makes sure the detail has loaded before the share
        // icon is clicked.
        waitUntil("work shown", () -> "评论 (0)".equals(((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString()));
        click(detail, R.id.work_detail_share_iv);
        waitUntil("share menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share) != null);
        GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        menu.performItemClick(null, 4, 4); // "示例校园", the app's own class share
        // The started activity is only recorded, not launched, so the test starts
        // SelectClassActivity itself with that same intent and its extras.
        Intent open = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectClassActivity.class.getName(), open.getComponent().getClassName());

        SelectClassActivity select = start(SelectClassActivity.class, open);
        RecyclerView classes = select.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> classes.getAdapter().getItemCount() == 1);
        row(classes, 0).findViewById(R.id.class_right_tv).performClick();
        row(classes, 0).findViewById(R.id.class_right_tv).performClick(); // ticked off again by mistake
        assertEquals(false, row(classes, 0).findViewById(R.id.class_right_tv).isSelected());
        // Each click toggles the tick: one selects, two deselects, three selects again, so the
        // confirm that follows shares to the class.
        row(classes, 0).findViewById(R.id.class_right_tv).performClick();
        click(select, R.id.right);
        // The toast is the only sign on screen that the share request succeeded.
        waitUntil("shared", () -> ShadowToast.showedToast("分享成功"));
        // the share counts for the student's growth, which his level page shows
        waitUntil("a growth record", () -> levelPage(k.student).contains("成长值 1"));

        ClassGroupDataActivity page = ClassKit.classPage("student", "朝阳一班"); // its works open once it has loaded the class
        click(page, R.id.class_group_works);
        // As with the share screen, the works page is started by hand from the intent the class
        // page recorded.
        WorksActivity works = start(WorksActivity.class, Shadows.shadowOf(page).getNextStartedActivity());
        RecyclerView list = works.findViewById(R.id.recyclerView);
        waitUntil("class works", () -> list.getAdapter().getItemCount() == 1);
        // The one listed work must carry the title it was published with.
        assertEquals("小明读咏鹅", ((TextView) row(list, 0).findViewById(R.id.item_works_works_name)).getText().toString());
    }

    /** The member's level page, as the mine tab's level icon opens it. */
    private static String levelPage(com.zennolia.app.school.entity.response.member.UserEntity m) {
        // Any failure, whether network, a missing data object or a missing level_url, is rethrown
        // as AssertionError with its cause, so levelPage declares no exceptions.
        try {
            String url = com.google.gson.JsonParser.parseString(serverAnswer("api/member/member/index", m)).getAsJsonObject()
                    .getAsJsonObject("data").get("level_url").getAsString();
            // Try-with-resources closes the response once its body has been read.
            try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                return page.body().string();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
