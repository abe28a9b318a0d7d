/*
 * Tests notices published to a class that ClassKit sets up with one teacher and one student. The
 * blackboard helper stores the member's role in the "userSelect" preferences, starts the main
 * screen and opens its blackboard tab, and rows takes the list from the pager's first child. In
 * the first test, a notice without a class is refused, then published, listed, opened and liked,
 * found by the student below a row of today's figures, and finally deleted through the row's popup
 * menu and a confirm dialog. In the second test, a photo and a video are attached through attach,
 * and on the student's blackboard they appear as two tiles with the video first. Tapping the video
 * tile opens VideoBrowserActivity with an .mp4 URL.
 */
package com.zennolia.app.school.modules.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.classdetail.ClassKit;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.modules.webview.VideoBrowserActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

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
        // The teacher's main screen stays open, and its list is checked again after the student's
        // turn.
        NewMainActivity main = blackboard(teacher, "teacher");
        TextView first = ((ViewPager) main.findViewById(R.id.listen_pager)).getChildAt(0).findViewById(R.id.recycler_srl_empty_btn);
        // The empty-state button text shows that the blackboard starts with no notices.
        waitUntil("his empty blackboard", () -> first.getText().toString().equals("发出第一条任务"));
        click(main, R.id.img_release);
        GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        // The release menu has three entries, and the third is named after the teacher's class.
        assertEquals("[通知][奖状][秋实二班动态]", texts(menu));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        NoticeReleaseAty release = start(NoticeReleaseAty.class, nextStarted());
        // The teacher's single class and the screen's init data are awaited before the first
        // submit, so its refusal can come only from the missing class choice.
        waitUntilLoaded("the classes", release, "allClassSize", n -> (Integer) n == 1);
        waitUntilLoaded("the tabs", release, "homeWorkReleaseInitBean", java.util.Objects::nonNull);
        ((EditText) release.findViewById(R.id.edt_name)).setText("运动会");
        ((EditText) release.findViewById(R.id.edt_content)).setText("周五下午举行");
        click(release, R.id.btn_sure);
        assertEquals("请选择通知班级", ShadowToast.getTextOfLatestToast());
        click(release, R.id.layout_select_class);
        // The class dialog's first row, 秋实二班 and the only one, is picked.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick();
        click(release, R.id.btn_sure);
        waitUntil("published", () -> ShadowToast.showedToast("发布成功"));

        RecyclerView rows = rows(main);
        waitUntil("the notice listed", () -> rows.getAdapter().getItemCount() == 1);
        // A single published notice means that row 0 is the notice.
        View notice = row(rows, 0);
        assertEquals("运动会", ((TextView) notice.findViewById(R.id.tv_work_title)).getText().toString());
        click(notice.findViewById(R.id.layout_work));
        TextPreviewActivity page = start(TextPreviewActivity.class, nextStarted());
        assertEquals("运动会", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        click(notice.findViewById(R.id.tv_like));
        // Once liked, the row's like line reads the teacher's name.
        waitUntil("liked", () -> ((TextView) notice.findViewById(R.id.tv_like_info)).getText().toString().equals(teacher.getName()));

        signIn(k.student);
        RecyclerView hers = rows(blackboard(k.student, "student"));
        // On the student's side, row 0 holds the day's figures and row 1 holds the notice.
        waitUntil("her blackboard", () -> hers.getAdapter().getItemCount() == 2); // today's figures, then the notice
        assertEquals("通知班级：秋实二班", ((TextView) row(hers, 1).findViewById(R.id.tv_show_class)).getText().toString());
        // "[1][今日发布]" shows that one notice counts as published today.
        waitUntil("today's figures", () -> texts(row(hers, 0)).contains("[1][今日发布]"));

        // The row found earlier on the teacher's main screen is used again, now signed in as the
        // teacher.
        signIn(teacher);
        click(notice.findViewById(R.id.img_more));
        // The popup's first menu entry asks to delete, and the dialog's positive button confirms
        // it.
        click(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_menu)).getChildAt(0));
        dialogClick(R.id.positive);
        waitUntil("deleted", () -> rows.getAdapter().getItemCount() == 0);
    }

    /**
     * The teacher publishes a notice with a photo and a video, attached as the gallery hands them back; his
     * student's blackboard shows them as tiles, the video first, and tapping it opens the video page.
     */
    @Test
    public void aNoticesVideoOnTheBlackboardOpensTheVideoPage() throws Exception {
        ClassKit k = new ClassKit("春晖学校", "春晖一班");
        signIn(k.teacher);
        // This test opens the release screen with a bare intent instead of going through the
        // blackboard menu.
        NoticeReleaseAty release = start(NoticeReleaseAty.class, intent(NoticeReleaseAty.class));
        waitUntilLoaded("the classes", release, "allClassSize", n -> (Integer) n == 1);
        waitUntilLoaded("the tabs", release, "homeWorkReleaseInitBean", java.util.Objects::nonNull);
        ((EditText) release.findViewById(R.id.edt_name)).setText("朗诵会");
        click(release, R.id.layout_select_class);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick();
        // The counts passed are running totals: after the photo the list holds 1 file, and after
        // the video it holds 2.
        attach(release, R.id.img_image, "stage.jpg", 1);
        attach(release, R.id.img_video, "show.mp4", 2);
        click(release, R.id.btn_sure);
        waitUntil("published", () -> ShadowToast.showedToast("发布成功"));

        signIn(k.student);
        NewMainActivity main = blackboard(k.student, "student");
        RecyclerView rows = rows(main);
        waitUntil("her blackboard", () -> rows.getAdapter().getItemCount() == 2); // today's figures, then the notice
        // The figures' answer rebinds the rows, so the notice's view holder is looked up only
        // after it has arrived.
        waitUntil("today's figures", () -> texts(row(rows, 0)).contains("[1][今日发布]")); // their answer rebinds the rows
        rows.scrollToPosition(1); // she scrolls down to it
        // Scrolling alone does not bind the row, so the screen is laid out again before position 1
        // has a holder.
        layOut(main);
        RecyclerView files = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView_h);
        assertEquals(2, files.getAdapter().getItemCount());
        View video = row(files, 0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.layout_video).getVisibility());
        // Only the video tile shows its video layout, so the photo tile, second, has it hidden.
        assertEquals(View.GONE, row(files, 1).findViewById(R.id.layout_video).getVisibility());
        click(video);
        Intent play = nextStarted();
        assertEquals(VideoBrowserActivity.class.getName(), play.getComponent().getClassName());
        // The URL is passed as the assertion message, so a failure shows which URL came through.
        assertTrue(play.getStringExtra("url"), play.getStringExtra("url").endsWith(".mp4"));
    }

    /** Taps the release screen's photo or video button and hands back the file as the gallery does, until it is uploaded. */
    private static void attach(NoticeReleaseAty release, int button, String name, int files) throws Exception {
        click(release, button);
        File file = new File(release.getCacheDir(), name);
        // A small file of a few bytes is written under the name given, so that there is a file to
        // upload.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The release screen reads picked files from ImgBus events, and the second argument
        // carries the running count as a string.
        EventBus.getDefault().post(new ImgBus(file.getPath(), "" + files));
        // The upload is done when resourceFileList holds as many entries as the count given.
        waitUntilLoaded(name + " uploaded", release, "resourceFileList", l -> ((List<?>) l).size() == files);
    }

    /** The main screen as the member of this role sees it, on its blackboard tab. */
    private static NewMainActivity blackboard(UserEntity member, String role) throws Exception {
        // The role is stored under "role_" plus the member id, and commit writes it at once so the
        // main screen can read it when it starts.
        CDApplication.getIntance().getSharedPreferences("userSelect", Context.MODE_PRIVATE).edit().putString("role_" + member.getMemberId(), role).commit();
        NewMainActivity main = start(NewMainActivity.class, null);
        // The second bottom button is the one that opens the blackboard.
        main.findViewById(R.id.main_rb2).performClick();
        waitUntil("the tabs", () -> main.findViewById(R.id.listen_pager) != null
                && ((ViewPager) main.findViewById(R.id.listen_pager)).getChildCount() > 0);
        return main;
    }

    /** The list of the blackboard's first tab. */
    private static RecyclerView rows(NewMainActivity main) {
        // The pager's first child view is the first tab's page, which holds the notice list.
        return ((ViewPager) main.findViewById(R.id.listen_pager)).getChildAt(0).findViewById(R.id.recyclerView);
    }
}
