package com.zennolia.app.school.modules.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.media.MediaFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liulishuo.filedownloader.util.FileDownloadProperties;
import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.discovery.NewPiazzaActivity;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.entity.FaBuParamsBean;
import com.zennolia.app.school.modules.record.entity.GoodWorkBean;
import com.zennolia.app.school.modules.record.entity.RecordEntity;
import com.zennolia.app.school.modules.record.view.NewReadingAloudFragment;
import com.zennolia.app.school.modules.xsactivity.NewCompetitionAty;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.PermissionUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Reading aloud: choosing a text, recording, mixing, publishing; free reading with a draft; oral evaluation. */
public class ReadAloudTest extends SchoolTestKit {
    /**
     * A text read aloud with a pause, mixed, uploaded and released with an impression (first typed
     * too long): the server keeps the work and its audio, and the completion screen shows the reward
     * of the member's first work.
     */
    @Test
    public void readsATextAloudAndPublishesIt() throws Exception {
        UserEntity user = signUp();
        ReleaseRecordMusicAct mix = start(ReleaseRecordMusicAct.class, recordSevenSeconds());
        Intent publish = publishing(mix);
        assertEquals(FaBuAct.class.getName(), publish.getComponent().getClassName());

        FaBuAct fabu = start(FaBuAct.class, publish);
        EditText impression = fabu.findViewById(R.id.fabu_et);
        impression.setText("床前明月光".repeat(30));
        assertEquals("最多只能输入140字", toast());
        impression.setText("读给妈妈听");
        Intent done = submitted(fabu);
        assertEquals(CompleteActivity.class.getName(), done.getComponent().getClassName());
        CompleteActivity complete = start(CompleteActivity.class, done);
        TextView exp = complete.findViewById(R.id.tv_exp_number);
        waitUntil("the reward", () -> exp.getText().toString().startsWith("获得经验"));
        assertEquals(View.VISIBLE, complete.findViewById(R.id.layout_pop).getVisibility());
        assertEquals("获得经验 +1", exp.getText().toString());
        assertEquals("获得小花 +1", ((TextView) complete.findViewById(R.id.tv_flower_number)).getText().toString());
        RecyclerView medals = complete.findViewById(R.id.pop_recycler);
        assertEquals("获得初露锋芒 +1", ((TextView) row(medals, 0).findViewById(R.id.item_tv_content)).getText().toString());
        Map<String, Object> work = server.store().works().get(0);
        assertEquals("静夜思", work.get("works_name"));
        assertEquals("101", work.get("task_id"));
        assertEquals(String.valueOf(user.getMemberId()), work.get("member_id"));
        assertEquals(publish.getStringExtra("duration"), work.get("duration"));
        assertTrue(publish.getStringExtra("duration"), Integer.parseInt(publish.getStringExtra("duration")) >= 5);
        String url = (String) work.get("video_url");
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, http.getResponseCode());
        assertEquals(new File(publish.getStringExtra("video_url")).length(), http.getContentLengthLong());
    }

    /**
     * A reading released with an evaluation score (set here as the evaluator would set it: its
     * stand-in never scores): the completion screen's score card tells how it stands.
     */
    @Test
    public void theCompletionScreenShowsTheEvaluationOfAScoredReading() throws Exception {
        signUp();
        ReleaseRecordMusicAct mix = start(ReleaseRecordMusicAct.class, recordSevenSeconds());
        Intent publish = publishing(mix);
        FaBuParamsBean scored = (FaBuParamsBean) publish.getSerializableExtra("fabuParams");
        scored.setHasSoe(true);
        scored.setScore("82");
        publish.putExtra("fabuParams", scored);
        FaBuAct fabu = start(FaBuAct.class, publish);

        CompleteActivity complete = start(CompleteActivity.class, submitted(fabu));
        TextView standing = complete.findViewById(R.id.tv_soe_tip2);
        waitUntil("the evaluation", () -> standing.getText().toString().startsWith("评测等级"));
        assertEquals("评测等级：良好", standing.getText().toString());
        assertEquals("82", ((TextView) complete.findViewById(R.id.tv_score)).getText().toString());
        assertTrue(((TextView) complete.findViewById(R.id.tv_tip1)).getText().toString().startsWith("这是你第"));
    }

    /**
     * Oral evaluation: the audio is first converted by the machine's ffmpeg (stubs/mobileffmpeg), which can't
     * read the take that Robolectric's codec (no real AAC encoder) wrote, so the mixing screen reports the
     * failure and makes no score.
     */
    @Test
    public void oralEvaluationReportsTheFailureAndMakesNoScore() throws Exception {
        signUp();
        ReleaseRecordMusicAct mix = start(ReleaseRecordMusicAct.class, recordSevenSeconds());
        View evaluate = mix.findViewById(R.id.speech_tv);
        assertEquals(View.VISIBLE, evaluate.getVisibility()); // the text allows evaluation (can_evaluate 1)
        evaluate.performClick();
        waitUntil("the failure", () -> mix.findViewById(R.id.layout_soe_error).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper();
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("评测失败，请重试！转码失败", shown.getText().toString());
        FaBuParamsBean sent = (FaBuParamsBean) publishing(mix).getSerializableExtra("fabuParams");
        assertFalse(sent.isHasSoe());
        assertNull(sent.getScore());
    }

    /** With a headset plugged in, the background level the student sets on the mixing screen is the one published. */
    @Test
    public void theBackgroundLevelSetWithAHeadsetIsPublished() throws Exception {
        signUp();
        ReleaseRecordMusicAct mix = start(ReleaseRecordMusicAct.class, recordSevenSeconds());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        SeekBar background = mix.findViewById(R.id.sb_bg_volume);
        background.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(79, background.getProgress()); // one step down from the text's 80
        assertEquals(0.79f, publishing(mix).getFloatExtra("mBgVolume", -1), 0.001f);
    }

    /** A take of 5 seconds or less is refused: the screen says so and stays. */
    @Test
    public void aTakeOfFiveSecondsOrLessIsRefused() throws Exception {
        signUp();
        ReadingAloudDetailAct21 act = reading(new Intent().putExtra("task_id", "101"), 4);
        click(act.findViewById(R.id.reading_aloud_over_tv));
        ShadowLooper.idleMainLooper();
        assertEquals("录制时间不能低于5秒", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
    }

    /** The example reading plays from its button, and the text follows the example's clock. */
    @Test
    public void theTextFollowsTheExampleReading() throws Exception {
        signUp();
        prepareDevice();
        String example = server.baseUrl() + "music/201.wav";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ReadingAloudDetailAct21 act = start(ReadingAloudDetailAct21.class,
                new Intent().putExtra("task_id", "101").putExtra("fanDuUrl", example));
        waitUntil("the example", () -> act.findViewById(R.id.fandu_music_play).isShown());
        click(act.findViewById(R.id.fandu_music_play));
        speak(2);
        waitUntil("the example played", () -> act.playTime >= 1000);
        assertTrue(act.playTime < 10000);
    }

    /** A text opened by a link that asks for its example reading (is_example_read): the example plays by itself. */
    @Test
    public void theExampleAskedForByTheLinkPlaysByItself() throws Exception {
        signUp();
        prepareDevice();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ReadingAloudDetailAct21 act = start(ReadingAloudDetailAct21.class, new Intent()
                .putExtra("recordbean", "{\"task_id\":101,\"is_example_read\":true}")
                .putExtra("fanDuUrl", server.baseUrl() + "music/201.wav"));
        waitUntil("the example played", () -> act.playTime >= 1000);
        assertTrue(act.findViewById(R.id.fandu_music_play).isSelected());
    }

    /** An activity's own text: found by title on the text settings, saved, and read for the activity. */
    @Test
    public void setsUpATextForAnActivityAndReadsIt() throws Exception {
        signUp();
        prepareDevice();
        EditDraftActivity edit = start(EditDraftActivity.class, new Intent().putExtra("isfandu", false)
                .putExtra("selfs", true).putExtra("activity_id", 8).putExtra("activity_name", "春季朗读大赛"));
        ((EditText) edit.findViewById(R.id.edit_draft_work_title)).setText("春晓");
        click(edit.findViewById(R.id.edit_draft_work_search));
        RecyclerView found = edit.findViewById(R.id.edit_draft_recyclerview);
        waitUntil("the text found", () -> found.getAdapter().getItemCount() == 1);
        row(found, 0).findViewById(R.id.edit_draft_k_sing).performClick();
        assertTrue(((EditText) edit.findViewById(R.id.edit_draft_work_content)).getText().toString().startsWith("春眠不觉晓"));
        click(edit.findViewById(R.id.right));
        assertEquals("请输入作者姓名", toast());
        ((EditText) edit.findViewById(R.id.edit_draft_work_author)).setText("孟浩然");
        click(edit.findViewById(R.id.right));

        assertTrue(edit.isFinishing());
        Intent read = shadowOf(edit).getNextStartedActivity();
        assertEquals(ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        DraftBean.TaskDetail text = EventBus.getDefault().getStickyEvent(DraftBean.DataBean.class).getTaskDetail();
        assertEquals("孟浩然", text.getLyric_source());
        assertEquals(8, text.getActivity_id());
    }

    /** An enlisted member reads one of an activity's texts for it; the released work shows on the activity's page. */
    @Test
    public void readsForAnActivityAndTheWorkShowsThere() throws Exception {
        UserEntity user = signUp();
        prepareDevice();
        await(RetrofitManager.getInstance().activeadd("8", "李小明", String.valueOf(user.getMemberId()), user.getToken(), "13722224444", 1, ""));
        NewCompetitionAty page = start(NewCompetitionAty.class, new Intent().putExtra("activity_id", "8"));
        waitUntil("enlisted", () -> page.findViewById(R.id.right).getVisibility() == View.GONE);
        page.findViewById(R.id.active).performClick();
        RecyclerView texts = page.findViewById(R.id.active_recyclerView);
        waitUntil("the activity's texts", () -> texts.getAdapter().getItemCount() == 2);
        row(texts, 0).findViewById(R.id.k_sing).performClick();
        Intent read = shadowOf(page).getNextStartedActivity();
        assertEquals(8, read.getIntExtra("activity_id", 0));

        ReleaseRecordMusicAct mix = start(ReleaseRecordMusicAct.class, recordSevenSeconds(read));
        FaBuAct fabu = start(FaBuAct.class, publishing(mix));
        submitted(fabu);

        NewCompetitionAty again = start(NewCompetitionAty.class, new Intent().putExtra("activity_id", "8"));
        RecyclerView works = again.findViewById(R.id.recyclerView);
        waitUntil("the work on the activity's page", () -> works.getAdapter().getItemCount() == 1);
        assertEquals("静夜思", ((TextView) row(works, 0).findViewById(R.id.work_name)).getText().toString());
    }

    /** A paused take opens in the audio editor; choosing to record again there starts a new take on the reading screen. */
    @Test
    public void recordsAgainFromTheAudioEditor() throws Exception {
        signUp();
        ReadingAloudDetailAct21 act = reading(new Intent().putExtra("task_id", "101"), 7);
        ShadowActivity.IntentForResult edit = pausedToTheEditor(act);
        assertEquals(ReadingAudioEditAct.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(7, edit.intent.getIntExtra("duration", 0));

        ReadingAudioEditAct editor = start(ReadingAudioEditAct.class, edit.intent);
        editor.findViewById(R.id.btn_img1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("确定要重录吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(act).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TextView clock = act.findViewById(R.id.tmr_record_duration);
        assertEquals("00:00", clock.getText().toString().trim());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the countdown again
        speak(2);
        assertEquals("00:02", clock.getText().toString());
        act.onBackPressed(); // stops the recorder, which would read on from the microphone
    }

    /**
     * A 7 s take cut in the audio editor: cut mode, the wave dragged to 5 s, the first "cut" called
     * off in its confirmation, then cut; the reading screen keeps 5 s and that part of the wave.
     */
    @Test
    public void cutsTheTakeInTheAudioEditor() throws Exception {
        signUp();
        ReadingAloudDetailAct21 act = reading(new Intent().putExtra("task_id", "101"), 7);
        ShadowActivity.IntentForResult edit = pausedToTheEditor(act);
        // The device's media framework: it plays the mix and decodes it back to the take's sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7000, 0));
        String mix = CDApplication.TEMP_FILE_PATH + "/RECORD.wav";
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(mix), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2),
                java.nio.file.Files.readAllBytes(new File(CDApplication.TEMP_FILE_PATH + "/RECORD.pcm").toPath()));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(16384, 16384, (in, out) -> out.put(in)));

        ReadingAudioEditAct editor = start(ReadingAudioEditAct.class, edit.intent);
        HorizontalScrollView wave = editor.findViewById(R.id.hScroolView);
        float density = editor.getResources().getDisplayMetrics().density;
        View waveView = editor.findViewById(R.id.waveview);
        waitUntil("the wave", () -> waveView.getWidth() > 1); // the take's wave, one dp a value
        int values = Math.round(waveView.getWidth() / density);
        click(editor.findViewById(R.id.btn_cut));
        assertEquals("裁剪", ((TextView) editor.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, editor.findViewById(R.id.btn_cut).getVisibility());
        TextView cutAt = editor.findViewById(R.id.cur_time2);
        wave.scrollTo((int) (Math.ceil(values * 5 / 7.0) * density), 0); // the user drags the wave to 5 s
        assertEquals("00:05", cutAt.getText().toString());
        editor.findViewById(R.id.btn_img3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("确认剪掉 00:05 至末尾的音频?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.btn_img3).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitUntil("the cut", editor::isFinishing);
        assertEquals("裁剪完成", ShadowToast.getTextOfLatestToast());
        shadowOf(act).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("00:05", ((TextView) act.findViewById(R.id.tmr_record_duration)).getText().toString());
        assertEquals((int) Math.ceil(values * 5 / 7.0), shadowOf(editor).getResultIntent().getIntegerArrayListExtra("wavaData").size());
        act.onBackPressed();
    }

    /**
     * The reading screen's music, chosen while a take runs (the take is given up): "no music"
     * first, then 月光, which FileDownloader's service downloads from the server.
     */
    @Test
    public void theReadingScreensMusicIsDownloaded() throws Exception {
        // Robolectric runs the app in one process: FileDownloader's service shares it here (on a
        // device it runs in its own, :filedownloader).
        ReflectionHelpers.setField(FileDownloadProperties.getImpl(), "processNonSeparate", true);
        signUp();
        ReadingAloudDetailAct21 act = reading(new Intent().putExtra("task_id", "101"), 2);
        for (int pick : new int[]{0, 1}) { // "无配乐", 月光
            click(act.findViewById(R.id.reading_aloud_yinliang));
            if (pick == 0) {
                ShadowLooper.idleMainLooper();
                ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick(); // give the take up
            }
            ReadMusicListAct list = start(ReadMusicListAct.class, shadowOf(act).getNextStartedActivity());
            row(BackgroundMusicTest.rows(list, 3), pick).findViewById(R.id.layout_item).performClick();
            assertTrue(list.isFinishing());
            ShadowLooper.idleMainLooper();
        }
        // The host starts the service that the manifest declares for the intent the app sent.
        waitUntil("the download service", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        String declared = RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(start.getComponent(), 0).name;
        Robolectric.buildService(Class.forName(declared).asSubclass(Service.class), start).create().startCommand(0, 1);
        long size = new URL(server.baseUrl() + "music/201.wav").openConnection().getContentLengthLong();
        DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
        waitUntil("the music downloaded", () -> {
            try {
                BGMEntity saved = db.selector(BGMEntity.class).where("music_id", "=", "201").findFirst();
                return saved != null && saved.getLocalUrl() != null && new File(saved.getLocalUrl()).length() == size;
            } catch (DbException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Before the first take no countdown stands over the reading screen: its music button opens the music list. */
    @Test
    public void theMusicListOpensBeforeTheFirstTake() throws Exception {
        signUp();
        prepareDevice();
        ReadingAloudDetailAct21 act = start(ReadingAloudDetailAct21.class, new Intent().putExtra("task_id", "101"));
        TextView limit = act.findViewById(R.id.tv_works_play_duration);
        waitUntil("the text", () -> "01:00".equals(limit.getText().toString()));
        click(act.findViewById(R.id.reading_aloud_yinliang));
        Intent open = shadowOf(act).getNextStartedActivity();
        assertTrue("the music button did nothing", open != null);
        ReadMusicListAct list = start(ReadMusicListAct.class, open);
        assertEquals("月光", ((TextView) row(BackgroundMusicTest.rows(list, 3), 1).findViewById(R.id.tv_music_name)).getText().toString());
    }

    /**
     * A text's page, from the main screen (the square's reading activity, its texts), once readings of two texts are
     * released: its tabs (the month's, then society, which is marked red) list only the readings of this text.
     */
    @Test
    public void aTextsPageListsOnlyItsReadings() throws Exception {
        UserEntity other = signUp();
        post("muse/works/savev2", other, "video_url", "works/b.mp3", "audio_name", "春晓", "task_id", "102", "duration", "30");
        UserEntity user = signUp();
        post("muse/works/savev2", user, "video_url", "works/a.mp3", "audio_name", "静夜思", "task_id", "101", "duration", "30");
        NewMainActivity main = mainScreen();
        mineTab(main);
        NewPiazzaActivity square = start(NewPiazzaActivity.class, tap(main, "发现广场"));
        NewCompetitionAty activity = start(NewCompetitionAty.class, tap(square, "春季朗读大赛"));
        click(activity.findViewById(R.id.active)); // its texts
        DraftDetailAct text = start(DraftDetailAct.class, tap(activity, "静夜思"));
        RecyclerView readings = text.findViewById(R.id.recyclerView);
        waitUntil("the month's readings", () -> layOut(text) && shows(readings, user.getName()) && text.findViewById(R.id.xmx_layout).isShown());
        assertFalse(shows(readings, other.getName()));
        click(text.findViewById(R.id.xmx_layout));
        int red = text.getResources().getColor(R.color.red);
        assertEquals(red, ((TextView) text.findViewById(R.id.xmx_tv)).getCurrentTextColor());
        assertFalse(red == ((TextView) text.findViewById(R.id.left_tv)).getCurrentTextColor());
        waitUntil("this text's reading", () -> layOut(text) && shows(readings, user.getName()));
        assertFalse(shows(readings, other.getName()));
    }

    /**
     * The reading screen's background pictures from the server: the members-only one first, which a
     * member who is not a VIP declines, then a free one, kept for the next time.
     */
    @Test
    public void picksABackgroundPicture() throws Exception {
        signUp();
        prepareDevice();
        ReadingAloudDetailAct21 act = start(ReadingAloudDetailAct21.class, new Intent().putExtra("task_id", "101"));
        waitUntil("the background pictures", () -> ShadowLog.getLogsForTag("ReadingAloudDetailAct21").stream().anyMatch(l -> l.msg.equals("getTaskBg on Call success")));
        for (int pick : new int[]{2, 1}) { // 书香 (members only), 晴空
            click(act.findViewById(R.id.layout_set_bg));
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView pictures = pop.getContentView().findViewById(R.id.recylerview_bg);
            assertEquals(3, pictures.getAdapter().getItemCount());
            pictures.scrollToPosition(pick);
            row(pictures, pick).performClick();
            pop.dismiss();
            if (pick == 2) {
                ShadowLooper.idleMainLooper();
                assertEquals("背景设置功能为会员专享，快快开通会员吧。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
                ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
                assertEquals("", act.getSharedDataByKey("taskBgImage"));
            }
        }
        assertEquals(server.baseUrl() + "background/2.png", act.getSharedDataByKey("taskBgImage"));
    }

    /** The text settings' search asks for a title first, and says so when no text matches. */
    @Test
    public void textSearchWantsATitleAndSaysWhenNothingMatches() throws Exception {
        signUp();
        EditDraftActivity edit = start(EditDraftActivity.class, new Intent().putExtra("selfs", true));
        click(edit.findViewById(R.id.edit_draft_work_search));
        assertEquals("请输入文稿标题进行搜索", toast());
        ((EditText) edit.findViewById(R.id.edit_draft_work_title)).setText("没有这篇");
        click(edit.findViewById(R.id.edit_draft_work_search));
        waitUntil("nothing found", () -> "没有搜索到文稿内容！".equals(toast()));
        assertEquals(0, ((RecyclerView) edit.findViewById(R.id.edit_draft_recyclerview)).getAdapter().getItemCount());
    }

    /** The mixing screen's 发布 tapped: the publishing screen's intent. */
    private static Intent publishing(ReleaseRecordMusicAct mix) throws Exception {
        click(mix.findViewById(R.id.fabu));
        return nextStarted();
    }

    /** The publishing screen's submit tapped once its upload is done: the completion screen's intent. */
    private static Intent submitted(FaBuAct fabu) throws Exception {
        waitUntil("the upload", () -> fabu.findViewById(R.id.xs_send_normal_submit_btn).isClickable());
        click(fabu.findViewById(R.id.xs_send_normal_submit_btn));
        return nextStarted();
    }

    /** The device: its microphone, the permissions the user grants, and free storage. */
    private static void prepareDevice() {
        microphone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permissions);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        ShadowStatFs.registerStats(dir == null ? RuntimeEnvironment.getApplication().getFilesDir() : dir, 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Opens text 101 as the app does (its page, then "read"), records 4 s, pauses, records 3 s more and finishes: the
     * intent of the mixing screen. The device's media framework reads the length of the recorded
     * audio (44.1 kHz, stereo, 16-bit).
     */
    private static Intent recordSevenSeconds() throws Exception {
        prepareDevice();
        DraftDetailAct text = start(DraftDetailAct.class, new Intent().putExtra("task_id", "101"));
        TextView name = text.findViewById(R.id.name_tv);
        waitUntil("the text's page", () -> "静夜思".equals(name.getText().toString()));
        text.findViewById(R.id.draft_detail_draft_go).performClick();
        return recordSevenSeconds(shadowOf(text).getNextStartedActivity());
    }

    /** On the device, the reading screen opened with this intent, once its text has come: a take begun and read for the seconds after the countdown. */
    private static ReadingAloudDetailAct21 reading(Intent intent, int seconds) throws Exception {
        prepareDevice();
        ReadingAloudDetailAct21 act = start(ReadingAloudDetailAct21.class, intent);
        TextView limit = act.findViewById(R.id.tv_works_play_duration);
        waitUntil("the text", () -> "01:00".equals(limit.getText().toString()));
        TextView begin = act.findViewById(R.id.reading_aloud_begin_tv);
        click(begin);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the countdown
        assertEquals("正在录音", begin.getText().toString());
        speak(seconds);
        return act;
    }

    /** The take paused and opened in the audio editor: the editor's intent. */
    private static ShadowActivity.IntentForResult pausedToTheEditor(ReadingAloudDetailAct21 act) {
        click(act.findViewById(R.id.reading_aloud_begin_tv));
        click(act.findViewById(R.id.reading_aloud_record_tv));
        return shadowOf(act).getNextStartedActivityForResult();
    }

    /** The same take on the reading screen opened with this intent. */
    private static Intent recordSevenSeconds(Intent intent) throws Exception {
        ReadingAloudDetailAct21 act = reading(intent, 4);
        TextView begin = act.findViewById(R.id.reading_aloud_begin_tv);
        TextView clock = act.findViewById(R.id.tmr_record_duration);
        click(begin);
        assertEquals("开始录音", begin.getText().toString());
        String paused = clock.getText().toString();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(paused, clock.getText().toString());
        click(begin);
        speak(3);
        assertEquals("00:07", clock.getText().toString());
        click(act.findViewById(R.id.reading_aloud_over_tv));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ReleaseRecordMusicAct.class.getName(), next.getComponent().getClassName());
        File pcm = new File(((RecordEntity) next.getParcelableExtra("record_entity")).getRecordUrl());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) (pcm.length() * 1000 / (44100 * 4)), 0));
        return next;
    }

    /**
     * The student's reading tab lists the collection's texts; one tapped before the recording
     * permissions are granted asks for them first, then opens for reading.
     */
    @Test
    public void theReadingTabListsTextsAndOpensOne() throws Exception {
        signUp();
        NewMainActivity main = mainScreen();
        View tab = readingTab(main);
        assertEquals("古诗文", ((TextView) tab.findViewById(R.id.tv_grade1)).getText().toString());
        assertEquals("2篇", ((TextView) tab.findViewById(R.id.tv_grade1_tip)).getText().toString());
        RecyclerView texts = textsOfTab(tab);
        assertEquals("静夜思", ((TextView) row(texts, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("春晓", ((TextView) row(texts, 1).findViewById(R.id.tv_title)).getText().toString());

        click(row(texts, 1).findViewById(R.id.layout_main));
        assertEquals("必要权限未开启", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permissions); // as the user allows them there
        click(row(texts, 1).findViewById(R.id.layout_main));
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        assertEquals("102", read.getStringExtra("task_id"));
    }

    /** A member swipes the reading tab down to its second text and taps its 去朗读: that text opens for reading. */
    @Test
    public void readsTheSecondTextOfTheReadingTab() throws Exception {
        signUp();
        prepareDevice();
        NewMainActivity main = mainScreen();
        RecyclerView texts = textsOfTab(readingTab(main));
        layOut(main);
        View second = texts.getLayoutManager().findViewByPosition(1); // as laid out: a swipe moves the page (click scrolls it), not the list
        assertNotNull("the list lays out no second text", second);
        Intent read = tap(second, "去朗读");
        assertEquals(ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        assertEquals("102", read.getStringExtra("task_id")); // 春晓
    }

    /** The reading tab's menu opens the discovery page. */
    @Test
    public void theReadingTabsMenuOpensDiscovery() throws Exception {
        signUp();
        NewMainActivity main = mainScreen();
        click(menuItem(readingTab(main), "发现"));
        assertEquals(NewPiazzaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Free reading, opened from the reading tab's menu: the member's saved draft is listed under
     * 历史文稿 and deleted there, after first answering not to delete it.
     */
    @Test
    public void deletesADraftFromFreeReading() throws Exception {
        UserEntity user = signUp();
        assertEquals("提交成功，请等待审核", await(RetrofitManager.getInstance().createdraft(
                user.getMemberId() + "", user.getToken(), "我的小诗", "小河流水哗啦啦", "", 0, "", "personal")));
        NewMainActivity main = mainScreen();
        click(menuItem(readingTab(main), "自由朗读"));
        ReadingAloudDetailAct21 act = start(ReadingAloudDetailAct21.class, shadowOf(main).getNextStartedActivity());
        click(act.findViewById(R.id.tv_draft_add));
        FreeReadAct free = start(FreeReadAct.class, shadowOf(act).getNextStartedActivity());
        ViewPager pages = free.findViewById(R.id.listen_pager);
        tap(free, "历史文稿");
        RecyclerView drafts = pages.getChildAt(1).findViewById(R.id.recyclerView);
        waitUntil("the draft", () -> drafts.getAdapter().getItemCount() == 1);
        assertEquals("我的小诗", ((TextView) row(drafts, 0).findViewById(R.id.tv_title)).getText().toString());

        click(row(drafts, 0).findViewById(R.id.tv_del));
        assertEquals("确定要删除该文稿吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        dialogClick(R.id.negtive);
        assertEquals(1, drafts.getAdapter().getItemCount());
        click(row(drafts, 0).findViewById(R.id.tv_del));
        dialogClick(R.id.positive);
        waitUntil("the draft deleted", () -> drafts.getAdapter().getItemCount() == 0);
        assertTrue(await(RetrofitManager.getInstance().getDraftlist(user.getMemberId() + "", user.getToken(), "personal")).isEmpty());
    }

    /**
     * Free reading's cover, picked after the member's session ended (his phone was changed on another
     * device): the upload's failure is told, and once 取消 is tapped no upload dialog is left over the editor.
     */
    @Test
    public void aRefusedCoverUploadLeavesTheEditorFree() throws Exception {
        UserEntity user = signUp();
        FreeReadAct free = start(FreeReadAct.class, new Intent());
        String phone = "13900001001";
        await(new RetrofitManager().createCode(new CodeParams(phone, "4", "")));
        AtomicReference<String> changed = new AtomicReference<>();
        EasyHttp.post("member/member/updatephone")
                .params("member_id", "" + user.getMemberId()).params("token", user.getToken())
                .params("mobile", phone).params("code", server.store().codeFor(phone))
                .execute(new ProgressDialogCallBack<String>(null, false, true) {
                    @Override
                    public void onSuccess(String s) {
                        changed.set(s);
                    }
                });
        waitUntil("the phone changed", () -> changed.get() != null && changed.get().contains("手机号更换成功"));
        File cover = new File(free.getCacheDir(), "cover.png");
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        EventBus.getDefault().post(new ImgBus(cover.getPath(), "1"));
        waitUntil("the upload's failure told", () -> shown().contains("上传失败"));
        dialogClick(R.id.negtive);
        assertEquals(View.VISIBLE, free.findViewById(R.id.tv_upload).getVisibility());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("a dialog left showing: " + texts(d.getWindow().getDecorView()), d.isShowing());
        }
    }

    /** The student's main screen on its reading tab (朗读), once the tab's page and its first texts have come: the tab. */
    public static View readingTab(NewMainActivity main) throws Exception {
        main.findViewById(R.id.main_rb1).performClick();
        View[] tab = new View[1];
        waitUntil("the reading tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                tab[0] = f instanceof NewReadingAloudFragment ? f.getView() : tab[0];
            }
            return tab[0] != null && textsOfTab(tab[0]) != null && textsOfTab(tab[0]).getAdapter().getItemCount() > 0;
        });
        return tab[0];
    }

    /** The texts of the tab's shown collection. */
    private static RecyclerView textsOfTab(View tab) {
        ViewPager pager = tab.findViewById(R.id.view_pager);
        RecyclerView texts = pager.getChildCount() == 0 ? null : pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.recyclerView);
        return texts == null || texts.getAdapter() == null ? null : texts;
    }

    public static View menuItem(View tab, String name) {
        RecyclerView menu = tab.findViewById(R.id.recyclerView_gdv);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View item = row(menu, i);
            if (name.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                return item.findViewById(R.id.layout_item);
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    /** Free reading: the member writes a text, saves it as a draft, it comes back to the reading screen, and is edited again. */
    @Test
    public void readsFreelyAndSavesTheTextAsADraft() throws Exception {
        UserEntity user = signUp();
        Intent intent = new Intent().putExtra("freeRead", true).putExtra("freeReadTitle", "").putExtra("freeReadContent", "")
                .putExtra("recordbean", "{\"title\":\"\",\"text\":\"\"}");
        ReadingAloudDetailAct21 act = start(ReadingAloudDetailAct21.class, intent);
        click(act.findViewById(R.id.tv_draft_add));
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(FreeReadAct.class.getName(), edit.getComponent().getClassName());

        FreeReadAct free = start(FreeReadAct.class, edit);
        EditText title = free.findViewById(R.id.edt_title);
        EditText content = free.findViewById(R.id.edt_content);
        title.setText("我的小诗");
        free.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("小河流水哗啦啦");
        free.findViewById(R.id.tv_save).performClick();
        waitUntil("the draft saved", free::isFinishing);
        DraftBean.DataBean saved = EventBus.getDefault().getStickyEvent(DraftBean.DataBean.class);
        assertEquals("我的小诗", saved.getTaskDetail().getTask_name());
        assertEquals("小河流水哗啦啦", saved.getTaskDetail().getLyric_text());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_draft_update).getVisibility()); // the reading screen now reads the draft
        assertEquals(View.GONE, act.findViewById(R.id.tv_draft_add).getVisibility());
        // the free-reading screen's list of the member's own drafts
        List<GoodWorkBean> drafts = await(RetrofitManager.getInstance().getDraftlist(user.getMemberId() + "", user.getToken(), "personal"));
        assertEquals(1, drafts.size());
        assertEquals(saved.getTaskDetail().getDraft_id(), drafts.get(0).getDraft_id());
        assertEquals("我的小诗", drafts.get(0).getDraft_title());

        // editing it again from the reading screen updates the same draft
        click(act.findViewById(R.id.tv_draft_update));
        FreeReadAct again = start(FreeReadAct.class, shadowOf(act).getNextStartedActivity());
        EditText text = again.findViewById(R.id.edt_content);
        assertEquals("小河流水哗啦啦", text.getText().toString());
        text.setText("小河流水向东流");
        again.findViewById(R.id.tv_save).performClick();
        waitUntil("the draft saved again", again::isFinishing);
        drafts = await(RetrofitManager.getInstance().getDraftlist(user.getMemberId() + "", user.getToken(), "personal"));
        assertEquals(1, drafts.size());
        assertEquals("小河流水向东流", drafts.get(0).getDraft_content());
    }
}
