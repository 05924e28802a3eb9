package com.airbnb.lottie;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Airbnb Lottie's LottieCompositionFactory: loads an animation from the app's assets far enough
 * to know its size ("w", "h") and duration ("ip", "op", "fr"). A missing or broken asset gives a result with
 * no value, as the library does.
 */
public class LottieCompositionFactory {

    /** fromAssetSync(context, fileName). */
    public static LottieResult<LottieComposition> fromAssetSync(Context context, String fileName) {
        return fromAssetSync(context, fileName, null);
    }

    /** fromAssetSync(context, fileName, cacheKey). */
    public static LottieResult<LottieComposition> fromAssetSync(Context context, String fileName, String cacheKey) {
        // cacheKey is ignored and nothing is cached, unlike Lottie, which caches by that key.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            float frameRate = (float) json.getDouble("fr");
            float frames = (float) (json.getDouble("op") - json.getDouble("ip"));
            return new LottieResult<>(new LottieComposition(json.getInt("w"), json.getInt("h"),
                    frames / frameRate * 1000f));
        } catch (Exception e) {
            return new LottieResult<>(null);
        }
    }
}
