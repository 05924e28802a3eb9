/*
 * Builds one shared set of analytics properties and sends it to EventTracker under a fixed event
 * name. The properties are the activity state, a device summary, the favorite, download, temporary
 * and current wallpaper info, and a flag taken from the click cache. reportVisibility builds this
 * set with state value 1, adds the visibility flag and sends it. The class holds no state.
 */
package com.syvetor.yyw.analytics;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.ConfigChecker;
import com.syvetor.basis.utils.EventTracker;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.cache.ClickCacheStore;
import com.syvetor.yyw.utils.DeviceInfo;
import com.syvetor.yyw.wallpager.WallpaperConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共埋点
 */
public class CommonEvents {

    private static void sendEvent(JSONObject properties) {
        // The event is tracked before the ConfigChecker test, so it is recorded whether or not
        // that check passes.
        EventTracker.track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (ConfigChecker.isEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * 上报可见状态
     */
    public static void reportVisibility(boolean visible) {
        // If adding the visibility flag throws, the exception is swallowed and sendEvent is
        // skipped, so nothing is reported for this call.
        try {
            JSONObject properties = buildCommonProperties(1,
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), visible);
            sendEvent(properties);
        } catch (JSONException e) {
        }
    }

    /**
     * 构建公共参数
     */
    public static JSONObject buildCommonProperties(int activityStateValue, String activityState) {
        // The object is created outside the try, so a failed put still returns the keys added
        // before it.
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.INSTANCE.getSummary());
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), WallpaperConfig.getInstance().getFavoriteInfo());
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), WallpaperConfig.getInstance().getDownloadInfo());
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), WallpaperConfig.getInstance().getTempWallpaperInfo());
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), WallpaperConfig.getInstance().getCurrentWallpaperInfo());
            // The flag is true only when getClickState returns Boolean.FALSE; a null or TRUE state
            // both give false.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.FALSE.equals(ClickCacheStore.getClickState()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null, though it may hold fewer keys if a put above failed.
        return properties;
    }
}
