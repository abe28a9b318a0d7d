package com.zennolia.app.school.modules.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolia.app.school.entity.request.WorksDetailParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.SignedIn;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ServerException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** The server's rules for works, through the app's own network calls. */
@RunWith(RobolectricTestRunner.class)
public class WorksRulesTest {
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
    public void aMemberLikesOnceAStaleTokenIsRefusedAndAMissingWorkIsReported() throws Exception {
        UserEntity author = SignedIn.member("13900000061");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "望庐山瀑布", "", 30);
        UserEntity fan = SignedIn.member("13900000062");
        RetrofitManager api = RetrofitManager.getInstance();

        SignedIn.await(api.like("" + fan.getMemberId(), fan.getToken(), "" + id));
        assertEquals("你已经点过赞了", refused(api.like("" + fan.getMemberId(), fan.getToken(), "" + id)).getMessage());
        assertEquals(4002, refused(api.like("" + fan.getMemberId(), "stale", "" + id)).getCode());
        assertEquals("1", SignedIn.await(api.getWorksDetail(new WorksDetailParams(id, fan.getMemberId(), fan.getToken())))
                .getWorksDetail().getLikeNum());
        assertTrue(SignedIn.await(api.getWorksDetail(new WorksDetailParams(id, fan.getMemberId(), fan.getToken())))
                .getWorksDetail().isThumb());
        assertEquals("该作品不存在或已删除",
                refused(api.getWorksDetail(new WorksDetailParams(id + 100, fan.getMemberId(), fan.getToken()))).getMessage());
    }

    private static ServerException refused(Observable<?> call) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(v -> result.set("answered " + v), result::set);
        Object r = SignedIn.waitFor(result);
        assertTrue("expected a refusal, got " + r, r instanceof ServerException);
        return (ServerException) r;
    }
}
