package org.lzh.framework.updatepluginlib.base;

import java.io.File;

/** Replacement for the update library's download listener: start, progress, done and error. */
public interface DownloadCallback {
    void onDownloadStart();

    void onDownloadProgress(long current, long total);

    void onDownloadComplete(File file);

    void onDownloadError(Throwable t);
}
