/*
 * Checks whether the app holds READ_EXTERNAL_STORAGE, using the given context or, when none is
 * given, the app context.
 */
package com.syvetor.basis.componentprovider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.syvetor.basis.utils.AppContextHolder;

/** Whether the app holds the storage permission its pages ask for. */
public class PermissionChecker {
    public boolean hasPermission(Context context) {
        // A null context falls back to the app context, so callers without an activity can still
        // ask.
        Context target = context != null ? context : AppContextHolder.getContext();
        return ContextCompat.checkSelfPermission(target, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
