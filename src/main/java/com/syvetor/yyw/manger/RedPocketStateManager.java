package com.syvetor.yyw.manger;

import com.syvetor.basis.utils.KvStore;
import com.syvetor.yyw.redpocket.RedPocketStateHolder;
import com.tencent.mmkv.MMKV;

/** Whether today's red pocket was received; a received one expires at the end of its day. */
public class RedPocketStateManager {
    private static final RedPocketStateManager INSTANCE = new RedPocketStateManager();
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static RedPocketStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * All entries live in the "yyw_red_pocket" store, which also holds the page_url read by
     * RedPocketService.
     */
    private static MMKV store() {
        return KvStore.getInstance().getStore("yyw_red_pocket");
    }

    /** Received (true/false), or null when nothing is recorded. */
    public Boolean isReceived() {
        // null tells "never recorded" apart from false.
        return store().containsKey("received") ? store().decodeBool("received", false) : null;
    }

    public void setReceived(boolean received) {
        store().encode("received", received);
        // false stores time 0, so isExpired() is false for a cleared state.
        store().encode("received_time", received ? System.currentTimeMillis() : 0L);
    }

    public boolean isExpired() {
        long time = store().decodeLong("received_time", 0L);
        // Compares UTC day numbers since the epoch, so a day ends at UTC midnight. For example,
        // 86_399_999 is day 0, and 86_400_000 is day 1, which is expired.
        return time > 0 && System.currentTimeMillis() / DAY_MS != time / DAY_MS;
    }

    /** Lifts the red pocket's click locks that have run out. */
    public void checkState() {
        RedPocketStateHolder.instance.refresh();
    }

    /** Clears the red pocket's offer state. */
    public static void reset() {
        RedPocketStateHolder.instance.setState(0);
    }
}
