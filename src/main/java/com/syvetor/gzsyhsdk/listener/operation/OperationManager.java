package com.syvetor.gzsyhsdk.listener.operation;

import com.syvetor.basis.utils.KvStore;
import com.tencent.mmkv.MMKV;

/** The account-deletion record: whether deletion is under way, since when, and whether its page was shown. */
public class OperationManager {
    private static final OperationManager INSTANCE = new OperationManager();
    private static final String STORE = "gz_syh_logout";
    private static final String LOGGING_OUT = "logging_out";
    private static final String TIP_PENDING = "tip_pending";
    private static final String TIP_SHOWN = "tip_shown";
    private static final String TIME = "logout_time";

    public static OperationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each read and write asks KvStore for the store by name; this class holds no handle.
     */
    private MMKV store() {
        return KvStore.getInstance().open(STORE);
    }

    /** Records the deletion state: under way or not, whether its page is due, and when it was asked for. */
    public void updateLogoutState(boolean loggingOut, boolean tipPending, long time) {
        store().encode(LOGGING_OUT, loggingOut);
        store().encode(TIP_PENDING, tipPending);
        store().encode(TIME, time);
    }

    public void setLoggingOut(boolean loggingOut) {
        store().encode(LOGGING_OUT, loggingOut);
    }

    public void setLogoutTipShown(boolean shown) {
        store().encode(TIP_SHOWN, shown);
    }

    /**
     * False when nothing was ever recorded.
     */
    public boolean isLoggingOut() {
        return store().decodeBool(LOGGING_OUT, false);
    }

    /**
     * 0 when no time was recorded.
     */
    public long getLogoutTime() {
        return store().decodeLong(TIME, 0L);
    }
}
