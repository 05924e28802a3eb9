package com.syvetor.main.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

/** Shows what the app runs on: the Android release and API level, the ABIs and the build. */
public class SdkInformationDisplay {
    public static void display(Activity activity) {
        // SUPPORTED_ABIS lists the device's ABIs, most preferred first.
        String text = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "ABIs: " + String.join(", ", Build.SUPPORTED_ABIS) + "\n"
                + "Build: " + Build.DISPLAY;
        // Shown over the given activity; OK only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("SDK information")
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
