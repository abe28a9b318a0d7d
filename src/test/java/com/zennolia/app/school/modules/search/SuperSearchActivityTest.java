/*
 * Exercises the search pages against the test server: works, members and classes found by keyword,
 * first in the all view and then on their own radio tabs, hot keywords ranked from earlier
 * searches, and the activity text search that hands off to reading. Data is seeded through the
 * server store or HTTP posts, and then a separate account does the searching. Results load off the
 * click, so waitUntil polls for them. searchPage starts the page in its works mode and submits a
 * keyword.
 */
package com.zennolia.app.school.modules.search;

import static com.zennolia.app.school.modules.discovery.NewPiazzaActivityTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.search.view.InputDialog;
import com.zennolia.app.school.util.PermissionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A keyword finds the works and the members the server keeps, tab by tab. */
public class SuperSearchActivityTest extends SchoolTestKit {
    @Test
    public void findsWorksAndMembersByKeyword() throws Exception {
        UserEntity author = signUp("13900000041");
        // Two works by the same author, and only the first title contains the keyword, so the
        // works tab must end with exactly one row.
        server.store().works.publish(author.getMemberId(), "朗读0041", "", 40);
        server.store().works.publish(author.getMemberId(), "春晓", "", 40);
        // A fresh account does the searching, so results do not depend on the author being signed
        // in.
        signUp();
        SuperSearchActivity search = searchPage("0041");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitUntil("the works found", () -> search.findViewById(R.id.super_result_layout).isShown()
                && rowTexts(results).contains("朗读0041"));

        search.findViewById(R.id.super_rb1).performClick(); // a RadioButton: its group listens
        waitUntil("the works tab", () -> results.getAdapter().getItemCount() == 1);

        search.findViewById(R.id.super_rb4).performClick();
        waitUntil("the members tab", () -> rowTexts(results).contains("用户0041"));
        assertEquals(1, results.getAdapter().getItemCount());
        // With one member found, the empty-state view must stay hidden.
        assertEquals(View.GONE, search.findViewById(R.id.recycler_srl_empty).getVisibility());
    }

    @Test
    public void findsAClassInAllAndOnItsTab() throws Exception {
        UserEntity head = signUp();
        post("school/school/createschool", head, "school_name", "朗读实验小学", "level", "1", "area", "城区");
        // The class is attached to school id 1, the id the test expects the first school created
        // in its store to get.
        post("school/class/mastercreateclass", head, "school_id", "1", "head_member_id", "" + head.getMemberId(),
                "class_name", "三年级二班");
        signUp();
        SuperSearchActivity search = searchPage("二班");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitUntil("the class in all", () -> search.findViewById(R.id.super_result_layout).isShown()
                && rowTexts(results).contains("三年级二班"));

        search.findViewById(R.id.super_rb3).performClick();
        waitUntil("the class on its tab", () -> results.getAdapter().getItemCount() == 1
                && rowTexts(results).contains("三年级二班"));

        // A member outside the class is asked for the name to join it with.
        click(row(results, 0));
        // The latest dialog must be an InputDialog and also be showing, not just have been
        // created.
        waitUntil("the name asked for", () -> ShadowDialog.getLatestDialog() instanceof InputDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void allShowsThreeClassesAndItsMoreOpensTheClassTabWithEvery() throws Exception {
        UserEntity head = signUp();
        post("school/school/createschool", head, "school_name", "梅林小学", "level", "1", "area", "城区");
        // Four matching classes, one more than the all view lists, so the fourth class shows
        // whether the more link reveals the rest.
        for (int i = 1; i <= 4; i++) {
            post("school/class/mastercreateclass", head, "school_id", "1", "head_member_id", "" + head.getMemberId(),
                    "class_name", "梅花班" + i);
        }
        SuperSearchActivity search = searchPage("梅花班");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitUntil("three classes", () -> rowTexts(results).contains("梅花班3"));
        // The all view lists three classes at most, so the fourth must be absent here.
        assertFalse(rowTexts(results).contains("梅花班4"));

        // Each child of the results list is a section view; the nested loop keeps the last visible
        // more view found in any section.
        View more = null;
        for (int i = 0; i < results.getChildCount(); i++) {
            ViewGroup section = (ViewGroup) results.getChildAt(i);
            for (int j = 0; j < section.getChildCount(); j++) {
                View m = section.getChildAt(j);
                more = m.getId() == R.id.ly_item_search_all_more && m.getVisibility() == View.VISIBLE ? m : more;
            }
        }
        click(more);
        // The more link must check the class radio button and list all four classes, the fourth
        // included.
        waitUntil("every class on the class tab", () -> ((RadioButton) search.findViewById(R.id.super_rb3)).isChecked()
                && results.getAdapter().getItemCount() == 4 && rowTexts(results).contains("梅花班4"));
    }

    @Test
    public void theMostSearchedKeywordsShowAsHotAndATapSearchesOne() throws Exception {
        UserEntity author = signUp();
        server.store().works.publish(author.getMemberId(), "鹿柴朗读", "", 40);
        // 鹿柴 is posted three times and 江雪 twice, so 鹿柴 must rank first among the hot keywords.
        for (String keyword : new String[]{"江雪", "鹿柴", "江雪", "鹿柴", "鹿柴"}) {
            post("fa/search/index", author, "keyword", keyword);
        }
        signUp();
        NewMainActivity main = mainScreen();
        waitUntil("the home tab", () -> shows(main, "你还没有班级"));
        click(main, R.id.img_right1);
        SuperSearchActivity search = start(SuperSearchActivity.class, nextStarted());
        RecyclerView hot = search.findViewById(R.id.super_history_rv);
        // The expected prefix puts the keyword searched three times before the one searched twice,
        // so this checks the order as well as the presence.
        waitUntil("the hot keywords", () -> hot.getAdapter() != null && rowTexts(hot).startsWith("[鹿柴][江雪]"));

        // Searched with nothing typed, the page asks for a keyword.
        click(search, R.id.super_search_btn);
        assertTrue(ShadowToast.showedToast("请输入内容进行搜索"));
        // Tapping the first hot keyword fills the search field with it and runs the search without
        // pressing the button.
        click(hot.getChildAt(0));
        RecyclerView results = search.findViewById(R.id.recyclerView);
        assertEquals("鹿柴", text(search, R.id.super_search_et));
        waitUntil("the work found", () -> search.findViewById(R.id.super_result_layout).isShown()
                && rowTexts(results).contains("鹿柴朗读"));
    }

    /** The activity page's search finds the texts by keyword; reading one opens the reading screen for that activity. */
    @Test
    public void findsATextToReadForAnActivity() throws Exception {
        signUp();
        // Every permission in PermissionUtils.permissions is granted before the page starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permissions);
        // The keyword, activity id and activity name come in as extras; the id 8 is checked again
        // on the reading intent.
        SearchActivity search = start(SearchActivity.class, intent(SearchActivity.class, "text", "明月",
                "ACTIVITY_ID", 8, "ACTIVITY_NAME", "春季朗读大赛"));
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitUntil("the text found", () -> results.getAdapter().getItemCount() == 1 && rowTexts(results).contains("静夜思"));
        click(row(results, 0).findViewById(R.id.k_sing));
        Intent read = nextStarted();
        // The reading intent carries the found text's task id as a string and the activity id as
        // an int.
        assertEquals("101", read.getStringExtra("task_id"));
        assertEquals(8, read.getIntExtra("activity_id", 0));
        // Opening the reading screen also finishes the search page.
        assertTrue(search.isFinishing());
    }

    /** The search page as the works' search opens it, the keyword typed and searched. */
    private static SuperSearchActivity searchPage(String keyword) {
        // The FORM_WORKS tag opens the page in the mode that the works search uses.
        SuperSearchActivity search = start(SuperSearchActivity.class, intent(SuperSearchActivity.class, "TAG", "FORM_WORKS"));
        type(search, R.id.super_search_et, keyword);
        click(search, R.id.super_search_btn);
        return search;
    }
}
