package org.lzh.framework.updatepluginlib;

import java.io.File;

/** Replacement for the update library's update run: it holds the downloaded APK and the install step. */
public class UpdateBuilder {
    private File apkFile;

    public File getApkFile() {
        return apkFile;
    }

    public InstallStrategy getInstallStrategy() {
        return new InstallStrategy(this);
    }
}
