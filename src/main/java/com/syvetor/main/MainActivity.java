package com.syvetor.main;

import android.app.Activity;
import android.os.Bundle;

/** The launcher page. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
    }
}
