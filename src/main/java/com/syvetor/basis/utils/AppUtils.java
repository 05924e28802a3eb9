/*
 * Static Android helpers for starting activities and apps, querying installed packages, finding
 * the current activity, naming the running process, posting a short-lived notification and
 * changing static View fields by reflection. Most lookups swallow failures and return null, false,
 * 0 or an empty string instead of throwing. getProcessName tries several sources in a fixed order
 * and ends with fetchHiddenString; getCurrentActivity and resolveActivity fall back through the
 * utility library and then ActivityTracker. The task-list methods read at most 50 or 10 running
 * tasks.
 */
package com.syvetor.basis.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.R;
import com.syvetor.basis.wx.WXEntryActivity;
import com.syvetor.vipgift.StringDecoder;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class AppUtils {
    /**
     * Loads a class named by a decoded string without running its static initializer, calls a
     * no-argument static method on it and returns the result only when it is a String. Any
     * Throwable, including a missing class or method, gives null.
     */
    public static String fetchHiddenString() {
        try {
            Class<?> hiddenClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}), false, Application.class.getClassLoader());
            Method method = hiddenClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static boolean startIntentSafely(final Context context, Intent intent) {
        try {
            // Starting an activity from a context that is not an Activity needs a new task, so the
            // flag is added; this changes the caller's intent object.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            // Only a process whose name equals this app's main process name counts, so another
            // foreground process of the same app with a different name returns false.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getAppLabel(Context context, String packageName) {
        try {
            final PackageManager manager = context.getPackageManager();
            // A package that is not installed throws, and the empty catch turns that into null.
            return manager.getApplicationInfo(packageName, 0).loadLabel(manager).toString();
        } catch (Exception e) {
        }
        return null;
    }

    public static Activity getCurrentActivity() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            return activity;
        }
        // ActivityTracker is asked only when the utility library knows no top activity.
        return ActivityTracker.getInstance().getTopActivity();
    }

    public static boolean isPackageInstalled(final Context context, final String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws for an unknown package, which leaves packageInfo null and the
            // result false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return packageInfo != null;
    }

    public static boolean openApp(final Context context, final String packageName) {
        // When the target is this app and the sign-in entry activity is alive, it is finished
        // before the launch intent is sent. If that fails, the second attempt below launches
        // again.
        if (packageName.equals(com.blankj.utilcode.util.AppUtils.getAppPackageName()) && WXEntryActivity.instance != null) {
            try {
                WXEntryActivity.instance.finish();
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                return true;
            } catch (Exception e) {

            }

        }
        try {
            // getLaunchIntentForPackage returns null for a package without a launcher activity;
            // starting a null intent throws, which gives false. packageName must not be null,
            // since equals is called on it above.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getProcessName(Context context) {
        // Application.getProcessName exists only from Android P.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        // Reads the first line of a per-process file whose path holds the current pid. A missing
        // file, or an empty file whose readLine returns null, throws and is caught, so the next
        // source is tried.
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Process.myPid() + StringDecoder.decode(new byte[]{}, new byte[]{}))))) {
            final String name = reader.readLine().trim();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int pid = android.os.Process.myPid();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // A non-null list with no matching pid returns null at once; the reflective fallback runs
        // only when the list itself is null.
        if (null != runningAppProcesses) {
            for (final ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
                if (runningAppProcess.pid == pid) {
                    return runningAppProcess.processName;
                }
            }
            return null;
        }
        return fetchHiddenString();
    }

    public static Boolean isApkFileValid(Context context, String filename) {
        String packageName = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            // The archive counts as valid only when it parses and yields a non-empty package name;
            // every failure gives false, never null.
            final PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filename, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                packageName = packageInfo.applicationInfo.packageName;
            }
        } catch (Exception e) {
        }
        return !TextUtils.isEmpty(packageName);
    }

    public static String getVersionName(Context context, String packageName) {
        // Stays empty when the package is not found.
        String versionName = "";
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void bringAppToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Looks at up to 50 tasks and moves to the front the first one whose top activity belongs
        // to this app; nothing happens when none match.
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(50);
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(taskInfo.id, 0);
                break;
            }
        }

    }

    public static Activity resolveActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        // Order: the context itself, the activity the library finds behind the context, the
        // library's top activity, then ActivityTracker.
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity != null) {
            return activity;
        }

        activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            return activity;
        }

        return ActivityTracker.getInstance().getTopActivity();
    }

    public static void showNotification(@DrawableRes int icon, final Context context, final String title, String content) {
        try {
            final NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .build();
            // Every call uses the same tag and id, so a new notification replaces the previous one
            // instead of adding to it.
            String NOTIFICATION_TAG = context.getString(R.string.app_name);
            int NOTIFICATION_ID = 0x10086;
            notificationManager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification);
            // Reports the posted notification to the analytics push tracking helper with the same
            // tag and id.
            PushAutoTrackHelper.onNotify(notificationManager, NOTIFICATION_TAG, NOTIFICATION_ID, notification);

            // 两秒后自动取消通知
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    notificationManager.cancel(context.getString(R.string.app_name), NOTIFICATION_ID);
                }
            }).start();

        } catch (Exception e) {

        }
    }

    public static boolean isAppTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(50);
        // True when any of up to 50 tasks has an activity of this app on top, not just the
        // frontmost task.
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static Drawable getAppIcon(final Context context, final String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        final PackageManager manager = context.getPackageManager();
        try {
            // Returns null when the package is missing or the icon can't be loaded.
            return manager.getApplicationInfo(packageName, 0).loadIcon(manager);
        } catch (Exception e) {
        }

        return null;
    }

    public static String getTopActivityClassName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String className = null;
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(10);
        String packageName = context.getPackageName();
        if (taskInfos != null && !taskInfos.isEmpty()) {
            int taskCount = taskInfos.size();
            int topIndex = 0;
            for(int i = 0; i < taskCount; ++i) {
                // Picks the first of up to 10 tasks whose top or base activity belongs to this
                // app. If none match, topIndex stays 0 and the first task's top class is returned
                // whatever its package; an empty or null list gives null. Example: tasks [other
                // app, this app] give index 1.
                if (taskInfos.get(i).topActivity.getPackageName().equals(packageName) || taskInfos.get(i).baseActivity.getPackageName().equals(packageName)) {
                    topIndex = i;
                    break;
                }
            }
            className = taskInfos.get(topIndex).topActivity.getClassName();
        }
        return className;
    }

    public static int getVersionCode(Context context, String packageName) {

        int versionCode = 0;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // Reads the int versionCode field; 0 is returned when the package is missing.
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Four independent try blocks, so a field missing on one platform version does not stop the
     * others. The first sets the alpha of a static Paint held in a declared View field to 0, which
     * makes it draw transparent; the next two set static int fields to 0.
     */
    public static void disableHiddenViewFlags() {
        try {
            Field field = View.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Paint paint = (Paint) field.get(null);
            if (paint != null) {
                paint.setAlpha(0);
            }
        } catch (Throwable ignored) {
        }
        try {
            Field field = View.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            field.set(null, Integer.valueOf(0));
        } catch (Throwable ignored) {
        }
        try {
            Field field = View.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            field.set(null, Integer.valueOf(0));
        } catch (Throwable ignored) {
        }
        try {
            // getField finds only public fields, here set to false.
            Field field = View.class.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            field.set(null, false);
        } catch (Throwable ignored) {
        }
    }
}
