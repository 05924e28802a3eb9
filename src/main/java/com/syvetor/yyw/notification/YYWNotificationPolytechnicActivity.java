package com.syvetor.yyw.notification;

import android.app.Activity;

/** The page a YYW notification opens; a hot start shows no splash over it. */
public class YYWNotificationPolytechnicActivity extends Activity {
}
