/*
 * Holds widget and wallpaper request counters, a last widget request time and a date string, each
 * mapped to a fixed JSON key by fastjson; newOne builds an instance with the date already set.
 */
package com.syvetor.yyw.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.TimeUtils;
import com.syvetor.vipgift.StringDecoder;

import java.util.Date;

@Keep
public class RequestWallpaperWidgetBean {

    @JSONField(name = "widgetRequestCount")
    public int widgetRequestCount;
    @JSONField(name = "lastWidgetRequestTime")
    public long lastWidgetRequestTime;
    @JSONField(name = "wallpaperRequestCount")
    public int wallpaperRequestCount;
    @JSONField(name = "date")
    public String date;//日期

    public static RequestWallpaperWidgetBean newOne() {
        RequestWallpaperWidgetBean requestWallpaperWidgetBean = new RequestWallpaperWidgetBean();
        // The date is set once, when the instance is built, by formatting the current time with
        // TimeUtils using the pattern returned by StringDecoder.decode; the counters and time keep
        // their default of 0.
        requestWallpaperWidgetBean.date = TimeUtils.date2String(new Date(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return requestWallpaperWidgetBean;
    }
}
