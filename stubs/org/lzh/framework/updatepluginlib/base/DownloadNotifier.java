package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;

import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.UpdateBuilder;

/**
 * Replacement for the update library's download notifier base (not served): the library
 * asks it for a listener of one APK download; builder is the update run it belongs to.
 */
public abstract class DownloadNotifier {
    public UpdateBuilder builder;

    public abstract DownloadCallback create(Update update, Activity activity);
}
