/*
 * Opens a device-specific settings screen by comparing Build.MANUFACTURER against a chain of
 * decoded strings. Each matched branch sets either an explicit component or an action. Unmatched
 * devices get an action plus a URI holding this app's package name. If the launch succeeds an
 * event is reported; any exception instead starts a second intent with a decoded action, and an
 * exception from that start reaches the caller.
 */
package com.syvetor.basis.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.syvetor.vipgift.StringDecoder;

public class ManufacturerSettingsOpener {

    /**
     * Returns the raw build value; the branches below compare it with equals, so matching is exact
     * and case-sensitive.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 按手机厂商选择对应的设置页面并打开
     */
    public static void openManufacturerSettings(Context context) {
        Intent intent = new Intent();
        try {
            // Needed because startActivity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + getManufacturer());
            ComponentName componentName;
            // Branches are tested top to bottom and the first exact match wins.
            if (getManufacturer().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                componentName = new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // No component here, so the system resolves the screen from the action alone.
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                componentName = null;
            } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // unflattenFromString expects a package/class string and returns null when it has
                // no separator, which leaves the intent without a target.
                componentName = ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                componentName = ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                componentName = ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                componentName = ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                componentName = ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                componentName = new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                // Fallback for any manufacturer not listed above.
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The URI carries this app's package name as its scheme-specific part, with no
                // fragment.
                Uri uri = Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName(), null);
                intent.setData(uri);
                componentName = null;
            }
            // A null component keeps the intent implicit, so the action and data decide the
            // target.
            intent.setComponent(componentName);
            context.startActivity(intent);
            // Reached only when startActivity returned without throwing.
            EventReporter.report(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getLocalizedMessage());
            context.startActivity(new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
