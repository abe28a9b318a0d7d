package com.zennolia.app.school.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.entity.response.member.RegisterResEntity;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.login.entity.LoginBean;
import com.zennolia.backend.BackendServer;
import com.zhouyou.http.model.HttpParams;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/**
 * Signs a new member up and in through RetrofitManager, as the login and register screens do,
 * against the backend stand-in (stubs/server) on a free port, pointed at by school.backend (set
 * before the app starts). The app is the manifest's CDApplication: RetrofitManager reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendSignUpTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0, null);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(Backend.PROPERTY);
        server.stop();
    }

    /** SchoolUtils makes a Handler when it is first loaded: the app's first screen loads it on the main thread. */
    @Before
    public void loadSchoolUtilsOnTheMainThread() {
        SchoolUtils.getSystemVersion();
    }

    @Test
    public void signsUpSignsInAndReadsTheMemberBack() throws Exception {
        RetrofitManager api = new RetrofitManager();
        assertTrue(api.getRetrofit().baseUrl().toString().startsWith(server.baseUrl()));
        String phone = "13912345678";
        String password = "reading1";

        assertEquals("验证码已发送", await(api.createCode(new CodeParams(phone, "1", ""))));
        String code = server.store().codeFor(phone);
        assertNotNull(code);
        String wrongCode = code.equals("111111") ? "222222" : "111111";

        ServerException refused = failure(api.register(new RegisterParams(phone, password, wrongCode, 0, "", "", "")));
        assertEquals(400, refused.getCode());
        assertEquals("验证码错误", refused.getMessage());

        RegisterResEntity.DataEntity registered = await(api.register(new RegisterParams(phone, password, code, 0, "", "", "")));
        assertEquals(phone, registered.getLogin_account());
        assertEquals("该手机号已注册，请直接登录",
                failure(api.register(new RegisterParams(phone, password, code, 0, "", "", ""))).getMessage());

        ServerException wrongPassword = failure(api.login(new LoginParams(phone, "not-" + password, "device-1")));
        assertEquals(400, wrongPassword.getCode());
        assertEquals("账号或密码错误", wrongPassword.getMessage());

        UserEntity user = await(api.login(new LoginParams(phone, password, "device-1")));
        assertTrue(user.getMemberId() > 0);
        assertFalse(user.getToken().isEmpty());
        assertEquals(phone, user.getLoginAccount());

        UserEntity info = await(api.getMemberInfo(user.getMemberId(), user.getToken()));
        assertEquals(user.getMemberId(), info.getMemberId());
        assertEquals(phone, info.getLoginAccount());
        assertEquals(phone, info.getPhone());
        assertEquals(user.getName(), info.getName());
        assertNotEquals("", info.getName());

        assertEquals(4002, failure(api.getMemberInfo(user.getMemberId(), "stale-token")).getCode());
    }

    @Test
    public void signsUpAndInByTheSmsCodeAsTheLoginScreenDoes() throws Exception {
        ZSAPI zsapi = new ZSAPI(Robolectric.buildActivity(Activity.class).setup().get());
        String phone = "13987654321";
        await(new RetrofitManager().createCode(new CodeParams(phone, "5", "")));
        String code = server.store().codeFor(phone);
        String wrongCode = code.equals("111111") ? "222222" : "111111";

        assertEquals("验证码错误", oneClick(zsapi, phone, wrongCode));
        UserEntity user = ((LoginBean) oneClick(zsapi, phone, code)).getData().getInfo();
        assertEquals(1, user.getNew_user());
        assertEquals(phone, user.getLoginAccount());
        UserEntity again = ((LoginBean) oneClick(zsapi, phone, code)).getData().getInfo();
        assertEquals(user.getMemberId(), again.getMemberId());
        assertEquals(0, again.getNew_user());
        assertEquals(phone, await(new RetrofitManager().getMemberInfo(again.getMemberId(), again.getToken())).getPhone());
    }

    /** LoginInputCodeActivity's call: the bean on success, the message on failure. */
    private static Object oneClick(ZSAPI zsapi, String phone, String code) throws Exception {
        HttpParams params = new HttpParams();
        params.put("telephone", phone);
        params.put("code", code);
        AtomicReference<Object> result = new AtomicReference<>();
        zsapi.autoRegisterLogin(params, new CallBackErrorApi() {
            @Override
            public void call(Object data) {
                result.set(data);
            }

            @Override
            public void error(String msg) {
                result.set(msg);
            }
        });
        return waitFor(result);
    }

    /** Subscribes as the app does and runs the main looper until the answer arrives. */
    private static <T> T await(Observable<T> observable) throws Exception {
        Object result = run(observable);
        if (result instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) result);
        }
        @SuppressWarnings("unchecked") T t = (T) result;
        return t;
    }

    private static ServerException failure(Observable<?> observable) throws Exception {
        Object result = run(observable);
        if (!(result instanceof ServerException)) {
            fail("expected the server to refuse, got " + result);
        }
        return (ServerException) result;
    }

    private static Object run(Observable<?> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(v -> result.set(v == null ? "null" : v), result::set);
        return waitFor(result);
    }

    private static Object waitFor(AtomicReference<Object> result) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer within 30 s", result.get());
        return result.get();
    }
}
