package com.syvetor.basis.wx;

import android.app.Activity;
import android.os.Bundle;

/** The page WeChat's sign-in returns to; the app finishes it before reopening itself. */
public class WXEntryActivity extends Activity {
    public static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static reference to the newest instance, so other code can finish it.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older instance keeps a newer
        // one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
