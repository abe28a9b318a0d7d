/*
 * Checks server-side rules for works by calling RetrofitManager directly, with no screens. A
 * second like, a like with a stale token, and a detail request for a missing work must each fail
 * with a ServerException carrying a particular message or code. The accepted like must then show
 * in the work's detail as a count of one and as liked by that member.
 */
package com.zennolia.app.school.modules.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.request.WorksDetailParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ServerException;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** The server's rules for works, through the app's own network calls. */
public class WorksRulesTest extends SchoolTestKit {
    @Test
    public void aMemberLikesOnceAStaleTokenIsRefusedAndAMissingWorkIsReported() throws Exception {
        UserEntity author = signUp();
        int id = server.store().works.publish(author.getMemberId(), "望庐山瀑布", "", 30);
        UserEntity fan = signUp();
        RetrofitManager api = RetrofitManager.getInstance();

        await(api.like("" + fan.getMemberId(), fan.getToken(), "" + id));
        // The same member liking again is refused with a message, not silently counted.
        assertEquals("你已经点过赞了", refused(api.like("" + fan.getMemberId(), fan.getToken(), "" + id)).getMessage());
        // Replacing the token with "stale" must be refused with code 4002.
        assertEquals(4002, refused(api.like("" + fan.getMemberId(), "stale", "" + id)).getCode());
        // The like count arrives as a string; only the single accepted like counts.
        assertEquals("1", await(api.getWorksDetail(new WorksDetailParams(id, fan.getMemberId(), fan.getToken())))
                .getWorksDetail().getLikeNum());
        assertTrue(await(api.getWorksDetail(new WorksDetailParams(id, fan.getMemberId(), fan.getToken())))
                .getWorksDetail().isThumb());
        assertEquals("该作品不存在或已删除",
                refused(api.getWorksDetail(new WorksDetailParams(id + 100, fan.getMemberId(), fan.getToken()))).getMessage());
    }

    /**
     * Subscribes with both handlers writing into one reference. A success stores a string starting
     * with "answered", so the wait also ends when the call is accepted, and the assertion message
     * then shows that answer; an error stores the Throwable itself, which must be a
     * ServerException.
     */
    private static ServerException refused(Observable<?> call) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(v -> result.set("answered " + v), result::set);
        waitUntil("the answer", () -> result.get() != null);
        assertTrue("expected a refusal, got " + result.get(), result.get() instanceof ServerException);
        return (ServerException) result.get();
    }
}
