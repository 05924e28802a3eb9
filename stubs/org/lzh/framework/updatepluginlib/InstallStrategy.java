package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Replacement for the update library's install step: hands the downloaded APK to the system installer. */
public class InstallStrategy {
    private final UpdateBuilder builder;

    InstallStrategy(UpdateBuilder builder) {
        this.builder = builder;
    }

    public void install(Activity activity) {
        if (activity == null || builder.getApkFile() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(builder.getApkFile()), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
