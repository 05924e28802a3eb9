package com.syvetor.hhbt.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the ad service's config server (no network): it hands any non-empty ad position the config
 * of one placement of the maker's SDK, the position itself as the placement's ad id. The stand-in SDK fills every
 * kind of ad alike, so each position is served as a feed ad. An empty position gets no config.
 */
public class TBSyveTorConfigServer {
    private static final int FEED = 3;

    public static JSONObject positionConfig(String positionId) {
        if (TextUtils.isEmpty(positionId)) {
            return null;
        }
        try {
            return new JSONObject().put("adId", positionId).put("adSourceType", FEED).put("sourceTypeName", "TO_BID");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
