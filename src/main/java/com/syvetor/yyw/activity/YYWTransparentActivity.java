package com.syvetor.yyw.activity;

import android.app.Activity;

/** The module's empty see-through page, used to bring the app to the front; a hot start shows no splash over it. */
public class YYWTransparentActivity extends Activity {
}
