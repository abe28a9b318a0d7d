package com.zennolia.app.school.modules.poppicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** The publish page's "join a competition" picker: the competitions open to the work's task, searched and picked. */
@RunWith(RobolectricTestRunner.class)
public class SendPickerManagerTest {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static BackendServer server;

    /** Before the app starts: it reads school.backend when it is created. */
    @BeforeClass
    public static void startServer() throws Exception {
        File dir = folder.newFolder("backend");
        Files.write(new File(dir, "store.json").toPath(), ("{\"sendPicker\":{\"competitions\":["
                + "{\"activity_id\":\"31\",\"name\":\"春天诗会\",\"join_count\":12,\"tasks\":[\"5\"]},"
                + "{\"activity_id\":\"32\",\"name\":\"秋日朗读赛\",\"join_count\":3},"
                + "{\"activity_id\":\"33\",\"name\":\"春节故事会\",\"join_count\":0,\"tasks\":[\"9\"]}]}}").getBytes(StandardCharsets.UTF_8));
        server = BackendServer.start(0, dir);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(Backend.PROPERTY);
        server.stop();
    }

    /** The app keeps its preferences once per process: the member signs out, as the app does, for the tests after. */
    @After
    public void signOut() {
        CDApplication.getIntance().logout();
    }

    @Test
    public void offersTheCompetitionsOpenToTheTaskAndReturnsThePickedOne() throws Exception {
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP();
        signIn("13911112222");

        Activity publish = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        SendPickerManager manager = new SendPickerManager(publish);
        manager.setListener(new SendPickerManager.SendPickerManagerListener() {
            public void onGamePicked(ActiveBean bean) {
                picked.add(bean.getActivity_id() + " " + bean.getName());
            }

            public void onClassPicked(List<String> classIds, String classNames) {
            }

            public void onDeleteGame(ActiveBean bean) {
            }
        });
        manager.pickJoinGameWithTaskId("5");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("选择朗诵比赛", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = pop.findViewById(R.id.xs_send_picker_recyclerView);
        assertEquals("[春天诗会 12 参与, 秋日朗读赛 3 参与]", rows(list).toString());

        EditText search = find(pop.findViewById(R.id.xs_send_picker_search_input_view));
        search.setText("春");
        waitFor(() -> rows(list).size() == 1);
        assertEquals("[春天诗会 12 参与]", rows(list).toString());

        layout(list).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[31 春天诗会]", picked.toString());
        assertFalse(pop.isShowing());
    }

    /** Signs a member up and in through the app's calls and keeps them as the login screen does. */
    private static void signIn(String phone) throws Exception {
        RetrofitManager api = new RetrofitManager();
        await(api.createCode(new CodeParams(phone, "1", "")));
        String code = server.store().codeFor(phone);
        await(api.register(new RegisterParams(phone, "reading1", code, 0, "", "", "")));
        UserEntity user = await(api.login(new LoginParams(phone, "reading1", "device-1")));
        CDApplication.getIntance().saveUserInfo(user);
    }

    private static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(v -> result.set(v == null ? "null" : v), result::set);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.xs_send_item_game_title_tv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.xs_send_item_game_join_tv)).getText());
        }
        return rows;
    }

    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText e = find(((ViewGroup) view).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        boolean over;
        while (!(over = done.call()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no answer within 30 s", over);
    }
}
