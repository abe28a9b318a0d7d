package com.zennolia.app.school.modules.record.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.record.ReadAloudTest;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;

import org.junit.Test;

/** Choosing a text from a collection's list, by grade and unit, opens it for reading aloud. */
@SchoolTestKit.StoreJson("{\"record\":{\"tasks\":{"
        + "\"101\":{\"task_id\":\"101\",\"task_name\":\"静夜思\",\"author\":\"李白\",\"lyric_text\":\"床前明月光，疑是地上霜。\",\"lyric_source\":\"2\","
        + "\"duration\":\"60\",\"default_volume\":\"80\",\"android_out_volume\":\"40\",\"can_evaluate\":\"1\",\"auto_evaluate\":\"0\","
        + "\"language\":\"cn\",\"read_mode\":0,\"cat_id\":\"1\",\"grade\":\"一年级\",\"unit\":\"古诗\"},"
        // the second text came without its author's name
        + "\"102\":{\"task_id\":\"102\",\"task_name\":\"春晓\",\"lyric_text\":\"春眠不觉晓，处处闻啼鸟。\",\"lyric_source\":\"2\","
        + "\"duration\":\"60\",\"default_volume\":\"80\",\"android_out_volume\":\"40\",\"can_evaluate\":\"1\",\"auto_evaluate\":\"0\","
        + "\"language\":\"cn\",\"read_mode\":0,\"cat_id\":\"1\",\"grade\":\"一年级\",\"unit\":\"古诗\"}}}}")
public class GradeDraftListTest extends SchoolTestKit {
    /** From the reading tab's collection: the unit's texts, each with how many have read it; one opens for reading. */
    @Test
    public void choosesATextByGradeAndUnit() throws Exception {
        UserEntity reader = signUp();
        post("muse/works/savev2", reader, "video_url", "works/a.mp3", "audio_name", "静夜思", "task_id", "101", "duration", "30");
        signUp();
        GradeDraftListAct act = collection();
        ExpandableListView texts = act.findViewById(R.id.listen_pager).findViewById(R.id.expandablelistview);
        assertEquals(2, texts.getExpandableListAdapter().getChildrenCount(0));
        texts.expandGroup(0);
        layOut(act);
        assertEquals("1人读过", ((TextView) texts.getChildAt(1).findViewById(R.id.tv_read_num)).getText().toString()); // 静夜思
        texts.performItemClick(null, 2, 0); // the unit's second text
        Intent read = shadowOf(act).getNextStartedActivity();
        assertEquals(ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        assertEquals("102", read.getStringExtra("task_id"));
    }

    /** A text without its author's name: its row says so (暂无), and its 去朗读 opens it for reading. */
    @Test
    public void aTextWithoutAnAuthorIsListedAndOpens() throws Exception {
        signUp();
        GradeDraftListAct act = collection();
        ExpandableListView texts = act.findViewById(R.id.listen_pager).findViewById(R.id.expandablelistview);
        texts.expandGroup(0);
        layOut(act);
        View spring = texts.getChildAt(2); // 春晓
        assertEquals("暂无", ((TextView) spring.findViewById(R.id.tv_author)).getText().toString());
        click(spring.findViewById(R.id.layout_to_read));
        Intent read = shadowOf(act).getNextStartedActivity();
        assertEquals(ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        assertEquals("102", read.getStringExtra("task_id"));
    }

    /** The reading tab's 古诗文 collection, opened from the main screen, once its unit is listed. */
    private static GradeDraftListAct collection() throws Exception {
        NewMainActivity main = mainScreen();
        click(ReadAloudTest.readingTab(main).findViewById(R.id.layout_grade1)); // 古诗文
        GradeDraftListAct act = start(GradeDraftListAct.class, nextStarted());
        ViewPager pager = act.findViewById(R.id.listen_pager);
        waitUntil("the collection's pages", () -> pager.getAdapter() != null);
        ExpandableListView texts = pager.findViewById(R.id.expandablelistview);
        waitUntil("the units", () -> texts.getExpandableListAdapter() != null && texts.getExpandableListAdapter().getGroupCount() == 1);
        return act;
    }
}
