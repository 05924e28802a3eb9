/*
 * Shows a transparent splash screen at app start, can request storage permission and add a
 * home-screen widget, and reports each stage to RewardHelper. initView drops a launch that comes
 * within one second of the previous one; otherwise init wires the SplashScreen callbacks and may
 * start the permission request. finish and onDestroy both lead to onAppStartSplashScreenInVisible,
 * which signals RewardHelper and sets RESULT_OK once per instance. The permission prompt and its
 * outcome are each sent as a JSON event to both the YYW service and the fallback service.
 */
package com.syvetor.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.yyw.IYYWService;
import com.syvetor.basis.componentprovider.yyw.YYWEmptyService;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.PreferenceStore;
import com.syvetor.basis.utils.NetworkMonitor;
import com.syvetor.basis.utils.StatusBarHelper;
import com.syvetor.main.reward.RewardHelper;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.vipgift.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/main/StartFlowAdPageActivity")
public class StartFlowAdPageActivity extends BaseTransparentActivity {

    /**
     * Checked in onRequestPermissionsResult so that only the outcome of this activity's storage
     * request gets tracked.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;

    /**
     * Static so it carries across activity instances; -1 means no earlier launch is recorded,
     * initView stores elapsedRealtime here, and onDestroy puts -1 back.
     */
    private static long lastStartMillis = -1;

    public static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Filled from an Intent extra by the ARouter injector before initView reads it; stays false
     * when the extra is missing.
     */
    @Autowired(name = "requestStoragePermission")
    protected boolean requestStoragePermission;

    @Autowired(name = "addWidget")
    protected boolean addWidget;

    private SplashScreen mSplashScreen;
    /**
     * Lets onAppStartSplashScreenInVisible run its body once even though finish and onDestroy both
     * call it.
     */
    private boolean hasCallOnAppStartSplashScreenInVisible = false;

    private void init() {
        mSplashScreen = findViewById(R.id.view_splash);
        mSplashScreen.setCallback(new SplashScreen.SplashCallback() {
            @Override
            public void onSplashShown() {
                RewardHelper.instance.onSplashShown();
            }

            @Override
            public void onSplashComplete() {
                // Connectivity chooses the widget path: when online a guide is shown, and when
                // offline the widget is added directly.
                if (addWidget) {
                    ComponentManager factory = ComponentManager.factory;
                    IYYWService yywService = factory.getProvider().getYywService();
                    // Without a real YYW service the fallback service handles the widget
                    if (NetworkMonitor.getInstance().isConnected()) {
                        if (yywService instanceof YYWEmptyService) {
                            factory.getProvider().getFallbackService().showAddWidgetGuide();
                        } else {
                            factory.getProvider().getYywService().showAddWidgetGuide();
                        }
                    } else {
                        if (yywService instanceof YYWEmptyService) {
                            factory.getProvider().getFallbackService().addWidgetDirectly();
                        } else {
                            factory.getProvider().getYywService().addWidgetDirectly();
                        }
                    }
                }
                RewardHelper.instance.onSplashComplete();
            }

            @Override
            public void onSplashSkipped() {
                // Skipping ends the activity; finish then fires the one-time completion signal.
                finish();
            }

            @Override
            public void onSplashAdClicked() {
            }
            
            @Override
            public boolean interceptSplashInVisible(Runnable runnable) {
                return false;
            }

        });
        // The request is asynchronous: its outcome arrives in onRequestPermissionsResult under
        // REQUEST_CODE_PERMISSION, while the prompt itself is tracked right away.
        if (requestStoragePermission) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_CODE_PERMISSION);
            trackShowDialogSensor();
        }
    }

    private void onAppStartSplashScreenInVisible() {
        if (!hasCallOnAppStartSplashScreenInVisible) {
            RewardHelper.instance.onAppStartFinished();
            // RESULT_OK with no data reaches only a caller that started this activity for a
            // result.
            setResult(RESULT_OK, null);
            hasCallOnAppStartSplashScreenInVisible = true;
        }
    }

    @Override
    protected int activityBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected int backgroundColor() {
        return R.color.transparent;
    }

    @Override
    public void finish() {
        // Must come before super.finish so that RESULT_OK is already set when the result is
        // delivered.
        onAppStartSplashScreenInVisible();
        super.finish();
        // Passing zero for both animations suppresses the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarHelper.applyNotchAndStatusBarCompat(this);
        BarUtils.setStatusBarLightMode(this, false);
        // The navigation bar is colored black only when it is visible.
        if (BarUtils.isNavBarVisible(this)) {
            BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.color_000000));
        }
    }

    @Override
    protected void initView() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Ignore a repeated launch within one second
        if (elapsedRealtime - lastStartMillis < 1000) {
            finish();
        } else {
            lastStartMillis = elapsedRealtime;
            init();
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.layout_splash_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the enter transition is suppressed as well.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        RewardHelper.instance.onActivityCreate();
    }

    /**
     * Left empty so the back key cannot dismiss the splash.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onAppStartSplashScreenInVisible();
        // Resetting to -1 lets the next launch pass the one-second check in initView.
        lastStartMillis = -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_PERMISSION) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                jsonObject.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                jsonObject.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                // Only the first result is checked; an empty array, as for an interrupted request,
                // is tracked as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    jsonObject.put(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                    );
                } else {
                    jsonObject.put(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                    );
                }
                ComponentManager factory = ComponentManager.factory;
                // The same event goes to both services, unlike the widget path, which picks one of
                // them.
                factory.getProvider().getYywService().track(jsonObject);
                factory.getProvider().getFallbackService().track(jsonObject);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Stores the current wall-clock time under a key from StringDecoder in the PreferenceStore
     * obtained through the application context.
     */
    private static void saveDenied() {
        PreferenceStore appPreferences = PreferenceStore.getInstance(AppContextHolder.getContext());
        appPreferences.putLong(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                System.currentTimeMillis());
        appPreferences.apply();
    }

    /**
     * Builds a three-field JSON event for the permission prompt and sends it to both tracking
     * services; a JSONException while building it means neither service receives the event.
     */
    private void trackShowDialogSensor() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            jsonObject.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            jsonObject.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            ComponentManager factory = ComponentManager.factory;
            factory.getProvider().getYywService().track(jsonObject);
            factory.getProvider().getFallbackService().track(jsonObject);
        } catch (JSONException e) {
        }
    }
}
