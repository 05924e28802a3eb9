/*
 * Status bar and display-cutout helpers for activities and windows. The light status bar methods
 * all lead to applyStatusBarLightCompat, which acts only on Android 8.0 or 8.1 when the device
 * brand and a system property read through readSystemProperty match decoded values. Height and
 * light-mode queries go to QmuiStatusBar, with the height cached in a static field.
 */
package com.syvetor.basis.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.syvetor.basis.utils.qmui.QmuiStatusBar;
import com.syvetor.vipgift.StringDecoder;

import java.lang.reflect.Method;

public class StatusBarHelper {
    /**
     * These three values equal the platform View SYSTEM_UI_FLAG_LAYOUT_* constants 0x400, 0x200
     * and 0x100.
     */
    public static final int FLAG_LAYOUT_FULLSCREEN = 1024;
    public static final int FLAG_LAYOUT_HIDE_NAVIGATION = 512;
    public static final int FLAG_LAYOUT_STABLE = 256;
    
    // 缓存状态栏高度，避免重复查询
    private static int cachedStatusBarHeight = -1;

    /**
     * 应用浅色状态栏兼容方案
     * 仅在 Android 8.0/8.1 上、特定品牌且系统属性匹配时，通过反射调用 Window 的方法设置额外标记
     *
     * @param window window
     */
    public static void applyStatusBarLightCompat(Window window) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            if (Build.BRAND.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                    readSystemProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    Method extraFlagField = Window.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);
                    // The method found by the decoded name takes an int and is passed 768, that is
                    // 0x100 | 0x200.
                    extraFlagField.invoke(window, 0x100 | 0x200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开启刘海屏适配并应用浅色状态栏兼容方案
     * @param activity activity
     */
    public static void applyNotchAndStatusBarCompat(Activity activity) {
        enableCutoutShortEdges(activity);
        applyLightStatusBarActivity(activity);
    }

    /**
     * 刘海屏适配
     * @param activity context
     */
    public static void enableCutoutShortEdges(Activity activity) {
        enableCutoutShortEdges(activity.getWindow());
    }

    /**
     * 获取状态栏高度，如果有的话
     * 缓存高度值，避免重复查询
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        
        // 如果已经缓存了高度值，直接返回
        if (cachedStatusBarHeight != -1) {
            return cachedStatusBarHeight;
        }
        
        // 使用 QmuiStatusBar 获取高度
        cachedStatusBarHeight = QmuiStatusBar.getStatusBarHeight(activity);
        return cachedStatusBarHeight;
    }

    /**
     * 是否支持状态栏浅色模式
     *
     * @param activity activity
     */
    public static boolean isStatusBarLightMode(Activity activity) {
        return QmuiStatusBar.isLightMode(activity);
    }

    /**
     * 设置状态栏浅色模式
     *
     * @param window window
     */
    public static void setLightStatusBar(Window window) {
        // Has an effect only on the Android versions and devices that applyStatusBarLightCompat
        // accepts.
        applyStatusBarLightCompat(window);
    }

    /**
     * 读取系统属性
     *
     * @param key 键
     * @param defaultValue 默认值
     * @return 值
     */
    private static String readSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Any reflection failure is caught and defaultValue is returned, so the brand check
            // compares the default with the expected value.
            return (String) clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[]{ String.class, String.class }).invoke(clazz, new Object[]{ key, defaultValue });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 设置刘海屏短边模式
     * <p>内容可延伸到刘海区域</p>
     * Android P 以上生效
     *
     * @param window window
     */
    public static void enableCutoutShortEdges(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Changing the returned params does not apply by itself; setAttributes pushes the new
            // cutout mode to the window.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    /**
     * 设置浅色状态栏
     *
     * @param activity activity
     */
    public static void applyLightStatusBarActivity(Activity activity) {
        StatusBarHelper.applyStatusBarLightCompat(activity.getWindow());
    }

}
