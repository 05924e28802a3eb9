package com.syvetor.yyw;

import com.syvetor.TestSupport;
import com.syvetor.yyw.cache.ClickCacheStore;

/** Test helper: forgets the click record held in memory, as a new process would. */
final class YywTestSupport {
    private YywTestSupport() {
    }

    /**
     * Clears only the copy held in memory, so the next getClickLimit loads the stored record
     * again.
     */
    static void restartClickCache() throws Exception {
        TestSupport.setField(ClickCacheStore.class, "clickLimit", null);
    }
}
