/*
 * Provides a two-field debug menu for splash ads. The edit field loads an ad for a typed session
 * id and stores its AdLoader in splashAdHolders under that text. The other field checks that the
 * text is an integer, passes the stored loader to SplashTestActivity through a static field and
 * starts the activity. Opening before loading passes null for that id. Load results appear as
 * short toasts on the top activity.
 */
package com.syvetor.gzsyhsdk.debug;

import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.utils.EventReporter;
import com.syvetor.debugtool.DebugTool;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemEditFac;
import com.syvetor.gzsyhsdk.ad.AdHolderCallback;
import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;
import com.syvetor.gzsyhsdk.loader.AdLoader;
import com.syvetor.gzsyhsdk.debug.activity.SplashTestActivity;
import com.syvetor.vipgift.StringDecoder;

import java.util.HashMap;

public class SplashAdDebugModel {
    /**
     * Keys are the session id text exactly as typed. Reloading the same id replaces the stored
     * loader, and nothing is ever removed.
     */
    private HashMap<String,AdLoader> splashAdHolders = new HashMap<>();
    private DebugModelItem splashItem = new DebugModelItemEditFac()
            .create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                @Override
                public String defaultValue() {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                }

                @Override
                public boolean onChangeValue(Context context, String value) {
                    try {
                        // Only validates the text as an integer; the raw string is the key. For
                        // example, "12" and " 12" map to different entries, and " 12" fails the
                        // parse, so nothing starts.
                        Integer.parseInt(value);
                        // Assigned before start so the activity finds the loader when it runs;
                        // this is null if the id was never loaded.
                        SplashTestActivity.mYGAdHolder = splashAdHolders.get(value);
                        SplashTestActivity.start(context, value);
                    } catch (Exception e) {
                        // Any exception from parsing, the lookup or starting the activity leads
                        // here, and false is reported to the debug tool.
                        return false;
                    }
                    return true;
                }

                @Override
                public String showTitle() {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            });
    private DebugModelItem splashEditItem = new DebugModelItemEditFac()
            .create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                @Override
                public String defaultValue() {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                }

                @Override
                public boolean onChangeValue(Context context, String value) {
                    // Kicks off the load and returns false without waiting; the result comes back
                    // through the listener built in loadSplashAd.
                    loadSplashAd(context,value);
                    return false;
                }

                @Override
                public String showTitle() {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            });

    /**
     * The load field is placed first and the open field second, the order in which they must be
     * used.
     */
    public void show() {
        DebugTool.with(Utils.getApp())
                .addModel(
                        DebugModel.newDebugModel(Utils.getApp(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .appendItem(splashEditItem)
                                .appendItem(splashItem)
                )
                .show();
    }

    /**
     * Builds params from the field's context and the typed id, then stores the new loader before
     * calling load(). A loader that fails to load stays in the map and is still passed to
     * SplashTestActivity.
     */
    private void loadSplashAd(Context context,String sessionId) {
        AdLoader.LoadParams params = new AdLoader.LoadParams();
        params.context = context;
        params.sessionId = sessionId;
        params.listener = new AdHolderCallback() {
            @Override
            public void onAdLoaded() {
                // Keeps the base AdHolderCallback behaviour, then shows a short toast on the
                // current top activity.
                super.onAdLoaded();
                EventReporter.makeText(ActivityUtils.getTopActivity(),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoadFailed(AdErrorInfo error) {
                super.onAdLoadFailed(error);
                EventReporter.makeText(ActivityUtils.getTopActivity(),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
            }
        };
        AdLoader adHolder = new AdLoader(params);
        splashAdHolders.put(sessionId,adHolder);
        adHolder.load();
    }
}
