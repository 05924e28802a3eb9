package com.syvetor.yyw.config;

import com.syvetor.basis.utils.KvStore;
import com.tencent.mmkv.MMKV;

/** The wallpaper permission's stored state: granted, and whether the wallpaper step stays switched on. */
public class PermissionConfig {
    private static final String STORE_ID = "yyw_permission";

    private static MMKV store() {
        return KvStore.getInstance().getStore(STORE_ID);
    }

    public static void setGranted(boolean granted) {
        store().encode("granted", granted);
    }

    public static void setSwitchOn(boolean on) {
        store().encode("switch_on", on);
    }

    public static boolean isSwitchOn() {
        // A missing value counts as on.
        return store().decodeBool("switch_on", true);
    }
}
