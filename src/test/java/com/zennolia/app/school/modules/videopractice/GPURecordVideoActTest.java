package com.zennolia.app.school.modules.videopractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.host.ShadowRecordingMediaRecorder;

import androidx.test.platform.app.InstrumentationRegistry;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The mouth exercise (opened by the web page's toMouthExercise): the course shown, its practice kept for buyers. */
@SchoolTestKit.StoreJson("{\"mine\":{\"books\":[{\"book_id\":31,"
        + "\"book_name\":\"嘴型练习\",\"target_text\":\"八百标兵奔北坡\",\"identification\":\"kbc\","
        + "\"guides\":{\"rounds\":[{\"duration\":2,\"content\":\"\"}],\"roundtime\":2,\"roundcount\":1}}]}}")
public class GPURecordVideoActTest extends SchoolTestKit {
    @Before
    public void signIn() throws Exception {
        signUp();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void theCourseIsShownAndItsPracticeAsksForThePurchasePage() throws Exception {
        GPURecordVideoAct act = course();
        assertTrue(((TextView) act.findViewById(R.id.tv_logo)).getText().toString().startsWith("嘴型练习"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_plain).getVisibility());
        click(act, R.id.btn_start1);
        assertEquals("请先购买", ShadowToast.getTextOfLatestToast());
        click(act, R.id.tv_buy);
        Intent buy = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals("课程购买", buy.getStringExtra("title"));
        assertTrue(buy.getStringExtra("url").contains("TryWatch?mid=" + CDApplication.getIntance().getUserInfo().getMemberId()));
    }

    /**
     * btn_start has no purchase check: the countdown, then a take timed by the chronometer, which
     * is not stopped before 10 s. Robolectric shows no window, so the test shows it as Android
     * would (a Chronometer ticks only in a visible window). There is no camera here: nothing is
     * recorded.
     */
    @Test
    public void aTakeStartsAfterTheCountdownAndIsNotStoppedBeforeTenSeconds() throws Exception {
        GPURecordVideoAct act = takeStarted();
        TextView left = act.findViewById(R.id.tv_time_show);
        assertEquals(View.VISIBLE, left.getVisibility());
        int before = Integer.parseInt(left.getText().toString());
        tick(3);
        assertEquals(before - 3, Integer.parseInt(left.getText().toString()));
        assertTrue(((TextView) act.findViewById(R.id.tv_time)).getText().toString().matches("00:0[1-9]"));
        click(act, R.id.btn_start);
        assertEquals("请练习结束后点击停止录制", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, act.findViewById(R.id.btn_stop).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.btn_restart).getVisibility());
    }

    /**
     * A take stopped after 10 s: the stop and retake buttons, and the take played full screen (on
     * Wi-Fi; elsewhere the player asks first, even for a local file).
     */
    @Test
    public void aTakeStoppedAfterTenSecondsIsPlayedFullScreen() throws Exception {
        GPURecordVideoAct act = takeStoppedOnWifi();
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_stop).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_restart).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_preview).getVisibility());
        JCVideoPlayer full = JCVideoPlayerManager.getSecondFloor();
        assertEquals(JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN, full.currentScreen);
        assertEquals(full, act.findViewById(android.R.id.content).findViewById(JCVideoPlayer.FULLSCREEN_ID));
        assertTrue(full.url.endsWith("CameraRecorder.mp4"));
    }

    /** A retake after a take played: the target video plays in the screen's own player again, and the retake full screen. */
    @Test
    public void aRetakePlaysTheTargetVideoOnTheScreen() throws Exception {
        GPURecordVideoAct act = takeStoppedOnWifi();
        JCVideoPlayer played = JCVideoPlayerManager.getSecondFloor();
        click(act, R.id.btn_restart);
        click(act, R.id.btn_start);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(act.findViewById(R.id.video_fm1), JCVideoPlayerManager.getCurrentJcvd());
        tick(11);
        click(act, R.id.btn_start);
        ShadowLooper.idleMainLooper();
        assertNotSame(played, JCVideoPlayerManager.getSecondFloor());
        assertEquals(JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN, JCVideoPlayerManager.getSecondFloor().currentScreen);
    }

    /** Look-back tapped as the take begins, nothing recorded yet: the page is back at its start, the teaching video shown. */
    @Test
    @Config(shadows = ShadowRecordingMediaRecorder.class)
    public void lookingBackAsTheTakeBeginsLeadsBackToTheStart() throws Exception {
        GPURecordVideoAct act = cameraShown(course());
        click(act, R.id.btn_start);
        ShadowLooper.idleMainLooper(3600, TimeUnit.MILLISECONDS); // the countdown but for its last 400 ms, which the next tap lets pass
        click(act, R.id.iv_look_back);
        assertEquals(View.VISIBLE, act.findViewById(R.id.video_fm).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_start1).getVisibility());
    }

    /** Back from another app while the camera's picture stayed on the screen: the next take is recorded. */
    @Test
    @Config(shadows = ShadowRecordingMediaRecorder.class)
    public void aTakeAfterThePageWasPausedIsRecorded() throws Exception {
        GPURecordVideoAct act = cameraShown(course());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(act);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(act);
        takeStarted(act);
        tick(11);
        click(act, R.id.btn_start);
        assertTrue(new File(act.getExternalCacheDir(), "CameraRecorder.mp4").exists());
    }

    /** A phone with a back camera only: the back camera's picture is shown and a take is recorded. */
    @Test
    @Config(shadows = ShadowRecordingMediaRecorder.class)
    public void aPhoneWithOnlyABackCameraRecordsATake() throws Exception {
        GPURecordVideoAct act = cameraShown(course(), Camera.CameraInfo.CAMERA_FACING_BACK);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        takeStarted(act);
        tick(11);
        click(act, R.id.btn_start);
        assertTrue(new File(act.getExternalCacheDir(), "CameraRecorder.mp4").exists());
    }

    /** A take stopped after 10 s, on Wi-Fi. */
    private static GPURecordVideoAct takeStoppedOnWifi() throws Exception {
        ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        GPURecordVideoAct act = takeStarted();
        tick(11);
        click(act, R.id.btn_start);
        ShadowLooper.idleMainLooper();
        return act;
    }

    /** The exercise as the web page opens it, once it shows the course. */
    private static GPURecordVideoAct course() throws Exception {
        GPURecordVideoAct act = start(GPURecordVideoAct.class, new Intent().putExtra("data",
                "{\"plan_id\":\"5\",\"class_id\":\"7\",\"relation_id\":\"31\"}"));
        waitUntil("the course", () -> "八百标兵奔北坡".contentEquals(((TextView) act.findViewById(R.id.tv_tips)).getText()));
        return act;
    }

    /** The course's take started from btn_start, its countdown over. */
    private static GPURecordVideoAct takeStarted() throws Exception {
        return takeStarted(course());
    }

    private static GPURecordVideoAct takeStarted(GPURecordVideoAct act) {
        act.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        click(act, R.id.btn_start);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return act;
    }

    /** A phone's cameras (the back one has the CIF profile), the front one's picture shown once the page's texture is laid out. */
    private static GPURecordVideoAct cameraShown(GPURecordVideoAct act) {
        return cameraShown(act, Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** A phone's cameras facing as given (the first has the CIF profile), a picture shown once the page's texture is laid out. */
    private static GPURecordVideoAct cameraShown(GPURecordVideoAct act, int... facings) {
        ShadowCamera.clearCameraInfo();
        for (int i = 0; i < facings.length; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[i];
            ShadowCamera.addCameraInfo(i, info);
        }
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_CIF, ShadowCamcorderProfile.createProfile(0,
                CamcorderProfile.QUALITY_CIF, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 1000000, 30, 352, 288,
                MediaRecorder.AudioEncoder.AAC, 96000, 44100, 2));
        TextureView view = act.findViewById(R.id.textureview);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1080, 120);
        return act;
    }

    private static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
