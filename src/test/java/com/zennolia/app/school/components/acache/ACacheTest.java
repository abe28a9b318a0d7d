package com.zennolia.app.school.components.acache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ACacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void keepsAValueUntilItsLifetimeHasPassed() throws Exception {
        ACache cache = ACache.get(folder.newFolder("cache"));
        cache.put(ACacheConstant.getCats, "[{\"id\":1,\"name\":\"a b-c\"}]");
        cache.put("hour", "x", ACache.TIME_HOUR);
        cache.put("gone", "y", 0);
        long now = System.currentTimeMillis();
        while (System.currentTimeMillis() <= now) {
            Thread.yield();
        }
        assertEquals("[{\"id\":1,\"name\":\"a b-c\"}]", cache.getAsString(ACacheConstant.getCats));
        assertEquals("x", cache.getAsString("hour"));
        assertNull(cache.getAsString("gone"));
        assertNull(cache.getAsString("never"));
        cache.remove("hour");
        assertNull(cache.getAsString("hour"));
    }
}
