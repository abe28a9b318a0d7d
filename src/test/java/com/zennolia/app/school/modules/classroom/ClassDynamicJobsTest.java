/*
 * Drives the classroom-dynamic screens end to end under Robolectric, as a signed-in teacher or
 * student would use them. Each test builds a school and class with ClassKit, opens the release
 * page and fills it in. It submits, then runs UploadClassRoomDynamicMultipleService by hand from
 * the intent the page started, because a started service is only recorded and never run on its
 * own. Results are checked on the blackboard list, the upload-task list or a notification, and
 * waitUntil polls for them. The shared helpers pass intents between screens through each
 * activity's shadow queue, which is consumed as it is read, so their order of calls matters.
 */
package com.zennolia.app.school.modules.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.main.push.JPushHandlerActivity;
import com.zennolia.app.school.modules.broadcast.view.BroadcastItemFragment;
import com.zennolia.app.school.modules.classdetail.ClassKit;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;
import com.zennolia.app.school.modules.webview.VideoBrowserActivity;
import com.zennolia.app.school.service.UploadClassRoomDynamicMultipleService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/** A teacher posts a class dynamic, which goes out through the upload service; the class's student sees it. */
public class ClassDynamicJobsTest extends SchoolTestKit {
    /** Hears the upload's end as the release screens do. */
    public static class Uploaded {
        /**
         * Written when EventBus delivers the event and read by waitUntil's polling, so volatile
         * makes the write visible to the polling thread.
         */
        volatile ClassRoomDynamicBean bean;

        /**
         * Takes every ClassRoomDynamicBean posted while registered, so the field holds the latest
         * one and earlier events are overwritten.
         */
        @Subscribe
        public void on(ClassRoomDynamicBean b) {
            bean = b;
        }
    }

    /** Sends the release page and runs the upload service it starts, until the dynamic is posted. */
    private static void post(ClassRoomDynamicReleaseAty post) throws Exception {
        // Submitting only queues the upload: the page starts the service, and the shadow records
        // that intent until it is taken on the next line.
        click(post, R.id.tv_submit);
        Intent upload = Shadows.shadowOf(post).getNextStartedService();
        // Registered before the service runs so that no event posted during the upload is missed.
        Uploaded uploaded = new Uploaded();
        EventBus.getDefault().register(uploaded);
        // Flags 0 and start id 1 stand for a first start; onStartCommand then reads the action and
        // dynamic from the page's intent.
        Robolectric.buildService(UploadClassRoomDynamicMultipleService.class, upload).create().startCommand(0, 1);
        // Waits for a bean whose isUpload is 1; a bean with any other value keeps the loop
        // waiting.
        waitUntil("posted", () -> uploaded.bean != null && uploaded.bean.getIsUpload() == 1);
        // Unregistered so that a later test's post is not also seen by this listener.
        EventBus.getDefault().unregister(uploaded);
    }

    /** The entry of the one dynamic on the signed-in member's blackboard (its dynamics tab). */
    private static android.view.View dynamic() throws Exception {
        // A bare FragmentActivity hosts the list, so no main screen is needed just to read the
        // blackboard.
        FragmentActivity host = start(FragmentActivity.class, null);
        // Shows the dynamics tab for the given role without needing the blackboard screen that
        // normally holds it.
        BroadcastItemFragment dynamics = new BroadcastItemFragment("dynamic", "student", null, "");
        // commitNow attaches the fragment at once, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dynamics).commitNow();
        RecyclerView rows = dynamics.getView().findViewById(R.id.recyclerView);
        // The outer list must hold exactly one row; a second dynamic left by the test keeps this
        // waiting.
        waitUntil("dynamics", () -> rows.getAdapter().getItemCount() == 1);
        // The dynamic's entry is the first row of the list nested inside the first outer row, not
        // the outer row itself.
        return row(row(rows, 0).findViewById(R.id.recyclerView_notice), 0);
    }

    /** The class's student sees the one dynamic, of this text, on her blackboard. */
    private static void studentSees(ClassKit k, String text) throws Exception {
        // Switches the session to the kit's student, so the list is loaded as she sees it.
        signIn(k.student);
        assertEquals(text, ((TextView) dynamic().findViewById(R.id.tv_title)).getText().toString());
    }

    /** The teacher (as a teacher) opens 课堂动态 from his class page's menu, the class reached from the main screen. */
    private static ClassRoomDynamicReleaseAty release(ClassKit k) throws Exception {
        // The role must be chosen first; the class menu entry comes from the class reached from
        // the main screen under that role.
        chooseRole(k.teacher, R.id.teacher);
        // ClassKit.menu returns the intent the menu item started, and that intent opens the
        // release page.
        return start(ClassRoomDynamicReleaseAty.class, ClassKit.menu(myClassFromMain(), "课堂动态"));
    }

    /**
     * From the main screen a teacher posts a class dynamic with a video picked in the gallery: ffmpeg compresses it,
     * it is uploaded to the server and published, and his blackboard shows it; its entry reopens it with the video.
     */
    @Test
    public void teacherPublishesADynamicWithAVideoThatShowsOnTheBlackboard() throws Exception {
        // Each test names its own school and class, so rows from another test do not show in its
        // lists.
        ClassKit k = new ClassKit("青松学校", "青松一班");
        ClassRoomDynamicReleaseAty post = release(k);
        File video = new File(post.getCacheDir(), "lesson.mp4"); // what the camera recorded: 1 s, 160x120, MPEG-4
        // Runs a real ffmpeg from the machine's path to make a one-second test-pattern clip; the
        // test needs that executable to be present.
        Process camera = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                "-t", "1", "-c:v", "mpeg4", video.getPath()).inheritIO().start();
        // A non-zero exit means no clip was made, and the test stops here.
        assertEquals(0, camera.waitFor());
        // Gives back the page's own copy of the file, which is the path the page and the
        // compressor read.
        String copy = attachVideo(post, video);
        // what the device's media framework reads of it
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ((EditText) post.findViewById(R.id.edt_content)).setText("早读课的朗读视频");
        post(post);

        // After posting, the teacher goes back to the main screen, and the blackboard tab lists
        // the new dynamic.
        NewMainActivity main = mainScreen();
        tab(main, "黑板");
        // tap returns the intent the entry started, so the release page reopens in edit mode for
        // that dynamic.
        ClassRoomDynamicReleaseAty edit = start(ClassRoomDynamicReleaseAty.class, tap(main, "早读课的朗读视频"));
        RecyclerView files = edit.findViewById(R.id.user_album_gv);
        // Editing loads the dynamic's files from the server, which should hold only the one video.
        waitUntil("its video", () -> files.getAdapter().getItemCount() == 1);
        // The row keeps its ResourceFileBean as the delete button's tag; its url is where the
        // server serves the file.
        String url = ((ResourceFileBean) row(files, 0).findViewById(R.id.img_delete).getTag()).getUrl();
        try (java.io.InputStream served = new java.net.URL(url).openStream()) {
            // ISO-8859-1 maps each byte to one char, so the search for the "avc1" marker works
            // over binary content.
            assertTrue("the server keeps ffmpeg's H.264 copy", new String(served.readAllBytes(), StandardCharsets.ISO_8859_1).contains("avc1"));
        }
    }

    /**
     * A quick comment from the picker is appended to the typed text, and the post carries the
     * joined text to the class's student.
     */
    @Test
    public void teacherAddsAQuickCommentToTheDynamicHePosts() throws Exception {
        ClassKit k = new ClassKit("兰亭学校", "兰亭一班");
        ClassRoomDynamicReleaseAty post = release(k);
        EditText content = post.findViewById(R.id.edt_content);
        content.setText("今天学习了春晓。");
        click(post, R.id.tv_quick_comment);
        // The picker's dialog is read straight from the page's field, since it is not an activity.
        android.app.Dialog pop = post.quickCommentPop.dialog;
        android.widget.LinearLayout stages = pop.findViewById(R.id.quick_comment_segment_ll);
        RecyclerView templates = pop.findViewById(R.id.quick_comment_rv);
        // The first stage loads with two stage tabs and two comment templates.
        waitUntil("the first stage's comments", () -> stages.getChildCount() == 2 && templates.getAdapter().getItemCount() == 2);
        // Confirming before a comment is picked does nothing.
        pop.findViewById(R.id.tv_sure).performClick();
        // With no template picked, confirming leaves the dialog open and the text unchanged.
        assertTrue(pop.isShowing());
        // Choosing the second stage reloads the templates, and the wait checks the first row's new
        // text.
        stages.getChildAt(1).findViewById(R.id.tv_name).performClick();
        waitUntil("the second stage's comments", () -> "同学们朗读流利，感情饱满。".equals(
                ((TextView) row(templates, 0).findViewById(R.id.quick_comment_content_tv)).getText().toString()));
        row(templates, 0).findViewById(R.id.quick_comment_content_ll).performClick();
        pop.findViewById(R.id.tv_sure).performClick();
        // The comment is joined to the existing text with no separator in between.
        assertEquals("今天学习了春晓。同学们朗读流利，感情饱满。", content.getText().toString());
        post(post);
        studentSees(k, "今天学习了春晓。同学们朗读流利，感情饱满。");
    }

    /**
     * An entry on the blackboard reopens the dynamic for editing, an empty edit is refused with a
     * toast, and a saved edit reaches the student.
     */
    @Test
    public void teacherEditsHisDynamicFromTheBlackboard() throws Exception {
        ClassKit k = new ClassKit("墨池学校", "墨池一班");
        ClassRoomDynamicReleaseAty first = release(k);
        ((EditText) first.findViewById(R.id.edt_content)).setText("上午练习了绕口令");
        post(first);

        // dynamic() signs nothing in, so the list is read as the teacher who just posted.
        android.view.View entry = dynamic();
        entry.performClick();
        ClassRoomDynamicReleaseAty edit = start(ClassRoomDynamicReleaseAty.class,
                Shadows.shadowOf((android.app.Activity) entry.getContext()).getNextStartedActivity());
        EditText content = edit.findViewById(R.id.edt_content);
        // The edit page fills the content in after loading the dynamic, so the test waits before
        // changing it.
        waitUntil("its content", () -> "上午练习了绕口令".equals(content.getText().toString()));
        content.setText("");
        // With no text and no files, submitting starts no upload and only shows the toast checked
        // next.
        click(edit, R.id.tv_submit);
        assertEquals("请填写课堂动态，或上传图片、视频、音频", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        content.setText("上午练习了绕口令和古诗");
        post(edit);
        studentSees(k, "上午练习了绕口令和古诗");
    }

    /** The teacher's draft keeps his voice note when he opens the page again, and no longer once he has deleted it. */
    @Test
    @org.robolectric.annotation.Config(shadows = com.zennolia.app.school.host.ShadowRecordingMediaRecorder.class)
    public void aVoiceNoteInTheDraftIsBackUntilTheTeacherDeletesIt() throws Exception {
        ClassKit k = new ClassKit("松风学校", "松风一班");
        chooseRole(k.teacher, R.id.teacher);
        Intent open = ClassKit.menu(myClassFromMain(), "课堂动态");
        ClassRoomDynamicReleaseAty post = start(ClassRoomDynamicReleaseAty.class, open);
        microphone();
        click(post, R.id.img_speak);
        // The shadow records the page's permission request, but nothing answers it on its own.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(post).getLastRequestedPermission();
        Shadows.shadowOf(post.getApplication()).grantPermissions(asked.requestedPermissions);
        // A zero-filled result array means every permission is granted, because PERMISSION_GRANTED
        // is 0.
        post.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // The first tap on the record button starts recording and the second, after speak(3),
        // stops it.
        click(dialogWith(R.id.img_record).findViewById(R.id.img_record));
        speak(3);
        click(dialogWith(R.id.img_record).findViewById(R.id.img_record));
        // The voice note shows once the recording is saved into the page's audio layout.
        waitUntil("the voice note", () -> voiceNote(post) != null);
        ((EditText) post.findViewById(R.id.edt_content)).setText("听写了十个生字");
        leave(post); // the draft is kept meanwhile

        // Reopening with the same intent loads the kept draft, voice note included.
        ClassRoomDynamicReleaseAty again = start(ClassRoomDynamicReleaseAty.class, open);
        waitUntil("the draft's voice note", () -> voiceNote(again) != null);
        click(again, R.id.img_delete_voice);
        // Deleting the voice note asks for confirmation, and only the positive button removes it.
        dialogClick(R.id.positive);
        ((EditText) again.findViewById(R.id.edt_content)).setText("听写了十个生字，全对。");
        leave(again);

        ClassRoomDynamicReleaseAty third = start(ClassRoomDynamicReleaseAty.class, open);
        // The text shows that the third page loaded the latest draft.
        waitUntil("the draft", () -> "听写了十个生字，全对。".equals(((EditText) third.findViewById(R.id.edt_content)).getText().toString()));
        // Runs any late restore queued on the main looper before checking that the voice note
        // stayed gone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(voiceNote(third));
    }

    /**
     * Null when the page's audio layout has no voice note attached.
     */
    private static ResourceFileBean voiceNote(ClassRoomDynamicReleaseAty page) {
        return ((com.zennolia.app.school.components.AudioPlayingLayout) page.findViewById(R.id.audio_playing_layout)).getResourceFileBean();
    }

    /** A while on the page (its draft save comes due), then the back key. */
    private static void leave(ClassRoomDynamicReleaseAty page) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // The back key must finish the page rather than stop at a prompt.
        assertTrue(page.isFinishing());
    }

    /**
     * The pick page searches the class's students by name, and its result fills the release page's
     * student field.
     */
    @Test
    public void teacherPicksTheStudentsADynamicIsAbout() throws Exception {
        ClassKit k = new ClassKit("碧水学校", "碧水一班");
        // Adds a second student, so the class list holds the kit's student and 小红.
        k.joins("小红", R.id.identity_student_btn);
        ClassRoomDynamicReleaseAty post = release(k);
        click(post, R.id.layout_select_student);
        Intent toPick = Shadows.shadowOf(post).getNextStartedActivity();
        SelectStudentListActivity pick = start(SelectStudentListActivity.class, toPick);
        RecyclerView students = pick.findViewById(R.id.recyclerView);
        waitUntil("class students", () -> students.getAdapter().getItemCount() == 2);
        ((EditText) pick.findViewById(R.id.edt_name)).setText("小红");
        // Advances the main looper so that the search queued after typing runs.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitUntil("found", () -> students.getAdapter().getItemCount() == 1);
        row(students, 0).findViewById(R.id.layout_item).performClick();
        // The counter text follows each selection.
        assertEquals("已选择1位学员", pick.tv_select.getText().toString());
        pick.findViewById(R.id.btn_sure).performClick();

        // The pick page's result is handed to the release page by hand, because the shadow does
        // not carry it back.
        Shadows.shadowOf(post).receiveResult(toPick, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("小红", ((TextView) post.findViewById(R.id.tv_select_student)).getText().toString());
    }

    /**
     * When the server refuses a post, it stays in the upload-task list with the server's message
     * and a retry button until it is deleted.
     */
    @Test
    public void uploadTasksPageShowsARefusedDynamicWithItsErrorUntilItIsDeleted() throws Exception {
        ClassKit k = new ClassKit("星河学校", "星河一班");
        // The student is signed in: the server takes class dynamics only from the class's teachers.
        ClassRoomDynamicReleaseAty post = start(ClassRoomDynamicReleaseAty.class, intent(ClassRoomDynamicReleaseAty.class,
                "id", "", "classId", "" + k.classId, "className", "星河一班", "pubType", "class"));
        ((EditText) post.findViewById(R.id.edt_content)).setText("下午练习绕口令");
        // No service is run here; the upload runs once the task list's own service start is
        // handled in uploads().
        click(post, R.id.tv_submit);

        UploadTaskListActivity tasks = uploads("app://route?m=/class/record/upload");
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        waitUntil("refused", () -> list.getAdapter().getItemCount() == 1
                && "只能在自己任教的班级发布动态".equals(((TextView) row(list, 0).findViewById(R.id.xs_class_room_list_item_error_tv)).getText().toString()));
        // A refused task is still counted in the title.
        assertEquals("正在上传1个任务", tasks.tv_title.getText().toString());
        assertEquals(android.view.View.VISIBLE, row(list, 0).findViewById(R.id.tv_retry).getVisibility());

        row(list, 0).findViewById(R.id.img_delete).performClick();
        // Lets the delete confirmation dialog be shown before its positive button is pressed.
        ShadowLooper.idleMainLooper();
        dialogClick(R.id.positive);
        // The list empties only after the deletion is confirmed.
        waitUntil("deleted", () -> list.getAdapter().getItemCount() == 0);
    }

    /**
     * The upload list as the link opens it (the app's own screens have no entry to it), the upload service it
     * starts run once.
     */
    private static UploadTaskListActivity uploads(String link) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes each intent it returns, so draining the queue here makes
        // the next read the router's intent.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // what was started before
        }
        // The app's router opens the link, as an incoming deep link would.
        com.zennolia.app.school.base.Router.imp(app, link);
        UploadTaskListActivity tasks = start(UploadTaskListActivity.class, Shadows.shadowOf(app).getNextStartedActivity());
        // The task page starts the upload service when it opens, and that start is run once here.
        Robolectric.buildService(UploadClassRoomDynamicMultipleService.class, Shadows.shadowOf(tasks).getNextStartedService()).create().startCommand(0, 1);
        return tasks;
    }

    /** A new public audition dynamic (no class to pick), as its release link opens it. */
    private static ClassRoomDynamicReleaseAty audition() {
        // Empty id and classId make a new post with no class, so no class page is needed to open
        // it.
        return start(ClassRoomDynamicReleaseAty.class, intent(ClassRoomDynamicReleaseAty.class,
                "id", "", "classId", "", "className", "", "pubType", "audition"));
    }

    /** A video file whose content no player reads. */
    private static File damagedVideo(Activity a) throws Exception {
        File video = new File(a.getCacheDir(), "lesson.mp4");
        // Writes a fixed eight-byte content over the file, so it keeps a video name without
        // holding a playable video.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return video;
    }

    /**
     * The video picked in the gallery: the page's video button, the permissions it asks allowed, 从相册选择, the
     * gallery's answer; once the page lists it, the path of the page's copy.
     */
    private static String attachVideo(ClassRoomDynamicReleaseAty post, File video) throws Exception {
        click(post, R.id.img_video);
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(post).getLastRequestedPermission();
        // Every entry is set to PERMISSION_GRANTED, so the page sees each requested permission
        // allowed.
        int[] allowed = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
        Shadows.shadowOf(post.getApplication()).grantPermissions(asked.requestedPermissions);
        post.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, allowed);
        // The video button opens a chooser dialog, and the gallery option starts the picker.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_pic_gallery));
        Intent gallery = Shadows.shadowOf(post).getNextStartedActivity();
        // Other started activities may come first, so the queue is read until the gallery's
        // ACTION_GET_CONTENT intent.
        while (!Intent.ACTION_GET_CONTENT.equals(gallery.getAction())) {
            gallery = Shadows.shadowOf(post).getNextStartedActivity(); // after the permissions' screen
        }
        // The gallery answers with a file Uri for the given video, and the page then copies it.
        Shadows.shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        RecyclerView files = post.findViewById(R.id.user_album_gv);
        waitUntil("the video listed", () -> files.getAdapter().getItemCount() == 1);
        // The row's path is the page's copy and not the file the test passed in.
        return ((ResourceFileBean) row(files, 0).findViewById(R.id.img_delete).getTag()).getPath();
    }

    @Test
    public void anAttachedVideoIsPlayedInTheVideoPage() throws Exception {
        // Only an account is needed, because the audition post below has no class.
        signUp();
        // on mobile data the player first asks whether to go on
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // The audition page allows a video without any class or teacher role.
        ClassRoomDynamicReleaseAty post = audition();
        attachVideo(post, damagedVideo(post));
        // Tapping the video's cover starts the video page through the application, so its intent
        // is read from the application's shadow.
        click(row(post.findViewById(R.id.user_album_gv), 0).findViewById(R.id.img_cover));
        Intent play = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoBrowserActivity.class.getName(), play.getComponent().getClassName());
        JCVideoPlayerStandard player = start(VideoBrowserActivity.class, play).findViewById(R.id.video_fm);
        // The player is given the url passed in the intent's "url" extra.
        assertEquals(play.getStringExtra("url"), player.url);
        // The url is the local .mp4 file, not an upload.
        assertTrue(new File(player.url).getName().endsWith(".mp4"));
        // The player only starts preparing, so the damaged content is never read here.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
    }

    /**
     * From the main screen a teacher posts a damaged video, which does not compress: the "上传失败" notification
     * opens the upload queue, which shows the error; its retry fails the same way and offers the retry again, and
     * the next post starts the uploads.
     */
    @Test
    public void aVideoThatFailsToCompressIsNotifiedItsQueueOffersTheRetryAgainAndTheNextPostStartsTheUploads() throws Exception {
        ClassRoomDynamicReleaseAty post = release(new ClassKit("云杉学校", "云杉一班"));
        // An empty page is refused before the video is attached.
        click(post, R.id.tv_submit);
        assertEquals("请填写课堂动态，或上传图片、视频、音频", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        attachVideo(post, damagedVideo(post));
        ((EditText) post.findViewById(R.id.edt_content)).setText("公开课的朗读视频");
        click(post, R.id.tv_submit);
        // A valid submit closes the page while the upload goes on in the service.
        assertTrue(post.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the edit's own draft save came due meanwhile
        // the device shows the main screen again while the upload runs
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RunningTaskInfo shown = new android.app.ActivityManager.RunningTaskInfo();
        shown.topActivity = new android.content.ComponentName(app, NewMainActivity.class);
        // setTasks sets what ActivityManager reports as running tasks, here with the main screen
        // on top.
        Shadows.shadowOf(app.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.Collections.singletonList(shown));
        Robolectric.buildService(UploadClassRoomDynamicMultipleService.class, Shadows.shadowOf(post).getNextStartedService()).create().startCommand(0, 1);

        ShadowNotificationManager notifications = Shadows.shadowOf(app.getSystemService(NotificationManager.class));
        // Compression of the damaged video fails, and the service posts exactly one notification
        // for it.
        waitUntil("the notification", () -> notifications.getAllNotifications().size() == 1);
        Notification failed = notifications.getAllNotifications().get(0);
        assertEquals("上传失败", failed.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("公开课的朗读视频", failed.extras.getString(Notification.EXTRA_TEXT));
        // Sending the notification's PendingIntent starts JPushHandlerActivity, which forwards to
        // the upload queue.
        failed.contentIntent.send();
        Intent opened = nextStarted();
        assertEquals(JPushHandlerActivity.class.getName(), opened.getComponent().getClassName());
        start(JPushHandlerActivity.class, opened);
        Intent queue = nextStarted();
        assertEquals(UploadTaskListActivity.class.getName(), queue.getComponent().getClassName());
        UploadTaskListActivity tasks = start(UploadTaskListActivity.class, queue);
        // The queue page starts the service again, and that start is run once here.
        Robolectric.buildService(UploadClassRoomDynamicMultipleService.class, Shadows.shadowOf(tasks).getNextStartedService()).create().startCommand(0, 1);
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        waitUntil("compression failed", () -> list.getAdapter().getItemCount() == 1
                && "压缩出错".equals(((TextView) row(list, 0).findViewById(R.id.xs_class_room_list_item_error_tv)).getText().toString()));

        // Cleared so that the next started service read is the one the retry button starts.
        Shadows.shadowOf(tasks).clearStartedServices();
        click(row(list, 0).findViewById(R.id.tv_retry));
        Intent retry = Shadows.shadowOf(tasks).getNextStartedService();
        assertEquals("ACTION_RETRY", retry.getStringExtra("action"));
        // Start id 2 marks a second start of the same service for the retry.
        Robolectric.buildService(UploadClassRoomDynamicMultipleService.class, retry).create().startCommand(0, 2);
        // The retry fails the same way, so the retry button shows again.
        waitUntil("the retry offered again", () -> row(list, 0).findViewById(R.id.tv_retry).getVisibility() == android.view.View.VISIBLE);
        // The failed task is still counted.
        assertEquals("正在上传1个任务", tasks.tv_title.getText().toString());

        ClassRoomDynamicReleaseAty next = audition();
        ((EditText) next.findViewById(R.id.edt_content)).setText("下周的朗读安排");
        click(next, R.id.tv_submit);
        Intent upload = Shadows.shadowOf(next).getNextStartedService();
        // A new post must start the service itself, even while a failed task waits in the queue.
        assertNotNull("the next post only joined a queue that runs nothing", upload);
        // The new post starts the uploads with ACTION_UPLOAD_ALL rather than for its own task
        // alone.
        assertEquals("ACTION_UPLOAD_ALL", upload.getStringExtra("action"));
    }
}
