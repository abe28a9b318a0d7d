package com.zennolia.app.school.modules.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.classdetail.ClassKit;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher publishes a notice to his class from the blackboard; the class's student finds it there. */
public class NoticeJobsTest extends SchoolTestKit {
    /**
     * From the main screen's blackboard tab the teacher publishes a notice (first forgetting its class), opens it
     * and likes it; his student finds it on her blackboard; then he deletes it.
     */
    @Test
    public void teacherPublishesANoticeFromTheBlackboard() throws Exception {
        ClassKit k = new ClassKit("秋实学校", "秋实二班");
        UserEntity teacher = k.teacher;
        signIn(teacher);
        NewMainActivity main = blackboard(teacher, "teacher");
        TextView first = ((ViewPager) main.findViewById(R.id.listen_pager)).getChildAt(0).findViewById(R.id.recycler_srl_empty_btn);
        waitUntil("his empty blackboard", () -> first.getText().toString().equals("发出第一条任务"));
        click(main, R.id.img_release);
        GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        assertEquals("[通知][奖状][秋实二班动态]", texts(menu));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        NoticeReleaseAty release = start(NoticeReleaseAty.class, nextStarted());
        waitUntilLoaded("the classes", release, "allClassSize", n -> (Integer) n == 1);
        waitUntilLoaded("the tabs", release, "homeWorkReleaseInitBean", java.util.Objects::nonNull);
        ((EditText) release.findViewById(R.id.edt_name)).setText("运动会");
        ((EditText) release.findViewById(R.id.edt_content)).setText("周五下午举行");
        click(release, R.id.btn_sure);
        assertEquals("请选择通知班级", ShadowToast.getTextOfLatestToast());
        click(release, R.id.layout_select_class);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick();
        click(release, R.id.btn_sure);
        waitUntil("published", () -> ShadowToast.showedToast("发布成功"));

        RecyclerView rows = rows(main);
        waitUntil("the notice listed", () -> rows.getAdapter().getItemCount() == 1);
        View notice = row(rows, 0);
        assertEquals("运动会", ((TextView) notice.findViewById(R.id.tv_work_title)).getText().toString());
        click(notice.findViewById(R.id.layout_work));
        TextPreviewActivity page = start(TextPreviewActivity.class, nextStarted());
        assertEquals("运动会", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        click(notice.findViewById(R.id.tv_like));
        waitUntil("liked", () -> ((TextView) notice.findViewById(R.id.tv_like_info)).getText().toString().equals(teacher.getName()));

        signIn(k.student);
        RecyclerView hers = rows(blackboard(k.student, "student"));
        waitUntil("her blackboard", () -> hers.getAdapter().getItemCount() == 2); // today's figures, then the notice
        assertEquals("通知班级：秋实二班", ((TextView) row(hers, 1).findViewById(R.id.tv_show_class)).getText().toString());
        waitUntil("today's figures", () -> texts(row(hers, 0)).contains("[1][今日发布]"));

        signIn(teacher);
        click(notice.findViewById(R.id.img_more));
        click(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_menu)).getChildAt(0));
        dialogClick(R.id.positive);
        waitUntil("deleted", () -> rows.getAdapter().getItemCount() == 0);
    }

    /** The main screen as the member of this role sees it, on its blackboard tab. */
    private static NewMainActivity blackboard(UserEntity member, String role) throws Exception {
        CDApplication.getIntance().getSharedPreferences("userSelect", 0).edit().putString("role_" + member.getMemberId(), role).commit();
        NewMainActivity main = start(NewMainActivity.class, null);
        main.findViewById(R.id.main_rb2).performClick();
        waitUntil("the tabs", () -> main.findViewById(R.id.listen_pager) != null
                && ((ViewPager) main.findViewById(R.id.listen_pager)).getChildCount() > 0);
        return main;
    }

    /** The list of the blackboard's first tab. */
    private static RecyclerView rows(NewMainActivity main) {
        return ((ViewPager) main.findViewById(R.id.listen_pager)).getChildAt(0).findViewById(R.id.recyclerView);
    }
}
