/*
 * Publishes a single dynamic launcher shortcut that opens UninstallActivity by class name,
 * labelled with the app's label or, if empty, the package name.
 */
package com.syvetor.yyw.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.syvetor.basis.utils.AppContextHolder;

import java.util.Collections;

/** The app's launcher shortcut: the uninstall page (UninstallActivity). */
public class ShortcutHelper {
    private static final ShortcutHelper INSTANCE = new ShortcutHelper();
    static final String UNINSTALL_SHORTCUT_ID = "uninstall";

    public static ShortcutHelper getInstance() {
        return INSTANCE;
    }

    public void updateShortcuts() {
        Context context = AppContextHolder.getApplication();
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        // getSystemService answers null where the shortcut service is absent; then nothing is
        // published.
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setComponent(new ComponentName(context, "com.syvetor.yyw.shortcut.UninstallActivity"));
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // ShortcutInfo.Builder rejects an empty short label, hence the package-name fallback.
        ShortcutInfo info = new ShortcutInfo.Builder(context, UNINSTALL_SHORTCUT_ID)
                .setShortLabel(label.length() > 0 ? label : context.getPackageName())
                .setIntent(intent)
                .build();
        // setDynamicShortcuts replaces all of the app's dynamic shortcuts, so repeated calls keep
        // just this one.
        manager.setDynamicShortcuts(Collections.singletonList(info));
    }
}
