package com.syvetor.yyw;

import com.syvetor.yyw.cache.ClickCacheStore;

import java.lang.reflect.Field;

/** Test helper: forgets the click record held in memory, as a new process would. */
final class YywTestSupport {
    private YywTestSupport() {
    }

    static void restartClickCache() throws Exception {
        Field field = ClickCacheStore.class.getDeclaredField("clickLimit");
        field.setAccessible(true);
        field.set(null, null);
    }
}
