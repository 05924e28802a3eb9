package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

/** Plain stand-in for Tencent GDT's global ad settings (an ad channel of the maker's SDK): keeps what it is given. */
public class GlobalSetting {
    private static final Map<String, Boolean> CONV_OPTIMIZE_INFO = new HashMap<>();

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        CONV_OPTIMIZE_INFO.putAll(info);
    }
}
