package com.syvetor.basis.report;

import com.syvetor.basis.statistics.StatisticNetModel;

import org.json.JSONObject;

/** Sends the user's app info to the statistics server. */
public class AppInfoReporter {
    /**
     * Fire and forget: both the answer and any error are dropped.
     */
    public static void report(JSONObject info) {
        StatisticNetModel.getInstance().reportAppInfo(info);
    }
}
