package com.zennolia.app.school.modules.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.main.NewMainActivityTest;
import com.zennolia.app.school.main.SignedIn;
import com.zennolia.app.school.modules.school.SchoolTestKit;
import com.zennolia.app.school.modules.search.view.InputDialog;
import com.zennolia.app.school.util.PermissionUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A keyword finds the works and the members the server keeps, tab by tab. */
@RunWith(RobolectricTestRunner.class)
public class SuperSearchActivityTest {
    @BeforeClass
    public static void start() throws Exception {
        SignedIn.startServer();
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @AfterClass
    public static void stop() {
        SignedIn.stopServer();
    }

    @Test
    public void findsWorksAndMembersByKeyword() throws Exception {
        UserEntity author = SignedIn.member("13900000041");
        SignedIn.server.store().works.publish(author.getMemberId(), "朗读0041", "", 40);
        SignedIn.server.store().works.publish(author.getMemberId(), "春晓", "", 40);
        SignedIn.member("13900000042");
        SuperSearchActivity search = Robolectric.buildActivity(SuperSearchActivity.class,
                new Intent().putExtra("TAG", "FORM_WORKS")).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerView);

        ((EditText) search.findViewById(R.id.super_search_et)).setText("0041");
        search.findViewById(R.id.super_search_btn).performClick();
        assertTrue(SignedIn.idleUntil(() -> search.findViewById(R.id.super_result_layout).isShown()
                && shown(results).contains("朗读0041")));

        search.findViewById(R.id.super_rb1).performClick();
        assertTrue(SignedIn.idleUntil(() -> results.getAdapter().getItemCount() == 1));

        search.findViewById(R.id.super_rb4).performClick();
        assertTrue(SignedIn.idleUntil(() -> shown(results).contains("用户0041")));
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.recycler_srl_empty).getVisibility());
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheEmptyView() throws Exception {
        UserEntity author = SignedIn.member("13900000043");
        SignedIn.server.store().works.publish(author.getMemberId(), "咏柳", "", 40);
        SuperSearchActivity search = Robolectric.buildActivity(SuperSearchActivity.class,
                new Intent().putExtra("TAG", "FORM_WORKS")).setup().get();
        View empty = search.findViewById(R.id.recycler_srl_empty);

        ((EditText) search.findViewById(R.id.super_search_et)).setText("没有这首诗");
        search.findViewById(R.id.super_search_btn).performClick();
        assertTrue(SignedIn.idleUntil(empty::isShown));
    }

    @Test
    public void findsAClassInAllAndOnItsTab() throws Exception {
        UserEntity head = SignedIn.member("13900000044");
        post("school/school/createschool", head, "school_name", "朗读实验小学", "level", "1", "area", "城区");
        post("school/class/mastercreateclass", head, "school_id", "1", "head_member_id", "" + head.getMemberId(),
                "class_name", "三年级二班");
        SignedIn.member("13900000045");
        SuperSearchActivity search = Robolectric.buildActivity(SuperSearchActivity.class,
                new Intent().putExtra("TAG", "FORM_WORKS")).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerView);

        ((EditText) search.findViewById(R.id.super_search_et)).setText("二班");
        search.findViewById(R.id.super_search_btn).performClick();
        assertTrue(SignedIn.idleUntil(() -> search.findViewById(R.id.super_result_layout).isShown()
                && shown(results).contains("三年级二班")));

        search.findViewById(R.id.super_rb3).performClick();
        assertTrue(SignedIn.idleUntil(() -> results.getAdapter().getItemCount() == 1
                && shown(results).contains("三年级二班")));

        // A member outside the class is asked for the name to join it with.
        results.getChildAt(0).performClick();
        assertTrue(SignedIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InputDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void allShowsThreeClassesAndItsMoreOpensTheClassTabWithEvery() throws Exception {
        UserEntity head = SignedIn.member("13900000046");
        post("school/school/createschool", head, "school_name", "梅林小学", "level", "1", "area", "城区");
        for (int i = 1; i <= 4; i++) {
            post("school/class/mastercreateclass", head, "school_id", "1", "head_member_id", "" + head.getMemberId(),
                    "class_name", "梅花班" + i);
        }
        SuperSearchActivity search = Robolectric.buildActivity(SuperSearchActivity.class,
                new Intent().putExtra("TAG", "FORM_WORKS")).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.super_search_et)).setText("梅花班");
        search.findViewById(R.id.super_search_btn).performClick();
        assertTrue(SignedIn.idleUntil(() -> shown(results).contains("梅花班3")));
        assertFalse(shown(results).contains("梅花班4"));

        View more = null;
        for (int i = 0; i < results.getChildCount(); i++) {
            ViewGroup section = (ViewGroup) results.getChildAt(i);
            for (int j = 0; j < section.getChildCount(); j++) {
                View m = section.getChildAt(j);
                more = m.getId() == R.id.ly_item_search_all_more && m.getVisibility() == View.VISIBLE ? m : more;
            }
        }
        more.performClick();
        assertTrue(SignedIn.idleUntil(() -> ((RadioButton) search.findViewById(R.id.super_rb3)).isChecked()
                && results.getAdapter().getItemCount() == 4 && shown(results).contains("梅花班4")));
    }

    @Test
    public void theMostSearchedKeywordsShowAsHotAndATapSearchesOne() throws Exception {
        UserEntity author = SignedIn.member("13900000048");
        SignedIn.server.store().works.publish(author.getMemberId(), "鹿柴朗读", "", 40);
        for (String keyword : new String[]{"江雪", "鹿柴", "江雪", "鹿柴", "鹿柴"}) {
            post("fa/search/index", author, "keyword", keyword);
        }
        SignedIn.member("13900000049");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertTrue(SignedIn.idleUntil(() -> NewMainActivityTest.texts(main.getWindow().getDecorView()).contains("你还没有班级")));
        main.findViewById(R.id.img_right1).performClick();
        SuperSearchActivity search = Robolectric.buildActivity(SuperSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView hot = search.findViewById(R.id.super_history_rv);
        assertTrue(SignedIn.idleUntil(() -> hot.getAdapter() != null && shown(hot).startsWith("[鹿柴][江雪]")));

        // Searched with nothing typed, the page asks for a keyword.
        SchoolTestKit.click(search.findViewById(R.id.super_search_btn));
        assertTrue(ShadowToast.showedToast("请输入内容进行搜索"));
        SchoolTestKit.click(hot.getChildAt(0));
        RecyclerView results = search.findViewById(R.id.recyclerView);
        assertEquals("鹿柴", ((EditText) search.findViewById(R.id.super_search_et)).getText().toString());
        assertTrue(SignedIn.idleUntil(() -> search.findViewById(R.id.super_result_layout).isShown()
                && shown(results).contains("鹿柴朗读")));
    }

    /** The activity page's search finds the texts by keyword; reading one opens the reading screen for that activity. */
    @Test
    public void findsATextToReadForAnActivity() throws Exception {
        SignedIn.member("13900000047");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(PermissionUtils.permissions);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("text", "明月")
                .putExtra("ACTIVITY_ID", 8).putExtra("ACTIVITY_NAME", "春季朗读大赛")).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> results.getAdapter().getItemCount() == 1 && shown(results).contains("静夜思")));
        results.getChildAt(0).findViewById(R.id.k_sing).performClick();
        Intent read = shadowOf(search).getNextStartedActivity();
        assertEquals("101", read.getStringExtra("task_id"));
        assertEquals(8, read.getIntExtra("activity_id", 0));
        assertTrue(search.isFinishing());
    }

    /** What the school screens send to make a school or class, posted as a form. */
    private static void post(String path, UserEntity m, String... kv) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder()
                .add("member_id", "" + m.getMemberId()).add("token", m.getToken());
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(SignedIn.server.baseUrl() + path).post(form.build()).build()).execute()) {
            assertTrue(r.body().string().contains("\"code\":200"));
        }
    }

    /** The texts of the rows the list lays out. */
    private static String shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return NewMainActivityTest.texts(list);
    }
}
