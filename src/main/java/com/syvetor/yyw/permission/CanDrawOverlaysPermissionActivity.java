package com.syvetor.yyw.permission;

import android.app.Activity;

/** The page that asks for the draw-over-other-apps permission; the permission guide stays off it. */
public class CanDrawOverlaysPermissionActivity extends Activity {
}
