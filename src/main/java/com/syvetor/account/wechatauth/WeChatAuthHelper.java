/*
 * Wraps two calls of the Umeng social SDK for the WeChat platform behind the app's AuthCallback.
 * One call fetches the user's platform info and copies eleven entries of the returned map into an
 * AuthResult. The other deletes the stored WeChat authorization. Each anonymous UMAuthListener
 * forwards the SDK's complete, error and cancel events to the callback, and each forward is
 * skipped when the callback is null. Results arrive later through the listener, so callers read
 * them in the callback and not when the method returns.
 */
package com.syvetor.account.wechatauth;

import android.app.Activity;

import com.syvetor.basis.componentprovider.account.auth.AuthCallback;
import com.syvetor.basis.componentprovider.account.auth.AuthResult;
import com.syvetor.vipgift.StringDecoder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeChatAuthHelper {
    /**
     * Gets the UMShareAPI instance for the given activity and asks it for WeChat platform info.
     * The listener below maps the SDK's four events onto AuthCallback, and onStart reports nothing
     * to the callback.
     */
    public static void fetchWeChatUserInfo(Activity activity, AuthCallback callback) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
      public void onStart(SHARE_MEDIA platform) {
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
      }
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
                // With a null callback the SDK result is simply dropped and no exception is
                // raised.
                if (callback != null) {
                    // Each field is filled by looking up a decoded key in the SDK's data map.
                    // Map.get returns null for an absent key, so any of the eleven fields may be
                    // null.
                    AuthResult result = new AuthResult();
                    result.firstValue = data.get(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    result.secondValue = data.get(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    result.thirdValue = data.get(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    result.fourthValue = data.get(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    result.fifthValue = data.get(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    result.sixthValue = data.get(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    result.seventhValue = data.get(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    result.eighthValue = data.get(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    result.ninthValue = data.get(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    result.tenthValue = data.get(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    result.eleventhValue = data.get(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    // onSuccess is called once, after all eleven lookups have run.
                    callback.onSuccess(result);
                }
            }
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable error) {
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
                // The message joins a decoded prefix, the integer action code, a second decoded
                // segment and the error's message, or an empty string when no Throwable was given.
                // For example, with action 2 and an error message "x", the text is prefix + "2" +
                // segment + "x".
                if (callback != null) {
                    callback.onError(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}) + action + 
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}) + (error != null ? error.getMessage() : ""));
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
                // Cancellation carries no data, so the callback only learns that the user
                // cancelled.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
    /**
     * Revokes the stored WeChat authorization through deleteOauth. On success it passes null
     * instead of an AuthResult, so a callback shared with fetchWeChatUserInfo must handle a null
     * result.
     */
    public static void unbindWeChat(Activity activity, AuthCallback callback) {
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            // The start event is ignored here and is not forwarded to the callback.
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable error) {
                // Only a fixed decoded message is reported; the action code and the Throwable are
                // not passed on.
                if (callback != null) {
                    callback.onError(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
