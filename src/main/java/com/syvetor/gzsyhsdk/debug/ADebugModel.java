/*
 * Builds the top-level ad debug menu with four buttons. Three buttons open the feed, splash and
 * interstitial sub-menus, and the fourth launches the mediation SDK's test tool. The three
 * sub-menu objects are fields created once per ADebugModel, so every model built by
 * buildDebugModel shares them, along with the loaders each one has stored. Button and menu labels
 * come from StringDecoder.
 */
package com.syvetor.gzsyhsdk.debug;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bytedance.mtesttools.api.TTMediationTestTool;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemButtonFac;
import com.syvetor.vipgift.StringDecoder;

public class ADebugModel {
    /**
     * The sub-menu objects live as long as this instance. Ads loaded in a sub-menu therefore stay
     * in its map across repeated clicks of its button.
     */
    private final FeedAdDebugModel feedMenu = new FeedAdDebugModel();

    private final SplashAdDebugModel splashMenu = new SplashAdDebugModel();

    private final InterstitialAdDebugModel interstitialMenu = new InterstitialAdDebugModel();

    /**
     * Each call creates new items and a new DebugModel but wires them to the same three sub-menu
     * fields. Buttons appear in appendItem order: feed, splash, interstitial, then the test tool.
     */
    public DebugModel buildDebugModel() {
        DebugModelItem feedItem = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton(StringDecoder.decode(new byte[]{}, new byte[]{})) {
                    @Override
                    public void onClick(Context context) {
                        feedMenu.show();
                    }
                });

        DebugModelItem splashItem = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton(StringDecoder.decode(new byte[]{}, new byte[]{})) {
                    @Override
                    public void onClick(Context context) {
                        splashMenu.show();
                    }
                });

        DebugModelItem interstitialItem = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton(StringDecoder.decode(new byte[]{}, new byte[]{})) {
                    @Override
                    public void onClick(Context context) {
                        interstitialMenu.show();
                    }
                });

        DebugModelItem adTestToolItem = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton(StringDecoder.decode(new byte[]{},
                        new byte[]{})) {
                    @Override
                    public void onClick(Context context) {
                        // Opens the test tool with the clicked context. The API requires an
                        // ImageCallBack, but this one does nothing, so any image the tool asks for
                        // stays blank.
                        TTMediationTestTool.launchTestTools(context, new TTMediationTestTool.ImageCallBack() {
                            @Override
                            public void loadImage(ImageView imageView, String url) {
                                // images are not loaded by this callback
                            }
                        });
                    }
                });


        // The model is created on the application returned by Utils.getApp(), not on a click
        // context, because no activity is available while it is built.
        DebugModel model = DebugModel.newDebugModel(Utils.getApp(),
                        StringDecoder.decode(new byte[]{}, new byte[]{}))
                .appendItem(feedItem)
                .appendItem(splashItem)
                .appendItem(interstitialItem)
                .appendItem(adTestToolItem);
        return model;
    }
}
